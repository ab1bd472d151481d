package com.brarivo.app.bmsrandomizer.ui.util;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Message box utilities.
 */
public class Mb
{
    /** Dialog title. */
    private static final String TITLE = "BMS Randomizer";

    /**
     * Create error message box.
     * @param parent Parent window
     * @param msg Message
     */
    public static void err(Component parent, String msg)
    {
        // A null parent centers the dialog on the screen.
        JOptionPane.showMessageDialog(parent, msg, TITLE, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Create warning message box.
     * @param parent Parent window
     * @param msg Message
     */
    public static void warn(Component parent, String msg)
    {
        JOptionPane.showMessageDialog(parent, msg, TITLE, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Create information message box.
     * @param parent Parent window
     * @param msg Message
     */
    public static void info(Component parent, String msg)
    {
        JOptionPane.showMessageDialog(parent, msg, TITLE, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Create confirmation message box.
     * @param parent Parent window
     * @param msg Message
     * @return Whether choose "YES" or not
     */
    public static boolean confirm(Component parent, String msg)
    {
        // The dialog is modal and uses the shared title, so this call blocks until the user
        // answers.
        int result = JOptionPane.showConfirmDialog(parent, msg, TITLE, JOptionPane.YES_NO_OPTION);
        // Only YES gives true. NO or closing the dialog gives false.
        return result == JOptionPane.YES_OPTION ? true : false;
    }
}
