/*
 * Main window that checks the stored beatoraja folder, lets the user pick a new one, and starts
 * build or delete processing over the BMS folders listed in that installation's config. On open,
 * FrameAdapter reads the location from GlobalConfig and verifies it. If that fails, it disables
 * the build menu item, the delete menu item and the build button, and queues a warning followed by
 * a folder chooser. chooseBeatorajaLocation re-enables those three controls only after a valid
 * folder has been saved. Build and delete both go through postProcessing, which reads
 * config_sys.json, keeps the bmsroot entries that are existing directories, asks for confirmation
 * and hands the list to ProcessingDialog.
 */
package com.brarivo.app.previewbuilder.ui;

import com.brarivo.app.previewbuilder.global.Asset;
import com.brarivo.app.previewbuilder.global.Language;
import com.brarivo.app.previewbuilder.global.ProcessingType;
import com.brarivo.app.previewbuilder.global.Texts;
import com.brarivo.lib.audio.ArchitectureType;
import com.brarivo.lib.audio.AudioSystem;
import com.brarivo.lib.config.GlobalConfig;
import com.brarivo.lib.logger.Log;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * メインフレーム.
 */
public class MainFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    // @formatter:off
    private JPanel contentPane;

    // メニュー「プレビュー」-「プレビュー定義ファイルを作成」
    private JMenuItem mMenuPreviewBuild;

    // メニュー「プレビュー」-「プレビュー定義ファイルを削除」
    private JMenuItem mMenuPreviewDelete;

    // プレビュー定義ファイルを作成ボタン
    private JButton mBuildButton;
    // @formatter:on

    private class FrameAdapter extends WindowAdapter {
        @Override
        public void windowOpened(WindowEvent e) {
            Log.start();

            // beatoraja位置の事前判定
            Path beatorajaLocation = readBeatorajaLocation();
            // The stored location may be null; it becomes a null string so that
            // verifyBeatorajaLocation reports it as not set instead of failing.
            String locationStr = Objects.nonNull(beatorajaLocation)
                    ? beatorajaLocation.toString()
                    : null;
            boolean verifyLocation = verifyBeatorajaLocation(locationStr);

            // beatorajaの設定が必要な場合
            if (!verifyLocation) {
                // ボタン類を無効化
                mMenuPreviewBuild.setEnabled(false);
                mMenuPreviewDelete.setEnabled(false);
                mBuildButton.setEnabled(false);

                // 位置設定を促すメッセージ表示
                EventQueue.invokeLater(() -> {
                    // Runs on the event thread only after this windowOpened callback has returned,
                    // since it was queued with invokeLater, so the frame is already visible as the
                    // parent of the message.
                    String msg = Texts.get("ui.msg.nobolocation");
                    JOptionPane.showMessageDialog(
                            MainFrame.this,
                            msg,
                            MainFrame.this.getTitle(),
                            JOptionPane.WARNING_MESSAGE);
                    // If the user cancels or picks an invalid folder here, the controls stay
                    // disabled until BeatorajaLocationAction later completes a valid choice.
                    chooseBeatorajaLocation();
                });
            }

            Log.end();
        }
    }

    /**
     * Used by both the menu item and the build button, so both routes run postProcessing with
     * BUILD.
     */
    private class BuildAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();
            postProcessing(ProcessingType.BUILD);
            Log.end();
        }
    }

    /**
     * Reachable only from the delete menu item; it shares every check in postProcessing with the
     * build path.
     */
    private class DeleteAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();
            postProcessing(ProcessingType.DELETE);
            Log.end();
        }
    }

    private class BeatorajaLocationAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();
            chooseBeatorajaLocation();
            Log.end();
        }
    }

    private class AboutAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();
            AboutDialog aboutDialog = new AboutDialog();
            aboutDialog.setLocationRelativeTo(MainFrame.this);
            aboutDialog.setVisible(true);
            Log.end();
        }
    }

    /**
     * 後続処理を実行します.
     * <p>
     * beatorajaの設定ファイルを読み込み、
     * BMSフォルダがある場合のみ実行確認ダイアログ表示を行います.
     * </p>
     *
     * @param procType 実行種別
     */
    private void postProcessing(ProcessingType procType) {
        Log.start();

        // beatorajaの位置チェック
        Path beatorajaLocation = readBeatorajaLocation();
        // The stored location is not re-verified here; a null one returns without any message.
        if (Objects.isNull(beatorajaLocation)) {
            Log.end("No beatoraja location");
            // beatoraja位置が不正な場合は何もしない
            return;
        }

        // 設定済みBMSフォルダの取得
        String popupTitle = procType.getProcessingTitle();
        List<Path> bmsPaths = null;
        try {
            Path configPath = beatorajaLocation.resolve("config_sys.json"); //$NON-NLS-1$
            // Files.lines decodes the file as UTF-8 and the lines are rejoined with newlines; a
            // missing or unreadable file throws into the catch below.
            String jsonStr = Files.lines(configPath).collect(Collectors.joining("\n"));
            JSONObject config = new JSONObject(jsonStr);
            // optJSONArray gives null when bmsroot is absent or is not an array, which turns into
            // length 0 and so an empty list.
            JSONArray bmsRoot = config.optJSONArray("bmsroot"); //$NON-NLS-1$
            // Example: bmsroot ["D:/bms", "E:/gone"], where only D:/bms exists as a directory,
            // gives length 2 and a list holding just D:/bms.
            int length = Objects.isNull(bmsRoot) ? 0 : bmsRoot.length();
            //@formatter:off
            bmsPaths = IntStream
                    .range(0, length)                               // 0 ～ (length-1)
                    .mapToObj((i) -> bmsRoot.optString(i, null))    // i番目の文字列
                    .filter(Objects::nonNull)                       // nullは無視
                    .map((dirStr) -> Path.of(dirStr))               // Pathに変換
                    .filter((dirPath) -> Files.isDirectory(dirPath))// フォルダのみ
                    .toList();                                      // リストに変換
            //@formatter:on
        } catch (Exception e) {
            // Any exception lands here, such as an unreadable file, malformed JSON or a string
            // Path.of rejects. The method warns and returns, so bmsPaths is never used while still
            // null.
            Log.stackTrace("Failed to load config_sys.json", e); //$NON-NLS-1$

            // config_sys.json読み込み失敗時のエラーメッセージ表示
            String msg = Texts.get("ui.msg.failedloadconfig");
            JOptionPane.showMessageDialog(MainFrame.this,
                    msg,
                    popupTitle,
                    JOptionPane.WARNING_MESSAGE);

            Log.end("Failed to load config_sys.json");
            return;
        }
        // Reached only when parsing succeeded; an empty list covers both a missing bmsroot and
        // entries that are not existing directories.
        if (bmsPaths.isEmpty()) {
            // BMSフォルダが存在しない場合は実行しない
            String msg = Texts.get("ui.msg.nobmspaths");
            JOptionPane.showMessageDialog(MainFrame.this,
                    msg,
                    getTitle(),
                    JOptionPane.WARNING_MESSAGE);
            Log.end("No BMS path");
            return;
        }

        // 実行確認メッセージの表示
        {
            String msgBody = Texts.get("ui.msg.procconfirm");
            String msgFolders = bmsPaths
                    .stream()
                    .map(Path::toString)
                    .collect(Collectors.joining("\n")); //$NON-NLS-1
            // The message is the confirm text, a blank line, then one folder per line, e.g. body +
            // "\n\n" + "D:/bms\nF:/songs".
            String msg = "%s\n\n%s".formatted(msgBody, msgFolders); //$NON-NLS-1
            int result = JOptionPane.showConfirmDialog(MainFrame.this,
                    msg,
                    popupTitle,
                    JOptionPane.YES_NO_OPTION);
            // Closing the dialog returns CLOSED_OPTION, which cancels just as NO does.
            if (result != JOptionPane.YES_OPTION) {
                Log.end("Cancelled");
                return;
            }
        }

        // プレビュー定義の処理ダイアログを開く
        ProcessingDialog procDialog = new ProcessingDialog();
        // Type and folder list are set before setVisible, so the dialog already has them when it
        // is shown.
        procDialog.setProcessingType(procType);
        procDialog.setBmsPaths(bmsPaths);
        procDialog.setLocationRelativeTo(MainFrame.this);
        procDialog.setVisible(true);

        Log.end("OK");
    }

    /**
     * beatorajaの位置を選択する
     */
    private void chooseBeatorajaLocation() {
        Log.start();

        // The chooser starts in the process's working directory and accepts exactly one directory,
        // with the all-files filter removed.
        JFileChooser chooser = new JFileChooser(".");
        chooser.setDialogTitle(Texts.get("ui.msg.nobolocation"));
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setMultiSelectionEnabled(false);
        chooser.setAcceptAllFileFilterUsed(false);
        int selected = chooser.showOpenDialog(this);
        if (selected != JFileChooser.APPROVE_OPTION) {
            Log.end("Canceled");
            return;
        }

        String locationStr = chooser.getSelectedFile().getAbsolutePath();
        // The chosen folder goes through the same checks as at startup; on failure nothing is
        // saved and the control states stay as they were.
        boolean validLocation = verifyBeatorajaLocation(locationStr);
        if (!validLocation) {
            // 選択したフォルダが位置として適当でない場合、エラーメッセージ
            String msg = Texts.get("ui.msg.invalidbolocation");
            JOptionPane.showMessageDialog(MainFrame.this,
                    msg,
                    getTitle(),
                    JOptionPane.WARNING_MESSAGE);
            Log.end("Invalid location");
            return;
        }

        // 位置をグローバル設定に保存する
        try (GlobalConfig config = GlobalConfig.acquire()) {
            // GlobalConfig is acquired in try-with-resources, so it is closed after the save even
            // on failure; an IOException shows an error and leaves the controls unchanged.
            config.beatorajaLocation.set(Path.of(locationStr));
            config.save();
        } catch (IOException e) {
            Log.stackTrace("Un-expected error", e);

            // 予期せぬエラーメッセージ
            String msg = Texts.get("ui.msg.unexpect");
            JOptionPane.showMessageDialog(MainFrame.this,
                    msg,
                    getTitle(),
                    JOptionPane.ERROR_MESSAGE);

            Log.end("Un-expected error");
            return;
        }

        // beatoraja位置が適切になったのでボタン類を有効化
        mMenuPreviewBuild.setEnabled(true);
        // Reached only after a successful save, so the three controls are enabled only together
        // with a stored location that passed verification.
        mMenuPreviewDelete.setEnabled(true);
        mBuildButton.setEnabled(true);

        Log.end("New beatoraja location: %s", locationStr);
    }

    /**
     * 指定文字列が正しいbeatoraja位置かどうか検証する
     *
     * @param pathStr パス文字列
     * @return 正しいbeatoraja位置の場合はtrue
     */
    private boolean verifyBeatorajaLocation(String pathStr) {
        // 正しいbeatoraja位置かどうかの判定
        boolean beatorajaOk = true;
        // Checks run in order: null, path syntax, directory, beatoraja.exe as a regular file, then
        // config_sys.json as a regular file. Once one check fails the later ones are skipped, so
        // only the first failure is logged.
        Path beatorajaLocation = null;
        if (Objects.isNull(pathStr)) {
            Log.warn("beatoraja location was not set");
            beatorajaOk = false;
        }
        if (beatorajaOk) {
            try {
                beatorajaLocation = Path.of(pathStr);
            } catch (InvalidPathException e) {
                Log.warn("Invalid beatoraja location: %s", pathStr);
                beatorajaOk = false;
            }
        }
        if (beatorajaOk && !Files.isDirectory(beatorajaLocation)) {
            Log.warn("beatoraja location is not exist: %s", beatorajaLocation);
            beatorajaOk = false;
        }
        // Example: a directory holding config_sys.json but no beatoraja.exe fails here, and the
        // config check below never runs.
        if (beatorajaOk && !Files.isRegularFile(beatorajaLocation.resolve("beatoraja.exe"))) {
            Log.warn("beatoraja.exe is not found in %s", beatorajaLocation);
            beatorajaOk = false;
        }
        if (beatorajaOk && !Files.isRegularFile(beatorajaLocation.resolve("config_sys.json"))) {
            Log.warn("config_sys.json is not found in %s", beatorajaLocation);
            beatorajaOk = false;
        }
        return beatorajaOk;
    }

    /**
     * beatorajaの位置を読み出す.
     *
     * @return beatorajaの位置、取得できない場合はnull
     */
    private Path readBeatorajaLocation() {
        // Returns whatever the config stores, and callers treat null as not set. An IOException
        // from acquiring, reading or closing the config is logged and also gives null.
        try (GlobalConfig config = GlobalConfig.acquire()) {
            return config.beatorajaLocation.get();
        } catch (IOException ex) {
            Log.warn("Failed to access global config: %s", ex.getMessage());
        }
        return null;
    }

    /**
     * Launch the application.
     */
    public static void main(String[] args) {
        // Startup runs on the event dispatch thread, where Swing components are built; any startup
        // exception is only printed.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    Path logFolder = Path.of(System.getProperty("user.home"), ".com.brarivo", "previewbuilder");
                    // The log folder under the user's home directory is created before logging is
                    // set up; createDirectories does nothing if it already exists.
                    Files.createDirectories(logFolder);
                    Log.genericSetup(logFolder, "previewbuilder%g.log", 5 * 1024 * 1024, 10, false);
                    AudioSystem.getInstance().initialize(ArchitectureType.SOFTWARE_MIXER);
                    Language lang = Language.getPlatformDefault();
                    // Texts and the Swing fonts are set up before the frame is built, since the
                    // constructor's initUi localizes every component through Texts::get.
                    Texts.setup("/assets/common", lang);
                    UiUtil.setSwingUiFonts(lang.getFont());
                    MainFrame frame = new MainFrame();
                    frame.setVisible(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * UI構築処理
     */
    private void initUi() {
        // ボタン文字を大きくする
        Font orgFont = mBuildButton.getFont();
        // Doubles the point size, e.g. a 12-point button font becomes 24-point.
        Font bigFont = orgFont.deriveFont(orgFont.getSize() * 2f);
        mBuildButton.setFont(bigFont);

        UiUtil.localizeComponents(this, Texts::get);
    }

    /**
     * Create the frame.
     */
    public MainFrame() {
        setIconImage(Toolkit.getDefaultToolkit().getImage(Asset.get("app_icon_small.png"))); //$NON-NLS-1$
        setResizable(false);
        setTitle("*ui.main.title*"); //$NON-NLS-1
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // Fixed bounds, since the frame is not resizable.
        setBounds(100, 100, 390, 179);
        setIconImage(getIconImage());
        addWindowListener(new FrameAdapter());

        JMenuBar menuBar = new JMenuBar();
        setJMenuBar(menuBar);

        // Menu and button texts are asterisked keys, localized by initUi at the end of the
        // constructor.
        JMenu menuPreview = new JMenu("*ui.main.menu.preview*"); //$NON-NLS-1
        menuBar.add(menuPreview);

        mMenuPreviewBuild = new JMenuItem("*ui.main.menu.preview.build*"); //$NON-NLS-1
        mMenuPreviewBuild.addActionListener(new BuildAction());
        menuPreview.add(mMenuPreviewBuild);

        JSeparator menuPreviewSeparator = new JSeparator();
        menuPreview.add(menuPreviewSeparator);

        mMenuPreviewDelete = new JMenuItem("*ui.main.menu.preview.delete*"); //$NON-NLS-1
        mMenuPreviewDelete.addActionListener(new DeleteAction());
        menuPreview.add(mMenuPreviewDelete);

        JMenu menuMisc = new JMenu("*ui.main.menu.misc*"); //$NON-NLS-1
        menuBar.add(menuMisc);

        JMenuItem menuMiscBoLocation = new JMenuItem("*ui.main.menu.misc.bolocation*"); //$NON-NLS-1
        menuMiscBoLocation.addActionListener(new BeatorajaLocationAction());
        menuMisc.add(menuMiscBoLocation);

        JSeparator menuMiscSeparator = new JSeparator();
        menuMisc.add(menuMiscSeparator);

        JMenuItem menuMiscAbout = new JMenuItem("*ui.main.menu.misc.about*"); //$NON-NLS-1
        menuMiscAbout.addActionListener(new AboutAction());
        menuMisc.add(menuMiscAbout);

        contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPane);
        GridBagLayout gbl_contentPane = new GridBagLayout();
        gbl_contentPane.columnWidths = new int[]{0, 0};
        gbl_contentPane.rowHeights = new int[]{0, 0};
        gbl_contentPane.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        // The single cell has weight 1.0 in both directions and the button fills it, so the build
        // button covers the whole content area.
        gbl_contentPane.rowWeights = new double[]{1.0, Double.MIN_VALUE};
        contentPane.setLayout(gbl_contentPane);

        mBuildButton = new JButton("*ui.main.button.build*"); //$NON-NLS-1
        // Same action as the build menu item, so both routes run the same checks before any
        // processing.
        mBuildButton.addActionListener(new BuildAction());
        GridBagConstraints gbc_mBuildButton = new GridBagConstraints();
        gbc_mBuildButton.fill = GridBagConstraints.BOTH;
        gbc_mBuildButton.gridx = 0;
        gbc_mBuildButton.gridy = 0;
        contentPane.add(mBuildButton, gbc_mBuildButton);

        // Must follow component creation, because initUi reads mBuildButton's font and localizes
        // the finished component tree.
        initUi();
    }
}
