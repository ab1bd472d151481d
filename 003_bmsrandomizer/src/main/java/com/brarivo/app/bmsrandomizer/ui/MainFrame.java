/*
 * Builds and runs the main Swing window. The window has a menu bar, a song information pane with
 * images and text, a rating chart with six rating labels, filter and export controls, and a table
 * of layouts. Application state lives in the AppController and Settings singletons, and the window
 * reads it back through updateUi. The bit flags passed to updateUi choose which of its six refresh
 * steps run, always in the order written there. Menu and button listeners open dialogs or change
 * controller state, then refresh only the parts they affect. Start-up either builds an empty
 * window (main) or first opens a BMS file and queues analysis once the window has opened
 * (mainAsDirectAnalysis), and closing the window saves the settings.
 */
package com.brarivo.app.bmsrandomizer.ui;

import com.brarivo.app.bmsanalysis.util.Util;
import com.brarivo.app.bmsrandomizer.ctrl.AppController;
import com.brarivo.app.bmsrandomizer.ctrl.ControllerException;
import com.brarivo.app.bmsrandomizer.data.AppSpec;
import com.brarivo.app.bmsrandomizer.data.AppStatus;
import com.brarivo.app.bmsrandomizer.data.FilterCondition;
import com.brarivo.app.bmsrandomizer.data.Language;
import com.brarivo.app.bmsrandomizer.data.LayoutItem;
import com.brarivo.app.bmsrandomizer.data.LayoutStats;
import com.brarivo.app.bmsrandomizer.data.LayoutTableColumn;
import com.brarivo.app.bmsrandomizer.data.LayoutType;
import com.brarivo.app.bmsrandomizer.data.PlaySide;
import com.brarivo.app.bmsrandomizer.data.Settings;
import com.brarivo.app.bmsrandomizer.ui.util.LayoutsTableModel;
import com.brarivo.app.bmsrandomizer.ui.util.Mb;
import com.brarivo.app.bmsrandomizer.ui.util.RatingChartPanel;
import com.brarivo.app.bmsrandomizer.ui.util.UiUtil;
import com.brarivo.app.bmsrandomizer.util.Log;
import com.brarivo.lib.bms.BmsContent;
import com.brarivo.lib.bms.BmsError;
import com.brarivo.lib.bms.bemusic.BeMusicChart;
import com.brarivo.lib.bms.bemusic.BeMusicDevice;
import com.brarivo.lib.bms.bemusic.BeMusicHeader;
import com.brarivo.lib.bms.bemusic.BeMusicRatingType;
import com.brarivo.lib.bms.bemusic.BeMusicStatistics;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URI;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * メインウィンドウ
 * メインウィンドウの表示・操作は全てこのクラスが担う。
 */
public class MainFrame extends JFrame {
    /** 文字列リソースバンドル */
    private static final ResourceBundle TEXTS = ResourceBundle.getBundle("com.brarivo.app.bmsrandomizer.data.Texts");

    // メニュー
    private JPanel contentPane;
    /**
     * The menu items are kept as fields, but only mMenuItemClose is read again after construction:
     * updateWindow enables it only while the controller is not on standby.
     */
    private JMenuItem mMenuItemOpen;
    private JMenuItem mMenuItemClose;
    private JMenuItem mMenuItemSettings;
    private JMenuItem mMenuItemExit;
    private JMenuItem mMenuItemHelpHome;
    private JMenuItem mMenuItemHelpHow2Use;
    private JMenuItem mMenuItemHelpDeltaSystem;
    private JMenuItem mMenuItemHelpRatingChartSpec;
    private JMenuItem mMenuItemHelpVersionInfo;

    // 楽曲情報パネル
    private JScrollPane mPanelInformationContainer;
    /**
     * The three ...Image labels get new icons on every updateInformation call, and each heading
     * label above them is made bold in initializeUi.
     */
    private JLabel mLabelStageFile;
    private JLabel mLabelStageFileImage; // StageFile画像
    private JLabel mLabelBanner;
    private JLabel mLabelBannerImage; // バナー画像
    private JLabel mLabelBackBmp;
    private JLabel mLabelBackBmpImage; // 背景画像
    private JLabel mLabelBasicInformation;
    /**
     * These text areas are read-only and painted with the panel background. updateInformationText
     * hides any area whose text is empty, so absent header fields take no space in the grid.
     */
    private JTextArea mTextGenre; // ジャンル
    private JTextArea mTextTitle; // タイトル
    private JTextArea mTextSubTitle; // サブタイトル
    private JTextArea mTextArtist; // アーティスト
    private JTextArea mTextSubArtist; // サブアーティスト
    private JTextArea mTextInfo1; // 情報 1 行目
    private JTextArea mTextInfo2; // 情報 2 行目
    /**
     * The separator and the error heading are shown only when the joined error text is non-empty,
     * and mTextErrors follows the same rule through updateInformationText.
     */
    private JSeparator mSepAboveError; // エラーメッセージラベルの上の水平線
    private JLabel mLabelErrors;
    private JTextArea mTextErrors;
    /**
     * This field is typed as JPanel but built as a RatingChartPanel. This class only calls repaint
     * on it and passes it no data.
     */
    private JPanel mPanelRatingChart;
    /**
     * Each ...Name label is a bold caption from the resource bundle. Its partner label without the
     * suffix holds the value that updateTendency writes.
     */
    private JLabel mLabelComplexName;
    private JLabel mLabelComplex;
    private JLabel mLabelPowerName;
    private JLabel mLabelPower;
    private JLabel mLabelRhythmName;
    private JLabel mLabelRhythm;
    private JLabel mLabelScratchName;
    private JLabel mLabelScratch;
    private JLabel mLabelGimmickName;
    private JLabel mLabelGimmick;
    private JLabel mLabelHoldingName;
    private JLabel mLabelHolding;

    // フィルタ・エクスポートボタン用コントローラ
    private JComboBox<FilterCondition> mComboFilter;
    private JLabel mLabelFilter;
    private JLabel mLabelScores;
    /**
     * updateFilter replaces this spinner's model on every call, so its bounds always follow the
     * current size of the layout statistics list.
     */
    private JSpinner mSpinnerScores;
    private JButton mButtonApply;
    private JButton mButtonExport;

    // リザルトテーブル
    private JTable mTableLayouts;
    /** テーブルモデル */
    private LayoutsTableModel mLayoutsTableModel = new LayoutsTableModel();

    // 起動時解析実行フラグ
    /** すぐに解析を実行するフラグ */
    private boolean mAnalyzeImmediately = false;

    /**
     * 起動時に即時解析を行うか否かを設定する。
     * @param value 起動時解析実行フラグ (true=即時解析実行, false=通常モード)
     */
    public final void setAnalyzeImmediately(boolean value) {
        // Only windowOpened reads this flag, and that event fires once when the window first
        // opens, so the flag must be set before setVisible to have any effect.
        mAnalyzeImmediately = value;
    }

    // 表示更新用ビットフラグ定義
    /** {@link #updateWindow()}実行ビットフラグ */
    private static final int UI_WINDOW = 1 << 0;
    /** {@link #updateInformation()}実行ビットフラグ */
    private static final int UI_INFORMATION = 1 << 1;
    /** {@link #updateRatingChart()}実行ビットフラグ */
    private static final int UI_RATING_CHART = 1 << 2;
    /** {@link #updateFilter()}実行ビットフラグ */
    private static final int UI_FILTER = 1 << 3;
    /** {@link #updateExport()}実行ビットフラグ */
    private static final int UI_EXPORT = 1 << 4;
    /** {@link #updateLayouts()}実行ビットフラグ */
    private static final int UI_LAYOUTS = 1 << 5;
    /** 全更新用ビットフラグ */
    private static final int UI_ALL = 0xFF;

    /**
     * 即時解析を行うBMSファイルのパスを指定してメインウィンドウを立ち上げる。
     * 起動時に即時解析を行うBMSファイルのパスを指定して当メソッドを呼び出すと、ウィンドウが表示された後、ただちに解析を開始する。
     * コンテンツは設定のデフォルトのプレースタイルとレイアウトタイプでロードされる。
     * @param path 解析を行うBMSファイルのパス
     */
    public static void mainAsDirectAnalysis(final String path) {
        // The work is queued on the event dispatch thread, so this method returns and logs its end
        // before the file is opened or any window exists.
        Log.start("path=%s", path);
        EventQueue.invokeLater(() -> {
            try {
                Log.start("Start direct analysis mode");

                // まずはコンテンツを展開させる
                AppController ctrl = AppController.getInstance();
                // The content is opened with the default play side and layout type from Settings
                // before the frame is built. That way the first updateUi in windowOpened already
                // shows the file in the title and information pane.
                Settings settings = Settings.getInstance();
                // Path.of throws InvalidPathException for a string the file system cannot parse;
                // the first catch turns that into an error dialog.
                final Path contentPath = Path.of(path);
                final PlaySide playSide = settings.getDefaultPlaySide();
                final LayoutType layoutType = settings.getDefaultLayoutType();
                ctrl.openBmsContent(contentPath, playSide, layoutType);

                // 即時解析モードのフラグをセットして解析開始
                MainFrame frame = new MainFrame();
                // The flag must be set before setVisible: windowOpened reads it and, when it is
                // true, queues startAnalyze behind the open event.
                frame.setAnalyzeImmediately(true);
                frame.setVisible(true);
            } catch (InvalidPathException e) {
                // パス不正発生時はエラーダイアログを表示して無視する
                Log.stackTrace("Invalid BMS file path.", e);
                // The dialog text is the raw path on the first line and the localized bad-path
                // message on the second. Because no frame exists yet, the dialog has no parent.
                String msg = "%s\n%s".formatted(path, TEXTS.getString("ui.msg.open.badpath"));
                Mb.err(null, msg);
            } catch (ControllerException e) {
                // BMSファイルが開けなかった場合はエラーダイアログを表示して無視する
                Log.stackTrace("Failed to load BMS file.", e);
                // On either failure this call creates no MainFrame; the controller's message is
                // shown as given.
                Mb.err(null, e.getMessage());
            } finally {
                Log.end("Finish direct analysis mode");
            }
        });
        Log.end();
    }

    /**
     * Launch the application.
     */
    public static void main(String[] args) {
        // This builds a window with nothing opened. Any exception thrown while constructing or
        // showing it is only printed with its stack trace.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    MainFrame frame = new MainFrame();
                    frame.setVisible(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 解析を開始する。
     * 解析ダイアログを表示して解析を行い、終了したら表示を更新する。
     */
    private void startAnalyze() {
        Log.start();

        // 解析ダイアログを表示して解析を実行
        AnalyzeDialog analyzeDialog = new AnalyzeDialog();
        analyzeDialog.setLocationRelativeTo(this);
        // This is called from the open action and from the task queued at start-up. updateUi runs
        // once setVisible returns and refreshes every part, so the title, information, chart,
        // table, filter and export controls match the controller's state after the dialog.
        analyzeDialog.setVisible(true);

        // ウィンドウ表示を更新
        updateUi();

        Log.end();
    }

    /**
     * UIの表示を全て更新する。
     * {@link AppStatus}の状態に従い、各ウィジェットの有効化・無効化とデータテーブルの表示内容の更新を行う。
     */
    private void updateUi() {
        // UI_ALL has every bit used by the six step flags set, so each refresh step runs.
        updateUi(UI_ALL);
    }

    /**
     * UIの表示をまとめて更新する。ビットOR演算子を使用し、更新したい項目のビットを1にして指定する。
     * @param flags {@link #UI_WINDOW}, {@link #UI_INFORMATION}, {@link #UI_RATING_CHART}, {@link #UI_FILTER}, {@link #UI_EXPORT}, {@link #UI_LAYOUTS}, ({@link #UI_ALL})
     */
    private void updateUi(int flags) {
        // 更新
        if ((flags & UI_WINDOW) != 0) {
            // Steps run in the order written here, not in bit order. updateLayouts reads the
            // spinner before updateFilter replaces its model and clamps its value, and
            // updateExport runs last so it sees the table rows and selection just produced.
            // Example: UI_LAYOUTS | UI_EXPORT is 32 | 16 = 48, which runs only updateLayouts and
            // then updateExport.
            updateWindow();
        }
        if ((flags & UI_INFORMATION) != 0) {
            updateInformation();
        }
        if ((flags & UI_RATING_CHART) != 0) {
            updateRatingChart();
        }
        // The table is rebuilt before the filter controls, so it uses the spinner value as it
        // stood before this call clamps it.
        if ((flags & UI_LAYOUTS) != 0) {
            updateLayouts();
        }
        if ((flags & UI_FILTER) != 0) {
            updateFilter();
        }
        if ((flags & UI_EXPORT) != 0) {
            updateExport();
        }
    }

    /**
     * メインウィンドウのタイトルとウィジェットの有効化状態を更新する。
     */
    private void updateWindow() {
        Log.start();
        // AppStatus.STANDBY is the only status treated as having nothing open. Any other status
        // puts the content details into the title and enables the Close item.
        AppController ctrl = AppController.getInstance();

        // アプリの稼働状態
        boolean isStandby = (ctrl.getAppStatus() == AppStatus.STANDBY);

        // タイトルは待機状態だとアプリ名のみだが、解析中は使用しているレイアウトタイプやBMSファイルのパスも併記する
        String mainTitle = TEXTS.getString("ui.main.title");
        // Outside standby the title reads "<app title> - <layout type> / <play side> : <path>",
        // each part formatted through its toString.
        if (isStandby) {
            setTitle(mainTitle);
        } else {
            LayoutType layoutType = ctrl.getLayoutType();
            PlaySide playSide = ctrl.getPlaySide();
            Path contentPath = ctrl.getContentPath();
            setTitle("%s - %s / %s : %s".formatted(mainTitle, layoutType, playSide, contentPath));
        }

        // メニュー
        mMenuItemClose.setEnabled(!isStandby);

        Log.end();
    }

    /**
     * BMSファイルの情報表示を更新する。
     */
    private void updateInformation() {
        Log.start();
        // Every value is fetched from the controller on each call and nothing is cached in the
        // frame, so the same method serves after open, close and analysis.
        AppController ctrl = AppController.getInstance();

        // 楽曲情報
        BmsContent content = ctrl.getContent();
        // header and score can be null when nothing is open. The genre, title and artist lines
        // then fall back to "" through nonNullObjGetOrElse, which hides their areas.
        BeMusicHeader header = ctrl.getHeader();
        BeMusicChart score = ctrl.getScore();
        List<BmsError> errors = ctrl.getErrors();

        // stagefile/banner/backbmpのBufferedImage
        BufferedImage stageFile = ctrl.getStageFile();
        BufferedImage banner = ctrl.getBanner();
        BufferedImage backBmp = ctrl.getBackBmp();

        // stagefile/banner/backbmpの画像
        mLabelStageFileImage.setIcon(Util.nonNullObjGet(stageFile, i -> new ImageIcon(i)));
        // Each label's icon is rebuilt from the image the controller currently holds, using the
        // same null-guarded mapping for all three images.
        mLabelBannerImage.setIcon(Util.nonNullObjGet(banner, i -> new ImageIcon(i)));
        mLabelBackBmpImage.setIcon(Util.nonNullObjGet(backBmp, i -> new ImageIcon(i)));

        // ジャンル・タイトル・アーティスト
        updateInformationText(mTextGenre, Util.nonNullObjGetOrElse(header, "", h -> h.getGenre()));
        updateInformationText(mTextTitle, Util.nonNullObjGetOrElse(header, "", h -> h.getTitle()));
        updateInformationText(mTextSubTitle, Util.nonNullObjGetOrElse(header, "", h -> h.getSubTitle()));
        updateInformationText(mTextArtist, Util.nonNullObjGetOrElse(header, "", h -> h.getArtist()));
        // getSubArtist is given " / " as its argument, and an empty result hides the sub-artist
        // area like the other fields.
        updateInformationText(mTextSubArtist, Util.nonNullObjGetOrElse(header, "", h -> h.getSubArtist(" / ")));

        // 情報
        DecimalFormat decFmt = new DecimalFormat("0.##");
        // DecimalFormat "0.##" prints at most two decimals and drops trailing zeros: 150.0 gives
        // "150", 128.5 gives "128.5" and 133.333 gives "133.33".
        StringBuilder sb1 = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        // Both info lines stay empty when no content is open, and updateInformationText then hides
        // both areas. Inside this branch, header and score are used without null checks, so they
        // are relied on to be present whenever content is.
        if (content != null) {
            // 1行目: BPM, ノーツ総数, SCR/LNノーツ数
            sb1.append("BPM:");
            sb1.append(decFmt.format(header.getInitialBpm()));
            sb1.append(" ");
            // The range is appended only for charts with BPM changes. For example, an initial 150
            // with a minimum of 75 and a maximum of 300 gives "BPM:150 (75-300) Notes:...".
            if (score.hasChangeBpm()) {
                sb1.append("(");
                sb1.append(decFmt.format(content.getMinBpm()));
                sb1.append("-");
                sb1.append(decFmt.format(content.getMaxBpm()));
                sb1.append(") ");
            }
            sb1.append("Notes:");
            sb1.append(score.getNoteCount());
            sb1.append(" (SCR=");
            // SCR is the sum of the SCRATCH1 and SCRATCH2 note counts; for example, 40 and 35 give
            // "SCR=75".
            sb1.append(score.getNoteCount(BeMusicDevice.SCRATCH1) + score.getNoteCount(BeMusicDevice.SCRATCH2));
            sb1.append(" LN=");
            sb1.append(score.getLongNoteCount());
            sb1.append(")");

            // 2行目: プレースタイル, 難易度, プレイレベル, JUDGERANK, TOTAL
            sb2.append(header.getPlayer().isSinglePlay() ? "SP" : "DP");
            sb2.append(" ");
            sb2.append(header.getDifficulty().getString());
            sb2.append(" Level:");
            sb2.append(header.getPlayLevelRaw());
            sb2.append(" Rank:");
            sb2.append(header.getRank().getString());
            sb2.append(" Total:");
            sb2.append(decFmt.format(header.getTotal()));
        }
        updateInformationText(mTextInfo1, sb1.toString());
        updateInformationText(mTextInfo2, sb2.toString());

        // エラー
        String errText = "";
        // Each BmsError's toString becomes one line. A null or empty list leaves errText empty,
        // which hides the separator, heading and text area together.
        if (errors != null && !errors.isEmpty()) {
            errText = errors.stream().map(e -> e.toString()).collect(Collectors.joining("\n"));
        }
        boolean errVisible = !errText.isEmpty();
        mSepAboveError.setVisible(errVisible);
        mLabelErrors.setVisible(errVisible);
        updateInformationText(mTextErrors, errText);

        Log.end();
    }

    /**
     * 楽曲情報の各テキストエリアを更新する。
     * テキストが空の場合はテキストエリア自体を非表示にする。
     * @param textArea 更新対象のテキストエリア
     * @param text 更新するテキスト
     */
    private void updateInformationText(JTextArea textArea, String text) {
        // text must not be null, because isEmpty is called on it. Callers in this class pass ""
        // for absent values, either directly or through nonNullObjGetOrElse.
        textArea.setText(text);
        textArea.setVisible(!text.isEmpty());
        // This moves the caret back to the start of the new text and leaves nothing selected.
        textArea.select(0, 0);
    }

    /**
     * 現在選択中の「REGULAR」レイアウトのレーティングチャートを更新する。
     */
    private void updateRatingChart() {
        // Besides full refreshes, LayoutSelectedListener calls this after each final selection
        // change, once the controller has been given the selected items.
        Log.start();

        // レーティングチャートの描画更新
        mPanelRatingChart.repaint();

        // レーティングの傾向更新
        updateTendency(mLabelComplex, BeMusicRatingType.COMPLEX);
        // There is one call per rating type shown, and each call fetches the regular statistics
        // from the controller again.
        updateTendency(mLabelPower, BeMusicRatingType.POWER);
        updateTendency(mLabelRhythm, BeMusicRatingType.RHYTHM);
        updateTendency(mLabelScratch, BeMusicRatingType.SCRATCH);
        updateTendency(mLabelGimmick, BeMusicRatingType.GIMMICK);
        updateTendency(mLabelHolding, BeMusicRatingType.HOLDING);

        Log.end();
    }

    /**
     * レーティングの傾向なラベルのテキストを設定する。
     * @param label 対象のラベル
     * @param ratingType レーティングタイプ
     */
    private void updateTendency(JLabel label, BeMusicRatingType ratingType) {
        // When the controller has no regular statistics, the label is blanked instead of showing a
        // number.
        BeMusicStatistics stat = AppController.getInstance().getRegularStatistics();
        if (stat == null) {
            label.setText("");
        } else {
            final int value = stat.getRating(ratingType);
            // A rating of zero or below shows "-". Any positive value is turned into text by the
            // rating type's own toString(int).
            label.setText(value <= 0 ? "-" : ratingType.toString(value));
        }
    }

    /**
     * フィルタコントローラの{@link JComboBox}および{@link JSpinner}の有効化状態を更新する。
     */
    private void updateFilter() {
        Log.start();

        // データテーブルが空の場合はコントローラを無効化
        AppController ctrl = AppController.getInstance();
        // The controls are enabled only outside standby and with at least one layout statistic.
        // statsList is used without a null check, so the controller is relied on to return a list,
        // possibly empty.
        boolean isStandby = (ctrl.getAppStatus() == AppStatus.STANDBY);
        List<LayoutStats> statsList = ctrl.getLayoutStatsList();
        FilterCondition condition = (FilterCondition) mComboFilter.getSelectedItem();

        // 最大スコア数を使用する条件が選択されている場合のみスコア数を有効化
        boolean enabled = !isStandby && !statsList.isEmpty();
        // The spinner and its label are enabled only when the chosen condition uses a maximum
        // score count and the controls as a whole are enabled.
        boolean enabledMaxScores = enabled && condition.isMaxScoresEnable();

        // 最大数はレイアウト統計リストのサイズ(空の場合は9999)とし、
        // 現在値は1～最大数の範囲に補正した値を設定する。
        int maxScores = Math.max(1, statsList.isEmpty() ? 9999 : statsList.size());
        // Example: 50 layout statistics and a spinner at 80 give maxScores 50 and curScores 50. An
        // empty list gives maxScores 9999, and a spinner at 0 is raised to 1. The outer Math.max
        // keeps the maximum at least 1, so it never falls below the model's minimum.
        int curScores = Math.max(1, Math.min(maxScores, ((Number) mSpinnerScores.getValue()).intValue()));

        mLabelFilter.setEnabled(enabled);
        mComboFilter.setEnabled(enabled);
        mLabelScores.setEnabled(enabledMaxScores);
        mSpinnerScores.setEnabled(enabledMaxScores);
        // A new model is installed so its bounds follow the list size. Its value is already inside
        // 1..maxScores, so the SpinnerNumberModel constructor's range check cannot fail.
        mSpinnerScores.setModel(new SpinnerNumberModel(curScores, 1, maxScores, 1));
        mButtonApply.setEnabled(enabled);

        Log.end();
    }

    /**
     * 選択中のフィルタ条件と最大スコア数を指定してコントローラからレイアウトリストを取得し、
     * リザルトテーブルを更新する。
     */
    private void updateLayouts() {
        Log.start();

        // フィルタプルダウンメニューにより選択された検索条件を取得する。
        FilterCondition condition = (FilterCondition) mComboFilter.getSelectedItem();
        // The spinner value is read raw, before updateFilter clamps it. In the first refresh from
        // windowOpened, a new JSpinner still holds 0, so 0 is passed here.
        int maxCount = ((Number) mSpinnerScores.getValue()).intValue();

        // コントローラからフィルタを適用したレイアウトリストを取得
        AppController ctrl = AppController.getInstance();
        // The controller builds the filtered list, and its size alone decides whether the table
        // and its header are enabled.
        List<LayoutItem> itemList = ctrl.createFilteredLayoutItemList(condition, maxCount);

        // テーブルモデルを更新して有効/無効を切り替える
        boolean tableEnable = (itemList.size() > 0);
        mLayoutsTableModel.updateList(itemList);
        mTableLayouts.setEnabled(tableEnable);
        mTableLayouts.getTableHeader().setEnabled(tableEnable);

        // テーブル表示を更新
        mTableLayouts.clearSelection();
        // The selection is cleared before the change is fired. Once windowOpened has installed the
        // listener, this sends an empty item list to the controller rather than rows that point
        // into the replaced list. The data-changed event then makes the table reread every row.
        mLayoutsTableModel.fireTableDataChanged();

        Log.end();
    }

    /**
     * エクスポートボタンの有効化状態を更新する。
     */
    private void updateExport() {
        Log.start();

        // データテーブルと選択アイテムの有無によってエクスポートボタンの有効/無効を切り替える
        boolean hasItem = (mLayoutsTableModel.getRowCount() > 0);
        // Export needs at least one row, at least one selected row and content that is not bmson.
        // Bmson content keeps the button disabled whatever is selected.
        boolean hasSelected = (mTableLayouts.getSelectedRowCount() > 0);
        boolean isBmson = AppController.getInstance().isBmson();
        boolean enabled = hasItem && hasSelected && !isBmson;
        mButtonExport.setEnabled(enabled);
        Log.debug("Export button enabled=%s", enabled);

        Log.end();
    }

    /**
     * UIを初期化する。
     * コンストラクタの最後に実行される。
     */
    private void initializeUi() {
        // 見出しラベルを太字に設定
        UiUtil.changeFontStyles(mLabelStageFile, Font.BOLD);
        // Fonts are changed here because every component exists only after the constructor's
        // layout code, which is why this runs last in the constructor.
        UiUtil.changeFontStyles(mLabelBanner, Font.BOLD);
        UiUtil.changeFontStyles(mLabelBackBmp, Font.BOLD);
        UiUtil.changeFontStyles(mLabelBasicInformation, Font.BOLD);
        UiUtil.changeFontStyles(mLabelErrors, Font.BOLD);
        UiUtil.changeFontStyles(mLabelComplexName, Font.BOLD);
        UiUtil.changeFontStyles(mLabelPowerName, Font.BOLD);
        UiUtil.changeFontStyles(mLabelRhythmName, Font.BOLD);
        UiUtil.changeFontStyles(mLabelScratchName, Font.BOLD);
        UiUtil.changeFontStyles(mLabelGimmickName, Font.BOLD);
        UiUtil.changeFontStyles(mLabelHoldingName, Font.BOLD);

        // エクスポートボタンは太字に設定
        UiUtil.changeFontStyles(mButtonExport, Font.BOLD);

        // 楽曲情報のテキスト類は言語に従ってフォントサイズを設定
        Language lang = Settings.getInstance().getDisplayLanguage();
        // Sizes come from the display language in Settings. The title uses the huge size, genre
        // and artist the large size, subtitle and sub-artist the regular size, and both info lines
        // the slightly-large size. The error text keeps its default font.
        UiUtil.changeFontStyles(mTextGenre, Font.PLAIN, lang.getLargeFontSize());
        UiUtil.changeFontStyles(mTextTitle, Font.PLAIN, lang.getHugeFontSize());
        UiUtil.changeFontStyles(mTextSubTitle, Font.PLAIN, lang.getRegularFontSize());
        UiUtil.changeFontStyles(mTextArtist, Font.PLAIN, lang.getLargeFontSize());
        UiUtil.changeFontStyles(mTextSubArtist, Font.PLAIN, lang.getRegularFontSize());
        UiUtil.changeFontStyles(mTextInfo1, Font.PLAIN, lang.getSlightlyLargeFontSize());
        UiUtil.changeFontStyles(mTextInfo2, Font.PLAIN, lang.getSlightlyLargeFontSize());

        // JScrollPaneの移動感度調整
        mPanelInformationContainer.getHorizontalScrollBar().setUnitIncrement(AppSpec.INFO_SCROLL_SPEED);
        // AppSpec.INFO_SCROLL_SPEED sets how far one scroll-bar step moves the information pane,
        // both horizontally and vertically.
        mPanelInformationContainer.getVerticalScrollBar().setUnitIncrement(AppSpec.INFO_SCROLL_SPEED);

        // レイアウトテーブルのヘッダを操作可能にし、表示配置を設定する。
        JTableHeader header = mTableLayouts.getTableHeader();
        TableColumnModel cmodel = header.getColumnModel();
        // Columns can be resized but not dragged into a new order, so view column indexes stay
        // equal to the model indexes that LayoutTableColumn uses below.
        header.setResizingAllowed(true);
        header.setReorderingAllowed(false);

        // 列幅を設定
        for (LayoutTableColumn c : LayoutTableColumn.list()) {
            // The table already has its model at this point, so the column model holds one column
            // per model column. Each LayoutTableColumn gives its own index and sets its own width.
            TableColumn column = cmodel.getColumn(c.getIndex());
            c.setWidthOf(column);
        }
    }

    /**
     * This builds the whole widget tree in four grid rows of contentPane: the menu bar, the
     * information and rating-chart panels, the filter and export controls, and the layout table.
     */
    public MainFrame() {
        // メインウィンドウの設定
        setMinimumSize(new Dimension(670, 575));
        setIconImage(Toolkit.getDefaultToolkit().getImage(MainFrame.class.getResource("/com/brarivo/app/bmsrandomizer/ui/AppIconSmall.png")));
        // The adapter does the set-up that waits for the window to open: the spinner formatter,
        // the table selection listener, the first updateUi and the optional queued analysis.
        addWindowListener(new MyWindowAdapter());
        setTitle(TEXTS.getString("ui.main.title"));
        // Closing the window disposes it, which fires windowClosed, where the settings are saved.
        // The Exit item reaches the same handler by calling dispose.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // This gives a starting size of 1000 x 685 at (100, 50). The minimum size set above stops
        // the user shrinking the window below 670 x 575.
        setBounds(100, 50, 1000, 685);
        contentPane = new JPanel();
        setContentPane(contentPane);
        GridBagLayout gbl_contentPane = new GridBagLayout();
        gbl_contentPane.columnWidths = new int[1];
        gbl_contentPane.rowHeights = new int[4];
        gbl_contentPane.columnWeights = new double[]{1.0};
        // With row weights 0, 0, 0, 1, only row 3, the layout table, grows when the window gets
        // taller.
        gbl_contentPane.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0};
        contentPane.setLayout(gbl_contentPane);

        // メニューバー
        JMenuBar menuBar = new JMenuBar();
        GridBagConstraints gbc_menuBar = new GridBagConstraints();
        gbc_menuBar.anchor = GridBagConstraints.NORTH;
        gbc_menuBar.fill = GridBagConstraints.HORIZONTAL;
        gbc_menuBar.gridx = 0;
        gbc_menuBar.gridy = 0;
        // The menu bar is placed as an ordinary component in grid row 0 of the content pane rather
        // than through setJMenuBar, and HORIZONTAL fill stretches it across the window.
        contentPane.add(menuBar, gbc_menuBar);

        // メニュー: FILE
        JMenu menuFile = new JMenu(TEXTS.getString("ui.main.menu.file"));
        // The mnemonics give Alt+F for File here and Alt+H for Help below.
        menuFile.setMnemonic(KeyEvent.VK_F);
        menuBar.add(menuFile);

        // メニュー: FILE - OPEN
        mMenuItemOpen = new JMenuItem(TEXTS.getString("ui.main.menu.file.open"));
        // Each icon path is absolute on the class path. If a resource is missing, getResource
        // returns null and the ImageIcon constructor fails while the frame is being built.
        mMenuItemOpen.setIcon(new ImageIcon(MainFrame.class.getResource("/com/brarivo/app/bmsrandomizer/ui/MenuFileOpen.png")));
        mMenuItemOpen.addActionListener(new MenuFileOpenAction());
        menuFile.add(mMenuItemOpen);

        // メニュー: FILE - CLOSE
        mMenuItemClose = new JMenuItem(TEXTS.getString("ui.main.menu.file.close"));
        mMenuItemClose.setIcon(new ImageIcon(MainFrame.class.getResource("/com/brarivo/app/bmsrandomizer/ui/MenuFileClose.png")));
        mMenuItemClose.addActionListener(new MenuFileCloseAction());
        menuFile.add(mMenuItemClose);

        // メニューセパレータ
        JSeparator separatorFileOpenClose = new JSeparator();
        menuFile.add(separatorFileOpenClose);

        // メニュー: FILE - SETTINGS
        mMenuItemSettings = new JMenuItem(TEXTS.getString("ui.main.menu.file.settings"));
        mMenuItemSettings.setIcon(new ImageIcon(MainFrame.class.getResource("/com/brarivo/app/bmsrandomizer/ui/MenuFileSettings.png")));
        mMenuItemSettings.addActionListener(new MenuFileSettingsAction());
        menuFile.add(mMenuItemSettings);

        // メニューセパレータ
        JSeparator separatorFileSettingsExit = new JSeparator();
        menuFile.add(separatorFileSettingsExit);

        // メニュー: FILE - EXIT
        mMenuItemExit = new JMenuItem(TEXTS.getString("ui.main.menu.file.exit"));
        mMenuItemExit.setIcon(new ImageIcon(MainFrame.class.getResource("/com/brarivo/app/bmsrandomizer/ui/MenuFileExit.png")));
        mMenuItemExit.addActionListener(new MenuFileExitAction());
        menuFile.add(mMenuItemExit);

        // メニュー: HELP
        JMenu menuHelp = new JMenu(TEXTS.getString("ui.main.menu.help"));
        menuHelp.setMnemonic(KeyEvent.VK_H);
        menuBar.add(menuHelp);

        // メニュー: HELP - HOME
        mMenuItemHelpHome = new JMenuItem(TEXTS.getString("ui.main.menu.help.home"));
        mMenuItemHelpHome.setIcon(new ImageIcon(MainFrame.class.getResource("/com/brarivo/app/bmsrandomizer/ui/MenuHelpHome.png")));
        // Every Help item except version information uses a subclass of
        // MenuHelpExternalSiteAction, which differ only in the address they pass up.
        mMenuItemHelpHome.addActionListener(new MenuHelpAboutBmsRandomizerAction());
        menuHelp.add(mMenuItemHelpHome);

        // メニュー: HELP - HOW TO USE
        mMenuItemHelpHow2Use = new JMenuItem(TEXTS.getString("ui.main.menu.help.how2use"));
        mMenuItemHelpHow2Use.setIcon(new ImageIcon(MainFrame.class.getResource("/com/brarivo/app/bmsrandomizer/ui/MenuHelpHowToUse.png")));
        mMenuItemHelpHow2Use.addActionListener(new MenuHelpHowToUseAction());
        menuHelp.add(mMenuItemHelpHow2Use);

        // メニューセパレータ
        JSeparator separatorHelpHowToDelta = new JSeparator();
        menuHelp.add(separatorHelpHowToDelta);

        // メニュー: HELP - DELTA SYSTEM
        mMenuItemHelpDeltaSystem = new JMenuItem(TEXTS.getString("ui.main.menu.help.deltasystem"));
        mMenuItemHelpDeltaSystem.setIcon(new ImageIcon(MainFrame.class.getResource("/com/brarivo/app/bmsrandomizer/ui/MenuHelpDeltaSystem.png")));
        mMenuItemHelpDeltaSystem.addActionListener(new MenuHelpDeltaSystemAction());
        menuHelp.add(mMenuItemHelpDeltaSystem);

        // メニュー: HELP - RATING CHART SPECIFICATION
        mMenuItemHelpRatingChartSpec = new JMenuItem(TEXTS.getString("ui.main.menu.help.ratingchartspec"));
        mMenuItemHelpRatingChartSpec.setIcon(new ImageIcon(MainFrame.class.getResource("/com/brarivo/app/bmsrandomizer/ui/MenuHelpRatingChartSpec.png")));
        mMenuItemHelpRatingChartSpec.addActionListener(new MenuHelpRatingChartSpecAction());
        menuHelp.add(mMenuItemHelpRatingChartSpec);

        // メニューセパレータ
        JSeparator separatorHelpRatingChartVersion = new JSeparator();
        menuHelp.add(separatorHelpRatingChartVersion);

        // メニュー: HELP - VERSION INFORMATION
        mMenuItemHelpVersionInfo = new JMenuItem(TEXTS.getString("ui.main.menu.help.versioninfo"));
        mMenuItemHelpVersionInfo.setIcon(new ImageIcon(MainFrame.class.getResource("/com/brarivo/app/bmsrandomizer/ui/MenuHelpVersionInfo.png")));
        mMenuItemHelpVersionInfo.addActionListener(new MenuHelpVersionInformationAction());
        menuHelp.add(mMenuItemHelpVersionInfo);

        // メインパネル
        JPanel panelMain = new JPanel();
        GridBagConstraints gbc_panelMain = new GridBagConstraints();
        gbc_panelMain.insets = new Insets(5, 5, 0, 5);
        gbc_panelMain.fill = GridBagConstraints.BOTH;
        gbc_panelMain.gridx = 0;
        gbc_panelMain.gridy = 1;
        contentPane.add(panelMain, gbc_panelMain);
        GridBagLayout gbl_panelMain = new GridBagLayout();
        gbl_panelMain.columnWidths = new int[2];
        gbl_panelMain.rowHeights = new int[1];
        // The information column takes all extra width with weight 1.0, while the rating chart
        // column keeps its preferred width.
        gbl_panelMain.columnWeights = new double[]{1.0, 0.0};
        gbl_panelMain.rowWeights = new double[]{1.0};
        panelMain.setLayout(gbl_panelMain);

        // 楽曲情報パネル
        mPanelInformationContainer = new JScrollPane();
        mPanelInformationContainer.setBorder(new TitledBorder(null, " INFORMATION ", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        // The vertical scroll bar is always shown, so the viewport width stays the same whether or
        // not the content overflows.
        mPanelInformationContainer.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        GridBagConstraints gbc_mPanelInformationContainer = new GridBagConstraints();
        gbc_mPanelInformationContainer.fill = GridBagConstraints.BOTH;
        gbc_mPanelInformationContainer.gridx = 0;
        gbc_mPanelInformationContainer.gridy = 0;
        panelMain.add(mPanelInformationContainer, gbc_mPanelInformationContainer);

        JPanel panelInformation = new JPanel();
        mPanelInformationContainer.setViewportView(panelInformation);
        GridBagLayout gbl_panelInformation = new GridBagLayout();
        // Column 0 holds the images with a 150-pixel width hint, and column 1 holds the texts.
        gbl_panelInformation.columnWidths = new int[]{150, 0};
        gbl_panelInformation.rowHeights = new int[2];
        gbl_panelInformation.columnWeights = new double[]{0.0, Double.MIN_VALUE};
        gbl_panelInformation.rowWeights = new double[]{1.0, Double.MIN_VALUE};
        panelInformation.setLayout(gbl_panelInformation);

        JPanel panelImages = new JPanel();
        GridBagConstraints gbc_panelImages = new GridBagConstraints();
        gbc_panelImages.insets = new Insets(5, 5, 0, 0);
        gbc_panelImages.fill = GridBagConstraints.BOTH;
        gbc_panelImages.gridx = 0;
        gbc_panelImages.gridy = 0;
        panelInformation.add(panelImages, gbc_panelImages);
        GridBagLayout gbl_panelImages = new GridBagLayout();
        gbl_panelImages.columnWidths = new int[1];
        // Rows 0 to 7 hold a heading, an image and, except after the back BMP, a separator for
        // each of the three images.
        gbl_panelImages.rowHeights = new int[9];
        gbl_panelImages.columnWeights = new double[]{1.0};
        gbl_panelImages.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        panelImages.setLayout(gbl_panelImages);

        mLabelStageFile = new JLabel(TEXTS.getString("ui.main.label.stagefile"));
        GridBagConstraints gbc_mLabelStageFile = new GridBagConstraints();
        gbc_mLabelStageFile.anchor = GridBagConstraints.WEST;
        gbc_mLabelStageFile.insets = new Insets(0, 0, 5, 0);
        gbc_mLabelStageFile.gridx = 0;
        gbc_mLabelStageFile.gridy = 0;
        panelImages.add(mLabelStageFile, gbc_mLabelStageFile);

        mLabelStageFileImage = new JLabel("");
        mLabelStageFileImage.setBorder(null);
        GridBagConstraints gbc_mLabelStageFileImage = new GridBagConstraints();
        gbc_mLabelStageFileImage.fill = GridBagConstraints.HORIZONTAL;
        gbc_mLabelStageFileImage.insets = new Insets(0, 0, 5, 0);
        gbc_mLabelStageFileImage.gridx = 0;
        gbc_mLabelStageFileImage.gridy = 1;
        panelImages.add(mLabelStageFileImage, gbc_mLabelStageFileImage);


        JSeparator separatorAfterStageFile = new JSeparator();
        GridBagConstraints gbc_separatorAfterStageFile = new GridBagConstraints();
        gbc_separatorAfterStageFile.fill = GridBagConstraints.HORIZONTAL;
        gbc_separatorAfterStageFile.insets = new Insets(0, 0, 5, 0);
        gbc_separatorAfterStageFile.gridx = 0;
        gbc_separatorAfterStageFile.gridy = 2;
        panelImages.add(separatorAfterStageFile, gbc_separatorAfterStageFile);

        mLabelBanner = new JLabel(TEXTS.getString("ui.main.label.banner"));
        GridBagConstraints gbc_mLabelBanner = new GridBagConstraints();
        gbc_mLabelBanner.anchor = GridBagConstraints.WEST;
        gbc_mLabelBanner.insets = new Insets(0, 0, 5, 0);
        gbc_mLabelBanner.gridx = 0;
        gbc_mLabelBanner.gridy = 3;
        panelImages.add(mLabelBanner, gbc_mLabelBanner);

        mLabelBannerImage = new JLabel("");
        GridBagConstraints gbc_mLabelBannerImage = new GridBagConstraints();
        gbc_mLabelBannerImage.fill = GridBagConstraints.HORIZONTAL;
        gbc_mLabelBannerImage.insets = new Insets(0, 0, 5, 0);
        gbc_mLabelBannerImage.gridx = 0;
        gbc_mLabelBannerImage.gridy = 4;
        panelImages.add(mLabelBannerImage, gbc_mLabelBannerImage);

        JSeparator separatorAfterBanner = new JSeparator();
        GridBagConstraints gbc_separatorAfterBanner = new GridBagConstraints();
        gbc_separatorAfterBanner.fill = GridBagConstraints.HORIZONTAL;
        gbc_separatorAfterBanner.insets = new Insets(0, 0, 5, 0);
        gbc_separatorAfterBanner.gridx = 0;
        gbc_separatorAfterBanner.gridy = 5;
        panelImages.add(separatorAfterBanner, gbc_separatorAfterBanner);

        mLabelBackBmp = new JLabel(TEXTS.getString("ui.main.label.backbmp"));
        GridBagConstraints gbc_mLabelBackBmp = new GridBagConstraints();
        gbc_mLabelBackBmp.anchor = GridBagConstraints.WEST;
        gbc_mLabelBackBmp.insets = new Insets(0, 0, 5, 0);
        gbc_mLabelBackBmp.gridx = 0;
        gbc_mLabelBackBmp.gridy = 6;
        panelImages.add(mLabelBackBmp, gbc_mLabelBackBmp);

        mLabelBackBmpImage = new JLabel("");
        GridBagConstraints gbc_mLabelBackBmpImage = new GridBagConstraints();
        gbc_mLabelBackBmpImage.fill = GridBagConstraints.HORIZONTAL;
        gbc_mLabelBackBmpImage.gridx = 0;
        gbc_mLabelBackBmpImage.gridy = 7;
        panelImages.add(mLabelBackBmpImage, gbc_mLabelBackBmpImage);

        JPanel panelTexts = new JPanel();
        GridBagConstraints gbc_panelTexts = new GridBagConstraints();
        gbc_panelTexts.insets = new Insets(5, 10, 0, 0);
        gbc_panelTexts.fill = GridBagConstraints.BOTH;
        gbc_panelTexts.gridx = 1;
        gbc_panelTexts.gridy = 0;
        panelInformation.add(panelTexts, gbc_panelTexts);
        GridBagLayout gbl_panelTexts = new GridBagLayout();
        gbl_panelTexts.columnWidths = new int[2];
        // Rows 0 to 10 hold the heading, the seven text areas, the error separator, the error
        // heading and the error text.
        gbl_panelTexts.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10};
        gbl_panelTexts.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_panelTexts.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        panelTexts.setLayout(gbl_panelTexts);

        mLabelBasicInformation = new JLabel(TEXTS.getString("ui.main.label.basicinformation"));
        GridBagConstraints gbc_mLabelBasicInformation = new GridBagConstraints();
        gbc_mLabelBasicInformation.anchor = GridBagConstraints.WEST;
        gbc_mLabelBasicInformation.insets = new Insets(0, 0, 5, 0);
        gbc_mLabelBasicInformation.gridx = 0;
        gbc_mLabelBasicInformation.gridy = 0;
        panelTexts.add(mLabelBasicInformation, gbc_mLabelBasicInformation);

        mTextGenre = new JTextArea();
        mTextGenre.setAutoscrolls(false);
        mTextGenre.setEditable(false);
        // A read-only text area painted like the panel looks like a label but can still show text
        // with line breaks and let the user select it.
        mTextGenre.setBackground(UIManager.getColor("Panel.background"));
        GridBagConstraints gbc_mTextGenre = new GridBagConstraints();
        gbc_mTextGenre.insets = new Insets(0, 0, 5, 0);
        gbc_mTextGenre.fill = GridBagConstraints.HORIZONTAL;
        gbc_mTextGenre.gridx = 0;
        gbc_mTextGenre.gridy = 1;
        panelTexts.add(mTextGenre, gbc_mTextGenre);

        mTextTitle = new JTextArea();
        mTextTitle.setAutoscrolls(false);
        // Title and subtitle, like artist and sub-artist, use mirrored top and bottom margins with
        // only a 1-pixel gap between them, so each pair reads as one block.
        mTextTitle.setMargin(new Insets(2, 2, 0, 2));
        mTextTitle.setEditable(false);
        mTextTitle.setBackground(UIManager.getColor("Panel.background"));
        GridBagConstraints gbc_mTextTitle = new GridBagConstraints();
        gbc_mTextTitle.insets = new Insets(0, 0, 1, 0);
        gbc_mTextTitle.fill = GridBagConstraints.HORIZONTAL;
        gbc_mTextTitle.gridx = 0;
        gbc_mTextTitle.gridy = 2;
        panelTexts.add(mTextTitle, gbc_mTextTitle);

        mTextSubTitle = new JTextArea();
        mTextSubTitle.setAutoscrolls(false);
        mTextSubTitle.setMargin(new Insets(0, 2, 2, 2));
        mTextSubTitle.setEditable(false);
        mTextSubTitle.setBackground(UIManager.getColor("Panel.background"));
        GridBagConstraints gbc_mTextSubTitle = new GridBagConstraints();
        gbc_mTextSubTitle.insets = new Insets(0, 0, 5, 0);
        gbc_mTextSubTitle.fill = GridBagConstraints.HORIZONTAL;
        gbc_mTextSubTitle.gridx = 0;
        gbc_mTextSubTitle.gridy = 3;
        panelTexts.add(mTextSubTitle, gbc_mTextSubTitle);

        mTextArtist = new JTextArea();
        mTextArtist.setAutoscrolls(false);
        mTextArtist.setMargin(new Insets(2, 2, 0, 2));
        mTextArtist.setEditable(false);
        mTextArtist.setBackground(UIManager.getColor("Panel.background"));
        GridBagConstraints gbc_mTextArtist = new GridBagConstraints();
        gbc_mTextArtist.insets = new Insets(0, 0, 1, 0);
        gbc_mTextArtist.fill = GridBagConstraints.HORIZONTAL;
        gbc_mTextArtist.gridx = 0;
        gbc_mTextArtist.gridy = 4;
        panelTexts.add(mTextArtist, gbc_mTextArtist);

        mTextSubArtist = new JTextArea();
        mTextSubArtist.setAutoscrolls(false);
        mTextSubArtist.setMargin(new Insets(0, 2, 2, 2));
        mTextSubArtist.setEditable(false);
        mTextSubArtist.setBackground(UIManager.getColor("Panel.background"));
        GridBagConstraints gbc_mTextSubArtist = new GridBagConstraints();
        gbc_mTextSubArtist.insets = new Insets(0, 0, 5, 0);
        gbc_mTextSubArtist.fill = GridBagConstraints.HORIZONTAL;
        gbc_mTextSubArtist.gridx = 0;
        gbc_mTextSubArtist.gridy = 5;
        panelTexts.add(mTextSubArtist, gbc_mTextSubArtist);

        mTextInfo1 = new JTextArea();
        mTextInfo1.setAutoscrolls(false);
        mTextInfo1.setEditable(false);
        mTextInfo1.setBackground(UIManager.getColor("Panel.background"));
        GridBagConstraints gbc_mTextInfo1 = new GridBagConstraints();
        gbc_mTextInfo1.insets = new Insets(0, 0, 5, 0);
        gbc_mTextInfo1.fill = GridBagConstraints.HORIZONTAL;
        gbc_mTextInfo1.gridx = 0;
        gbc_mTextInfo1.gridy = 6;
        panelTexts.add(mTextInfo1, gbc_mTextInfo1);

        mTextInfo2 = new JTextArea();
        mTextInfo2.setAutoscrolls(false);
        mTextInfo2.setEditable(false);
        mTextInfo2.setBackground(UIManager.getColor("Panel.background"));
        GridBagConstraints gbc_mTextInfo2 = new GridBagConstraints();
        gbc_mTextInfo2.insets = new Insets(0, 0, 5, 0);
        gbc_mTextInfo2.fill = GridBagConstraints.HORIZONTAL;
        gbc_mTextInfo2.gridx = 0;
        gbc_mTextInfo2.gridy = 7;
        panelTexts.add(mTextInfo2, gbc_mTextInfo2);

        mSepAboveError = new JSeparator();
        GridBagConstraints gbc_mSepAboveError = new GridBagConstraints();
        gbc_mSepAboveError.fill = GridBagConstraints.HORIZONTAL;
        // The 15-pixel top inset sets the error block apart from the song details;
        // updateInformation hides the separator when there are no errors.
        gbc_mSepAboveError.insets = new Insets(15, 0, 5, 0);
        gbc_mSepAboveError.gridx = 0;
        gbc_mSepAboveError.gridy = 8;
        panelTexts.add(mSepAboveError, gbc_mSepAboveError);

        mLabelErrors = new JLabel(TEXTS.getString("ui.main.label.errors"));
        GridBagConstraints gbc_mLabelErrors = new GridBagConstraints();
        gbc_mLabelErrors.anchor = GridBagConstraints.WEST;
        gbc_mLabelErrors.insets = new Insets(0, 0, 5, 0);
        gbc_mLabelErrors.gridx = 0;
        gbc_mLabelErrors.gridy = 9;
        panelTexts.add(mLabelErrors, gbc_mLabelErrors);

        mTextErrors = new JTextArea();
        mTextErrors.setAutoscrolls(false);
        mTextErrors.setEditable(false);
        mTextErrors.setBackground(UIManager.getColor("Panel.background"));
        GridBagConstraints gbc_mTextErrors = new GridBagConstraints();
        gbc_mTextErrors.fill = GridBagConstraints.HORIZONTAL;
        gbc_mTextErrors.gridx = 0;
        gbc_mTextErrors.gridy = 10;
        panelTexts.add(mTextErrors, gbc_mTextErrors);

        JPanel panelRatingChartContainer = new JPanel();
        panelRatingChartContainer.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, new Color(255, 255, 255), new Color(160, 160, 160)), " RATING CHART ", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
        GridBagConstraints gbc_panelRatingChartContainer = new GridBagConstraints();
        gbc_panelRatingChartContainer.insets = new Insets(0, 5, 0, 0);
        gbc_panelRatingChartContainer.fill = GridBagConstraints.BOTH;
        gbc_panelRatingChartContainer.gridx = 1;
        gbc_panelRatingChartContainer.gridy = 0;
        panelMain.add(panelRatingChartContainer, gbc_panelRatingChartContainer);
        GridBagLayout gbl_panelRatingChartContainer = new GridBagLayout();
        // The chart cell has a 300 x 300 hint, and row 1, the separator, takes the extra height,
        // so the chart and the value grid keep their preferred sizes.
        gbl_panelRatingChartContainer.columnWidths = new int[]{300, 0};
        gbl_panelRatingChartContainer.rowHeights = new int[]{300, 0, 0, 0};
        gbl_panelRatingChartContainer.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_panelRatingChartContainer.rowWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
        panelRatingChartContainer.setLayout(gbl_panelRatingChartContainer);

        mPanelRatingChart = new RatingChartPanel();
        mPanelRatingChart.setLayout(null);
        GridBagConstraints gbc_mPanelRatingChart = new GridBagConstraints();
        gbc_mPanelRatingChart.fill = GridBagConstraints.BOTH;
        gbc_mPanelRatingChart.insets = new Insets(0, 0, 5, 0);
        gbc_mPanelRatingChart.anchor = GridBagConstraints.NORTHWEST;
        gbc_mPanelRatingChart.gridx = 0;
        gbc_mPanelRatingChart.gridy = 0;
        panelRatingChartContainer.add(mPanelRatingChart, gbc_mPanelRatingChart);

        JSeparator separatorRatingChart = new JSeparator();
        GridBagConstraints gbc_separatorRatingChart = new GridBagConstraints();
        gbc_separatorRatingChart.fill = GridBagConstraints.HORIZONTAL;
        gbc_separatorRatingChart.gridx = 0;
        gbc_separatorRatingChart.gridy = 1;
        panelRatingChartContainer.add(separatorRatingChart, gbc_separatorRatingChart);

        JPanel panelRatingValues = new JPanel();
        GridBagConstraints gbc_panelRatingValues = new GridBagConstraints();
        gbc_panelRatingValues.insets = new Insets(5, 5, 5, 0);
        gbc_panelRatingValues.gridheight = 1;
        gbc_panelRatingValues.gridwidth = 1;
        gbc_panelRatingValues.fill = GridBagConstraints.BOTH;
        gbc_panelRatingValues.gridx = 0;
        gbc_panelRatingValues.gridy = 2;
        panelRatingChartContainer.add(panelRatingValues, gbc_panelRatingValues);
        GridBagLayout gbl_panelRatingValues = new GridBagLayout();
        // Four columns alternate caption and value at 80 and 70 pixels, so the six ratings form
        // three rows of two.
        gbl_panelRatingValues.columnWidths = new int[]{80, 70, 80, 70, 0};
        gbl_panelRatingValues.rowHeights = new int[4];
        gbl_panelRatingValues.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        gbl_panelRatingValues.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
        panelRatingValues.setLayout(gbl_panelRatingValues);

        mLabelComplexName = new JLabel(TEXTS.getString("ui.main.label.complex"));
        GridBagConstraints gbc_mLabelComplexName = new GridBagConstraints();
        gbc_mLabelComplexName.fill = GridBagConstraints.BOTH;
        gbc_mLabelComplexName.insets = new Insets(0, 0, 5, 5);
        gbc_mLabelComplexName.gridx = 0;
        gbc_mLabelComplexName.gridy = 0;
        panelRatingValues.add(mLabelComplexName, gbc_mLabelComplexName);

        // Each value label starts with this text, and updateTendency overwrites it during the
        // first updateUi in windowOpened.
        mLabelComplex = new JLabel("199.99");
        GridBagConstraints gbc_mLabelComplex = new GridBagConstraints();
        gbc_mLabelComplex.fill = GridBagConstraints.BOTH;
        gbc_mLabelComplex.insets = new Insets(0, 0, 5, 5);
        gbc_mLabelComplex.gridx = 1;
        gbc_mLabelComplex.gridy = 0;
        panelRatingValues.add(mLabelComplex, gbc_mLabelComplex);

        mLabelPowerName = new JLabel(TEXTS.getString("ui.main.label.power"));
        GridBagConstraints gbc_mLabelPowerName = new GridBagConstraints();
        gbc_mLabelPowerName.fill = GridBagConstraints.BOTH;
        gbc_mLabelPowerName.insets = new Insets(0, 0, 5, 5);
        gbc_mLabelPowerName.gridx = 2;
        gbc_mLabelPowerName.gridy = 0;
        panelRatingValues.add(mLabelPowerName, gbc_mLabelPowerName);

        mLabelPower = new JLabel("199.99");
        GridBagConstraints gbc_mLabelPower = new GridBagConstraints();
        gbc_mLabelPower.fill = GridBagConstraints.BOTH;
        gbc_mLabelPower.insets = new Insets(0, 0, 5, 0);
        gbc_mLabelPower.gridx = 3;
        gbc_mLabelPower.gridy = 0;
        panelRatingValues.add(mLabelPower, gbc_mLabelPower);

        mLabelRhythmName = new JLabel(TEXTS.getString("ui.main.label.rhythm"));
        GridBagConstraints gbc_mLabelRhythmName = new GridBagConstraints();
        gbc_mLabelRhythmName.fill = GridBagConstraints.BOTH;
        gbc_mLabelRhythmName.insets = new Insets(0, 0, 5, 5);
        gbc_mLabelRhythmName.gridx = 0;
        gbc_mLabelRhythmName.gridy = 1;
        panelRatingValues.add(mLabelRhythmName, gbc_mLabelRhythmName);

        mLabelRhythm = new JLabel("199.99");
        GridBagConstraints gbc_mLabelRhythm = new GridBagConstraints();
        gbc_mLabelRhythm.fill = GridBagConstraints.BOTH;
        gbc_mLabelRhythm.insets = new Insets(0, 0, 5, 5);
        gbc_mLabelRhythm.gridx = 1;
        gbc_mLabelRhythm.gridy = 1;
        panelRatingValues.add(mLabelRhythm, gbc_mLabelRhythm);

        mLabelScratchName = new JLabel(TEXTS.getString("ui.main.label.scratch"));
        GridBagConstraints gbc_mLabelScratchName = new GridBagConstraints();
        gbc_mLabelScratchName.fill = GridBagConstraints.BOTH;
        gbc_mLabelScratchName.insets = new Insets(0, 0, 5, 5);
        gbc_mLabelScratchName.gridx = 2;
        gbc_mLabelScratchName.gridy = 1;
        panelRatingValues.add(mLabelScratchName, gbc_mLabelScratchName);

        mLabelScratch = new JLabel("199.99");
        GridBagConstraints gbc_mLabelScratch = new GridBagConstraints();
        gbc_mLabelScratch.fill = GridBagConstraints.BOTH;
        gbc_mLabelScratch.insets = new Insets(0, 0, 5, 0);
        gbc_mLabelScratch.gridx = 3;
        gbc_mLabelScratch.gridy = 1;
        panelRatingValues.add(mLabelScratch, gbc_mLabelScratch);

        mLabelGimmickName = new JLabel(TEXTS.getString("ui.main.label.gimmick"));
        GridBagConstraints gbc_mLabelGimmickName = new GridBagConstraints();
        gbc_mLabelGimmickName.fill = GridBagConstraints.BOTH;
        gbc_mLabelGimmickName.insets = new Insets(0, 0, 0, 5);
        gbc_mLabelGimmickName.gridx = 0;
        gbc_mLabelGimmickName.gridy = 2;
        panelRatingValues.add(mLabelGimmickName, gbc_mLabelGimmickName);

        mLabelGimmick = new JLabel("199.99");
        GridBagConstraints gbc_mLabelGimmick = new GridBagConstraints();
        gbc_mLabelGimmick.fill = GridBagConstraints.BOTH;
        gbc_mLabelGimmick.insets = new Insets(0, 0, 0, 5);
        gbc_mLabelGimmick.gridx = 1;
        gbc_mLabelGimmick.gridy = 2;
        panelRatingValues.add(mLabelGimmick, gbc_mLabelGimmick);

        mLabelHoldingName = new JLabel(TEXTS.getString("ui.main.label.holding"));
        GridBagConstraints gbc_mLabelHoldingName = new GridBagConstraints();
        gbc_mLabelHoldingName.fill = GridBagConstraints.BOTH;
        gbc_mLabelHoldingName.insets = new Insets(0, 0, 0, 5);
        gbc_mLabelHoldingName.gridx = 2;
        gbc_mLabelHoldingName.gridy = 2;
        panelRatingValues.add(mLabelHoldingName, gbc_mLabelHoldingName);

        mLabelHolding = new JLabel("199.99");
        GridBagConstraints gbc_mLabelHolding = new GridBagConstraints();
        gbc_mLabelHolding.fill = GridBagConstraints.BOTH;
        gbc_mLabelHolding.gridx = 3;
        gbc_mLabelHolding.gridy = 2;
        panelRatingValues.add(mLabelHolding, gbc_mLabelHolding);

        // フィルタとエクスポートボタンコントローラ
        JPanel panelControllers = new JPanel();
        GridBagConstraints gbc_panelControllers = new GridBagConstraints();
        gbc_panelControllers.insets = new Insets(15, 5, 5, 5);
        gbc_panelControllers.fill = GridBagConstraints.BOTH;
        gbc_panelControllers.gridx = 0;
        gbc_panelControllers.gridy = 2;
        contentPane.add(panelControllers, gbc_panelControllers);
        GridBagLayout gbl_panelControllers = new GridBagLayout();
        // The columns are the filter label, a 250-pixel combo box, the scores label, a 60-pixel
        // spinner and a 115-pixel Apply button, then a weighted column that pushes Export to the
        // right edge.
        gbl_panelControllers.columnWidths = new int[]{0, 250, 0, 60, 115, 0};
        gbl_panelControllers.rowHeights = new int[2];
        gbl_panelControllers.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
        gbl_panelControllers.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        panelControllers.setLayout(gbl_panelControllers);

        // フィルタコンボボックス
        mLabelFilter = new JLabel(TEXTS.getString("ui.main.label.filter"));
        GridBagConstraints gbc_mLabelFilter = new GridBagConstraints();
        gbc_mLabelFilter.insets = new Insets(0, 0, 0, 5);
        gbc_mLabelFilter.anchor = GridBagConstraints.EAST;
        gbc_mLabelFilter.gridx = 0;
        gbc_mLabelFilter.gridy = 0;
        panelControllers.add(mLabelFilter, gbc_mLabelFilter);

        mComboFilter = new JComboBox<>();
        mComboFilter.addItemListener(new FilterSelectedListener());
        // The model holds every FilterCondition constant in declaration order, and
        // DefaultComboBoxModel selects the first one.
        mComboFilter.setModel(new DefaultComboBoxModel<>(FilterCondition.values()));
        GridBagConstraints gbc_mComboFilter = new GridBagConstraints();
        gbc_mComboFilter.fill = GridBagConstraints.HORIZONTAL;
        gbc_mComboFilter.insets = new Insets(0, 0, 0, 5);
        gbc_mComboFilter.gridx = 1;
        gbc_mComboFilter.gridy = 0;
        panelControllers.add(mComboFilter, gbc_mComboFilter);

        // 最大解析レイアウト数スピンボタン
        mLabelScores = new JLabel(TEXTS.getString("ui.main.label.scores"));
        GridBagConstraints gbc_mLabelScores = new GridBagConstraints();
        gbc_mLabelScores.insets = new Insets(0, 15, 0, 5);
        gbc_mLabelScores.gridx = 2;
        gbc_mLabelScores.gridy = 0;
        panelControllers.add(mLabelScores, gbc_mLabelScores);

        // The spinner is created with the default number model. updateFilter later replaces that
        // model, and windowOpened installs the integer formatter on its text field.
        mSpinnerScores = new JSpinner();
        GridBagConstraints gbc_mSpinnerScores = new GridBagConstraints();
        gbc_mSpinnerScores.fill = GridBagConstraints.HORIZONTAL;
        gbc_mSpinnerScores.insets = new Insets(0, 0, 0, 5);
        gbc_mSpinnerScores.gridx = 3;
        gbc_mSpinnerScores.gridy = 0;
        panelControllers.add(mSpinnerScores, gbc_mSpinnerScores);

        // 適用ボタン
        mButtonApply = new JButton(TEXTS.getString("ui.main.button.applyfilter"));
        mButtonApply.addActionListener(new ApplyButtonAction());
        GridBagConstraints gbc_mButtonApply = new GridBagConstraints();
        gbc_mButtonApply.fill = GridBagConstraints.HORIZONTAL;
        gbc_mButtonApply.insets = new Insets(0, 15, 0, 5);
        gbc_mButtonApply.gridx = 4;
        gbc_mButtonApply.gridy = 0;
        panelControllers.add(mButtonApply, gbc_mButtonApply);

        // エクスポートボタン
        mButtonExport = new JButton(TEXTS.getString("ui.main.button.exportscore"));
        mButtonExport.addActionListener(new ExportButtonAction());
        GridBagConstraints gbc_mButtonExport = new GridBagConstraints();
        gbc_mButtonExport.anchor = GridBagConstraints.EAST;
        gbc_mButtonExport.gridx = 5;
        gbc_mButtonExport.gridy = 0;
        panelControllers.add(mButtonExport, gbc_mButtonExport);

        // ボーダー付きスクロールパネル
        JScrollPane panelLayoutsContainer = new JScrollPane();
        panelLayoutsContainer.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        panelLayoutsContainer.setBorder(new TitledBorder(null, "", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        GridBagConstraints gbc_panelLayoutsContainer = new GridBagConstraints();
        gbc_panelLayoutsContainer.insets = new Insets(0, 5, 5, 5);
        gbc_panelLayoutsContainer.fill = GridBagConstraints.BOTH;
        gbc_panelLayoutsContainer.gridx = 0;
        gbc_panelLayoutsContainer.gridy = 3;
        contentPane.add(panelLayoutsContainer, gbc_panelLayoutsContainer);

        // 実際のデータテーブル
        mTableLayouts = new JTable();
        // Auto-resize is off, so the per-column widths from initializeUi are kept and a table
        // wider than the view scrolls horizontally.
        mTableLayouts.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Any number of rows and ranges can be selected, and selectionChanged passes every
        // selected row to the controller.
        mTableLayouts.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Setting the model here builds the column model that initializeUi sizes.
        mTableLayouts.setModel(mLayoutsTableModel);
        panelLayoutsContainer.setViewportView(mTableLayouts);

        // ---- UIの初期化 ----
        initializeUi();
    }

    /**
     * {@link WindowListener}アダプタクラス
     */
    private class MyWindowAdapter extends WindowAdapter {
        /**
         * {@inheritDoc}
         * スピナーの入力書式やイベントハンドラの準備を行い、表示を初期化する。
         */
        @Override
        public void windowOpened(WindowEvent e) {
            // 最大スコア数スピンボタン
            // 見た目は普通にしたいのでテキストフィールドを取得して整数入力フィルタを設定する
            JFormattedTextField maxScoresEditor = ((JSpinner.DefaultEditor) mSpinnerScores.getEditor()).getTextField();
            // The formatter uses an integer NumberFormat with grouping turned off, so a value such
            // as 1000 is shown and typed as "1000", not "1,000".
            NumberFormat maxScoresFormat = NumberFormat.getIntegerInstance();
            maxScoresFormat.setGroupingUsed(false); // 3桁ごとの","を無効化
            maxScoresEditor.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(maxScoresFormat)));

            // レイアウトテーブルのイベントハンドラ
            mTableLayouts.getSelectionModel().addListSelectionListener(new LayoutSelectedListener());

            // 表示を全て更新
            updateUi();

            // 最大スコア数を10に変更する。
            mSpinnerScores.setValue(AppSpec.SCORES_DEFAULT);

            // 即時解析フラグが立っているなら、EDTキュー経由で実行を予約する
            if (mAnalyzeImmediately) {
                // The selection listener is added before updateUi, so the clearSelection in
                // updateLayouts already reaches the controller. That updateUi builds the table
                // from the spinner's earlier value, and the default count only takes effect on the
                // next Apply or full refresh. invokeLater runs startAnalyze after this handler has
                // returned.
                EventQueue.invokeLater(() -> startAnalyze());
            }
        }

        @Override
        public void windowClosed(WindowEvent e) {
            Log.start();

            // 設定ファイルを保存
            try {
                // Settings go to the file from AppSpec.getSettingFilePath on every close. An
                // IOException is only logged, and closing carries on without telling the user.
                Path settingFilePath = AppSpec.getSettingFilePath();
                Settings settings = Settings.getInstance();
                settings.save(settingFilePath.toFile());
                Log.debug("Saved settings to '%s'", settingFilePath);
                Log.debug("Settings=%s", settings);
            } catch (IOException ex) {
                Log.stackTrace("Failed to save settings", ex);
            }

            Log.info("Application-finish");
            Log.end();
        }
    }

    /**
     * アプリについて表示アクションリスナー
     */
    private class MenuHelpVersionInformationAction implements ActionListener {
        /**
         * This opens the about dialog centred over the main frame and changes nothing in the main
         * window afterwards.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();

            // ダイアログ表示
            AboutDialog aboutDialog = new AboutDialog();
            aboutDialog.setLocationRelativeTo(MainFrame.this);
            aboutDialog.setVisible(true);

            Log.end();
        }
    }

    /**
     * レーティングチャート仕様表示アクションリスナー
     */
    private class MenuHelpRatingChartSpecAction extends MenuHelpExternalSiteAction {
        /**
         * This passes the rating chart specification address to the shared browse action.
         */
        protected MenuHelpRatingChartSpecAction() {
            super("http://www.app-site.example/content/bmslibrary/doc/deltasystem/ratingchart_specification.jpg");
        }
    }

    /**
     * 使い方表示アクションリスナー
     */
    private class MenuHelpHowToUseAction extends MenuHelpExternalSiteAction {
        /**
         * This passes the usage guide address to the shared browse action.
         */
        protected MenuHelpHowToUseAction() {
            super("http://www.app-site.example/content/bmsrandomizer/howtouse.html");
        }
    }

    /**
     * 外部サイト表示アクション
     */
    private abstract class MenuHelpExternalSiteAction implements ActionListener {
        /**
         * The address is fixed per subclass at construction and parsed into a URI only when the
         * item is chosen, so a malformed address fails on click, not at start-up.
         */
        private String mExternalSiteUrl;

        /**
         * コンストラクタ
         * @param externalSiteUrl 外部サイトURL
         */
        protected MenuHelpExternalSiteAction(String externalSiteUrl) {
            mExternalSiteUrl = externalSiteUrl;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                Log.start();

                Log.debug("Browse external site: Start: URL=%s", mExternalSiteUrl);
                // Any failure, such as a URI syntax error, a desktop without browse support or an
                // I/O error from launching the browser, is caught below and only logged. The user
                // sees no dialog.
                Desktop.getDesktop().browse(new URI(mExternalSiteUrl));
                Log.debug("Browse external site: Done");

            } catch (Exception ex) {
                Log.stackTrace("Failed to open browser", ex);
            } finally {
                Log.end();
            }
        }
    }

    /**
     * サイトにアクセスアクションリスナー
     */
    private class MenuHelpDeltaSystemAction extends MenuHelpExternalSiteAction {
        protected MenuHelpDeltaSystemAction() {
            super("http://www.app-site.example/content/bmslibrary/doc/deltasystem/");
        }
    }

    /**
     * サイトにアクセスアクションリスナー
     */
    private class MenuHelpAboutBmsRandomizerAction extends MenuHelpExternalSiteAction {
        protected MenuHelpAboutBmsRandomizerAction() {
            super("http://www.app-site.example/content/bmsrandomizer/");
        }
    }

    /**
     * 設定ダイアログ表示アクションリスナー
     */
    private class MenuFileSettingsAction implements ActionListener {
        /**
         * This opens the settings dialog centred over the main frame; this listener refreshes
         * nothing afterwards.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();

            // ダイアログ表示
            SettingsDialog settingsDialog = new SettingsDialog();
            settingsDialog.setLocationRelativeTo(MainFrame.this);
            settingsDialog.setVisible(true);

            Log.end();
        }
    }

    /**
     * ファイルを開くアクションリスナー
     */
    private class MenuFileOpenAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                Log.start();

                // ファイルを開くダイアログ表示
                OpenDialog openDialog = new OpenDialog();
                openDialog.setLocationRelativeTo(MainFrame.this);
                openDialog.setVisible(true);
                // isOpened is false when the dialog closes without opening a file. The early
                // return still passes through finally, so the end of the action is logged.
                if (!openDialog.isOpened()) {
                    // キャンセルボタンが選択されたらなにもしない
                    return;
                }

                // 更新
                updateUi();
                // updateUi first shows the new title and content details. startAnalyze then runs
                // the analysis dialog and refreshes everything again.
                startAnalyze();
            } finally {
                Log.end();
            }
        }
    }

    /**
     * アプリケーション終了アクションリスナー
     */
    private class MenuFileExitAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();
            // ウィンドウを破棄して終了時ハンドラ(windowClosed)に飛ばす
            dispose();
            Log.end();
        }
    }

    /**
     * BMSファイルを閉じるアクションリスナー
     */
    private class MenuFileCloseAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();

            // コンテンツを閉じる
            AppController ctrl = AppController.getInstance();
            // The path is read before closeBmsContent so that it can still be logged once the
            // content is closed.
            Path path = ctrl.getContentPath();
            // The updateUi that follows rebuilds every part from whatever state closeBmsContent
            // leaves, including the title, the Close item, the table, the filter controls and
            // Export.
            ctrl.closeBmsContent();

            // 表示を更新する
            updateUi();

            Log.info("Closed: path=%s", path);
            Log.end();
        }
    }

    /**
     * リザルトテーブルのアイテム選択リスナー。
     * このリスナーはリザルトテーブルの選択状態の更新に伴ってレーティングチャートとエクスポートボタンの状態を更新する。
     */
    private class LayoutSelectedListener implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Events sent while the user is still dragging or extending the selection are skipped,
            // so only the final selection is handled.
            if (!e.getValueIsAdjusting()) {
                selectionChanged();
            }
        }

        /**
         * テーブルの選択状態をコントローラに通知し、レーティングチャートとエクスポートボタンの状態を更新する。
         */
        private void selectionChanged() {
            Log.start("Selected %d layouts", mTableLayouts.getSelectedRowCount());

            // 選択アイテムをコントローラに通知
            int[] rows = mTableLayouts.getSelectedRows();
            // Selected view rows are used directly as model indexes, which match because this
            // class sets no sorter on the table. An empty selection gives an empty list.
            List<LayoutItem> items = IntStream.of(rows).mapToObj(i -> mLayoutsTableModel.getItem(i)).toList();
            // The controller is told first, because updateRatingChart reads its statistics. Then
            // UI_EXPORT | UI_RATING_CHART (16 | 4 = 20) refreshes only those two parts.
            AppController.getInstance().updateSelectedLayout(items);

            // 表示更新
            updateUi(UI_EXPORT | UI_RATING_CHART);

            Log.end();
        }
    }

    /**
     * フィルタ選択リスナー。
     */
    private class FilterSelectedListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            // JComboBox fires one event for the item deselected and one for the item selected, so
            // updateFilter runs twice per change with the same selection. Changing the filter does
            // not rebuild the table; the new condition takes effect on Apply.
            Log.start("selected=%s", mComboFilter.getSelectedItem());
            updateUi(UI_FILTER);
            Log.end();
        }
    }

    /**
     * エクスポートボタンアクションリスナー。
     */
    private class ExportButtonAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // The button is enabled only by updateExport, so this dialog opens only with at least
            // one selected row and content that is not bmson.
            Log.start();

            // ダイアログ表示
            ExportDialog exportDialog = new ExportDialog();
            exportDialog.setLocationRelativeTo(MainFrame.this);
            exportDialog.setVisible(true);

            Log.end();
        }
    }

    /**
     * 適用ボタンアクションリスナー。
     * フィルタを適用してリザルトテーブルを更新し、エクスポートボタンの状態を更新する。
     */
    private class ApplyButtonAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();
            // The flags 32 | 16 = 48 rebuild the table from the current condition and spinner
            // value, then refresh Export. updateLayouts clears the selection, so Export stays
            // disabled until rows are chosen again.
            updateUi(UI_LAYOUTS | UI_EXPORT);
            Log.end();
        }
    }
}
