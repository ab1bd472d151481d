/*
 * Modal dialog that collects a BMS chart file path, a play side and a layout type, then asks the
 * application controller to open the chart with them. Each time the window opens, the path field
 * is cleared and the radio buttons are reset from the defaults held in Settings. A document
 * listener on the path field keeps the Open button enabled only while the trimmed text is
 * non-empty. The Browse button runs a file chooser that starts in the last folder stored in
 * Settings, and it writes the chosen file back to the field and to Settings. Open turns the text
 * into a Path, reads the radio selections, calls the controller and logs the chart's ratings; on
 * success it sets the opened flag and disposes the dialog, and on failure it shows a warning and
 * stays open.
 */
package com.brarivo.app.bmsrandomizer.ui;

import com.brarivo.app.bmsanalysis.util.Util;
import com.brarivo.app.bmsrandomizer.ctrl.AppController;
import com.brarivo.app.bmsrandomizer.ctrl.ControllerException;
import com.brarivo.app.bmsrandomizer.data.LayoutType;
import com.brarivo.app.bmsrandomizer.data.PlaySide;
import com.brarivo.app.bmsrandomizer.data.Settings;
import com.brarivo.app.bmsrandomizer.data.Texts;
import com.brarivo.app.bmsrandomizer.ui.util.Mb;
import com.brarivo.app.bmsrandomizer.util.Log;
import com.brarivo.lib.bms.bemusic.BeMusicHeader;
import com.brarivo.lib.bms.bemusic.BeMusicRatingType;
import com.brarivo.lib.bms.bemusic.BeMusicStatistics;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * BMS譜面オープンダイアログ
 */
public class OpenDialog extends JDialog {
    /**
     * Loaded once when the class is initialised and used for every label and title built in the
     * constructor; a missing bundle makes getBundle throw, which fails class initialisation.
     */
    private static final ResourceBundle TEXTS = ResourceBundle.getBundle("com.brarivo.app.bmsrandomizer.data.Texts");

    private final JPanel panelContent = new JPanel();
    /**
     * Adding the two play-side radio buttons to this group makes them mutually exclusive, so at
     * most one side can be selected at a time.
     */
    private final ButtonGroup mButtonGroupPlaySide = new ButtonGroup();
    /**
     * Does the same for the two layout-type radio buttons, independently of the play-side group.
     */
    private final ButtonGroup mButtonGroupLayoutType = new ButtonGroup();
    private JTextField mTextBmsFile;
    private JRadioButton mRadioPlaySide1P;
    private JRadioButton mRadioPlaySide2P;
    private JRadioButton mRadioLayoutTypeRandom;
    private JRadioButton mRadioLayoutTypeRrandom;
    private JButton mButtonOpen;

    /**
     * Becomes true only after the controller opens the chart without throwing. Nothing in this
     * class sets it back to false, so once set it stays true for this instance.
     */
    private boolean mOpened = false;

    /**
     * Resets the dialog's inputs whenever the window-opened event is delivered, so the user does
     * not see stale state from an earlier use.
     */
    private class MyWindowAdapter extends WindowAdapter {
        /**
         * {@inheritDoc}
         */
        @Override
        public void windowOpened(WindowEvent e) {
            Log.start();

            // 設定取得
            Settings settings = Settings.getInstance();
            // The defaults come from the settings screen, not from the last choice made in this
            // dialog.
            PlaySide playSide = settings.getDefaultPlaySide();
            LayoutType layoutType = settings.getDefaultLayoutType();

            // BMSファイルは常にクリア
            mTextBmsFile.setText("");

            // 各種オプションを設定画面で指定されたものに設定
            mRadioPlaySide1P.setSelected(playSide == PlaySide.LEFT);
            // Only the button whose value matches the setting ends up selected, and the
            // ButtonGroup clears the other one.
            mRadioPlaySide2P.setSelected(playSide == PlaySide.RIGHT);
            mRadioLayoutTypeRandom.setSelected(layoutType == LayoutType.RANDOM);
            mRadioLayoutTypeRrandom.setSelected(layoutType == LayoutType.R_RANDOM);

            // Called explicitly because setText("") on a field that is already empty changes
            // nothing, so no document event fires and the Open button state would not otherwise be
            // refreshed.
            updateUi();

            Log.end();
        }
    }

    /**
     * Every edit to the path field re-runs updateUi. This includes typing, pasting and the setText
     * calls made by Browse and by windowOpened, so the Open button always tracks the current text.
     */
    private class BmsFileTextUpdate implements DocumentListener {
        /**
         * {@inheritDoc}
         */
        @Override
        public void changedUpdate(DocumentEvent e) {
            Log.start();
            updateUi();
            Log.end();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void insertUpdate(DocumentEvent e) {
            Log.start();
            updateUi();
            Log.end();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void removeUpdate(DocumentEvent e) {
            Log.start();
            updateUi();
            Log.end();
        }

    }

    /**
     * Lets the user pick a single chart file with a chooser instead of typing the path by hand.
     */
    private class ReferenceButtonAction implements ActionListener {
        /**
         * {@inheritDoc}
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                Log.start();

                // 前回選択時の場所を取得する
                Settings settings = Settings.getInstance();
                // This method does not catch an InvalidPathException thrown here; the finally
                // block still calls Log.end before the exception leaves the listener.
                Path lastFolder = Path.of(settings.getLastBmsFileFolder());

                // フィルター名文字列
                String filter = Texts.getString("ui.filefilter.bms");

                // ダイアログ表示・選択
                JFileChooser chooser = new JFileChooser(lastFolder.toFile());
                chooser.setDialogTitle(Texts.getString("ui.main.menu.file.open"));
                chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                chooser.setMultiSelectionEnabled(false);
                // Turning off the "all files" filter leaves the extension filter as the only
                // choice, so only files with these extensions are listed. Directories are still
                // shown so the user can navigate.
                chooser.setAcceptAllFileFilterUsed(false);
                // FileNameExtensionFilter compares extensions without regard to case, so for
                // example SONG.BME is accepted.
                chooser.addChoosableFileFilter(new FileNameExtensionFilter(filter, "bms", "bme", "bml", "bmson"));
                int selected = chooser.showOpenDialog(OpenDialog.this);
                if (selected == JFileChooser.APPROVE_OPTION) {
                    // OKボタンで選択されたファイルの絶対パスを取得
                    String contentPath = chooser.getSelectedFile().getAbsolutePath();
                    // This setText fires the document listener, which enables the Open button for
                    // the new path.
                    mTextBmsFile.setText(contentPath);

                    // 選択したファイルのフォルダを保持する
                    settings.setLastBmsFileFolder(Path.of(contentPath));

                    Log.debug("Selected file = %s", contentPath);
                } else {
                    Log.debug("File is not selected");
                }
            } finally {
                Log.end();
            }
        }
    }

    /**
     * Validates the typed path and opens the chart through the controller. The dialog closes only
     * if the open succeeds.
     */
    private class OpenButtonAction implements ActionListener {
        /**
         * {@inheritDoc}
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                // ダブルクォート対策済のBMSファイルパスを取得
                String pathStr = Util.removeQuote(mTextBmsFile.getText().strip());

                try {
                    // BMSファイルパスをPathに変換
                    Path contentPath = null;
                    // Wrapping InvalidPathException in ControllerException sends a malformed path
                    // through the same catch and warning as a failure inside the controller.
                    try {
                        contentPath = Path.of(pathStr);
                    } catch (InvalidPathException ex) {
                        throw new ControllerException(Texts.getString("ui.msg.open.ioerror"), ex);
                    }

                    // 画面で選択された各種オプションを取得する
                    PlaySide playSide = PlaySide.defaultValue();
                    // The enum defaults apply when no radio button in a group is selected. For
                    // example, if neither layout button is selected, layoutType stays
                    // LayoutType.defaultValue().
                    LayoutType layoutType = LayoutType.defaultValue();
                    playSide = mRadioPlaySide1P.isSelected() ? PlaySide.LEFT : playSide;
                    // Each line overrides the value only when its button is selected. Because the
                    // ButtonGroup allows at most one selection, the order of these lines cannot
                    // cause a conflict.
                    playSide = mRadioPlaySide2P.isSelected() ? PlaySide.RIGHT : playSide;
                    layoutType = mRadioLayoutTypeRandom.isSelected() ? LayoutType.RANDOM : layoutType;
                    layoutType = mRadioLayoutTypeRrandom.isSelected() ? LayoutType.R_RANDOM : layoutType;

                    // BMS譜面を開く
                    AppController ctrl = AppController.getInstance();
                    // If this throws ControllerException, the code below is skipped, mOpened stays
                    // false and the dialog remains visible. Other runtime exceptions are not
                    // caught by this method.
                    ctrl.openBmsContent(contentPath, playSide, layoutType);

                    // BMS譜面を読み込んだ旨のログを出力する
                    BeMusicStatistics stat = ctrl.getRegularStatistics();
                    BeMusicHeader header = ctrl.getHeader();
                    // Title and subtitle are joined with a space and then stripped, so an empty
                    // subtitle leaves no trailing blank. For example, "Song" and "" give "Song "
                    // and then "Song".
                    String title = "%s %s".formatted(header.getTitle(), header.getSubTitle()).strip();
                    Log.info("Opened: playSide=%s, layoutType=%s, path='%s', title='%s', theme={%s, %s, %s, %s, %s, %s}",
                            playSide, layoutType, contentPath, title,
                            BeMusicRatingType.COMPLEX.toString(stat.getRating(BeMusicRatingType.COMPLEX)),
                            BeMusicRatingType.POWER.toString(stat.getRating(BeMusicRatingType.POWER)),
                            BeMusicRatingType.RHYTHM.toString(stat.getRating(BeMusicRatingType.RHYTHM)),
                            BeMusicRatingType.SCRATCH.toString(stat.getRating(BeMusicRatingType.SCRATCH)),
                            BeMusicRatingType.HOLDING.toString(stat.getRating(BeMusicRatingType.HOLDING)),
                            BeMusicRatingType.GIMMICK.toString(stat.getRating(BeMusicRatingType.GIMMICK)));

                    // ダイアログを閉じる
                    mOpened = true;
                    // The flag is set before dispose so it is already true when the modal
                    // setVisible call that showed the dialog returns.
                    OpenDialog.this.dispose();
                } catch (ControllerException ex) {
                    // 開けない場合エラーを通知する
                    Log.stackTrace("Failed to open BMS file.", ex);
                    String msgMain = Texts.getString("ui.msg.open.failed");
                    String msgSub = ex.getMessage();
                    // The warning shows the path as entered, then a blank line, the generic
                    // failure text and the exception's own message on the last line.
                    String msg = "%s\n\n%s\n%s".formatted(pathStr, msgMain, msgSub);
                    Mb.warn(OpenDialog.this, msg);
                    // Returning without dispose keeps the dialog open so the user can correct the
                    // path; the finally block still calls Log.end.
                    return;
                }
            } finally {
                Log.end();
            }
        }

    }

    /**
     * Closes the dialog without touching mOpened, so isOpened reports false unless an earlier Open
     * on this instance succeeded.
     */
    private class CancelButtonAction implements ActionListener {
        /**
         * {@inheritDoc}
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();
            OpenDialog.this.dispose();
            Log.end();
        }

    }

    /**
     * ダイアログで指定したBMS譜面を開いたかどうかを返します。
     *
     * @return ダイアログでBMS譜面ファイルを指定して開いた場合 true、開かずにキャンセルした場合は false
     */
    public final boolean isOpened() {
        // Because the dialog is modal, this value is final once setVisible(true) has returned.
        return mOpened;
    }

    /**
     * Updates UI.
     */
    private void updateUi() {
        // BMSファイルが指定されていれば開くボタン可、指定無しの場合は開くボタン不可
        String bmsFile = mTextBmsFile.getText().strip();
        // Whitespace-only input counts as empty. For example, "   " strips to "" and disables the
        // button, matching the strip that OpenButtonAction applies before opening.
        mButtonOpen.setEnabled(!bmsFile.isEmpty());

    }

    /**
     * Launch the application.
     */
    public static void main(String[] args) {
        // Shows the dialog on its own. Since it is modal, setVisible blocks until the dialog is
        // closed.
        try {
            OpenDialog dialog = new OpenDialog();
            // DISPOSE_ON_CLOSE is set only for this direct launch; the constructor leaves the
            // window close behaviour at JDialog's default.
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            dialog.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Create the dialog.
     */
    public OpenDialog() {
        // Registered before any other setup, so the reset in windowOpened runs on the first
        // display.
        addWindowListener(new MyWindowAdapter());

        setResizable(false);
        // Modal mode blocks the code that calls setVisible(true) until the dialog is disposed or
        // hidden, which is what makes the flag usable after the call returns.
        setModal(true);
        setTitle(TEXTS.getString("ui.open.title"));
        // Fixed position and size of 500 by 200 pixels. Together with setResizable(false), the
        // layout below is sized for this frame.
        setBounds(100, 100, 500, 200);
        getContentPane().setLayout(new BorderLayout());
        {
            panelContent.setBorder(new EmptyBorder(5, 5, 5, 5));
            getContentPane().add(panelContent, BorderLayout.CENTER);
            GridBagLayout gbl_panelContent = new GridBagLayout();
            // One column that takes all spare width, so the three option rows stretch to the
            // dialog's width. The trailing zero and Double.MIN_VALUE entries are the usual
            // GridBagLayout filler for unused space.
            gbl_panelContent.columnWidths = new int[] { 0, 0 };
            gbl_panelContent.rowHeights = new int[] { 0, 0, 0, 0 };
            gbl_panelContent.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
            // The first three rows have weight 0, so extra height collects in the filler row and
            // the rows stay packed at the top.
            gbl_panelContent.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
            panelContent.setLayout(gbl_panelContent);
            {
                JPanel panelFile = new JPanel();
                GridBagConstraints gbc_panelFile = new GridBagConstraints();
                gbc_panelFile.insets = new Insets(10, 10, 5, 10);
                gbc_panelFile.anchor = GridBagConstraints.WEST;
                gbc_panelFile.fill = GridBagConstraints.HORIZONTAL;
                gbc_panelFile.gridx = 0;
                gbc_panelFile.gridy = 0;
                panelContent.add(panelFile, gbc_panelFile);
                GridBagLayout gbl_panelFile = new GridBagLayout();
                // The first column is 70 pixels wide, the same as the first column of the
                // play-side and layout-type rows, so the three labels line up. The text field
                // column has a minimum of 300 pixels and the Browse column 80.
                gbl_panelFile.columnWidths = new int[] { 70, 300, 80, 0 };
                gbl_panelFile.rowHeights = new int[] { 0, 0 };
                gbl_panelFile.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
                gbl_panelFile.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
                panelFile.setLayout(gbl_panelFile);
                {
                    JLabel labelBmsFile = new JLabel(TEXTS.getString("ui.open.label.bmsfile"));
                    GridBagConstraints gbc_labelBmsFile = new GridBagConstraints();
                    gbc_labelBmsFile.fill = GridBagConstraints.HORIZONTAL;
                    gbc_labelBmsFile.insets = new Insets(0, 0, 0, 5);
                    gbc_labelBmsFile.gridx = 0;
                    gbc_labelBmsFile.gridy = 0;
                    panelFile.add(labelBmsFile, gbc_labelBmsFile);
                }
                {
                    mTextBmsFile = new JTextField();
                    // The listener is attached before any text is set, so every later change to
                    // the field, from either code or the user, updates the Open button.
                    mTextBmsFile.getDocument().addDocumentListener(new BmsFileTextUpdate());
                    GridBagConstraints gbc_mTextBmsFile = new GridBagConstraints();
                    gbc_mTextBmsFile.fill = GridBagConstraints.HORIZONTAL;
                    gbc_mTextBmsFile.insets = new Insets(0, 0, 0, 5);
                    gbc_mTextBmsFile.gridx = 1;
                    gbc_mTextBmsFile.gridy = 0;
                    panelFile.add(mTextBmsFile, gbc_mTextBmsFile);
                    // The column count only sets a preferred width. The horizontal fill and the
                    // 300-pixel column decide the field's actual width.
                    mTextBmsFile.setColumns(10);
                }
                {
                    JButton buttonReference = new JButton(TEXTS.getString("ui.common.reference"));
                    buttonReference.addActionListener(new ReferenceButtonAction());
                    GridBagConstraints gbc_buttonReference = new GridBagConstraints();
                    gbc_buttonReference.fill = GridBagConstraints.HORIZONTAL;
                    gbc_buttonReference.anchor = GridBagConstraints.WEST;
                    gbc_buttonReference.gridx = 2;
                    gbc_buttonReference.gridy = 0;
                    panelFile.add(buttonReference, gbc_buttonReference);
                }
            }
            {
                JPanel panelPlaySide = new JPanel();
                GridBagConstraints gbc_panelPlaySide = new GridBagConstraints();
                gbc_panelPlaySide.insets = new Insets(5, 10, 5, 10);
                gbc_panelPlaySide.anchor = GridBagConstraints.WEST;
                gbc_panelPlaySide.fill = GridBagConstraints.HORIZONTAL;
                gbc_panelPlaySide.gridx = 0;
                gbc_panelPlaySide.gridy = 1;
                panelContent.add(panelPlaySide, gbc_panelPlaySide);
                GridBagLayout gbl_panelPlaySide = new GridBagLayout();
                gbl_panelPlaySide.columnWidths = new int[] { 70, 0, 0, 0 };
                gbl_panelPlaySide.rowHeights = new int[] { 0, 0 };
                gbl_panelPlaySide.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
                gbl_panelPlaySide.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
                panelPlaySide.setLayout(gbl_panelPlaySide);
                {
                    JLabel labelPlaySide = new JLabel(TEXTS.getString("ui.open.label.playside"));
                    GridBagConstraints gbc_labelPlaySide = new GridBagConstraints();
                    gbc_labelPlaySide.fill = GridBagConstraints.HORIZONTAL;
                    gbc_labelPlaySide.insets = new Insets(0, 0, 0, 5);
                    gbc_labelPlaySide.gridx = 0;
                    gbc_labelPlaySide.gridy = 0;
                    panelPlaySide.add(labelPlaySide, gbc_labelPlaySide);
                }
                {
                    mRadioPlaySide1P = new JRadioButton(TEXTS.getString("data.playside.left"));
                    mButtonGroupPlaySide.add(mRadioPlaySide1P);
                    GridBagConstraints gbc_mRadioPlaySide1P = new GridBagConstraints();
                    gbc_mRadioPlaySide1P.anchor = GridBagConstraints.WEST;
                    // The 10-pixel right inset separates the left-side button from the right-side
                    // button in the same row.
                    gbc_mRadioPlaySide1P.insets = new Insets(0, 0, 0, 10);
                    gbc_mRadioPlaySide1P.gridx = 1;
                    gbc_mRadioPlaySide1P.gridy = 0;
                    panelPlaySide.add(mRadioPlaySide1P, gbc_mRadioPlaySide1P);
                }
                {
                    mRadioPlaySide2P = new JRadioButton(TEXTS.getString("data.playside.right"));
                    mButtonGroupPlaySide.add(mRadioPlaySide2P);
                    GridBagConstraints gbc_mRadioPlaySide2P = new GridBagConstraints();
                    gbc_mRadioPlaySide2P.anchor = GridBagConstraints.WEST;
                    gbc_mRadioPlaySide2P.gridx = 2;
                    gbc_mRadioPlaySide2P.gridy = 0;
                    panelPlaySide.add(mRadioPlaySide2P, gbc_mRadioPlaySide2P);
                }
            }
            {
                JPanel panelOption = new JPanel();
                GridBagConstraints gbc_panelOption = new GridBagConstraints();
                gbc_panelOption.insets = new Insets(5, 10, 5, 10);
                gbc_panelOption.fill = GridBagConstraints.HORIZONTAL;
                gbc_panelOption.gridx = 0;
                gbc_panelOption.gridy = 2;
                panelContent.add(panelOption, gbc_panelOption);
                GridBagLayout gbl_panelOption = new GridBagLayout();
                gbl_panelOption.columnWidths = new int[] { 70, 0, 0, 0 };
                gbl_panelOption.rowHeights = new int[] { 0, 0 };
                gbl_panelOption.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
                gbl_panelOption.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
                panelOption.setLayout(gbl_panelOption);
                {
                    JLabel labelOption = new JLabel(TEXTS.getString("ui.open.label.layouttype"));
                    GridBagConstraints gbc_labelOption = new GridBagConstraints();
                    gbc_labelOption.fill = GridBagConstraints.HORIZONTAL;
                    gbc_labelOption.insets = new Insets(0, 0, 0, 5);
                    gbc_labelOption.gridx = 0;
                    gbc_labelOption.gridy = 0;
                    panelOption.add(labelOption, gbc_labelOption);
                }
                {
                    mRadioLayoutTypeRandom = new JRadioButton(TEXTS.getString("data.layouttype.random"));
                    mButtonGroupLayoutType.add(mRadioLayoutTypeRandom);
                    GridBagConstraints gbc_mRadioLayoutTypeRandom = new GridBagConstraints();
                    gbc_mRadioLayoutTypeRandom.anchor = GridBagConstraints.WEST;
                    // Uses the same 10-pixel gap as the play-side row, so both rows of radio
                    // buttons look alike.
                    gbc_mRadioLayoutTypeRandom.insets = new Insets(0, 0, 0, 10);
                    gbc_mRadioLayoutTypeRandom.gridx = 1;
                    gbc_mRadioLayoutTypeRandom.gridy = 0;
                    panelOption.add(mRadioLayoutTypeRandom, gbc_mRadioLayoutTypeRandom);
                }
                {
                    mRadioLayoutTypeRrandom = new JRadioButton(TEXTS.getString("data.layouttype.rrandom"));
                    mButtonGroupLayoutType.add(mRadioLayoutTypeRrandom);
                    GridBagConstraints gbc_mRadioLayoutTypeRrandom = new GridBagConstraints();
                    gbc_mRadioLayoutTypeRrandom.anchor = GridBagConstraints.WEST;
                    gbc_mRadioLayoutTypeRrandom.gridx = 2;
                    gbc_mRadioLayoutTypeRrandom.gridy = 0;
                    panelOption.add(mRadioLayoutTypeRrandom, gbc_mRadioLayoutTypeRrandom);
                }
            }
        }
        {
            JPanel panelButtons = new JPanel();
            getContentPane().add(panelButtons, BorderLayout.SOUTH);
            GridBagLayout gbl_panelButtons = new GridBagLayout();
            // The first column has weight 1.0 and absorbs all extra width, pushing the 100-pixel
            // Open and Cancel buttons to the right edge.
            gbl_panelButtons.columnWidths = new int[] { 0, 100, 100 };
            gbl_panelButtons.rowHeights = new int[] { 21, 0 };
            gbl_panelButtons.columnWeights = new double[] { 1.0, 0.0, 0.0 };
            gbl_panelButtons.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
            panelButtons.setLayout(gbl_panelButtons);
            {
                mButtonOpen = new JButton(TEXTS.getString("ui.open.button.open"));
                mButtonOpen.addActionListener(new OpenButtonAction());
                mButtonOpen.setActionCommand("OK");
                GridBagConstraints gbc_mButtonOpen = new GridBagConstraints();
                gbc_mButtonOpen.fill = GridBagConstraints.HORIZONTAL;
                gbc_mButtonOpen.anchor = GridBagConstraints.NORTH;
                gbc_mButtonOpen.insets = new Insets(5, 0, 10, 10);
                gbc_mButtonOpen.gridx = 1;
                gbc_mButtonOpen.gridy = 0;
                panelButtons.add(mButtonOpen, gbc_mButtonOpen);
                // Makes Enter trigger Open. Because updateUi disables this button while the path
                // is blank, Enter does nothing until a path is present.
                getRootPane().setDefaultButton(mButtonOpen);
            }
            {
                // Cancel sits to the right of Open, in the last column.
                JButton buttonCancel = new JButton(TEXTS.getString("ui.common.cancel"));
                buttonCancel.addActionListener(new CancelButtonAction());
                buttonCancel.setActionCommand("Cancel");
                GridBagConstraints gbc_buttonCancel = new GridBagConstraints();
                gbc_buttonCancel.insets = new Insets(5, 0, 10, 10);
                gbc_buttonCancel.fill = GridBagConstraints.HORIZONTAL;
                gbc_buttonCancel.anchor = GridBagConstraints.NORTH;
                gbc_buttonCancel.gridx = 2;
                gbc_buttonCancel.gridy = 0;
                panelButtons.add(buttonCancel, gbc_buttonCancel);
            }
        }
    }

}
