/*
 * Modal Swing dialog that runs a layout analysis over the layout patterns generated from the
 * controller's layout type and shows its progress. When the window opens, it reads the header,
 * score and play side from the AppController singleton, fills the title and play-type fields,
 * sizes the progress bar to the pattern count and starts a LayoutAnalyzer with a callback. The
 * callback posts its UI work to the event dispatch thread with invokeLater; on finish it stores
 * the results in the controller and disposes the dialog after a minimum display time. Closing the
 * window and pressing the abort button both go through abort(), which uses the analyzer created in
 * windowOpened.
 */
package com.brarivo.app.bmsrandomizer.ui;

import com.brarivo.app.bmsrandomizer.ctrl.AppController;
import com.brarivo.app.bmsrandomizer.data.AppSpec;
import com.brarivo.app.bmsrandomizer.data.LayoutStats;
import com.brarivo.app.bmsrandomizer.model.LayoutAnalyzer;
import com.brarivo.app.bmsrandomizer.util.Log;
import com.brarivo.app.bmsrandomizer.util.MultiTaskWorker;
import com.brarivo.lib.bms.bemusic.BeMusicHeader;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * 譜面の解析を行うダイアログ
 */
public class AnalyzeDialog extends JDialog {
    // Constants
    private final static ResourceBundle TEXTS = ResourceBundle.getBundle("com.brarivo.app.bmsrandomizer.data.Texts");

    // UI
    private final JPanel panelContent = new JPanel();
    /**
     * Filled in windowOpened; the title field is read-only and borderless, so it looks like a
     * label while its text stays selectable.
     */
    private JTextField mTextFullTitle;
    private JLabel mLabelPlayType;
    /**
     * The bar's maximum is the pattern count, and its value follows onTaskProgress; mLabelProgress
     * shares its grid cell and shows "now / total" on top of it.
     */
    private JProgressBar mProgress;
    private JLabel mLabelProgress;

    // Work
    private LayoutAnalyzer mLayoutAnalyzer;

    /**
     * Main for Debug
     *
     * @param args arguments
     */
    public static void main(String[] args) {
        // Debug entry that shows the dialog on its own; windowOpened still reads from
        // AppController.getInstance() and starts the analysis.
        try {
            AnalyzeDialog dialog = new AnalyzeDialog();
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            dialog.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Create the dialog.
     */
    public AnalyzeDialog() {
        // ダイアログ設定
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Analysis starts only when the window is actually opened, not in the constructor, so the
        // dialog is visible before any work begins.
        addWindowListener(new MyWindowAdapter());
        setResizable(false);
        // Modal, so the code that shows the dialog resumes only after dispose() is called, which
        // finish does once the results are stored.
        setModal(true);

        // テキストをバンドルデータから取得して設定
        setTitle(TEXTS.getString("ui.analyze.title"));

        // ▼▼▼ GUI部品作成 ▼▼▼

        setBounds(100, 100, 450, 170);
        getContentPane().setLayout(new BorderLayout());
        panelContent.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(panelContent, BorderLayout.CENTER);

        // One column that takes all extra width and three rows for title, play type and progress;
        // the trailing MIN_VALUE entries are GridBagLayout's usual filler slot.
        GridBagLayout gbl_panelContent = new GridBagLayout();
        gbl_panelContent.columnWidths = new int[] { 0, 0 };
        gbl_panelContent.rowHeights = new int[] { 0, 0, 0, 0 };
        gbl_panelContent.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
        gbl_panelContent.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
        panelContent.setLayout(gbl_panelContent);
        {
            JPanel panelFullTitle = new JPanel();
            GridBagConstraints gbc_panelFullTitle = new GridBagConstraints();
            gbc_panelFullTitle.insets = new Insets(10, 10, 5, 10);
            gbc_panelFullTitle.fill = GridBagConstraints.HORIZONTAL;
            gbc_panelFullTitle.gridx = 0;
            gbc_panelFullTitle.gridy = 0;
            panelContent.add(panelFullTitle, gbc_panelFullTitle);
            GridBagLayout gbl_panelFullTitle = new GridBagLayout();
            // The fixed 70-pixel first column matches the play-type panel, so both captions line
            // up and the values start at the same x.
            gbl_panelFullTitle.columnWidths = new int[] { 70, 0, 0 };
            gbl_panelFullTitle.rowHeights = new int[] { 0, 0 };
            gbl_panelFullTitle.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
            gbl_panelFullTitle.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
            panelFullTitle.setLayout(gbl_panelFullTitle);
            {
                JLabel labelFullTitle = new JLabel(TEXTS.getString("ui.analyze.label.fulltitle"));
                GridBagConstraints gbc_labelFullTitle = new GridBagConstraints();
                gbc_labelFullTitle.insets = new Insets(0, 0, 0, 5);
                gbc_labelFullTitle.anchor = GridBagConstraints.WEST;
                gbc_labelFullTitle.gridx = 0;
                gbc_labelFullTitle.gridy = 0;
                panelFullTitle.add(labelFullTitle, gbc_labelFullTitle);
            }
            {
                mTextFullTitle = new JTextField();
                mTextFullTitle.setBorder(null);
                mTextFullTitle.setEditable(false);
                mTextFullTitle.setText("");
                GridBagConstraints gbc_mTextFullTitle = new GridBagConstraints();
                gbc_mTextFullTitle.fill = GridBagConstraints.HORIZONTAL;
                gbc_mTextFullTitle.gridx = 1;
                gbc_mTextFullTitle.gridy = 0;
                panelFullTitle.add(mTextFullTitle, gbc_mTextFullTitle);
                // setColumns only gives a preferred width; the HORIZONTAL fill stretches the field
                // across the remaining width.
                mTextFullTitle.setColumns(10);
            }
        }
        {
            JPanel panelPlayType = new JPanel();
            GridBagConstraints gbc_panelPlayType = new GridBagConstraints();
            gbc_panelPlayType.insets = new Insets(5, 10, 5, 10);
            gbc_panelPlayType.fill = GridBagConstraints.HORIZONTAL;
            gbc_panelPlayType.gridx = 0;
            gbc_panelPlayType.gridy = 1;
            panelContent.add(panelPlayType, gbc_panelPlayType);
            GridBagLayout gbl_panelPlayType = new GridBagLayout();
            gbl_panelPlayType.columnWidths = new int[] { 70, 0, 0 };
            gbl_panelPlayType.rowHeights = new int[] { 0, 0 };
            gbl_panelPlayType.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
            gbl_panelPlayType.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
            panelPlayType.setLayout(gbl_panelPlayType);
            {
                JLabel labelPlayType = new JLabel(TEXTS.getString("ui.analyze.label.playtype"));
                GridBagConstraints gbc_labelPlayType = new GridBagConstraints();
                gbc_labelPlayType.anchor = GridBagConstraints.WEST;
                gbc_labelPlayType.insets = new Insets(0, 0, 0, 5);
                gbc_labelPlayType.gridx = 0;
                gbc_labelPlayType.gridy = 0;
                panelPlayType.add(labelPlayType, gbc_labelPlayType);
            }
            {
                mLabelPlayType = new JLabel("");
                GridBagConstraints gbc_mLabelPlayType = new GridBagConstraints();
                gbc_mLabelPlayType.gridx = 1;
                gbc_mLabelPlayType.gridy = 0;
                panelPlayType.add(mLabelPlayType, gbc_mLabelPlayType);
            }
        }
        {
            JPanel panelProgress = new JPanel();
            GridBagConstraints gbc_panelProgress = new GridBagConstraints();
            gbc_panelProgress.insets = new Insets(5, 10, 5, 10);
            gbc_panelProgress.fill = GridBagConstraints.HORIZONTAL;
            gbc_panelProgress.gridx = 0;
            gbc_panelProgress.gridy = 2;
            panelContent.add(panelProgress, gbc_panelProgress);
            GridBagLayout gbl_panelProgress = new GridBagLayout();
            gbl_panelProgress.columnWidths = new int[] { 0, 0 };
            // The 23-pixel row height fixes the height of the progress bar and the label laid over
            // it.
            gbl_panelProgress.rowHeights = new int[] { 23, 0 };
            gbl_panelProgress.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
            gbl_panelProgress.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
            panelProgress.setLayout(gbl_panelProgress);
            {
                // The label and the bar occupy the same cell (0,0); the label is added first, so
                // Swing paints it above the bar. The "/" text is replaced with an empty string
                // when the window opens.
                mLabelProgress = new JLabel("/");
                GridBagConstraints gbc_mLabelProgress = new GridBagConstraints();
                gbc_mLabelProgress.gridx = 0;
                gbc_mLabelProgress.gridy = 0;
                panelProgress.add(mLabelProgress, gbc_mLabelProgress);
            }
            {
                mProgress = new JProgressBar();
                GridBagConstraints gbc_mProgress = new GridBagConstraints();
                gbc_mProgress.fill = GridBagConstraints.BOTH;
                gbc_mProgress.gridx = 0;
                gbc_mProgress.gridy = 0;
                panelProgress.add(mProgress, gbc_mProgress);
            }
        }
        {
            JPanel panelButton = new JPanel();
            getContentPane().add(panelButton, BorderLayout.SOUTH);
            GridBagLayout gbl_panelButton = new GridBagLayout();
            // The outer columns share the extra width equally, which keeps the 100-pixel button
            // column centred.
            gbl_panelButton.columnWidths = new int[] { 0, 100, 0 };
            gbl_panelButton.rowHeights = new int[] { 21, 0 };
            gbl_panelButton.columnWeights = new double[] { 1.0, 0.0, 1.0 };
            gbl_panelButton.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
            panelButton.setLayout(gbl_panelButton);
            {
                JButton buttonAbort = new JButton(TEXTS.getString("ui.analyze.button.abort"));
                buttonAbort.addActionListener(new AbortButtonAction());
                buttonAbort.setActionCommand("OK");
                GridBagConstraints gbc_buttonAbort = new GridBagConstraints();
                gbc_buttonAbort.fill = GridBagConstraints.HORIZONTAL;
                gbc_buttonAbort.anchor = GridBagConstraints.NORTH;
                gbc_buttonAbort.insets = new Insets(5, 0, 10, 0);
                gbc_buttonAbort.gridx = 1;
                gbc_buttonAbort.gridy = 0;
                panelButton.add(buttonAbort, gbc_buttonAbort);
                // As the default button, pressing Enter also triggers abort.
                getRootPane().setDefaultButton(buttonAbort);
            }
        }
    }

    /**
     * 処理完了
     *
     * @param processingTimeMs 処理時間
     */
    private void finish(long processingTimeMs) {
        // Called on the event dispatch thread from the invokeLater in onTaskFinish.
        Log.start("processingTime=%dms", processingTimeMs);

        // コンテキスト取得
        final AppController ctrl = AppController.getInstance();

        // 解析結果を取得して設定
        List<LayoutStats> output = mLayoutAnalyzer.fetch();
        // Results are stored in the controller before the wait, so they are in place before the
        // dialog is disposed.
        ctrl.putAnalyzeResult(output);

        // dispose() sits in finally, so the dialog closes even if the sleep is interrupted.
        try {
            // 処理が速すぎる場合でも最低1秒は表示する
            final long waitTimeMs = Math.max(0, AppSpec.PROGRESS_MIN_SHOW_TIME - processingTimeMs);
            Log.debug("Wait time of close dialog = %dms", waitTimeMs);
            Thread.sleep(waitTimeMs);
        } catch (InterruptedException e) {
        } finally {
            // ダイアログを閉じる
            dispose();
        }

        Log.end();
    }

    /**
     * 処理中断
     */
    private void abort() {
        // The wait cursor is shown while the analyzer is asked to stop, then the default cursor is
        // restored.
        try {
            Log.start();

            // キャンセル
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            mLayoutAnalyzer.abort();
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            Log.info("Analyze is aborted by user.");
        } catch (IllegalStateException ex) {
            // An IllegalStateException from the analyzer is only logged as a warning, since the
            // log treats it as the task having already completed.
            Log.warn("Failed to abort task. (Already completed?)");
        } finally {
            Log.end();
        }
    }

    /**
     * Handles the window's lifecycle: opening starts the analysis and closing requests an abort.
     */
    private class MyWindowAdapter extends WindowAdapter {
        @Override
        public void windowOpened(WindowEvent e) {
            Log.start();

            // コンテキスト取得
            final AppController ctrl = AppController.getInstance();
            final BeMusicHeader header = AppController.getInstance().getHeader();

            // 画面情報を作成
            final String fullTitle = ("%s %s").formatted(header.getTitle(), header.getSubTitle()).strip();
            // Shows "SP" for single play and "DP" otherwise, followed by the difficulty text, e.g.
            // "SP HYPER".
            final String playType = ("%s %s").formatted(header.getPlayer().isSinglePlay() ? "SP" : "DP",
                    header.getDifficulty().getString());

            // パネルタイプの全パターンを作成
            final List<String> layouts = ctrl.getLayoutType().generatePattern();

            // UI設定
            mTextFullTitle.setText(fullTitle);
            // Resetting the selection to 0 keeps the caret at the start, so a long title shows its
            // beginning.
            mTextFullTitle.setSelectionStart(0);
            mTextFullTitle.setSelectionEnd(0);
            mLabelPlayType.setText(playType);
            mProgress.setValue(0);
            // One progress step per generated pattern, starting from 0.
            mProgress.setMaximum(layouts.size());
            // Clears the "/" placeholder until the first progress report arrives.
            mLabelProgress.setText("");

            // 入力単位を作成
            LayoutAnalyzer.Input input = new LayoutAnalyzer.Input();
            input.header = ctrl.getHeader();
            input.score = ctrl.getScore();
            input.playSide = ctrl.getPlaySide();
            // The analyzer gets the same pattern list that sized the progress bar, so progress
            // totals match the bar's maximum.
            input.layouts = layouts;

            // 譜面解析処理開始
            mLayoutAnalyzer = new LayoutAnalyzer();
            // The analyzer is kept in a field because abort() stops it and finish() fetches its
            // output later.
            mLayoutAnalyzer.start(input, new LayoutAnalyzerCallback());
            Log.end();
        }

        @Override
        public void windowClosing(WindowEvent e) {
            Log.start();

            // 処理中断
            abort();
            Log.end();
        }
    }

    private class AbortButtonAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();

            // 処理中断
            abort();
            Log.end();
        }
    }

    private class LayoutAnalyzerCallback implements MultiTaskWorker.Callback {
        /**
         * Holds the start timestamp until onTaskFinish, where it is overwritten with the elapsed
         * time.
         */
        private long mTime;

        @Override
        public void onTaskStart() {
            Log.start();

            // 解析開始時間を記録
            mTime = System.currentTimeMillis();
            Log.end();
        }

        @Override
        public void onTaskFinish() {
            Log.start();

            // Posted to the event dispatch thread because finish updates the controller and
            // disposes Swing components.
            SwingUtilities.invokeLater(() -> {
                // 実行時間を記録
                mTime = System.currentTimeMillis() - mTime;
                Log.info("Analyze-finish: processingTime=%dms", mTime);

                // 完了処理
                finish(mTime);
            });
            Log.end();
        }

        @Override
        public void onTaskProgress(long now, long total) {
            SwingUtilities.invokeLater(() -> {
                mLabelProgress.setText("%d / %d".formatted(now, total));
                // The cast to int fits because the bar's maximum comes from an int list size.
                mProgress.setValue((int) now);
            });
        }

        @Override
        public void onTaskFatal(Throwable e) {
            Log.start();
            // Only logs the error; this method neither calls finish nor closes the dialog.
            Log.stackTrace("LayoutAnalyzer worker error.", e);
            Log.end();
        }
    }
}
