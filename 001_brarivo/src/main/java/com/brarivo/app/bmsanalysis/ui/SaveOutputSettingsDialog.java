/*
 * Lets the user tick which kinds of output settings to save, pick a .baos file to save them to,
 * and then hands both back to the caller. The constructor builds nine checkboxes, all ticked, plus
 * Save and Cancel buttons. Once the window opens, DialogAdapter tags each checkbox with its
 * OutputSettingsType and gathers them into mAllCbs, which both updateUi and the Save action read.
 * Because the dialog is modal, the caller's setVisible(true) returns only after dispose. The
 * caller then reads isSaveDetermined, getOutputSettingsFilePath and getOutputSettingsTypeList.
 */
package com.brarivo.app.bmsanalysis.ui;

import com.brarivo.app.bmsanalysis.data.OutputSettingsType;
import com.brarivo.app.bmsanalysis.data.Settings;
import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.app.bmsanalysis.util.UiUtil;
import com.brarivo.app.bmsanalysis.util.Util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * (ダイアログ)出力設定保存ダイアログ
 */
public class SaveOutputSettingsDialog extends JDialog
{
    /**
     * ダイアログアダプター
     */
    private class DialogAdapter extends WindowAdapter
    {
        /*
         * (non-Javadoc)
         * @see java.awt.event.WindowAdapter#windowOpened(java.awt.event.WindowEvent)
         */
        @Override
        public void windowOpened(WindowEvent e)
        {
            // Runs when the dialog is first shown, after the constructor has built every checkbox.
            // Each checkbox gets its OutputSettingsType stored under KEY_TYPE, and all nine are
            // collected into mAllCbs. updateUi and SaveButtonAction both depend on this setup, so
            // it must happen before either of them runs.
            Log.start();

            // プロパティ設定
            mSelectedTypeCb.putClientProperty(KEY_TYPE, OutputSettingsType.SELECTED_TYPE);
            mColumnNameCb.putClientProperty(KEY_TYPE, OutputSettingsType.COLUMN_NAME);
            mOutputColumnCb.putClientProperty(KEY_TYPE, OutputSettingsType.OUTPUT_COLUMN);
            mSortOrderCb.putClientProperty(KEY_TYPE, OutputSettingsType.SORT_ORDER);
            mAnalysisDetailCb.putClientProperty(KEY_TYPE, OutputSettingsType.ANALYSIS_DETAIL);
            mCsvDetailCb.putClientProperty(KEY_TYPE, OutputSettingsType.CSV_DETAIL);
            mTsvDetailCb.putClientProperty(KEY_TYPE, OutputSettingsType.TSV_DETAIL);
            mXlsxDetailCb.putClientProperty(KEY_TYPE, OutputSettingsType.XLSX_DETAIL);
            mWebDetailCb.putClientProperty(KEY_TYPE, OutputSettingsType.WEB_DETAIL);

            // 全選択肢押下状態リスト作成
            mAllCbs = List.of(
                    mSelectedTypeCb,
                    mColumnNameCb,
                    mOutputColumnCb,
                    mSortOrderCb,
                    mAnalysisDetailCb,
                    mCsvDetailCb,
                    mTsvDetailCb,
                    mXlsxDetailCb,
                    mWebDetailCb
            );

            // 画面更新
            updateUi();

            Log.end();
        }
    }

    /**
     * チェックイベント通知
     */
    private class CheckAction implements ActionListener
    {
        /* (非 Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // The cast holds because this listener is registered only on the nine checkboxes in
            // the constructor; the text and state are used only for logging.
            JCheckBox target = (JCheckBox) e.getSource();
            Log.start("target=%s, checked=%s", target.getText(), target.isSelected());

            // Every toggle re-checks the Save button. For example, unticking the last ticked box
            // drops the count to 0 and disables Save.
            updateUi();

            Log.end();
        }
    }

    /**
     * 保存ボタンアクション
     *  ファイル選択処理を行う
     */
    private class SaveButtonAction implements ActionListener
    {
        /*
         * (非 Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent e)
        {
            Log.start();

            UiText uiText = UiText.getInstance();

            // ファイル選択ダイアログ表示
            JFileChooser chooser = new JFileChooser(Settings.getInstance().getOutputSettingsLastFolder());
            // The chooser's title uses the same text key that the constructor gives the dialog's
            // own title.
            chooser.setDialogTitle(uiText.get("ui.saveoutset.title"));
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            chooser.setMultiSelectionEnabled(false);
            // With the accept-all filter turned off, the .baos filter added next is the only one
            // offered.
            chooser.setAcceptAllFileFilterUsed(false);
            chooser.addChoosableFileFilter(new FileNameExtensionFilter(uiText.get("ui.common.outsetfile"), "baos"));
            // Blocks until the chooser closes, with this dialog as its parent.
            int selected = chooser.showOpenDialog(SaveOutputSettingsDialog.this);
            // Cancel or error returns here and leaves the dialog open, with mSettingsFilePath and
            // mSaveTypes unchanged. The user can then press Save again or cancel.
            if (selected != JFileChooser.APPROVE_OPTION)
            {
                Log.end("File is not selected");
                return;
            }

            // 選択ファイルパス取得
            String selectedPath = chooser.getSelectedFile().getAbsolutePath();

            // 選択ファイルパスに拡張子を付与してセット
            Path filePath = Path.of(
                    Util.addFileExtensionIfNeeded(selectedPath, "baos"));
            // The stored path is the chooser's absolute path after Util.addFileExtensionIfNeeded
            // with "baos". Setting it is what makes isSaveDetermined return true. mSaveTypes, set
            // next, follows mAllCbs order: ticking only the CSV and Web boxes gives [CSV_DETAIL,
            // WEB_DETAIL]. Stream.toList returns an unmodifiable list.
            mSettingsFilePath = filePath;

            // 選択アイテム一覧セット
            mSaveTypes = mAllCbs.stream().filter(cb -> cb.isSelected()).map(cb -> (OutputSettingsType)cb.getClientProperty(KEY_TYPE)).toList();

            // 最終ディレクトリ更新
            Settings.getInstance().setOutputSettingsLastFolder(filePath.getParent().toFile());

            // 終了
            dispose();

            // By this point the chosen file's parent folder has become the chooser's next starting
            // folder, and dispose has closed the dialog. The path and types set above stay in the
            // fields for the caller to read.
            Log.end("path=%s, saveTypes=%d", mSettingsFilePath, mSaveTypes.size());
        }
    }

    /**
     * キャンセルボタンアクション
     */
    private class CancelButtonAction implements ActionListener
    {
        /* (非 Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent e)
        {
            Log.start();
            // Closes without setting mSettingsFilePath, so isSaveDetermined stays false and both
            // getters return null. Closing through the window frame gives the same result via
            // DISPOSE_ON_CLOSE.
            dispose();
            Log.end();
        }
    }

    /**
     * Client-property key under which each checkbox stores its OutputSettingsType.
     */
    private final static String KEY_TYPE = "type";

    /**  保存先パス */
    private Path mSettingsFilePath = null;

    /** 保存アイテム */
    private List<OutputSettingsType> mSaveTypes;

    /** UIパーツ */
    private final JPanel contentPanel = new JPanel();
    /**
     * One checkbox for each OutputSettingsType that windowOpened assigns; all of them start
     * ticked.
     */
    private JCheckBox mSelectedTypeCb;
    private JCheckBox mColumnNameCb;
    private JCheckBox mOutputColumnCb;
    private JCheckBox mSortOrderCb;
    private JCheckBox mAnalysisDetailCb;
    private JCheckBox mCsvDetailCb;
    private JCheckBox mTsvDetailCb;
    private JCheckBox mXlsxDetailCb;
    private JCheckBox mWebDetailCb;
    /**
     * updateUi enables this button only while at least one checkbox is ticked.
     */
    private JButton mSaveBtn;

    /**
     * The nine checkboxes in display order, assigned in windowOpened and null until then. This
     * order fixes the order of the saved type list.
     */
    private List<JCheckBox> mAllCbs;

    /**
     * One listener instance shared by every checkbox. As a field initializer it exists before the
     * constructor body registers it.
     */
    CheckAction mCbAction = new CheckAction();

    /**
     * @return 保存フラグ
     */
    public final boolean isSaveDetermined()
    {
        // Only SaveButtonAction assigns the path, and it assigns mSaveTypes in the same step, so
        // true here also means the type list is set.
        if (mSettingsFilePath != null)
        {
            return true;
        }
        return false;
    }

    /**
     * @return 出力設定ファイルパス
     */
    public final Path getOutputSettingsFilePath()
    {
        // Null unless a file was approved in the chooser.
        return mSettingsFilePath;
    }

    /**
     * @return 出力設定情報一覧
     */
    public final List<OutputSettingsType> getOutputSettingsTypeList()
    {
        // Null unless Save completed; otherwise an unmodifiable list in checkbox order.
        return mSaveTypes;
    }

    /**
     * UI更新
     */
    private void updateUi()
    {
        // 保存ボタン有効・無効切替
        long checkCount = mAllCbs.stream().filter(cb -> cb.isSelected()).count();
        // With all nine boxes ticked the count is 9 and Save is enabled; with none ticked it is 0
        // and Save is disabled. This way the button cannot start a save with no types chosen.
        mSaveBtn.setEnabled(checkCount > 0);
    }

    /**
     * Launch the application.
     */
    public static void main(String[] args)
    {
        try
        {
            // Standalone launch of the dialog by itself; since the dialog is modal, setVisible
            // blocks until it is closed.
            SaveOutputSettingsDialog dialog = new SaveOutputSettingsDialog();
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            dialog.setVisible(true);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Create the dialog.
     */
    public SaveOutputSettingsDialog()
    {
        // Registered first; its windowOpened runs only after this constructor has built every
        // checkbox it tags.
        addWindowListener(new DialogAdapter());
        // The starred text matches the key ui.saveoutset.title that the chooser passes to UiText.
        // Every label and button here gets text in this form, and the constructor ends by passing
        // the whole dialog to UiUtil.localizeComponents.
        setTitle("*ui.saveoutset.title*");
        setResizable(false);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Modal, so a caller's setVisible(true) blocks until Save (after a file is approved) or
        // Cancel disposes the dialog.
        setModal(true);
        setBounds(100, 100, 400, 381);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        GridBagLayout gbl_contentPanel = new GridBagLayout();
        gbl_contentPanel.columnWidths = new int[]{0, 0};
        gbl_contentPanel.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        gbl_contentPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        // Eleven rows: the heading at 0, checkboxes at 1 to 9, and the button panel at 10. Row
        // 10's weight of 1.0 takes all spare height, which keeps the buttons at the bottom.
        gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
        contentPanel.setLayout(gbl_contentPanel);
        {
            JLabel lbluisaveoutsetlabelitems = new JLabel("*ui.saveoutset.label.items*");
            GridBagConstraints gbc_lbluisaveoutsetlabelitems = new GridBagConstraints();
            gbc_lbluisaveoutsetlabelitems.anchor = GridBagConstraints.WEST;
            gbc_lbluisaveoutsetlabelitems.insets = new Insets(0, 0, 10, 0);
            gbc_lbluisaveoutsetlabelitems.gridx = 0;
            gbc_lbluisaveoutsetlabelitems.gridy = 0;
            contentPanel.add(lbluisaveoutsetlabelitems, gbc_lbluisaveoutsetlabelitems);
        }
        {
            mSelectedTypeCb = new JCheckBox("*data.outset.selectedtype*");
            // Every checkbox starts ticked, so Save starts enabled once updateUi runs when the
            // window opens.
            mSelectedTypeCb.setSelected(true);
            mSelectedTypeCb.addActionListener(mCbAction);
            GridBagConstraints gbc_mSelectedTypeCb = new GridBagConstraints();
            gbc_mSelectedTypeCb.anchor = GridBagConstraints.WEST;
            // The left inset of 10 indents the checkboxes under the heading label.
            gbc_mSelectedTypeCb.insets = new Insets(0, 10, 5, 0);
            gbc_mSelectedTypeCb.gridx = 0;
            gbc_mSelectedTypeCb.gridy = 1;
            contentPanel.add(mSelectedTypeCb, gbc_mSelectedTypeCb);
        }
        {
            mColumnNameCb = new JCheckBox("*data.outset.columnname*");
            mColumnNameCb.setSelected(true);
            mColumnNameCb.addActionListener(mCbAction);
            GridBagConstraints gbc_mEditNameCb = new GridBagConstraints();
            gbc_mEditNameCb.anchor = GridBagConstraints.WEST;
            gbc_mEditNameCb.insets = new Insets(0, 10, 5, 0);
            gbc_mEditNameCb.gridx = 0;
            gbc_mEditNameCb.gridy = 2;
            contentPanel.add(mColumnNameCb, gbc_mEditNameCb);
        }
        {
            mOutputColumnCb = new JCheckBox("*data.outset.outputcolumn*");
            mOutputColumnCb.setSelected(true);
            mOutputColumnCb.addActionListener(mCbAction);
            GridBagConstraints gbc_mOutputColumnCb = new GridBagConstraints();
            gbc_mOutputColumnCb.anchor = GridBagConstraints.WEST;
            gbc_mOutputColumnCb.insets = new Insets(0, 10, 5, 0);
            gbc_mOutputColumnCb.gridx = 0;
            gbc_mOutputColumnCb.gridy = 3;
            contentPanel.add(mOutputColumnCb, gbc_mOutputColumnCb);
        }
        {
            mSortOrderCb = new JCheckBox("*data.outset.sortorder*");
            mSortOrderCb.setSelected(true);
            mSortOrderCb.addActionListener(mCbAction);
            GridBagConstraints gbc_mSortOrderCb = new GridBagConstraints();
            gbc_mSortOrderCb.anchor = GridBagConstraints.WEST;
            gbc_mSortOrderCb.insets = new Insets(0, 10, 5 ,0);
            gbc_mSortOrderCb.gridx = 0;
            gbc_mSortOrderCb.gridy = 4;
            contentPanel.add(mSortOrderCb, gbc_mSortOrderCb);
        }
        {
            mAnalysisDetailCb = new JCheckBox("*data.outset.analysisdetail*");
            mAnalysisDetailCb.setSelected(true);
            mAnalysisDetailCb.addActionListener(mCbAction);
            GridBagConstraints gbc_mAnalysisDetailCb = new GridBagConstraints();
            gbc_mAnalysisDetailCb.anchor = GridBagConstraints.WEST;
            gbc_mAnalysisDetailCb.insets = new Insets(0, 10, 5 , 0);
            gbc_mAnalysisDetailCb.gridx = 0;
            gbc_mAnalysisDetailCb.gridy = 5;
            contentPanel.add(mAnalysisDetailCb, gbc_mAnalysisDetailCb);
        }
        {
            mCsvDetailCb = new JCheckBox("*data.outset.csvdetail*");
            mCsvDetailCb.setSelected(true);
            mCsvDetailCb.addActionListener(mCbAction);
            GridBagConstraints gbc_mCsvDetailCb = new GridBagConstraints();
            gbc_mCsvDetailCb.anchor = GridBagConstraints.WEST;
            gbc_mCsvDetailCb.insets = new Insets(0, 10, 5 ,0);
            gbc_mCsvDetailCb.gridx = 0;
            gbc_mCsvDetailCb.gridy = 6;
            contentPanel.add(mCsvDetailCb, gbc_mCsvDetailCb);
        }
        {
            mTsvDetailCb = new JCheckBox("*data.outset.tsvdetail*");
            mTsvDetailCb.setSelected(true);
            mTsvDetailCb.addActionListener(mCbAction);
            GridBagConstraints gbc_mTsvDetailCb = new GridBagConstraints();
            gbc_mTsvDetailCb.anchor = GridBagConstraints.WEST;
            gbc_mTsvDetailCb.insets = new Insets(0, 10, 5 , 0);
            gbc_mTsvDetailCb.gridx = 0;
            gbc_mTsvDetailCb.gridy = 7;
            contentPanel.add(mTsvDetailCb, gbc_mTsvDetailCb);
        }
        {
            mXlsxDetailCb = new JCheckBox("*data.outset.xlsxdetail*");
            mXlsxDetailCb.setSelected(true);
            mXlsxDetailCb.addActionListener(mCbAction);
            GridBagConstraints gbc_mXlsxDetailCb = new GridBagConstraints();
            gbc_mXlsxDetailCb.anchor = GridBagConstraints.WEST;
            gbc_mXlsxDetailCb.insets = new Insets(0, 10, 5 , 0);
            gbc_mXlsxDetailCb.gridx = 0;
            gbc_mXlsxDetailCb.gridy = 8;
            contentPanel.add(mXlsxDetailCb, gbc_mXlsxDetailCb);
        }
        {
            mWebDetailCb = new JCheckBox("*data.outset.webdetail*");
            mWebDetailCb.setSelected(true);
            mWebDetailCb.addActionListener(mCbAction);
            GridBagConstraints gbc_mWebDetailCb = new GridBagConstraints();
            gbc_mWebDetailCb.insets = new Insets(0, 10, 5 , 0);
            gbc_mWebDetailCb.anchor = GridBagConstraints.WEST;
            gbc_mWebDetailCb.gridx = 0;
            gbc_mWebDetailCb.gridy = 9;
            contentPanel.add(mWebDetailCb, gbc_mWebDetailCb);
        }
        {
            JPanel panel = new JPanel();
            GridBagConstraints gbc_panel = new GridBagConstraints();
            // Filling both ways in the row that takes spare height lets the buttons' SOUTH anchors
            // place them at the dialog's bottom edge.
            gbc_panel.fill = GridBagConstraints.BOTH;
            gbc_panel.gridx = 0;
            gbc_panel.gridy = 10;
            contentPanel.add(panel, gbc_panel);
            GridBagLayout gbl_panel = new GridBagLayout();
            gbl_panel.columnWidths = new int[]{0, 0, 0};
            gbl_panel.rowHeights = new int[]{0, 0};
            // Column 0 takes all extra width and Save is anchored SOUTHEAST in it, so Save sits
            // right beside Cancel at the bottom right.
            gbl_panel.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
            gbl_panel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
            panel.setLayout(gbl_panel);
            {
                mSaveBtn = new JButton("*ui.saveoutset.button.save*");
                mSaveBtn.addActionListener(new SaveButtonAction());
                mSaveBtn.setPreferredSize(new Dimension(100, 25));
                GridBagConstraints gbc_mSaveBtn = new GridBagConstraints();
                gbc_mSaveBtn.anchor = GridBagConstraints.SOUTHEAST;
                gbc_mSaveBtn.insets = new Insets(0, 0, 0, 5);
                gbc_mSaveBtn.gridx = 0;
                gbc_mSaveBtn.gridy = 0;
                panel.add(mSaveBtn, gbc_mSaveBtn);
            }
            {
                JButton mCancelBtn = new JButton("*ui.common.cancel*");
                mCancelBtn.addActionListener(new CancelButtonAction());
                mCancelBtn.setPreferredSize(new Dimension(100, 25));
                GridBagConstraints gbc_mCancelBtn = new GridBagConstraints();
                gbc_mCancelBtn.anchor = GridBagConstraints.SOUTH;
                gbc_mCancelBtn.gridx = 1;
                gbc_mCancelBtn.gridy = 0;
                panel.add(mCancelBtn, gbc_mCancelBtn);
            }
        }

        // 国際化対応
        UiUtil.localizeComponents(this);
    }
}
