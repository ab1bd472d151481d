/*
 * Modal, always-on-top dialog that asks the user to pick one value of the Language enum from a
 * combo box. Callers set the preselection and whether cancelling is allowed, show the dialog
 * (which blocks), and then read getSelectedLanguage. OK stores the combo choice, the Cancel button
 * stores null, and closing the window any other way leaves the preset value unchanged. Cancel's
 * visibility and the preselection are applied only in windowOpened, so both setters must be called
 * before setVisible(true).
 */
package com.brarivo.app.bmsanalysis.ui;

import com.brarivo.app.bmsanalysis.data.Language;
import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.app.bmsanalysis.util.UiUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class LanguageDialog extends JDialog {

    private final JPanel mContentPanel = new JPanel();
    private JComboBox<Language> mLangsComboBox;
    private JButton mCancelButton;

    /**
     * False by default, so the Cancel button is hidden when the dialog opens unless
     * setIsCancelable(true) was called.
     */
    private boolean mIsCancelable = false;
    /**
     * Serves both as the preselection shown on open and as the result read afterwards. It is
     * ENGLISH if the caller sets nothing.
     */
    private Language mSelectedLanguage = Language.ENGLISH;

    /**
     * Set cancelable of dialog.
     * If true, cancel button is shown on dialog.
     */
    public void setIsCancelable(boolean isCancelable) {
        mIsCancelable = isCancelable;
        // When not cancelable, the window's close control does nothing, so OK is the only way out
        // and the result is never null. When cancelable, closing through the frame disposes the
        // dialog without touching mSelectedLanguage, so the preset value is returned, not null.
        setDefaultCloseOperation(isCancelable ?
                JDialog.DISPOSE_ON_CLOSE : JDialog.DO_NOTHING_ON_CLOSE);
    }

    /**
     * Get selected language.
     *
     * @return Language that user selected. When the dialog is canceled, it's null.
     */
    public Language getSelectedLanguage() {
        /*
         * If dialog is canceled, select language is null.
         */
        return mSelectedLanguage;
    }

    /**
     * Set default selection language.
     * It's showed on initializing dialog.
     */
    public void setSelectedLanguage(Language language) {
        mSelectedLanguage = language;
    }

    /**
     * Launch the application.
     */
    public static void main(String[] args) {
        try {
            LanguageDialog dialog = new LanguageDialog();
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            dialog.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class DialogAdapter extends WindowAdapter {
        @Override
        public void windowOpened(WindowEvent e) {
            Log.start();
            // Read here, on first display, so values given to the setters after construction take
            // effect.
            mCancelButton.setVisible(mIsCancelable);
            mLangsComboBox.setSelectedItem(mSelectedLanguage);
            Log.end();
        }
    }

    private class OkButtonAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();
            /*
             * The OK button is clicked.
             */
            mSelectedLanguage = (Language)mLangsComboBox.getSelectedItem();
            // The cast relies on the combo model holding only values from Language.values(). The
            // choice is stored before the dialog is disposed.
            dispose();
            Log.debug("language=%s", mSelectedLanguage.name());
            Log.end();
        }
    }

    /**
     * Registered as a mouse listener, so it runs on a mouse click on the button, not on the
     * button's action event.
     */
    private class CancelButtonMouseAdapter extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            Log.start();
            /*
             * The Cancel button is clicked.
             */
            mSelectedLanguage = null;
            // null is the cancel marker that getSelectedLanguage reports.
            dispose();
            Log.end();
        }
    }

    /**
     * Create the dialog.
     */
    public LanguageDialog() {
        setAlwaysOnTop(true);
        setTitle("*ui.lang.title*");

        addWindowListener(new DialogAdapter());

        setModal(true);
        setResizable(false);
        setBounds(100, 100, 269, 141);
        getContentPane().setLayout(new BorderLayout());
        mContentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(mContentPanel, BorderLayout.CENTER);
        mContentPanel.setLayout(new BoxLayout(mContentPanel, BoxLayout.X_AXIS));
        {
            Component horizontalStrut = Box.createHorizontalStrut(20);
            mContentPanel.add(horizontalStrut);
        }
        {
            mLangsComboBox = new JComboBox<>();
            mLangsComboBox.setModel(new DefaultComboBoxModel<>(Language.values()));
            // The horizontal BoxLayout stretches the combo box across the width between the two
            // 20-pixel struts. The 25-pixel maximum height stops it from growing vertically.
            mLangsComboBox.setMaximumSize(new Dimension(32767, 25));
            mContentPanel.add(mLangsComboBox);
        }
        {
            Component horizontalStrut = Box.createHorizontalStrut(20);
            mContentPanel.add(horizontalStrut);
        }
        {
            JPanel buttonPane = new JPanel();
            FlowLayout fl_buttonPane = new FlowLayout(FlowLayout.RIGHT);
            fl_buttonPane.setVgap(10);
            fl_buttonPane.setHgap(10);
            buttonPane.setLayout(fl_buttonPane);
            getContentPane().add(buttonPane, BorderLayout.SOUTH);
            {
                JButton okButton = new JButton("*ui.common.ok*");
                okButton.addActionListener(new OkButtonAction());
                okButton.setPreferredSize(new Dimension(100, 25));
                okButton.setMaximumSize(new Dimension(100, 25));
                okButton.setMinimumSize(new Dimension(100, 25));
                okButton.setActionCommand("OK");
                buttonPane.add(okButton);
                // As the root pane's default button, OK is also triggered by pressing Enter.
                getRootPane().setDefaultButton(okButton);
            }
            {
                mCancelButton = new JButton("*ui.common.cancel*");
                mCancelButton.setMinimumSize(new Dimension(100, 25));
                mCancelButton.setMaximumSize(new Dimension(100, 25));
                mCancelButton.addMouseListener(new CancelButtonMouseAdapter());
                mCancelButton.setPreferredSize(new Dimension(100, 25));
                mCancelButton.setActionCommand("Cancel");
                buttonPane.add(mCancelButton);
            }
        }

        // Runs last, so all labels and buttons already exist when it is called.
        UiUtil.localizeComponents(this);
    }
}
