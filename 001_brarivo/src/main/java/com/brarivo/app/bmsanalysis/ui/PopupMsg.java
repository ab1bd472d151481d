package com.brarivo.app.bmsanalysis.ui;

import com.brarivo.app.bmsanalysis.data.UiText;

import java.awt.Component;
import java.util.Optional;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Static JOptionPane helpers that use a fixed title. The confirm methods return the chosen option
 * index.
 */
public class PopupMsg {

    /**
     * Show confirm dialog.
     *
     * @param parent parent component. null means use default.
     * @param msg message of dialog.
     * @return Index that represent Yes or No.
     */
    public static int confirm(Component parent, String msg) {
        // Returns JOptionPane.YES_OPTION, NO_OPTION, or -1 when the dialog is closed without a
        // choice.
        return show(parent, msg, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
    }

    /**
     * Show confirm dialog.
     *
     * @param parent parent component. null means use default.
     * @param id Msg ID registered in UiText.
     * @param additional Additional message of dialog. null means no addition.
     * @return Index that represent Yes or No.
     */
    public static int confirm(Component parent, String id, String additional) {
        return show(parent, msg(id, additional), JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
    }

    /**
     * Show error dialog.
     *
     * @param parent parent component. null means use default.
     * @param msg message of dialog.
     */
    public static void err(Component parent, String msg) {
        show(parent, msg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
    }

    /**
     * Show error dialog.
     *
     * @param parent parent component. null means use default.
     * @param id Msg ID registered in UiText.
     * @param additional Additional message of dialog. null means no addition.
     */
    public static void err(Component parent, String id, String additional) {
        show(parent, msg(id, additional), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
    }

    private static String msg(String msgId, String additional) {
        StringBuilder sb = new StringBuilder();
        sb.append(UiText.getInstance().get(msgId));
        // Additional text is separated from the message by a blank line.
        Optional.ofNullable(additional).ifPresent(a -> {
            sb.append("\n\n").append(a);
        });
        return sb.toString();
    }

    private static int show(Component parent, String msg, int msgType, int msgOption) {
        JOptionPane pane = new JOptionPane(msg, msgType, msgOption);
        JDialog dialog = pane.createDialog(parent, "BMS Analysis");
        // A dialog without a parent is kept on top so it is not hidden behind other windows.
        dialog.setAlwaysOnTop(parent == null);

        dialog.setVisible(true);
        Object selected = pane.getValue();
        // getValue is null when the dialog is closed without a button; -1 matches
        // JOptionPane.CLOSED_OPTION.
        return selected == null ? -1 : ((Integer)selected).intValue();
    }

}
