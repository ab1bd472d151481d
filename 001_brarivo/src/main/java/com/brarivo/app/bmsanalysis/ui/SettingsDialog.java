/*
 * A modal Swing dialog that edits the application-wide Settings instance. The constructor only
 * builds the widget tree, groups the radio pairs and localizes the starred resource-key texts.
 * Values are loaded when the window first opens: flags, language, playback range and the two
 * launcher maps are copied into the widgets and into this dialog's fields. Add actions show a
 * preset popup, open a child editor dialog and store its result by launcher ID, and delete actions
 * remove the selected row's ID; after either, the tables, both click-action combo boxes and the
 * button states are rebuilt from the maps. OK writes every widget value back into Settings and
 * saves it to the settings file, while Cancel and window close only dispose.
 */
package com.brarivo.app.bmsanalysis.ui;

import com.brarivo.app.bmsanalysis.data.Application;
import com.brarivo.app.bmsanalysis.data.Language;
import com.brarivo.app.bmsanalysis.data.PlaybackRange;
import com.brarivo.app.bmsanalysis.data.Settings;
import com.brarivo.app.bmsanalysis.toolkit.launch.ApplicationLauncher;
import com.brarivo.app.bmsanalysis.toolkit.launch.EmptyLauncher;
import com.brarivo.app.bmsanalysis.toolkit.launch.Launcher;
import com.brarivo.app.bmsanalysis.toolkit.launch.LauncherTableModel;
import com.brarivo.app.bmsanalysis.toolkit.launch.SiteLauncher;
import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.app.bmsanalysis.util.UiUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 設定ダイアログ。
 *
 */
public class SettingsDialog extends JDialog {

    /**
     * Widgets created in the constructor; they are null until it runs, which is why initUi is
     * called at the very end of the constructor.
     */
    private JRadioButton mConfirmFullScanOffRadio;
    private JRadioButton mConfirmFullScanOnRadio;
    private JRadioButton mAnalyzePmsOffRadio;
    private JRadioButton mAnalyzePmsOnRadio;
    /**
     * Entries come from Language.values(); on open the selection is restored by matching language
     * keys, not by item identity.
     */
    private JComboBox<Language> mDisplayLanguageCombo;
    private JComboBox<PlaybackRange> mPlaybackRangeCombo;
    private JCheckBox mUsePreviewCheck;
    /**
     * Both click-action combos list the same launcher objects but each has its own model, so their
     * selections are independent.
     */
    private JComboBox<Launcher> mDoubleClickActionCombo;
    private JComboBox<Launcher> mMiddleClickActionCombo;
    /**
     * Single-selection tables; a selection change only re-evaluates which buttons are enabled.
     */
    private JTable mExternalAppsTable;
    private JButton mExternalAppsAddButton;
    private JButton mExternalAppsDelButton;
    private JTable mExternalSitesTable;
    private JButton mExternalSitesAddButton;
    private JButton mExternalSitesDelButton;

    /** ボタングループ。 */
    private ButtonGroup mConfirmFullScanGroup = new ButtonGroup();
    /** ボタングループ。 */
    private ButtonGroup mAnalyzePmsGroup = new ButtonGroup();

    /**
     * Working launcher maps keyed by launcher ID, for applications and sites. They stay null until
     * windowOpened assigns them, so updateButtons, updateLauncherList and the table refreshes must
     * not run before the window has opened. Adds put by ID, so a launcher whose ID is already
     * present replaces that entry instead of adding a second one; OK hands their values back to
     * Settings.
     */
    private Map<String, ApplicationLauncher> mExternalApps = null;
    private Map<String, SiteLauncher> mExternalSites = null;

    /** 「ダブルクリック時アクション」コンボボックス用モデル。 */
    private DefaultComboBoxModel<Launcher> mDoubleClickActionModel = new DefaultComboBoxModel<>();
    /** 「中クリック時アクション」コンボボックス用モデル。 */
    private DefaultComboBoxModel<Launcher> mMiddleClickActionModel = new DefaultComboBoxModel<>();
    /** 「外部アプリケーション」テーブル用モデル。 */
    private LauncherTableModel mExternalAppsModel = new LauncherTableModel();
    /** 「外部サイト」テーブル用モデル。 */
    private LauncherTableModel mExternalSitesModel = new LauncherTableModel();

    /**
     * ダイアログイベントを処理。
     *
     */
    private class DialogAdapter extends WindowAdapter {
        /**
         * Runs when the dialog is first shown, so values reflect Settings at display time rather
         * than at construction. The two maps are assigned before any of the update helpers run,
         * because every helper reads them.
         */
        @Override
        public void windowOpened(WindowEvent e) {
            Log.start();

            var s = Settings.getInstance();

            // 設定を読み込んで各コンポーネントに反映
            ((s.isConfirmFullScanArchive() ? mConfirmFullScanOnRadio : mConfirmFullScanOffRadio)).setSelected(true);
            ((s.isAnalyzePms() ? mAnalyzePmsOnRadio : mAnalyzePmsOffRadio)).setSelected(true);

            // The stored language is found by comparing key strings against the combo model from
            // index 0, and the found index is then selected.
            var langKey = s.getDisplayLanguage().getKey();
            int langIndex = UiUtil.findFirstFrom(mDisplayLanguageCombo.getModel(), 0, l -> l.getKey().equals(langKey));
            mDisplayLanguageCombo.setSelectedIndex(langIndex);

            // Selected by item; the combo holds every PlaybackRange constant, so the stored
            // constant matches one of its entries.
            mPlaybackRangeCombo.setSelectedItem(s.getPlaybackRange());
            mUsePreviewCheck.setSelected(s.getUsePreview());

            // The maps are kept as returned by Settings; later add and delete actions change these
            // references directly, and OK writes their values back.
            mExternalApps = s.getExternalApps();
            mExternalSites = s.getExternalSites();

            // Rebuilds both click-action lists from the maps just assigned and selects the entries
            // whose IDs match the stored double-click and middle-click IDs.
            updateLauncherList(s.getDoubleClickActionId(), s.getMiddleClickActionId());
            // Populates both tables from the maps; this must follow the map assignment above.
            updateExternalAppsTable();
            updateExternalSitesTable();

            // Runs last so the add buttons reflect the map sizes and the delete buttons start
            // disabled, since no table row is selected yet.
            updateButtons();

            Log.end();
        }
    }

    /**
     * 「外部アプリケーション」テーブル選択状態更新アクション。
     *
     */
    private class SelChangedExternalAppAction implements ListSelectionListener {
        /**
         * Fires on every selection change of the applications table, including the clearSelection
         * call in the delete action, so the delete button is enabled only while a row is selected.
         */
        @Override
        public void valueChanged(ListSelectionEvent e) {
            Log.start();

            updateButtons();

            Log.end();
        }
    }

    /**
     * 「外部アプリケーション」追加アクション。
     *
     */
    private class AddExternalAppAction implements ActionListener {
        /**
         * Pops up the application presets under the add button; nothing is added until a menu item
         * is chosen and its editor dialog is confirmed.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();

            // プリセット一覧をポップアップ表示
            showPresets(ApplicationLauncher.createPresets(), mExternalAppsAddButton, new SelExternalAppAction());

            Log.end();
        }
    }

    /**
     * 「外部アプリケーション」項目選択アクション。
     *
     */
    private class SelExternalAppAction implements ActionListener {
        /**
         * Reached from a menu item built by showPresets, which stored the preset launcher and an
         * addNew flag as client properties; addNew is true only for the first preset. The result
         * is read right after setVisible(true) returns.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();

            // プロパティから追加対象データとモードの受け取り
            var menuItem = (JMenuItem)e.getSource();
            // The property names "launcher" and "addNew" must match those set in showPresets;
            // getClientProperty returns null for a name that was never set.
            var launcher = (ApplicationLauncher)menuItem.getClientProperty("launcher");
            var addNew = (Boolean)menuItem.getClientProperty("addNew");

            // ダイアログオープン
            var addAppsDialog = new AddExternalAppDialog();
            addAppsDialog.setLauncher(launcher);
            addAppsDialog.setIsAddNew(addNew);
            addAppsDialog.setLocationRelativeTo(SettingsDialog.this);
            addAppsDialog.setVisible(true);

            // ユーザーに決定されたら子ダイアログ側で編集された設定内容でモデルデータと表示を更新
            if (addAppsDialog.isDetermined()) {
                // The edited launcher is stored under its own ID: a new ID adds an entry and an
                // existing ID overwrites it. The table, both combo lists (keeping their selections
                // by ID) and the button states are then refreshed, which also re-checks the add
                // limit.
                var newLauncher = addAppsDialog.getLauncher();
                Log.debug("AppLauncher=%s", newLauncher.toJson());
                mExternalApps.put(newLauncher.getId(), newLauncher);
                updateExternalAppsTable();
                updateLauncherList();
                updateButtons();
            }

            Log.end();
        }
    }

    /**
     * 「外部アプリケーション」削除アクション。
     *
     */
    private class DelExternalAppAction implements ActionListener {
        /**
         * The delete button is enabled only while a row is selected, so the selected row index is
         * expected to be valid here.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();

            // The row's launcher is read before the selection is cleared, because getSelectedRow
            // returns -1 afterwards.
            var selected = mExternalAppsModel.getData(mExternalAppsTable.getSelectedRow());

            // 選択行の選択を解除
            mExternalAppsTable.clearSelection();

            // 設定とモデルデータと表示の更新
            mExternalApps.remove(selected.getId());
            // Rebuilds the table, then both combo lists. If a combo had the removed launcher
            // selected, its ID is no longer in the list, and the restored index is whatever
            // UiUtil.findFirstFrom returns when nothing matches.
            updateExternalAppsTable();
            updateLauncherList();
            updateButtons();

            Log.end();
        }
    }

    /**
     * 「外部サイト」テーブル選択状態更新アクション。
     *
     */
    private class SelChangedExternalSiteAction implements ListSelectionListener {
        /**
         * The sites-table counterpart of SelChangedExternalAppAction: it keeps the site delete
         * button in step with the selection.
         */
        @Override
        public void valueChanged(ListSelectionEvent e) {
            Log.start();

            updateButtons();

            Log.end();
        }
    }

    /**
     * 「外部サイト」追加アクション。
     *
     */
    private class AddExternalSiteAction implements ActionListener {
        /**
         * Pops up the site presets under the site add button, using the same popup and selection
         * flow as for applications.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();

            // プリセット一覧をポップアップ表示
            showPresets(SiteLauncher.createPresets(), mExternalSitesAddButton, new SelExternalSiteAction());

            Log.end();
        }
    }

    /**
     * 「外部サイト」項目選択アクション。
     *
     */
    private class SelExternalSiteAction implements ActionListener {
        /**
         * Same flow as the application variant, with SiteLauncher and AddExternalSiteDialog; the
         * cast on the "launcher" property relies on the menu having been built from SiteLauncher
         * presets.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();

            // プロパティから追加対象データとモードの受け取り
            var menuItem = (JMenuItem)e.getSource();
            var launcher = (SiteLauncher)menuItem.getClientProperty("launcher");
            var addNew = (Boolean)menuItem.getClientProperty("addNew");

            // ダイアログオープン
            var addSiteDialog = new AddExternalSiteDialog();
            addSiteDialog.setLauncher(launcher);
            addSiteDialog.setIsAddNew(addNew);
            addSiteDialog.setLocationRelativeTo(SettingsDialog.this);
            addSiteDialog.setVisible(true);

            // ユーザーに決定されたら子ダイアログ側で編集された設定内容でモデルデータと表示を更新
            if (addSiteDialog.isDetermined()) {
                var newLauncher = addSiteDialog.getLauncher();
                Log.debug("SiteLauncher=%s", newLauncher.toJson());
                // Stored by ID, so an entry with the same ID is overwritten. The site limit is
                // enforced only through the add button's enabled state, which updateButtons
                // refreshes below.
                mExternalSites.put(newLauncher.getId(), newLauncher);
                updateExternalSitesTable();
                updateLauncherList();
                updateButtons();
            }

            Log.end();
        }
    }

    /**
     * 「外部サイト」削除アクション。
     *
     */
    private class DelExternalSiteAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();

            // Read before clearSelection for the same reason as in the application delete action.
            var selected = mExternalSitesModel.getData(mExternalSitesTable.getSelectedRow());

            // 選択行の選択を解除
            mExternalSitesTable.clearSelection();

            // 設定とモデルデータと表示の更新
            mExternalSites.remove(selected.getId());
            updateExternalSitesTable();
            updateLauncherList();
            updateButtons();

            Log.end();
        }
    }

    /**
     * 「OK」アクション。
     *
     */
    private class OkAction implements ActionListener {
        /**
         * Copies every widget value into the Settings singleton, saves the file, and closes the
         * dialog.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();

            var s = Settings.getInstance();

            // 各コンポーネントから設定を反映
            s.setIsConfirmFullScanArchive(mConfirmFullScanOnRadio.isSelected());
            // Only the On radio is read: each pair sits in a ButtonGroup and one button of it was
            // selected on open, so an unselected On means Off.
            s.setIsAnalyzePms(mAnalyzePmsOnRadio.isSelected());
            s.setDisplayLanguage((Language)mDisplayLanguageCombo.getSelectedItem());
            s.setPlaybackRange((PlaybackRange)mPlaybackRangeCombo.getSelectedItem());
            s.setUsePreview(mUsePreviewCheck.isSelected());
            // Only the IDs of the chosen launchers are stored here; the launcher objects
            // themselves go to Settings through the two map value collections below.
            s.setDoubleClickActionId(((Launcher)mDoubleClickActionCombo.getSelectedItem()).getId());
            s.setMiddleClickActionId(((Launcher)mMiddleClickActionCombo.getSelectedItem()).getId());
            // The maps' value collections are passed as they stand; the dialog does not touch the
            // maps again after dispose.
            s.setExternalApps(mExternalApps.values());
            s.setExternalSites(mExternalSites.values());

            // 設定ファイルを上書き
            try {
                // A write failure is only logged. Settings already holds the new values in memory,
                // and the dialog still closes.
                s.save(Application.getSettingFilePath().toFile());
            } catch (IOException ex) {
                Log.stackTrace("Failed to save settings", ex);
            }

            // Disposing also lets a caller blocked in setVisible(true) continue, since the dialog
            // is modal.
            dispose();

            Log.end();
        }
    }

    /**
     * 「キャンセル」アクション。
     *
     */
    private class CancelAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();

            // Settings is neither updated from the widgets nor saved here; the dialog is only
            // disposed.
            dispose();

            Log.end();
        }
    }

    /**
     * プリセット一覧をポップアップメニューで表示。
     *
     * @param presets プリセット一覧
     * @param parent 親コンポーネント
     * @param selAction 項目選択アクション
     */
    private void showPresets(List<? extends Launcher> presets, Component parent, ActionListener selAction) {
        // A fresh popup is built on each call. All items share the given listener and carry their
        // launcher and addNew flag as client properties.
        var popup = new JPopupMenu();
        for (int i = 0; i < presets.size(); i++) {
            var launcher = presets.get(i);
            var menuItem = new JMenuItem(launcher.toString());
            menuItem.addActionListener(selAction);
            menuItem.putClientProperty("launcher", launcher);
            // Example: for presets [P0, P1, P2], P0 gets addNew=true and a separator follows it,
            // while P1 and P2 get false. An empty list yields an empty popup.
            menuItem.putClientProperty("addNew", i == 0);
            popup.add(menuItem);
            // 先頭項目（新規追加）の後にセパレータを挿入
            if (i == 0) {
                popup.add(new JSeparator());
            }
        }
        // Placed using the parent's own bounds: x is parent.getX(), and y is parent.getY() plus
        // the parent's height, in the parent's coordinate space.
        popup.show(parent, parent.getX(), parent.getY() + parent.getHeight());
    }

    /**
     * 「外部アプリケーション」と「外部サイト」を含むコンボボックス項目を更新。
     *
     */
    private void updateLauncherList() {
        // Current selections are captured before the overload clears the models, since
        // removeAllElements drops them. The ID calls assume each combo currently has a selected
        // item.
        var dcLauncher = (Launcher)mDoubleClickActionCombo.getSelectedItem();
        var mcLauncher = (Launcher)mMiddleClickActionCombo.getSelectedItem();
        updateLauncherList(dcLauncher.getId(), mcLauncher.getId());
    }

    /**
     * 「外部アプリケーション」と「外部サイト」を含むコンボボックス項目を更新。
     *
     * @param dcLauncherId ダブルクリックで起動するランチャーID
     * @param mcLauncherId 中クリックで起動するランチャーID
     */
    private void updateLauncherList(String dcLauncherId, String mcLauncherId) {
        // モデルに一度に操作するための項目リストを作成
        Stream<EmptyLauncher> empty = Stream.of(new EmptyLauncher());
        // The list order is fixed: the EmptyLauncher first, then applications, then sites, each in
        // its map's iteration order. Example: apps {A1, A2} and sites {S1} give [Empty, A1, A2,
        // S1].
        Stream<ApplicationLauncher> apps = mExternalApps.values().stream();
        Stream<SiteLauncher> sites = mExternalSites.values().stream();
        // One list feeds both models, so the two combos hold the same launcher objects.
        var launchers = Stream.concat(empty, Stream.concat(apps, sites)).toList();

        // モデルデータ更新
        mDoubleClickActionModel.removeAllElements();
        mDoubleClickActionModel.addAll(launchers);
        mMiddleClickActionModel.removeAllElements();
        mMiddleClickActionModel.addAll(launchers);

        // モデルデータのIDを基に選択項目を復元
        int dcIndex = UiUtil.findFirstFrom(mDoubleClickActionModel, 0, l -> l.getId().equals(dcLauncherId));
        int mcIndex = UiUtil.findFirstFrom(mMiddleClickActionModel, 0, l -> l.getId().equals(mcLauncherId));
        mDoubleClickActionCombo.setSelectedIndex(dcIndex);
        mMiddleClickActionCombo.setSelectedIndex(mcIndex);
    }

    /**
     * 「外部アプリケーション」テーブルを更新。
     *
     */
    private void updateExternalAppsTable() {
        // Replaces the table model's rows with the current map values and fires a full data
        // change; a JTable clears its row selection on such an event.
        mExternalAppsModel.updateData(mExternalApps.values());
        mExternalAppsModel.fireTableDataChanged();
    }

    /**
     * 「外部サイト」テーブルを更新。
     *
     */
    private void updateExternalSitesTable() {
        // Same refresh for the sites table, driven by the sites map.
        mExternalSitesModel.updateData(mExternalSites.values());
        mExternalSitesModel.fireTableDataChanged();
    }

    /**
     * ボタン活性状態の更新。
     *
     */
    private void updateButtons() {
        // Add is enabled only while the map holds fewer than MAX_COUNT entries: at exactly
        // MAX_COUNT it turns off, and the next delete turns it back on. Delete needs a selected
        // row, and getSelectedRow returns -1 when there is none.
        mExternalAppsAddButton.setEnabled(mExternalApps.size() < ApplicationLauncher.MAX_COUNT);
        mExternalAppsDelButton.setEnabled(mExternalAppsTable.getSelectedRow() != -1);
        mExternalSitesAddButton.setEnabled(mExternalSites.size() < SiteLauncher.MAX_COUNT);
        mExternalSitesDelButton.setEnabled(mExternalSitesTable.getSelectedRow() != -1);
    }

    /**
     * ダイアログの各コンポーネントを初期化。
     *
     */
    private void initUi() {
        // ButtonGroupにラジオボタンを所属させておくと排他選択
        mConfirmFullScanGroup.add(mConfirmFullScanOffRadio);
        // Each On/Off pair joins its own group, so selecting one deselects the other. The groups
        // are filled here because the radios exist only after the constructor has created them.
        mConfirmFullScanGroup.add(mConfirmFullScanOnRadio);
        mAnalyzePmsGroup.add(mAnalyzePmsOffRadio);
        mAnalyzePmsGroup.add(mAnalyzePmsOnRadio);

        // 両方のテーブルに対してカラム幅設定
        for (var table : List.of(mExternalAppsTable, mExternalSitesTable)) {
            // ヘッダはユーザーリサイズ可にするが、再配置はしない
            var header = table.getTableHeader();
            // Users may drag column borders, but columns cannot be moved.
            header.setResizingAllowed(true);
            header.setReorderingAllowed(false);
            // ヘッダの高さ調整
            header.setPreferredSize(new Dimension(header.getPreferredSize().width, 4));
            // カラム幅調整
            var column = header.getColumnModel().getColumn(0);
            // Sets column 0 to 150 pixels in both tables; the header height was just set to 4
            // pixels with the width kept.
            column.setWidth(150);
        }

        // リソースID参照の多言語指定を国際化
        UiUtil.localizeComponents(this);
    }

    /**
     * コンストラクタ。
     *
     */
    public SettingsDialog() {
        // The title and every label are starred resource keys that initUi's localization replaces;
        // until then they show in key form.
        setTitle("*ui.settings.title*");
        setResizable(false);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Modal, so setVisible(true) blocks the caller until OK, Cancel or the close button
        // disposes the dialog.
        setModal(true);
        // Settings are loaded by this listener's windowOpened, not in the constructor.
        addWindowListener(new DialogAdapter());
        setBounds(100, 100, 800, 500);
        var gridBagLayout = new GridBagLayout();
        // Content pane grid: one column and two rows. The main panel in row 0 takes all extra
        // height, and the OK/Cancel bar sits in row 1. Each trailing Double.MIN_VALUE weight
        // belongs to an extra filler slot.
        gridBagLayout.columnWidths = new int[] {0, 0};
        gridBagLayout.rowHeights = new int[] {0, 0, 0};
        gridBagLayout.columnWeights = new double[] {1.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[] {1.0, 0.0, Double.MIN_VALUE};
        getContentPane().setLayout(gridBagLayout);
        var mainPanel = new JPanel();
        var gbc_mainPanel = new GridBagConstraints();
        gbc_mainPanel.insets = new Insets(0, 0, 5, 0);
        gbc_mainPanel.fill = GridBagConstraints.BOTH;
        gbc_mainPanel.gridx = 0;
        gbc_mainPanel.gridy = 0;
        getContentPane().add(mainPanel, gbc_mainPanel);
        var gbl_mainPanel = new GridBagLayout();
        // Main panel rows: general settings, the analysis viewer heading, then the analysis viewer
        // panel, which alone takes extra height.
        gbl_mainPanel.columnWidths = new int[] {0, 0};
        gbl_mainPanel.rowHeights = new int[] {0, 0, 0, 0};
        gbl_mainPanel.columnWeights = new double[] {1.0, Double.MIN_VALUE};
        gbl_mainPanel.rowWeights = new double[] {0.0, 0.0, 1.0, Double.MIN_VALUE};
        mainPanel.setLayout(gbl_mainPanel);
        var genericSettingsPanel = new JPanel();
        var gbc_genericSettingsPanel = new GridBagConstraints();
        gbc_genericSettingsPanel.insets = new Insets(20, 20, 5, 5);
        gbc_genericSettingsPanel.fill = GridBagConstraints.BOTH;
        gbc_genericSettingsPanel.gridx = 0;
        gbc_genericSettingsPanel.gridy = 0;
        mainPanel.add(genericSettingsPanel, gbc_genericSettingsPanel);
        var gbl_genericSettingsPanel = new GridBagLayout();
        // Labels go in column 0, and controls in column 1, which takes the extra width.
        gbl_genericSettingsPanel.columnWidths = new int[] {0, 0, 0};
        gbl_genericSettingsPanel.rowHeights = new int[] {0, 0, 0, 0};
        gbl_genericSettingsPanel.columnWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
        gbl_genericSettingsPanel.rowWeights = new double[] {0.0, 0.0, 0.0, Double.MIN_VALUE};
        genericSettingsPanel.setLayout(gbl_genericSettingsPanel);
        var confirmFullScanLabel = new JLabel("*ui.settings.label.confirmfullscan*");
        var gbc_confirmFullScanLabel = new GridBagConstraints();
        gbc_confirmFullScanLabel.anchor = GridBagConstraints.WEST;
        gbc_confirmFullScanLabel.insets = new Insets(0, 0, 5, 5);
        gbc_confirmFullScanLabel.gridx = 0;
        gbc_confirmFullScanLabel.gridy = 0;
        genericSettingsPanel.add(confirmFullScanLabel, gbc_confirmFullScanLabel);
        var confirmFullScanPanel = new JPanel();
        // A JPanel starts with a FlowLayout, so this cast holds; a zero vertical gap keeps the
        // radio row as tall as its label.
        var fl_confirmFullScanPanel = (FlowLayout)confirmFullScanPanel.getLayout();
        fl_confirmFullScanPanel.setVgap(0);
        var gbc_confirmFullScanPanel = new GridBagConstraints();
        gbc_confirmFullScanPanel.anchor = GridBagConstraints.WEST;
        gbc_confirmFullScanPanel.insets = new Insets(0, 0, 5, 0);
        gbc_confirmFullScanPanel.gridx = 1;
        gbc_confirmFullScanPanel.gridy = 0;
        genericSettingsPanel.add(confirmFullScanPanel, gbc_confirmFullScanPanel);
        mConfirmFullScanOffRadio = new JRadioButton("*ui.common.off*");
        confirmFullScanPanel.add(mConfirmFullScanOffRadio);
        mConfirmFullScanOnRadio = new JRadioButton("*ui.common.on*");
        confirmFullScanPanel.add(mConfirmFullScanOnRadio);
        var analyzePmsLabel = new JLabel("*ui.settings.label.analyzepms*");
        var gbc_analyzePmsLabel = new GridBagConstraints();
        gbc_analyzePmsLabel.anchor = GridBagConstraints.WEST;
        gbc_analyzePmsLabel.insets = new Insets(0, 0, 5, 5);
        gbc_analyzePmsLabel.gridx = 0;
        gbc_analyzePmsLabel.gridy = 1;
        genericSettingsPanel.add(analyzePmsLabel, gbc_analyzePmsLabel);
        var analyzePmsPanel = new JPanel();
        var fl_analyzePmsPanel = (FlowLayout)analyzePmsPanel.getLayout();
        fl_analyzePmsPanel.setVgap(0);
        var gbc_analyzePmsPanel = new GridBagConstraints();
        gbc_analyzePmsPanel.anchor = GridBagConstraints.WEST;
        gbc_analyzePmsPanel.insets = new Insets(0, 0, 5, 0);
        gbc_analyzePmsPanel.gridx = 1;
        gbc_analyzePmsPanel.gridy = 1;
        genericSettingsPanel.add(analyzePmsPanel, gbc_analyzePmsPanel);
        mAnalyzePmsOffRadio = new JRadioButton("*ui.common.off*");
        analyzePmsPanel.add(mAnalyzePmsOffRadio);
        mAnalyzePmsOnRadio = new JRadioButton("*ui.common.on*");
        analyzePmsPanel.add(mAnalyzePmsOnRadio);
        var displayLanguageLabel = new JLabel("*ui.settings.label.displaylanguage*");
        var gbc_displayLanguageLabel = new GridBagConstraints();
        gbc_displayLanguageLabel.anchor = GridBagConstraints.WEST;
        gbc_displayLanguageLabel.insets = new Insets(0, 0, 0, 5);
        gbc_displayLanguageLabel.gridx = 0;
        gbc_displayLanguageLabel.gridy = 2;
        genericSettingsPanel.add(displayLanguageLabel, gbc_displayLanguageLabel);
        mDisplayLanguageCombo = new JComboBox<>();
        // Lists every Language constant in declaration order.
        mDisplayLanguageCombo.setModel(new DefaultComboBoxModel<>(Language.values()));
        mDisplayLanguageCombo.setMinimumSize(new Dimension(200, 25));
        mDisplayLanguageCombo.setPreferredSize(new Dimension(200, 25));
        var gbc_mDisplayLanguageCombo = new GridBagConstraints();
        gbc_mDisplayLanguageCombo.anchor = GridBagConstraints.WEST;
        gbc_mDisplayLanguageCombo.insets = new Insets(0, 8, 0, 0);
        gbc_mDisplayLanguageCombo.gridx = 1;
        gbc_mDisplayLanguageCombo.gridy = 2;
        genericSettingsPanel.add(mDisplayLanguageCombo, gbc_mDisplayLanguageCombo);
        // Heading row: a label followed by a separator stretching across the remaining width.
        var analysisViewerHeaderPanel = new JPanel();
        var gbc_analysisViewerHeaderPanel = new GridBagConstraints();
        gbc_analysisViewerHeaderPanel.insets = new Insets(10, 10, 10, 5);
        gbc_analysisViewerHeaderPanel.fill = GridBagConstraints.HORIZONTAL;
        gbc_analysisViewerHeaderPanel.gridx = 0;
        gbc_analysisViewerHeaderPanel.gridy = 1;
        mainPanel.add(analysisViewerHeaderPanel, gbc_analysisViewerHeaderPanel);
        var gbl_analysisViewerHeaderPanel = new GridBagLayout();
        gbl_analysisViewerHeaderPanel.columnWidths = new int[] {0, 0, 0};
        gbl_analysisViewerHeaderPanel.rowHeights = new int[] {0, 0};
        gbl_analysisViewerHeaderPanel.columnWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
        gbl_analysisViewerHeaderPanel.rowWeights = new double[] {0.0, Double.MIN_VALUE};
        analysisViewerHeaderPanel.setLayout(gbl_analysisViewerHeaderPanel);
        var analysisViewerLabel = new JLabel("*ui.settings.label.analysisviewer*");
        var gbc_analysisViewerLabel = new GridBagConstraints();
        gbc_analysisViewerLabel.insets = new Insets(0, 0, 0, 5);
        gbc_analysisViewerLabel.gridx = 0;
        gbc_analysisViewerLabel.gridy = 0;
        analysisViewerHeaderPanel.add(analysisViewerLabel, gbc_analysisViewerLabel);
        var analysisViewerSeparator = new JSeparator();
        var gbc_analysisViewerSeparator = new GridBagConstraints();
        gbc_analysisViewerSeparator.fill = GridBagConstraints.HORIZONTAL;
        gbc_analysisViewerSeparator.gridx = 1;
        gbc_analysisViewerSeparator.gridy = 0;
        analysisViewerHeaderPanel.add(analysisViewerSeparator, gbc_analysisViewerSeparator);
        var analysisViewerPanel = new JPanel();
        var gbc_analysisViewerPanel = new GridBagConstraints();
        gbc_analysisViewerPanel.insets = new Insets(0, 20, 20, 5);
        gbc_analysisViewerPanel.fill = GridBagConstraints.BOTH;
        gbc_analysisViewerPanel.gridx = 0;
        gbc_analysisViewerPanel.gridy = 2;
        mainPanel.add(analysisViewerPanel, gbc_analysisViewerPanel);
        var gbl_analysisViewerPanel = new GridBagLayout();
        // Three columns: labels, controls or tables (stretching), and the add/delete button
        // stacks. Rows 3 and 4, the two tables, share the extra height equally.
        gbl_analysisViewerPanel.columnWidths = new int[] {0, 0, 0, 0};
        gbl_analysisViewerPanel.rowHeights = new int[] {0, 0, 0, 0, 0, 0};
        gbl_analysisViewerPanel.columnWeights = new double[] {0.0, 1.0, 0.0, Double.MIN_VALUE};
        gbl_analysisViewerPanel.rowWeights = new double[] {0.0, 0.0, 0.0, 1.0, 1.0, Double.MIN_VALUE};
        analysisViewerPanel.setLayout(gbl_analysisViewerPanel);
        var playbackLabel = new JLabel("*ui.settings.label.playback*");
        var gbc_playbackLabel = new GridBagConstraints();
        gbc_playbackLabel.anchor = GridBagConstraints.WEST;
        gbc_playbackLabel.insets = new Insets(0, 0, 5, 5);
        gbc_playbackLabel.gridx = 0;
        gbc_playbackLabel.gridy = 0;
        analysisViewerPanel.add(playbackLabel, gbc_playbackLabel);
        var playbackPanel = new JPanel();
        var gbc_analysisViewerPlaybackPanel = new GridBagConstraints();
        gbc_analysisViewerPlaybackPanel.anchor = GridBagConstraints.WEST;
        gbc_analysisViewerPlaybackPanel.insets = new Insets(0, 0, 5, 5);
        gbc_analysisViewerPlaybackPanel.fill = GridBagConstraints.VERTICAL;
        gbc_analysisViewerPlaybackPanel.gridx = 1;
        gbc_analysisViewerPlaybackPanel.gridy = 0;
        analysisViewerPanel.add(playbackPanel, gbc_analysisViewerPlaybackPanel);
        var gbl_playbackPanel = new GridBagLayout();
        gbl_playbackPanel.columnWidths = new int[] {0, 0};
        gbl_playbackPanel.rowHeights = new int[] {0, 0};
        gbl_playbackPanel.columnWeights = new double[] {0.0, 1.0};
        gbl_playbackPanel.rowWeights = new double[] {0.0, Double.MIN_VALUE};
        playbackPanel.setLayout(gbl_playbackPanel);
        mPlaybackRangeCombo = new JComboBox<>();
        // Lists every PlaybackRange constant.
        mPlaybackRangeCombo.setModel(new DefaultComboBoxModel<>(PlaybackRange.values()));
        var gbc_mPlaybackRangeCombo = new GridBagConstraints();
        gbc_mPlaybackRangeCombo.insets = new Insets(0, 0, 0, 5);
        gbc_mPlaybackRangeCombo.anchor = GridBagConstraints.WEST;
        gbc_mPlaybackRangeCombo.gridx = 0;
        gbc_mPlaybackRangeCombo.gridy = 0;
        playbackPanel.add(mPlaybackRangeCombo, gbc_mPlaybackRangeCombo);
        mUsePreviewCheck = new JCheckBox("*ui.settings.check.usepreview*");
        var gbc_mUsePreviewCheck = new GridBagConstraints();
        gbc_mUsePreviewCheck.insets = new Insets(0, 10, 0, 0);
        gbc_mUsePreviewCheck.anchor = GridBagConstraints.WEST;
        gbc_mUsePreviewCheck.gridx = 1;
        gbc_mUsePreviewCheck.gridy = 0;
        playbackPanel.add(mUsePreviewCheck, gbc_mUsePreviewCheck);
        var doubleClickActionLabel = new JLabel("*ui.settings.label.doubleclickaction*");
        var gbc_doubleClickActionLabel = new GridBagConstraints();
        gbc_doubleClickActionLabel.insets = new Insets(0, 0, 5, 5);
        gbc_doubleClickActionLabel.anchor = GridBagConstraints.WEST;
        gbc_doubleClickActionLabel.gridx = 0;
        gbc_doubleClickActionLabel.gridy = 1;
        analysisViewerPanel.add(doubleClickActionLabel, gbc_doubleClickActionLabel);
        mDoubleClickActionCombo = new JComboBox<>();
        // Uses the field model, so updateLauncherList can rebuild this combo's items later.
        mDoubleClickActionCombo.setModel(mDoubleClickActionModel);
        mDoubleClickActionCombo.setMinimumSize(new Dimension(200, 25));
        var gbc_mDoubleClickActionCombo = new GridBagConstraints();
        gbc_mDoubleClickActionCombo.anchor = GridBagConstraints.WEST;
        gbc_mDoubleClickActionCombo.insets = new Insets(0, 0, 5, 5);
        gbc_mDoubleClickActionCombo.gridx = 1;
        gbc_mDoubleClickActionCombo.gridy = 1;
        analysisViewerPanel.add(mDoubleClickActionCombo, gbc_mDoubleClickActionCombo);
        var middleClickActionLabel = new JLabel("*ui.settings.label.middleclickaction*");
        var gbc_middleClickActionLabel = new GridBagConstraints();
        gbc_middleClickActionLabel.anchor = GridBagConstraints.WEST;
        gbc_middleClickActionLabel.insets = new Insets(0, 0, 5, 5);
        gbc_middleClickActionLabel.gridx = 0;
        gbc_middleClickActionLabel.gridy = 2;
        analysisViewerPanel.add(middleClickActionLabel, gbc_middleClickActionLabel);
        mMiddleClickActionCombo = new JComboBox<>();
        // Own model, separate from the double-click one, so the two selections stay independent.
        mMiddleClickActionCombo.setModel(mMiddleClickActionModel);
        mMiddleClickActionCombo.setMinimumSize(new Dimension(200, 25));
        var gbc_mMiddleClickActionCombo = new GridBagConstraints();
        gbc_mMiddleClickActionCombo.anchor = GridBagConstraints.WEST;
        gbc_mMiddleClickActionCombo.insets = new Insets(0, 0, 5, 5);
        gbc_mMiddleClickActionCombo.gridx = 1;
        gbc_mMiddleClickActionCombo.gridy = 2;
        analysisViewerPanel.add(mMiddleClickActionCombo, gbc_mMiddleClickActionCombo);
        var externalAppsLabel = new JLabel("*ui.settings.label.externalapps*");
        var gbc_externalAppsLabel = new GridBagConstraints();
        gbc_externalAppsLabel.anchor = GridBagConstraints.NORTHWEST;
        gbc_externalAppsLabel.insets = new Insets(5, 0, 5, 5);
        gbc_externalAppsLabel.gridx = 0;
        gbc_externalAppsLabel.gridy = 3;
        analysisViewerPanel.add(externalAppsLabel, gbc_externalAppsLabel);
        var externalAppsPane = new JScrollPane();
        // No horizontal scroll bar for the table; the vertical bar is always shown.
        externalAppsPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        externalAppsPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        var gbc_externalAppsPane = new GridBagConstraints();
        gbc_externalAppsPane.insets = new Insets(5, 0, 5, 5);
        gbc_externalAppsPane.fill = GridBagConstraints.BOTH;
        gbc_externalAppsPane.gridx = 1;
        gbc_externalAppsPane.gridy = 3;
        analysisViewerPanel.add(externalAppsPane, gbc_externalAppsPane);
        mExternalAppsTable = new JTable();
        // Single selection keeps getSelectedRow meaningful for the one-row delete.
        mExternalAppsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        mExternalAppsTable.setModel(mExternalAppsModel);
        // Listening on the selection model means both user clicks and the delete action's
        // clearSelection refresh the buttons.
        mExternalAppsTable.getSelectionModel().addListSelectionListener(new SelChangedExternalAppAction());
        externalAppsPane.setViewportView(mExternalAppsTable);
        var externalAppsButtonsPanel = new JPanel();
        var gbc_externalAppsButtonsPanel = new GridBagConstraints();
        gbc_externalAppsButtonsPanel.insets = new Insets(5, 0, 5, 0);
        gbc_externalAppsButtonsPanel.fill = GridBagConstraints.BOTH;
        gbc_externalAppsButtonsPanel.gridx = 2;
        gbc_externalAppsButtonsPanel.gridy = 3;
        analysisViewerPanel.add(externalAppsButtonsPanel, gbc_externalAppsButtonsPanel);
        var gbl_externalAppsButtonsPanel = new GridBagLayout();
        gbl_externalAppsButtonsPanel.columnWidths = new int[] {0, 0};
        gbl_externalAppsButtonsPanel.rowHeights = new int[] {0, 0, 0};
        gbl_externalAppsButtonsPanel.columnWeights = new double[] {0.0, Double.MIN_VALUE};
        gbl_externalAppsButtonsPanel.rowWeights = new double[] {0.0, 0.0, Double.MIN_VALUE};
        externalAppsButtonsPanel.setLayout(gbl_externalAppsButtonsPanel);
        mExternalAppsAddButton = new JButton("*ui.common.add*");
        // Opens the application preset popup below this button.
        mExternalAppsAddButton.addActionListener(new AddExternalAppAction());
        var gbc_mExternalAppsAddButton = new GridBagConstraints();
        gbc_mExternalAppsAddButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_mExternalAppsAddButton.insets = new Insets(0, 0, 2, 0);
        gbc_mExternalAppsAddButton.gridx = 0;
        gbc_mExternalAppsAddButton.gridy = 0;
        externalAppsButtonsPanel.add(mExternalAppsAddButton, gbc_mExternalAppsAddButton);
        mExternalAppsDelButton = new JButton("*ui.common.del*");
        // Enabled only while a row is selected, per updateButtons.
        mExternalAppsDelButton.addActionListener(new DelExternalAppAction());
        var gbc_mExternalAppsDelButton = new GridBagConstraints();
        gbc_mExternalAppsDelButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_mExternalAppsDelButton.gridx = 0;
        gbc_mExternalAppsDelButton.gridy = 1;
        externalAppsButtonsPanel.add(mExternalAppsDelButton, gbc_mExternalAppsDelButton);
        var externalSitesLabel = new JLabel("*ui.settings.label.externalsites*");
        var gbc_externalSitesLabel = new GridBagConstraints();
        gbc_externalSitesLabel.anchor = GridBagConstraints.NORTHWEST;
        gbc_externalSitesLabel.insets = new Insets(0, 0, 0, 5);
        gbc_externalSitesLabel.gridx = 0;
        gbc_externalSitesLabel.gridy = 4;
        analysisViewerPanel.add(externalSitesLabel, gbc_externalSitesLabel);
        var externalSitesPane = new JScrollPane();
        externalSitesPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        externalSitesPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        var gbc_externalSitesPane = new GridBagConstraints();
        gbc_externalSitesPane.insets = new Insets(0, 0, 0, 5);
        gbc_externalSitesPane.fill = GridBagConstraints.BOTH;
        gbc_externalSitesPane.gridx = 1;
        gbc_externalSitesPane.gridy = 4;
        analysisViewerPanel.add(externalSitesPane, gbc_externalSitesPane);
        mExternalSitesTable = new JTable();
        mExternalSitesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        mExternalSitesTable.setModel(mExternalSitesModel);
        // Same selection wiring as the applications table, driving the site buttons.
        mExternalSitesTable.getSelectionModel().addListSelectionListener(new SelChangedExternalSiteAction());
        externalSitesPane.setViewportView(mExternalSitesTable);
        var externalSitesButtonsPanel = new JPanel();
        var gbc_externalSitesButtonsPanel = new GridBagConstraints();
        gbc_externalSitesButtonsPanel.fill = GridBagConstraints.BOTH;
        gbc_externalSitesButtonsPanel.gridx = 2;
        gbc_externalSitesButtonsPanel.gridy = 4;
        analysisViewerPanel.add(externalSitesButtonsPanel, gbc_externalSitesButtonsPanel);
        var gbl_externalSitesButtonsPanel = new GridBagLayout();
        gbl_externalSitesButtonsPanel.columnWidths = new int[] {0, 0};
        gbl_externalSitesButtonsPanel.rowHeights = new int[] {0, 0, 0};
        gbl_externalSitesButtonsPanel.columnWeights = new double[] {0.0, Double.MIN_VALUE};
        gbl_externalSitesButtonsPanel.rowWeights = new double[] {0.0, 0.0, Double.MIN_VALUE};
        externalSitesButtonsPanel.setLayout(gbl_externalSitesButtonsPanel);
        mExternalSitesAddButton = new JButton("*ui.common.add*");
        // Opens the site preset popup below this button.
        mExternalSitesAddButton.addActionListener(new AddExternalSiteAction());
        var gbc_mExternalSitesAddButton = new GridBagConstraints();
        gbc_mExternalSitesAddButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_mExternalSitesAddButton.insets = new Insets(0, 0, 2, 0);
        gbc_mExternalSitesAddButton.gridx = 0;
        gbc_mExternalSitesAddButton.gridy = 0;
        externalSitesButtonsPanel.add(mExternalSitesAddButton, gbc_mExternalSitesAddButton);
        mExternalSitesDelButton = new JButton("*ui.common.del*");
        // Enabled only while a site row is selected.
        mExternalSitesDelButton.addActionListener(new DelExternalSiteAction());
        var gbc_mExternalSitesDelButton = new GridBagConstraints();
        gbc_mExternalSitesDelButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_mExternalSitesDelButton.gridx = 0;
        gbc_mExternalSitesDelButton.gridy = 1;
        externalSitesButtonsPanel.add(mExternalSitesDelButton, gbc_mExternalSitesDelButton);
        var buttonPanel = new JPanel();
        var gbc_buttonPanel = new GridBagConstraints();
        gbc_buttonPanel.fill = GridBagConstraints.VERTICAL;
        gbc_buttonPanel.anchor = GridBagConstraints.EAST;
        gbc_buttonPanel.gridx = 0;
        gbc_buttonPanel.gridy = 1;
        // The OK/Cancel bar is anchored to the right edge of row 1.
        getContentPane().add(buttonPanel, gbc_buttonPanel);
        var gbl_buttonPanel = new GridBagLayout();
        gbl_buttonPanel.columnWidths = new int[] {0, 0, 0};
        gbl_buttonPanel.rowHeights = new int[] {0, 0};
        gbl_buttonPanel.columnWeights = new double[] {0.0, 0.0, Double.MIN_VALUE};
        gbl_buttonPanel.rowWeights = new double[] {0.0, Double.MIN_VALUE};
        buttonPanel.setLayout(gbl_buttonPanel);
        var okButton = new JButton("*ui.common.ok*");
        // OK commits and saves; Cancel and the window close button only dispose.
        okButton.addActionListener(new OkAction());
        okButton.setMinimumSize(new Dimension(100, 25));
        okButton.setPreferredSize(new Dimension(100, 25));
        var gbc_okButton = new GridBagConstraints();
        gbc_okButton.insets = new Insets(10, 0, 10, 10);
        gbc_okButton.gridx = 0;
        gbc_okButton.gridy = 0;
        buttonPanel.add(okButton, gbc_okButton);
        var cancelButton = new JButton("*ui.common.cancel*");
        cancelButton.addActionListener(new CancelAction());
        cancelButton.setMinimumSize(new Dimension(100, 25));
        cancelButton.setPreferredSize(new Dimension(100, 25));
        var gbc_cancelButton = new GridBagConstraints();
        gbc_cancelButton.insets = new Insets(10, 0, 10, 10);
        gbc_cancelButton.gridx = 1;
        gbc_cancelButton.gridy = 0;
        buttonPanel.add(cancelButton, gbc_cancelButton);

        // Runs last so that every widget exists before the radio grouping, header setup and
        // localization of the starred keys.
        initUi();
    }

    /**
     * エントリーポイント。
     *
     * @param args コマンドライン引数
     */
    public static void main(String[] args) {
        // Standalone launch: builds and shows the dialog on the event dispatch thread; the close
        // operation repeated here matches the constructor's.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    var dialog = new SettingsDialog();
                    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                    dialog.setVisible(true);
                } catch (Exception e) {
                    // Any exception during construction or display is printed to standard error.
                    e.printStackTrace();
                }
            }
        });
    }
}
