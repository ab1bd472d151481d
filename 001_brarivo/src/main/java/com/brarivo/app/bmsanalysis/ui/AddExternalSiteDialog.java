/*
 * Lets the user enter an action name and a URL for a SiteLauncher in a modal dialog. A caller
 * passes a launcher to setLauncher and sets setIsAddNew. setLauncher keeps a rebuilt copy of the
 * launcher with a fresh id. When the window opens, DialogAdapter loads that copy into the two text
 * fields. Each edit of either field reruns updateUi, which enables Add only while the action name
 * is non-empty and the URL text parses as a java.net.URL. Add writes both fields back into the
 * copy and sets the determined flag, Cancel drops the copy, and both dispose the dialog so the
 * caller can read isDetermined and getLauncher.
 */
package com.brarivo.app.bmsanalysis.ui;

import com.brarivo.app.bmsanalysis.toolkit.launch.Launcher;
import com.brarivo.app.bmsanalysis.toolkit.launch.SiteLauncher;
import com.brarivo.app.bmsanalysis.ui.event.LengthDocumentFilter;
import com.brarivo.app.bmsanalysis.ui.event.TextChangedEvent;
import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.app.bmsanalysis.util.UiUtil;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;

import org.json.JSONObject;

/**
 * Because setModal(true) is set, setVisible(true) returns only after dispose, so the results can
 * be read right after that call.
 */
public class AddExternalSiteDialog extends JDialog
{
    //==========================================================================
    // definition of event classes
    //==========================================================================
    private class DialogAdapter extends WindowAdapter {
        /**
         * Runs when the window is first shown, so setLauncher and setIsAddNew must be called
         * before setVisible; mLauncher is dereferenced here without a null check.
         */
        @Override
        public void windowOpened(WindowEvent e) {
            Log.start();
            // For a new entry the action field starts blank even if the launcher already has a
            // name, which keeps Add disabled until the user types one.
            mActionText.setText(mIsAddNew ? "" : mLauncher.getActionName());
            mUrlText.setText(mLauncher.getUrl());
            // When editing an existing entry the name is shown but locked, so only the URL can
            // change.
            mActionText.setEnabled(mIsAddNew);
            // Setting empty text on an already empty field fires no document event, so the button
            // state is also computed here directly.
            updateUi();
            Log.end();
        }
    }

    /**
     * Both change listeners do the same thing: any change reported for a field re-evaluates
     * whether Add may be pressed.
     */
    private class ActionChanged extends TextChangedEvent {
        @Override
        protected void updated(TextChangedEvent.UpdateType type, DocumentEvent e) {
            Log.start();
            updateUi();
            Log.end();
        }
    }

    private class UrlChanged extends TextChangedEvent {
        @Override
        protected void updated(TextChangedEvent.UpdateType type, DocumentEvent e) {
            Log.start();
            updateUi();
            Log.end();
        }
    }

    private class UrlHelpButtonAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();
            // A new VariableViewDialog is created and positioned relative to this dialog each time
            // the "?" button is pressed.
            VariableViewDialog varViewDialog = new VariableViewDialog();
            varViewDialog.setLocationRelativeTo(AddExternalSiteDialog.this);
            varViewDialog.setVisible(true);
            Log.end();
        }
    }

    private class AddButtonAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();
            // Fields are copied only now, not while typing, so leaving by any other path never
            // writes the typed text into the launcher.
            mLauncher.setActionName(mActionText.getText());
            mLauncher.setUrl(mUrlText.getText());
            // The flag is set only here; Cancel and the window close button both leave it false.
            mIsDetermined = true;
            dispose();
            Log.end();
        }
    }

    private class CancelButtonAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();
            // 初期化しておく
            mLauncher = null;
            // After Cancel getLauncher returns null, while closing with the window button keeps
            // the unedited copy, so isDetermined, not a null check, is what separates Add from the
            // other two exits.
            dispose();
            Log.end();
        }
    }


    //==========================================================================
    // properties
    //==========================================================================
    private boolean mIsDetermined = false;
    /**
     * True only after Add was pressed.
     */
    public boolean isDetermined() { return mIsDetermined; }

    private SiteLauncher mLauncher;
    /**
     * Returns the working copy built in setLauncher, not the object passed in; it is null before
     * setLauncher and after Cancel.
     */
    public SiteLauncher getLauncher() { return mLauncher; }
    public void setLauncher(SiteLauncher launcher) {
        // The dialog edits a SiteLauncher rebuilt from the given launcher's JSON with its "id"
        // replaced by the value of Launcher.publishId("s"), so even when an existing entry is
        // edited the result carries that newly published id.
        JSONObject json = launcher.toJson();
        json.put("id", Launcher.publishId("s"));
        mLauncher = new SiteLauncher(json);
    }

    /**
     * Also decides whether the action field is editable and whether it starts empty; it is read
     * only in windowOpened, so changing it after the window has opened has no effect.
     */
    private boolean mIsAddNew; // true:新規追加（アクション名を入力可能）
    public void setIsAddNew(boolean isAddNew) { mIsAddNew = isAddNew; }

    private JTextField mActionText;

    private JTextField mUrlText;

    private JButton mAddButton;


    //==========================================================================
    // operations
    //==========================================================================
    private void updateUi() {
        // ボタンの押下可否制御
        try {
            // Add is enabled only when both checks pass: a non-empty action name (spaces alone
            // count as non-empty) and URL text that the URL constructor accepts. For example,
            // action "search" with URL "abc" throws MalformedURLException for the missing protocol
            // and disables the button, and so does an empty URL; the URL object serves only this
            // check and no connection is made.
            if (mActionText.getText().isEmpty()) {
                mAddButton.setEnabled(false);
            } else {
                // URLの妥当性確認
                @SuppressWarnings("unused")
                URL url = new URL(mUrlText.getText());
                mAddButton.setEnabled(true);
            }
        } catch (MalformedURLException e) {
            // URLではない文字列が渡された場合
            mAddButton.setEnabled(false);
        }
    }


    //==========================================================================
    // mainメソッド（テスト用）
    //==========================================================================
    public static void main(final String[] args) {
        // Shows the dialog on its own, created on the Swing event thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    AddExternalSiteDialog dialog = new AddExternalSiteDialog();
                    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                    dialog.setVisible(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //==========================================================================
    // コンストラクタ
    //==========================================================================
    public AddExternalSiteDialog()
    {
        // Text wrapped in asterisks here and in the labels and buttons is a key that
        // UiUtil.localizeComponents(this) replaces at the end of the constructor, so that call has
        // to stay after every component has been added.
        setTitle("*ui.addsite.title*");
        setResizable(false);
        setModal(true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        addWindowListener(new DialogAdapter());
        // A fixed size, since setResizable(false) stops the user from changing it; 170 pixels of
        // height holds the two input rows and the button row.
        setBounds(100, 100, 600, 170);
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[]{0, 0};
        gridBagLayout.rowHeights = new int[]{0, 0, 0};
        gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        // The content pane has two rows: row 0 holds the input panel and takes all extra height,
        // and row 1 holds the buttons at their natural height.
        gridBagLayout.rowWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
        getContentPane().setLayout(gridBagLayout);

        JPanel mainPanel = new JPanel();
        GridBagConstraints gbc_mainPanel = new GridBagConstraints();
        gbc_mainPanel.anchor = GridBagConstraints.NORTH;
        gbc_mainPanel.insets = new Insets(20, 20, 5, 10);
        gbc_mainPanel.fill = GridBagConstraints.HORIZONTAL;
        gbc_mainPanel.gridx = 0;
        gbc_mainPanel.gridy = 0;
        getContentPane().add(mainPanel, gbc_mainPanel);
        GridBagLayout gbl_mainPanel = new GridBagLayout();
        // Column 0 holds the labels at a minimum of 80 pixels, and column 1 takes all extra width,
        // so the text fields widen with the dialog.
        gbl_mainPanel.columnWidths = new int[]{80, 0, 0};
        gbl_mainPanel.rowHeights = new int[]{0, 0, 0};
        gbl_mainPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        gbl_mainPanel.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        mainPanel.setLayout(gbl_mainPanel);

        JLabel actionLabel = new JLabel("*ui.addsite.label.action*");
        GridBagConstraints gbc_actionLabel = new GridBagConstraints();
        gbc_actionLabel.insets = new Insets(0, 0, 5, 5);
        gbc_actionLabel.anchor = GridBagConstraints.WEST;
        gbc_actionLabel.gridx = 0;
        gbc_actionLabel.gridy = 0;
        mainPanel.add(actionLabel, gbc_actionLabel);

        mActionText = new JTextField();
        // Every edit, including the setText calls in windowOpened, reaches this listener and the
        // LengthDocumentFilter set next, which is built with 50 here and 2048 for the URL field.
        mActionText.getDocument().addDocumentListener(new ActionChanged());
        ((AbstractDocument)mActionText.getDocument()).setDocumentFilter(new LengthDocumentFilter(50));
        GridBagConstraints gbc_mActionText = new GridBagConstraints();
        gbc_mActionText.fill = GridBagConstraints.HORIZONTAL;
        gbc_mActionText.insets = new Insets(0, 0, 5, 0);
        gbc_mActionText.anchor = GridBagConstraints.WEST;
        gbc_mActionText.gridx = 1;
        gbc_mActionText.gridy = 0;
        mainPanel.add(mActionText, gbc_mActionText);

        JLabel urlLabel = new JLabel("*ui.addsite.label.url*");
        GridBagConstraints gbc_urlLabel = new GridBagConstraints();
        gbc_urlLabel.anchor = GridBagConstraints.WEST;
        gbc_urlLabel.insets = new Insets(0, 0, 0, 5);
        gbc_urlLabel.gridx = 0;
        gbc_urlLabel.gridy = 1;
        mainPanel.add(urlLabel, gbc_urlLabel);

        { // URL入力欄とヘルプボタンをまとめるパネル
            // The URL field and the "?" button share a nested panel whose first column takes the
            // extra width, so the button keeps its natural size at the right of the field.
            JPanel urlPanel = new JPanel();
            GridBagConstraints gbc_urlPanel = new GridBagConstraints();
            gbc_urlPanel.fill = GridBagConstraints.BOTH;
            gbc_urlPanel.gridx = 1;
            gbc_urlPanel.gridy = 1;
            mainPanel.add(urlPanel, gbc_urlPanel);
            GridBagLayout gbl_urlPanel = new GridBagLayout();
            gbl_urlPanel.columnWidths = new int[]{0, 0, 0};
            gbl_urlPanel.rowHeights = new int[]{0, 0};
            gbl_urlPanel.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
            gbl_urlPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
            urlPanel.setLayout(gbl_urlPanel);

            mUrlText = new JTextField();
            mUrlText.getDocument().addDocumentListener(new UrlChanged());
            ((AbstractDocument)mUrlText.getDocument()).setDocumentFilter(new LengthDocumentFilter(2048));
            GridBagConstraints gbc_mUrlText = new GridBagConstraints();
            gbc_mUrlText.insets = new Insets(0, 0, 0, 5);
            gbc_mUrlText.fill = GridBagConstraints.HORIZONTAL;
            gbc_mUrlText.gridx = 0;
            gbc_mUrlText.gridy = 0;
            urlPanel.add(mUrlText, gbc_mUrlText);

            JButton urlHelpButton = new JButton("?");
            urlHelpButton.addActionListener(new UrlHelpButtonAction());
            GridBagConstraints gbc_urlHelpButton = new GridBagConstraints();
            gbc_urlHelpButton.gridx = 1;
            gbc_urlHelpButton.gridy = 0;
            urlPanel.add(urlHelpButton, gbc_urlHelpButton);
        }

        JPanel buttonPanel = new JPanel();
        GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
        gbc_buttonPanel.anchor = GridBagConstraints.EAST;
        gbc_buttonPanel.fill = GridBagConstraints.VERTICAL;
        gbc_buttonPanel.gridx = 0;
        gbc_buttonPanel.gridy = 1;
        // The button panel sits in row 1 anchored east, so Add and Cancel stay right-aligned under
        // the inputs.
        getContentPane().add(buttonPanel, gbc_buttonPanel);
        GridBagLayout gbl_buttonPanel = new GridBagLayout();
        gbl_buttonPanel.columnWidths = new int[]{0, 0, 0};
        gbl_buttonPanel.rowHeights = new int[]{0, 0};
        gbl_buttonPanel.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        gbl_buttonPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        buttonPanel.setLayout(gbl_buttonPanel);

        mAddButton = new JButton("*ui.common.add*");
        // The button starts enabled until windowOpened runs updateUi; equal minimum and preferred
        // sizes of 100 by 25 keep the layout from drawing it narrower.
        mAddButton.addActionListener(new AddButtonAction());
        mAddButton.setMinimumSize(new Dimension(100, 25));
        mAddButton.setPreferredSize(new Dimension(100, 25));
        GridBagConstraints gbc_mAddButton = new GridBagConstraints();
        gbc_mAddButton.insets = new Insets(0, 0, 10, 10);
        gbc_mAddButton.gridx = 0;
        gbc_mAddButton.gridy = 0;
        buttonPanel.add(mAddButton, gbc_mAddButton);

        JButton cancelButton = new JButton("*ui.common.cancel*");
        cancelButton.addActionListener(new CancelButtonAction());
        cancelButton.setPreferredSize(new Dimension(100, 25));
        cancelButton.setMinimumSize(new Dimension(100, 25));
        GridBagConstraints gbc_cancelButton = new GridBagConstraints();
        gbc_cancelButton.insets = new Insets(0, 0, 10, 10);
        gbc_cancelButton.gridx = 1;
        gbc_cancelButton.gridy = 0;
        buttonPanel.add(cancelButton, gbc_cancelButton);

        // 表示文字列をローカライズ
        UiUtil.localizeComponents(this);
    }

}
