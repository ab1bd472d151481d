/*
 * Shows analysis results in a Swing window: a tree of the content on the left, and on the right a
 * detail panel chosen by the type of the selected node. The caller must call setAnalysisContent
 * (and may call setCallback) before the window opens, because windowOpened reads mContent to build
 * the playback controller, the tree and the title. The grouping combo and the sort-order button
 * only change pending state, and updateUi enables Apply while that state differs from the built
 * tree; Apply rebuilds the tree through resetTree. Clicks on song nodes start external apps or
 * sites through launchers, with a debounce. Closing offers to save unsaved results, and
 * windowClosed then stops the views, image loader, playback and audio before closing the content.
 */
package com.brarivo.app.bmsanalysis.ui;

import com.badlogic.gdx.backends.lwjgl3.audio.OpenALLwjgl3Audio;
import com.brarivo.app.bmsanalysis.data.Application;
import com.brarivo.app.bmsanalysis.data.GroupOrder;
import com.brarivo.app.bmsanalysis.data.GroupUnit;
import com.brarivo.app.bmsanalysis.data.OutputType;
import com.brarivo.app.bmsanalysis.data.PlaybackRange;
import com.brarivo.app.bmsanalysis.data.Settings;
import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.data.analysis.AnalysisContent;
import com.brarivo.app.bmsanalysis.data.analysis.AnalysisNode;
import com.brarivo.app.bmsanalysis.data.analysis.AnalysisTreeFactory;
import com.brarivo.app.bmsanalysis.data.analysis.AnalysisWriter;
import com.brarivo.app.bmsanalysis.toolkit.ImageCache;
import com.brarivo.app.bmsanalysis.toolkit.LoadImageWorker;
import com.brarivo.app.bmsanalysis.toolkit.launch.ApplicationLauncher;
import com.brarivo.app.bmsanalysis.toolkit.launch.Launcher;
import com.brarivo.app.bmsanalysis.toolkit.launch.SiteLauncher;
import com.brarivo.app.bmsanalysis.toolkit.playback.PlaybackController;
import com.brarivo.app.bmsanalysis.ui.parts.AnalysisContentViewPanel;
import com.brarivo.app.bmsanalysis.ui.parts.AnalysisTreeRenderer;
import com.brarivo.app.bmsanalysis.ui.parts.AnalysisViewBase;
import com.brarivo.app.bmsanalysis.ui.parts.AnalysisViewerStatus;
import com.brarivo.app.bmsanalysis.ui.parts.GroupViewPanel;
import com.brarivo.app.bmsanalysis.ui.parts.SongViewPanel;
import com.brarivo.app.bmsanalysis.ui.parts.SourceViewPanel;
import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.app.bmsanalysis.util.UiUtil;
import com.brarivo.app.bmsanalysis.util.Util;
import com.brarivo.app.bmsanalysis.util.grouping.GroupEntry;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import lombok.SneakyThrows;

/**
 * 解析結果表示画面
 */
public class AnalysisFrame extends JFrame implements AnalysisViewerStatus {
    /**
     * No-op callback, so onShow and onDispose can be called without a null check until setCallback
     * replaces it.
     */
    private static final Callback EMPTY_CALLBACK = new Callback() {};
    /**
     * Maximum image size passed to the LoadImageWorker built below; the views reach that loader
     * through getImageLoader.
     */
    private static final int IMG_MAX_WIDTH = 160;
    private static final int IMG_MAX_HEIGHT = 120;

    private JPanel contentPane;
    private JComboBox<GroupUnit> mGroupingCombo;
    private JButton mSortOrderButton;
    private JButton mApplyButton;
    private JTree mAnalysisTree;

    private JSplitPane mMainPane;

    private AnalysisContent mContent;
    /**
     * Display path captured once in setAnalysisContent and returned unchanged by
     * getAnalysisContentPath.
     */
    private String mContentPath;
    /**
     * Decides two things: whether windowClosing asks to save, and whether updateUi titles the
     * window with the content path or with the first source's path.
     */
    private boolean mSavedContent;

    /** コンテンツに関するコールバック. */
    private Callback mCallback = EMPTY_CALLBACK;

    /** ツリーのルートノード. */
    private AnalysisNode.Content mRootNode;
    /** 現在の並び順. */
    private GroupOrder mCurrentSortOrder;
    /** ツリービューモデル. */
    private DefaultTreeModel mAnalysisModel = new DefaultTreeModel(null);

    /** 解析結果の概要. */
    private AnalysisContentViewPanel mViewAnalysis = new AnalysisContentViewPanel();
    /** ソース1つの概要. */
    private SourceViewPanel mViewSource = new SourceViewPanel();
    /** グルーピング情報. */
    private GroupViewPanel mViewGroup = new GroupViewPanel();
    /** 1曲の情報. */
    private SongViewPanel mViewSong = new SongViewPanel();
    /** 同梱しているパネル群. */
    private List<AnalysisViewBase> mViews = List.of(mViewAnalysis, mViewSource, mViewGroup, mViewSong);

    /** 登録されている外部アプリ/サイトの起動情報. */
    private Map<String, ApplicationLauncher> mAppLaunchers;
    /**
     * Both launcher maps stay null until windowOpened fills them from Settings; mouseReleased
     * reads them, so popups can only be built after the window has opened.
     */
    private Map<String, SiteLauncher> mSiteLaunchers;
    /** 中クリック/ダブルクリック用起動情報. */
    private Launcher mMiddleClickLauncher;
    /**
     * Either launcher is null when the configured action id matches no registered app or site;
     * launch returns early on a null launcher.
     */
    private Launcher mDoubleClickLauncher;
    /** 前回外部アプリ起動時刻(機能多重起動防止用). */
    private long mLastLaunchTime = System.currentTimeMillis();

    /** 外部アプリ選択ポップアップで選択時に動作する. */
    private ActionListener mSongPopupAction = new SongPopupAction();

    /** 画像のキャッシュ(20MB)と読み込み処理. */
    private ImageCache mImageCache = new ImageCache(Application.IMGCACHE_MAX_BYTES);
    private LoadImageWorker mImageLoader = new LoadImageWorker(IMG_MAX_WIDTH, IMG_MAX_HEIGHT);
    /**
     * Audio and playback stay null until windowOpened creates them, so getPlaybackController
     * returns null before then; windowClosed dereferences both and relies on windowOpened having
     * run.
     */
    private OpenALLwjgl3Audio mAudio = null;
    private PlaybackController mPlaybackCtrl = null;

    /**
     * 解析結果表示フレームに関するコールバック
     */
    public interface Callback {
        /**
         * 画面が表示された際.
         *
         * @param frame 画面
         */
        default void onShow(AnalysisFrame frame) {}

        /**
         * 画面が閉じられた際.
         *
         * @param frame 画面
         */
        default void onDispose(AnalysisFrame frame) {}
    }

    /**
     * ウィンドウイベント処理クラス
     */
    private class FrameAdapter extends WindowAdapter {
        @Override
        public void windowOpened(WindowEvent e) {
            // Runs once when the frame is first shown; the order below matters because later steps
            // read state set by earlier ones.
            Log.start();
            Settings settings = Settings.getInstance();

            // 再生の準備
            PlaybackRange playbackRange = settings.getPlaybackRange();
            boolean usePreview = settings.getUsePreview();
            float volume = settings.getPlaybackVolume();
            boolean debugMode = Settings.getInstance().getDebugMode();
            // The frame owns this audio instance and disposes it in windowClosed, after the
            // playback controller that uses it has shut down.
            mAudio = new OpenALLwjgl3Audio(160, 9, 512);
            // The controller gets mContent directly, so setAnalysisContent must already have been
            // called.
            mPlaybackCtrl = new PlaybackController(mAudio, mContent, playbackRange, usePreview, volume, debugMode);
            mPlaybackCtrl.startup();

            // 本体の準備
            AnalysisContent.Info info = mContent.getInfo();
            // The saved grouping is selected before the listener is attached. Otherwise this
            // selection would fire GroupingSelection, whose updateUi reads mRootNode before
            // resetTree has built any tree.
            mGroupingCombo.setSelectedItem(info.grouping());
            mGroupingCombo.addItemListener(new GroupingSelection());
            // Must be set before resetTree, because the tree factory and updateUi both read
            // mCurrentSortOrder.
            mCurrentSortOrder = info.sortOrder();

            // 外部起動情報表示のために必要な情報の準備
            Map<String, ApplicationLauncher> appLaunchers = settings.getExternalApps();
            Map<String, SiteLauncher> siteLaunchers = settings.getExternalSites();
            // Sites are added after apps, so a site id equal to an app id replaces that app in
            // this lookup. For example, with app "x" and site "x", a click action "x" resolves to
            // the site.
            HashMap<String, Launcher> allLaunchers = new HashMap<>();
            appLaunchers.forEach(allLaunchers::put);
            siteLaunchers.forEach(allLaunchers::put);
            mAppLaunchers = appLaunchers;
            mSiteLaunchers = siteLaunchers;
            // Map.get returns null for an unknown or unset id; that null then makes launch do
            // nothing.
            mMiddleClickLauncher = allLaunchers.get(settings.getMiddleClickActionId());
            mDoubleClickLauncher = allLaunchers.get(settings.getDoubleClickActionId());

            // resetTree must come first: updateUi compares the combo and sort order with
            // mRootNode's grouping and order.
            resetTree();
            updateUi();
            mCallback.onShow(AnalysisFrame.this);
            Log.end();
        }

        @Override
        public void windowClosing(WindowEvent e) {
            Log.start();
            // The constructor uses DO_NOTHING_ON_CLOSE, so the window closes only if this method
            // reaches dispose(). Already-saved content skips the prompt.
            if (!mSavedContent) {
                int opt = JOptionPane.showConfirmDialog(AnalysisFrame.this,
                        UiText.getInstance().get("ui.msg.confirmsaveanalysis"),
                        "BMS Analysis",
                        JOptionPane.YES_NO_CANCEL_OPTION);
                // Only CANCEL keeps the window open here. Dismissing the dialog returns
                // CLOSED_OPTION, which is neither CANCEL nor NO and so falls through to the save
                // branch.
                if (opt == JOptionPane.CANCEL_OPTION) {
                    Log.end("Cancelled close window");
                    return;
                }
                if (opt == JOptionPane.NO_OPTION) {
                    Log.debug("Close window because user chose to discard analyze results");
                } else {
                    // 解析保存
                    if (!trySaveAnalysis()) {
                        Log.end("Not close window because analysis file is not saved");
                        return;
                    }
                    Log.debug("Close window because saveed analysis file");
                }
            }

            dispose();
            Log.end();
        }

        @Override
        public void windowClosed(WindowEvent e) {
            Log.start();
            Settings settings = Settings.getInstance();
            // The volume, which the user may have changed during playback, is stored before the
            // controller is shut down.
            settings.setPlaybackVolume(mPlaybackCtrl.getVolume());

            contentPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Each view gets endView before disposeView, the same end step TreeSelection runs when
            // switching panels.
            mViews.forEach(v -> {
                v.endView();
                v.disposeView();
            });
            // Pending image loads are cancelled before the worker shuts down. Playback is stopped
            // before its audio device is disposed, because the controller was built on mAudio.
            mImageLoader.cancel();
            mImageLoader.shutdown();
            mPlaybackCtrl.shutdown();
            mAudio.dispose();
            // The content is closed only after the views, image loader and playback, which all
            // read from it, have stopped.
            Util.closeIfNeeded(mContent);
            contentPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            mCallback.onDispose(AnalysisFrame.this);
            Log.end();
        }

        @SneakyThrows
        private boolean trySaveAnalysis() {
            Log.start();
            AnalysisSaveDialog saveDialog = new AnalysisSaveDialog();
            // Suggests a location from the first input source; this needs at least one source,
            // since get() on an empty stream throws.
            saveDialog.setAnalyzedLocation(mContent.sources().stream().findFirst().get().path());
            saveDialog.setLocationRelativeTo(AnalysisFrame.this);
            saveDialog.setDetailSettings(OutputType.ANALYSIS.getCurrentDetailSettings());
            saveDialog.setVisible(true);

            boolean saved = false;
            // Read right after setVisible returns; a null path means no destination was chosen, so
            // nothing is written and false is returned.
            Path analysisPath = saveDialog.getAnalysisPath();
            if (analysisPath != null) {
                Log.debug("analysisPath=%s", analysisPath);
                // try-with-resources closes the writer. An IOException from writing or closing is
                // logged, shown to the user, and leaves saved false.
                try (AnalysisWriter w = new AnalysisWriter(analysisPath)) {
                    w.write(mContent.results(), saveDialog.getDetailSettings());
                    saved = true;
                } catch (IOException ex) {
                    Log.stackTrace("Failed to save analysis", ex);
                    String msg = UiText.getInstance().get("ui.msg.failedsavefile");
                    JOptionPane.showMessageDialog(AnalysisFrame.this, msg, "BMS Analysis", JOptionPane.ERROR_MESSAGE);
                }
            }
            Log.end("Saved=%s", saved);
            return saved;
        }
    }

    /**
     * グルーピング変更
     */
    private class GroupingSelection implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            // JComboBox fires a DESELECTED and a SELECTED event for one change, so this runs
            // twice. That is harmless because updateUi only recomputes the title and buttons; the
            // tree is rebuilt only by Apply.
            GroupUnit newGrouping = (GroupUnit)mGroupingCombo.getSelectedItem();
            Log.start("grouping=%s", newGrouping);
            updateUi();
            Log.end();
        }
    }

    /**
     * 並び順ボタン
     */
    private class SortOrderAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start("old sort order=%s", mCurrentSortOrder);
            // Toggles the pending order: ASC becomes DESC, and any other value becomes ASC. Like
            // the combo, this does not rebuild the tree by itself.
            mCurrentSortOrder = mCurrentSortOrder == GroupOrder.ASC ? GroupOrder.DESC : GroupOrder.ASC;
            updateUi();
            Log.end("new sort order=%s", mCurrentSortOrder);
        }
    }

    /**
     * 適用ボタン
     */
    private class ApplyAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start("newGrouping=%s, newSortOrder=%s", mGroupingCombo.getSelectedItem(), mCurrentSortOrder);
            // Rebuilds with the combo's grouping and mCurrentSortOrder. The following updateUi
            // then finds both equal to the new root and disables Apply.
            resetTree();
            updateUi();
            Log.end();
        }
    }

    /**
     * ツリーの選択変更
     */
    private class TreeSelection implements TreeSelectionListener {
        @Override
        public void valueChanged(TreeSelectionEvent e) {
            try {
                // 選択されたものによってビューを決定する
                AnalysisNode node = (AnalysisNode)mAnalysisTree.getLastSelectedPathComponent();
                Log.start("node=%s", node);
                if (node == null) {
                    return;
                }
                Component rightComponent;
                // The outgoing view gets endView first. The initial empty panel is not an
                // AnalysisViewBase, so the first selection skips this.
                if ((rightComponent = mMainPane.getRightComponent()) instanceof AnalysisViewBase) {
                    AnalysisViewBase currentView = (AnalysisViewBase)rightComponent;
                    currentView.endView();
                }

                int nodeType = node.getNodeType();
                // The divider position is captured before setRightComponent and restored after it,
                // so swapping panels keeps the tree pane's width.
                int dividerPos = mMainPane.getDividerLocation();
                Object obj = node.getUserObject();
                // Each case sets up the matching panel with this frame's content before showing
                // it. A node type outside these four leaves the previous panel in place, already
                // ended.
                switch (nodeType) {
                case AnalysisNode.CONTENT: // 解析内容
                    mViewAnalysis.setupContent(mContent, AnalysisFrame.this);
                    mMainPane.setRightComponent(mViewAnalysis);
                    break;
                case AnalysisNode.SOURCE: // 入力ソース
                    mViewSource.setupSource(mContent, ((AnalysisContent.Source)obj).id());
                    mMainPane.setRightComponent(mViewSource);
                    break;
                case AnalysisNode.GROUP: // グループ
                    mViewGroup.setupGroup((GroupEntry)obj);
                    mMainPane.setRightComponent(mViewGroup);
                    break;
                case AnalysisNode.SONG: // 楽曲
                    // 楽曲の入力ソースを開く
                    AnalyzeResult ar = (AnalyzeResult)obj;
                    // The song's input source is opened before the song view is set up. If opening
                    // fails, openSource only logs it, and the view is still shown.
                    openSource(ar.getInputSourceId());
                    mViewSong.setupSong(mContent, ar, AnalysisFrame.this);
                    mMainPane.setRightComponent(mViewSong);
                    break;
                }

                // ペインの大きさは維持する
                mMainPane.setDividerLocation(dividerPos);
            } finally {
                Log.end();
            }
        }
    }

    /**
     * ツリーのマウスイベント
     */
    private class TreeMouseEvent extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            super.mouseClicked(e);
            final int x = e.getX();
            final int y = e.getY();

            Log.start("x=%d, y=%d", x, y);

            // ノードの取得
            TreePath path = mAnalysisTree.getPathForLocation(x, y);
            if (path == null) {
                Log.end("No there a node in (%d, %d)", x, y);
                return;
            }
            // A left click acts only on a node that is already selected, as after the first click
            // of a double click. A middle click acts on any node and selects it below.
            if (!mAnalysisTree.isPathSelected(path) && !SwingUtilities.isMiddleMouseButton(e)) {
                Log.end("Target node is not selected in (%d, %d)", x, y);
                return;
            }
            AnalysisNode node = (AnalysisNode)path.getLastPathComponent();
            if (node.getNodeType() != AnalysisNode.SONG) {
                Log.end("'%s' is not song", node);
                return;
            }

            // 左ダブルクリック、または中クリック(選択も行う)で起動する
            if (SwingUtilities.isLeftMouseButton(e)) {
                // Exactly two clicks: the count for a triple click is 3, so it does not launch
                // again.
                if (e.getClickCount() == 2) {
                    launchByClickAction(mDoubleClickLauncher, (AnalyzeResult)node.getUserObject());
                }
            } else if (SwingUtilities.isMiddleMouseButton(e)) {
                mAnalysisTree.setSelectionPath(path);
                launchByClickAction(mMiddleClickLauncher, (AnalyzeResult)node.getUserObject());
            }
            Log.end();
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            super.mouseReleased(e);
            final int x = e.getX();
            final int y = e.getY();
            Log.start("x=%d, y=%d", x, y);
            // Popups are handled on release, and only for the right button; other buttons are
            // handled in mouseClicked.
            if (!SwingUtilities.isRightMouseButton(e)) {
                Log.end("Not right button");
                return;
            }

            // ノードの取得
            TreePath path = mAnalysisTree.getPathForLocation(x, y);
            if (path == null) {
                Log.end("No there a node in (%d, %d)", x, y);
                return;
            }
            AnalysisNode node = (AnalysisNode)path.getLastPathComponent();
            if (node.getNodeType() != AnalysisNode.SONG) {
                Log.end("'%s' is not song", node);
                return;
            }

            // 楽曲の選択を行う
            mAnalysisTree.setSelectionPath(path);

            // 外部アプリの選択肢を表示するポップアップを構築して表示する
            JPopupMenu popup = new JPopupMenu();
            // Each section shows one disabled placeholder item when no launchers of its kind are
            // registered; a separator always divides apps from sites.
            if (mAppLaunchers.isEmpty()) {
                popup.add(createDisableMenuItem("ui.analysisview.popup.noapp"));
            } else {
                // Every item shares one listener and carries its launcher in the "launcher" client
                // property, which SongPopupAction reads back.
                mAppLaunchers.values().forEach(ent -> popup.add(createAppMenuItem(ent, node)));
            }
            popup.addSeparator();
            if (mSiteLaunchers.isEmpty()) {
                popup.add(createDisableMenuItem("ui.analysisview.popup.nosite"));
            } else {
                mSiteLaunchers.values().forEach(ent -> popup.add(createSiteMenuItem(ent, node)));
            }

            // クリック位置に表示する
            popup.show(mAnalysisTree, e.getX(), e.getY());
            Log.end();
        }

        private JMenuItem createAppMenuItem(ApplicationLauncher launcher, AnalysisNode songNode) {
            String format = UiText.getInstance().get("ui.analysisview.popup.appformat");
            // The localized format marks the application name with "{}".
            JMenuItem item = new JMenuItem(format.replace("{}", launcher.getApplicationName()));
            item.addActionListener(mSongPopupAction);
            item.putClientProperty("launcher", launcher);
            // Whether an item is enabled is decided once, when the popup is built, from the
            // selected song's source.
            item.setEnabled(appLauncherEnable(launcher, (AnalyzeResult)songNode.getUserObject()));
            return item;
        }

        private JMenuItem createSiteMenuItem(SiteLauncher launcher, AnalysisNode songNode) {
            AnalyzeResult ar = (AnalyzeResult)songNode.getUserObject();
            JMenuItem item = new JMenuItem(launcher.getActionName());
            item.addActionListener(mSongPopupAction);
            item.putClientProperty("launcher", launcher);
            item.setEnabled(launcher.isLaunchable(ar));
            return item;
        }

        private JMenuItem createDisableMenuItem(String resName) {
            JMenuItem item = new JMenuItem(UiText.getInstance().get(resName));
            item.setEnabled(false);
            return item;
        }

        /**
         * Enables an app only for a readable source, and refuses an archive inside an archive.
         * With exactly one archive level, the launcher must allow files in archives; plain folders
         * need only isLaunchable. Example: analysis in a folder, source an archive, launcher not
         * allowing archives gives false.
         */
        private boolean appLauncherEnable(ApplicationLauncher launcher, AnalyzeResult ar) {
            boolean enable;
            Log.start("name=%s", launcher.getApplicationName());
            boolean inputInArchive = mContent.isInputInArchive();
            int sourceId = ar.getInputSourceId();
            boolean isSourceReadable = mContent.isSourceReadable(sourceId);
            boolean isFileArchive = mContent.getSource(sourceId).type().isFileArchive();

            if (isSourceReadable) {
                if (inputInArchive) {
                    if (isFileArchive) {
                        enable = false;
                        Log.end("enable=false: Archive in archive");
                    } else {
                        enable = launcher.isAllowFileInArchive() && launcher.isLaunchable(ar);
                        Log.end("enable=%s: Analysis in archive, source is folder", enable);
                    }
                } else {
                    if (isFileArchive) {
                        enable = launcher.isAllowFileInArchive() && launcher.isLaunchable(ar);
                        Log.end("enable=%s: Analysis in folder, source is archive", enable);
                    } else {
                        enable = launcher.isLaunchable(ar);
                        Log.end("enable=%s: Song on normal file system", enable);
                    }
                }
            } else {
                enable = false;
                Log.end("enable=false: No source");
            }
            return enable;
        }

        private void launchByClickAction(Launcher launcher, AnalyzeResult ar) {
            Log.start();
            // Only application launchers are checked with appLauncherEnable here; site launchers
            // go directly to launch.
            if (launcher instanceof ApplicationLauncher) {
                ApplicationLauncher appLauncher = (ApplicationLauncher)launcher;
                if (!appLauncherEnable(appLauncher, ar)) {
                    Log.end("AppLauncher '%s' is not launchable", appLauncher.getApplicationName());
                    return;
                }
            }
            launch(launcher, ar);
            Log.end();
        }
    }

    /**
     * 楽曲ノードのポップアップ上で押されたメニュー項目に応じて起動
     */
    private class SongPopupAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();
            // 選択されたランチャーと、起動対象の解析結果を取得する
            JMenuItem menuItem = (JMenuItem)e.getSource();
            Launcher launcher = (Launcher)menuItem.getClientProperty("launcher");
            // Uses the selection set in mouseReleased; the song is the last component of the
            // selected path.
            AnalysisNode node = (AnalysisNode)mAnalysisTree.getSelectionPath().getLastPathComponent();
            launch(launcher, (AnalyzeResult)node.getUserObject());
            Log.end();
        }
    }

    @Override
    public boolean isSavedContent() {
        return mSavedContent;
    }

    @Override
    public ImageCache getImageCache() {
        return mImageCache;
    }

    @Override
    public LoadImageWorker getImageLoader() {
        return mImageLoader;
    }

    @Override
    public PlaybackController getPlaybackController() {
        return mPlaybackCtrl;
    }

    /**
     * 表示中の解析内容のパスを取得します
     *
     * @return 解析内容の表示用パス
     */
    public String getAnalysisContentPath() {
        return mContentPath;
    }

    /**
     * 解析内容を設定します
     *
     * @param content 解析内容
     * @param savedContent 解析内容が保存済みかどうか
     */
    public void setAnalysisContent(AnalysisContent content, boolean savedContent) {
        // Call before the window opens: windowOpened and updateUi read mContent, and mSavedContent
        // decides the close prompt.
        mContent = content;
        mContentPath = content.getDisplayPath();
        mSavedContent = savedContent;
    }

    /**
     * 画面のイベントに対するコールバックを設定します.
     *
     * @param callback コールバック
     */
    public void setCallback(Callback callback) {
        // The callback must be non-null, since windowOpened and windowClosed call it without
        // checking.
        mCallback = callback;
    }

    private void resetTree() {
        // Builds a new tree from the combo's grouping and the current order and installs it as the
        // model root.
        GroupUnit curGrouping = (GroupUnit)mGroupingCombo.getSelectedItem();
        GroupOrder curSortOrder = mCurrentSortOrder;
        AnalysisTreeFactory treeFactory = new AnalysisTreeFactory(curGrouping, curSortOrder);
        mRootNode = treeFactory.createTree(mContent);
        mAnalysisModel.setRoot(mRootNode);
        // Selecting row 0 fires TreeSelection for the root, so the right pane always matches the
        // newly built tree.
        mAnalysisTree.setSelectionRow(0); // ツリートップを選択しておく
    }

    /**
     * 画面の状態更新
     */
    private void updateUi() {
        UiText uit = UiText.getInstance();

        // タイトル(保存済みなら解析内容のパス、未保存なら最初の入力ソースのパス)
        String titleBase = "%s - ".formatted(uit.get("ui.analysisview.title"));
        if (mSavedContent) {
            setTitle(titleBase + mContent.getDisplayPath());
        } else {
            AnalysisContent.Source source = mContent.sources().stream().findFirst().get();
            setTitle(titleBase + source.path().toString());
        }
        // ボタン
        boolean isAsc = mCurrentSortOrder == GroupOrder.ASC;
        GroupUnit curGrouping = (GroupUnit)mGroupingCombo.getSelectedItem();
        GroupOrder curSortOrder = mCurrentSortOrder;
        mSortOrderButton.setText(uit.get("ui.analysisview.button." + (isAsc ? "asc" : "desc")));
        // Apply is enabled only while the pending grouping or order differs from what the current
        // tree was built with. Example: tree built ASC, toggle to DESC gives enabled, toggle back
        // gives disabled.
        mApplyButton.setEnabled(curGrouping != mRootNode.getGrouping() || curSortOrder != mRootNode.getSortOrder());
    }

    /**
     * 対象の入力ソースを開きます
     *
     * @param sourceId 入力ソースID
     */
    private void openSource(int sourceId) {
        // The wait cursor is reset in finally, so it is restored both on success and after a
        // failed open; a failure is only logged.
        try {
            contentPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            mContent.openSource(sourceId);
        } catch (IOException e) {
            Log.stackTrace("Failed to open input source: id=%d".formatted(sourceId), e);
            return;
        } finally {
            contentPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * ランチャーを使って楽曲を起動します
     *
     * @param launcher 起動元ランチャー
     * @param ar 有効な楽曲の解析結果
     */
    private void launch(Launcher launcher, AnalyzeResult ar) {
        Container pane = getContentPane();
        try {
            Log.start("launcher=%s, song=%s", launcher, ar.getFullTitle());
            // A null launcher, from an unmatched click-action id, is a silent no-op.
            if (launcher == null) {
                return;
            }

            // 多重起動防止のため、1秒以内に複数回起動しない
            long now = System.currentTimeMillis();
            // The check is strictly greater, so a launch exactly DEBOUNCE_TIME_MS after the
            // previous one is still ignored. The time is recorded after launch returns, so the
            // window is measured from the end of the last successful launch; a failed launch does
            // not reset it.
            if ((now - mLastLaunchTime) > Launcher.DEBOUNCE_TIME_MS) {
                pane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                launcher.launch(ar);
                mLastLaunchTime = System.currentTimeMillis();

                pane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            } else {
                Log.debug("Debounced!!");
            }

        } catch (IOException ex) {
            // The cursor is reset here because a throwing launch skips the normal reset; the error
            // dialog shows the launcher, the localized message and the exception text.
            pane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            String text = UiText.getInstance().get("ui.msg.failedlaunch");
            String msg = "%s: %s\n\n%s".formatted(launcher, text, ex.getMessage());
            JOptionPane.showMessageDialog(this, msg, "BMS Analysis", JOptionPane.ERROR_MESSAGE);
            Log.stackTrace("Failed to launch", ex);
        } finally {
            Log.end();
        }
    }

    /**
     * Builds and shows the frame on the event dispatch thread, printing any exception from
     * construction or showing.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AnalysisFrame frame = new AnalysisFrame();
                            frame.setVisible(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Create the frame.
     */
    public AnalysisFrame() {
        setIconImage(Toolkit.getDefaultToolkit().getImage(AnalysisFrame.class.getResource("/com/brarivo/app/bmsanalysis/ui/AnalysisFrameIcon.png")));
        // Closing is left to FrameAdapter.windowClosing, which can cancel it or save first.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new FrameAdapter());

        setBounds(100, 100, 1150, 670);
        setMinimumSize(new Dimension(930, 445));
        contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPane);
        GridBagLayout gbl_contentPane = new GridBagLayout();
        // A single-column layout: row 0 holds the header at its natural height, and row 1 (the
        // split pane) takes all extra vertical space.
        gbl_contentPane.columnWidths = new int[]{0, 0};
        gbl_contentPane.rowHeights = new int[]{0, 0, 0};
        gbl_contentPane.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_contentPane.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        contentPane.setLayout(gbl_contentPane);

        JPanel headerPanel = new JPanel();
        GridBagConstraints gbc_headerPanel = new GridBagConstraints();
        gbc_headerPanel.insets = new Insets(0, 0, 5, 0);
        gbc_headerPanel.fill = GridBagConstraints.HORIZONTAL;
        gbc_headerPanel.gridx = 0;
        gbc_headerPanel.gridy = 0;
        contentPane.add(headerPanel, gbc_headerPanel);
        GridBagLayout gbl_headerPanel = new GridBagLayout();
        // Header columns: the combo is 200 wide, the two buttons 25 each, and the last column's
        // weight absorbs spare width so the controls stay at the left.
        gbl_headerPanel.columnWidths = new int[]{200, 25, 25, 0, 0};
        gbl_headerPanel.rowHeights = new int[]{0, 0};
        gbl_headerPanel.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
        gbl_headerPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        headerPanel.setLayout(gbl_headerPanel);

        mGroupingCombo = new JComboBox<>();
        mGroupingCombo.setModel(new DefaultComboBoxModel<>(GroupUnit.analysisValues()));
        GridBagConstraints gbc_mGroupingCombo = new GridBagConstraints();
        gbc_mGroupingCombo.insets = new Insets(0, 0, 0, 5);
        gbc_mGroupingCombo.fill = GridBagConstraints.BOTH;
        gbc_mGroupingCombo.gridx = 0;
        gbc_mGroupingCombo.gridy = 0;
        headerPanel.add(mGroupingCombo, gbc_mGroupingCombo);

        // Starts with empty text; updateUi sets the label from the current sort order once the
        // window opens.
        mSortOrderButton = new JButton("");
        mSortOrderButton.addActionListener(new SortOrderAction());
        GridBagConstraints gbc_mSortOrderButton = new GridBagConstraints();
        gbc_mSortOrderButton.fill = GridBagConstraints.BOTH;
        gbc_mSortOrderButton.insets = new Insets(0, 0, 0, 5);
        gbc_mSortOrderButton.gridx = 1;
        gbc_mSortOrderButton.gridy = 0;
        headerPanel.add(mSortOrderButton, gbc_mSortOrderButton);

        mApplyButton = new JButton("*ui.analysisview.button.apply*");
        mApplyButton.addActionListener(new ApplyAction());
        GridBagConstraints gbc_mApplyButton = new GridBagConstraints();
        gbc_mApplyButton.fill = GridBagConstraints.BOTH;
        gbc_mApplyButton.insets = new Insets(0, 0, 0, 5);
        gbc_mApplyButton.gridx = 2;
        gbc_mApplyButton.gridy = 0;
        headerPanel.add(mApplyButton, gbc_mApplyButton);

        mMainPane = new JSplitPane();
        GridBagConstraints gbc_mMainPane = new GridBagConstraints();
        gbc_mMainPane.fill = GridBagConstraints.BOTH;
        gbc_mMainPane.gridx = 0;
        gbc_mMainPane.gridy = 1;
        contentPane.add(mMainPane, gbc_mMainPane);

        JScrollPane analysisPane = new JScrollPane();
        mMainPane.setLeftComponent(analysisPane);

        mAnalysisTree = new JTree();
        mAnalysisTree.setRowHeight(20);
        // The model starts with a null root; resetTree installs the real tree in windowOpened.
        mAnalysisTree.setModel(mAnalysisModel);
        mAnalysisTree.setCellRenderer(new AnalysisTreeRenderer());
        mAnalysisTree.addTreeSelectionListener(new TreeSelection());
        mAnalysisTree.addMouseListener(new TreeMouseEvent());
        analysisPane.setViewportView(mAnalysisTree);

        // Placeholder right pane until the first tree selection puts a view there.
        JPanel emptyPanel = new JPanel();
        emptyPanel.setBackground(UIManager.getColor("window"));
        mMainPane.setRightComponent(emptyPanel);
        mMainPane.setDividerLocation(260);

        // Runs after every component has been added, so it reaches the whole finished component
        // tree.
        UiUtil.localizeComponents(this);
    }
}
