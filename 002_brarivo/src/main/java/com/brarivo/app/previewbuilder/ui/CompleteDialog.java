/*
 * Modal dialog that shows the completion message of the ProcessingType it was given and offers to
 * start beatoraja or just close. The caller sets the processing type and then shows the dialog.
 * When the window opens, DialogAdapter copies that type's completion message into the top label.
 * Either button disposes the dialog, and because it is modal the caller's setVisible(true) returns
 * only then. After that, isLaunchedBeatoraja tells whether the launch call returned without an
 * IOException. Texts written as asterisked keys are localized once, at the end of construction,
 * through initUi.
 */
package com.brarivo.app.previewbuilder.ui;

import com.brarivo.app.previewbuilder.global.Asset;
import com.brarivo.app.previewbuilder.global.Language;
import com.brarivo.app.previewbuilder.global.ProcessingType;
import com.brarivo.app.previewbuilder.global.Texts;
import com.brarivo.app.previewbuilder.global.Util;
import com.brarivo.lib.logger.Log;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * プレビュー定義の処理完了ダイアログ.
 */
public class CompleteDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    private final JPanel contentPanel = new JPanel();
    /**
     * Left empty at construction; DialogAdapter fills it from mProcType when the window opens, so
     * the type may be set at any time before setVisible.
     */
    private JLabel mMessageLabel;
    private JLabel mImportantLabel;

    /**
     * Must be non-null by the time the dialog is shown, since windowOpened calls
     * getCompleteMessage on it without a check.
     */
    private ProcessingType mProcType;
    /**
     * Starts false and is only set to true by RunBeatorajaAction after Util.launchBeatoraja
     * returns normally; no code resets it.
     */
    private boolean mLaunchedBeatoraja = false;

    /**
     * Runs when the dialog becomes visible, which is later than construction, so the message
     * reflects the type that was set last before showing.
     */
    private class DialogAdapter extends WindowAdapter {
        @Override
        public void windowOpened(WindowEvent e) {
            Log.start();
            mMessageLabel.setText(mProcType.getCompleteMessage());
            Log.end();
        }
    }

    /**
     * Attempts the launch and closes the dialog in both outcomes; a failed launch is only logged,
     * so the caller learns of it only through isLaunchedBeatoraja staying false.
     */
    private class RunBeatorajaAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();
            try {
                Util.launchBeatoraja();
                // Set after the call, so an IOException skips this line and leaves the flag false.
                mLaunchedBeatoraja = true;
            } catch (IOException ex) {
                Log.stackTrace("Failed  to launch beatoraja", ex);
            }
            // Outside the try, so the dialog closes whether or not the launch succeeded.
            dispose();
            Log.end();
        }
    }

    private class CloseAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();
            dispose();
            Log.end();
        }
    }

    /**
     * 処理種別を設定します.
     *
     * @param procType 処理種別
     */
    public void setProcessingType(ProcessingType procType) {
        mProcType = procType;
    }

    /**
     * beatorajaを起動したらtrue.
     *
     * @return 起動時にtrue
     */
    public boolean isLaunchedBeatoraja() {
        // Meaningful once setVisible(true) has returned, since the modal dialog blocks its caller
        // until a button or the window close disposes it.
        return mLaunchedBeatoraja;
    }

    /**
     * DEBUG用main関数.
     *
     * @param args CLI引数
     */
    public static void main(String[] args) {
        try {
            // Texts must be set up before the constructor runs, because initUi looks up every
            // asterisked key through Texts::get.
            Language lang = Language.getPlatformDefault();
            Texts.setup("/assets/common", lang);
            UiUtil.setSwingUiFonts(lang.getFont());

            CompleteDialog dialog = new CompleteDialog();
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            dialog.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * UI構築処理
     */
    private void initUi() {
        Language lang = Language.getPlatformDefault();
        // Bold 16-point version of the platform language's font, so this notice label stands apart
        // from the message above it.
        mImportantLabel.setFont(lang.getFont().deriveFont(Font.BOLD, 16f));

        // Runs after every component has been added, so the whole component tree, including the
        // button and label texts, is handed over with Texts::get as the lookup.
        UiUtil.localizeComponents(this, Texts::get);
    }

    /**
     * Create the dialog.
     */
    public CompleteDialog() {
        // Modal, so the caller's setVisible(true) blocks until dispose and can read
        // isLaunchedBeatoraja right after it returns.
        setModal(true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("*ui.main.title*"); //$NON-NLS-1
        setResizable(false);
        setBounds(100, 100, 810, 500);
        addWindowListener(new DialogAdapter());
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        GridBagLayout gbl_contentPanel = new GridBagLayout();
        gbl_contentPanel.columnWidths = new int[]{0, 0};
        gbl_contentPanel.rowHeights = new int[]{0, 0, 0, 0, 0};
        gbl_contentPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        // Only row 2, the image row, has weight, so any extra height goes to it while the labels
        // and buttons keep their preferred heights.
        gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
        contentPanel.setLayout(gbl_contentPanel);
        {
            mMessageLabel = new JLabel(""); //$NON-NLS-1
            GridBagConstraints gbc_mMessageLabel = new GridBagConstraints();
            gbc_mMessageLabel.anchor = GridBagConstraints.WEST;
            gbc_mMessageLabel.insets = new Insets(10, 10, 0, 10);
            gbc_mMessageLabel.gridx = 0;
            gbc_mMessageLabel.gridy = 0;
            contentPanel.add(mMessageLabel, gbc_mMessageLabel);
        }
        {
            mImportantLabel = new JLabel("*ui.comp.label.important*"); //$NON-NLS-1
            GridBagConstraints gbc_mImportantLabel = new GridBagConstraints();
            gbc_mImportantLabel.anchor = GridBagConstraints.WEST;
            gbc_mImportantLabel.insets = new Insets(20, 10, 0, 10);
            gbc_mImportantLabel.gridx = 0;
            gbc_mImportantLabel.gridy = 1;
            contentPanel.add(mImportantLabel, gbc_mImportantLabel);
        }
        {
            JLabel beatorajaConfigLabel = new JLabel(""); //$NON-NLS-1
            beatorajaConfigLabel.setBorder(new LineBorder(new Color(0, 0, 0)));
            GridBagConstraints gbc_beatorajaConfigLabel = new GridBagConstraints();
            gbc_beatorajaConfigLabel.insets = new Insets(10, 0, 0, 0);
            gbc_beatorajaConfigLabel.gridx = 0;
            gbc_beatorajaConfigLabel.gridy = 2;
            // The image is loaded from the named asset and framed by the black line border set
            // above; the label's own text stays empty.
            beatorajaConfigLabel.setIcon(new ImageIcon(Asset.get("beatoraja_config.png"))); //$NON-NLS-1$
            contentPanel.add(beatorajaConfigLabel, gbc_beatorajaConfigLabel);
        }
        {
            JPanel buttonPanel = new JPanel();
            GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
            gbc_buttonPanel.insets = new Insets(10, 0, 0, 0);
            gbc_buttonPanel.fill = GridBagConstraints.BOTH;
            gbc_buttonPanel.gridx = 0;
            gbc_buttonPanel.gridy = 3;
            contentPanel.add(buttonPanel, gbc_buttonPanel);
            GridBagLayout gbl_buttonPanel = new GridBagLayout();
            // Three columns: a fixed 150 on each side and a weighted middle one. The run button
            // sits in the middle cell and the close button in the right one, while column 0 holds
            // nothing and only reserves width.
            gbl_buttonPanel.columnWidths = new int[]{150, 0, 150, 0};
            gbl_buttonPanel.rowHeights = new int[]{0, 0};
            gbl_buttonPanel.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
            gbl_buttonPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
            buttonPanel.setLayout(gbl_buttonPanel);
            {
                JButton runBeatorajaButton = new JButton("*ui.comp.button.runbo*"); //$NON-NLS-1
                runBeatorajaButton.setPreferredSize(new Dimension(150, 25));
                runBeatorajaButton.addActionListener(new RunBeatorajaAction());
                GridBagConstraints gbc_runBeatorajaButton = new GridBagConstraints();
                gbc_runBeatorajaButton.insets = new Insets(0, 0, 0, 5);
                gbc_runBeatorajaButton.gridx = 1;
                gbc_runBeatorajaButton.gridy = 0;
                buttonPanel.add(runBeatorajaButton, gbc_runBeatorajaButton);
            }
            {
                JButton closeButton = new JButton("*ui.common.close*"); //$NON-NLS-1
                closeButton.setPreferredSize(new Dimension(100, 25));
                closeButton.addActionListener(new CloseAction());
                GridBagConstraints gbc_closeButton = new GridBagConstraints();
                // Anchored east so the 100-pixel close button sits at the right edge of its
                // 150-pixel column.
                gbc_closeButton.anchor = GridBagConstraints.EAST;
                gbc_closeButton.gridx = 2;
                gbc_closeButton.gridy = 0;
                buttonPanel.add(closeButton, gbc_closeButton);
            }
        }

        // Must stay last, after all components exist, so the font change and the localization
        // reach every one of them.
        initUi();
    }

}
