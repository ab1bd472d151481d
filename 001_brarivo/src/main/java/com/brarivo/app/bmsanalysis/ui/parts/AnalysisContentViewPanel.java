/*
 * Shows one analysis content as a scrollable page of three collapsible sections: a property table,
 * a table of update dates per preset, and a stack of per-source detail panels. The constructor
 * builds the fixed layout and wires each header to toggle its section through the base class's
 * shared header callback. setupContent then replaces the content and rebuilds every section. All
 * rebuilding happens between beginEditViewport and endEditViewport on the scroll pane, so the
 * scroll position survives the change, and the mainPanel inside it is the panel the scroller
 * resizes.
 */
package com.brarivo.app.bmsanalysis.ui.parts;

import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.data.analysis.Analysis;
import com.brarivo.app.bmsanalysis.data.analysis.AnalysisContent;
import com.brarivo.app.bmsanalysis.util.UiUtil;
import com.brarivo.lib.bldt.Presets;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * 解析コンテンツビューパネル。
 * {@link AnalysisContent}のメイン画面表示パネルです。
 *
 */
public class AnalysisContentViewPanel extends AnalysisViewBase {
    private AnalysisViewScroller mScrollPane;
    private ViewHeaderPanel mPropertiesHeader;
    private JTable mPropertiesTable;

    private ViewHeaderPanel mDtUpdatesHeader;
    private JTable mDtUpdatesTable;

    private ViewHeaderPanel mSourcesHeader;
    private JPanel mSourcesPanel;

    /**
     * Starts as an empty content and is replaced by each setupContent call; updateUi reads this
     * field, not a parameter.
     */
    private AnalysisContent mContent = new AnalysisContent();
    /**
     * Field initializers run before the constructor body, so both models exist when the tables are
     * bound to them; updateUi replaces their data, never the model objects.
     */
    private DefaultTableModel mPropertiesModel = new DefaultTableModel();
    private DefaultTableModel mDtUpdatesModel = new DefaultTableModel();

    /**
     * 解析コンテンツのセットアップを行います。
     *
     * @param content 解析コンテンツ
     * @param status 解析コンテンツのステータス
     */
    public void setupContent(AnalysisContent content, AnalysisViewerStatus status) {
        // UI更新時は一旦ビューポートを編集状態にすること。
        mScrollPane.beginEditViewport();

        // UI更新処理
        mContent = content;
        // updateUi must run before the column widths are set, because setDataVector fires a
        // structure change that makes each table rebuild its columns, which would drop a width
        // applied earlier.
        updateUi(status);
        UiUtil.setTableColumnWidth(mPropertiesTable, 0, AnalysisUis.TABLE_COLW);
        // Without update dates the table is hidden, and its model may still have no columns at
        // all, as it does before the first content that has updates.
        if (mContent.hasDtUpdates()) {
            UiUtil.setTableColumnWidth(mDtUpdatesTable, 0, AnalysisUis.TABLE_COLW);
        }

        // ビューポートを解析状態に戻す
        mScrollPane.endEditViewport();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void endView() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void disposeView() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected AnalysisViewScroller getRootComponent() {
        // The base class's header callback reaches this scroll pane through this method at toggle
        // time.
        return mScrollPane;
    }

    /**
     * Rebuilds all three sections from mContent; status only decides whether the save-dependent
     * values are shown. Unsaved content gets "(New File)" as its caption and "-" for path type,
     * grouping and creation time.
     */
    private void updateUi(AnalysisViewerStatus status) {
        var uit = UiText.getInstance();
        var saved = status.isSavedContent();

        // ヘッダ設定更新
        mPropertiesHeader.setCaption(saved ? mContent.getDisplayPath() : "(New File)");
        mDtUpdatesHeader.setCaption(uit.get("ui.avpanel.header.dtupdates"));
        mSourcesHeader.setCaption(uit.get("ui.avpanel.header.sources"));

        // コンテンツプロパティ情報を設定
        {
            var info = mContent.getInfo();

            // 作成日時変換
            var dtLocal = LocalDateTime.ofInstant(Instant.ofEpochMilli(info.createdAt()), ZoneId.systemDefault());
            var createdAt = dtLocal.format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm"));

            // Both header names are empty; the tables are added directly rather than inside a
            // JScrollPane, so JTable shows no header row anyway.
            var headers = new Object[] { "", "" };
            var cells = new Object[][] {
                { uit.get("ui.avpanel.property.title"), Analysis.makeTitleDescription(info.title()) },
                { uit.get("ui.avpanel.property.pathtype"), saved ? info.pathType() : "-" },
                { uit.get("ui.avpanel.property.grouping"), saved ? info.grouping() : "-" },
                { uit.get("ui.avpanel.property.createdat"), saved ? createdAt : "-" },
                { uit.get("ui.avpanel.property.appname"), info.appName() },
                { uit.get("ui.avpanel.property.appversion"), info.appVersion() },
                { uit.get("ui.avpanel.property.libversion"), info.libraryVersion() },
                { uit.get("ui.avpanel.property.dsversion"), info.deltaSystemVersion() },
                { uit.get("ui.avpanel.property.bldtversion"), info.bldtVersion() },
            };
            this.mPropertiesModel.setDataVector(cells, headers);
            mPropertiesModel.fireTableDataChanged();
        }

        // 難易度表更新日情報
        var hasDtUpdates = mContent.hasDtUpdates();
        // Header and table are hidden together, and GridBagLayout skips invisible components, so
        // content without update dates leaves no empty gap in rows 2 and 3.
        mDtUpdatesHeader.setVisible(hasDtUpdates);
        mDtUpdatesTable.setVisible(hasDtUpdates);
        if (hasDtUpdates) {
            var dateFmt = uit.get("ui.avpanel.str.dtupdates.datefmt");
            var dtUpdates = mContent.getDtUpdates();
            // One row per Presets value, in declaration order, whether or not the content has a
            // date for that preset.
            var presets = Presets.values();

            var headers = new Object[] { "", "" };
            var cells = new Object[presets.length][];
            for (int i = 0; i < presets.length; i++) {
                var preset = presets[i];

                String dateValue = "-";

                // パース
                String dateStr = dtUpdates.getOrDefault(preset.getId(), "");
                if (!dateStr.isEmpty()) {
                    try {
                        // toLocalDateTime keeps the wall-clock time in the string's own offset;
                        // unlike the creation time above, it is not converted to the system zone.
                        var localDt = ZonedDateTime.parse(dateStr).toLocalDateTime();
                        // The localized format takes year, month, day, hour and minute as {0} to
                        // {4}; the values go in without padding, so a minute of 5 appears as "5".
                        dateValue = dateFmt.replace("{0}", Integer.toString(localDt.getYear()))
                                .replace("{1}", Integer.toString(localDt.getMonthValue()))
                                .replace("{2}", Integer.toString(localDt.getDayOfMonth()))
                                .replace("{3}", Integer.toString(localDt.getHour()))
                                .replace("{4}", Integer.toString(localDt.getMinute()));
                    } catch (DateTimeParseException e) {
                    }
                }

                // 行追加
                cells[i] = new Object[] { preset.getTableDescription().getName(), dateValue };
            }

            this.mDtUpdatesModel.setDataVector(cells, headers);
            mDtUpdatesModel.fireTableDataChanged();
        }

        // 追加済みのパネルは一度全て削除
        mSourcesPanel.removeAll();

        // ソース情報設定
        {
            int i = 0;
            // Each source gets a new SourceDetailPanel in the next grid row with 10 pixels below
            // it; three sources, for example, take rows 0, 1 and 2.
            for (var source : mContent.sources()) {
                var panel = new SourceDetailPanel();

                var gbc = new GridBagConstraints();
                gbc.fill = GridBagConstraints.BOTH;
                gbc.gridx = 0;
                gbc.gridy = i++;                        // ソース分表示を伸ばす
                gbc.insets = new Insets(0, 0, 10, 0);

                // The panel receives the whole content plus the source id, not the source object.
                panel.setupSource(mContent, source.id()); // セットアップ
                mSourcesPanel.add(panel, gbc);            // 追加
            }
        }
    }

    /**
     * Runs at the end of the constructor because it needs every header, table and panel already
     * created. All three headers share the one base-class callback, which wraps each collapse or
     * expand in the scroller's edit calls.
     */
    private void initUi() {
        var cbViewHeader = getViewHeaderCallback();

        // ヘッダクリック時の折りたたみ設定
        mPropertiesHeader.setToggleTarget(mPropertiesTable);
        mPropertiesHeader.addCallback(cbViewHeader);
        mDtUpdatesHeader.setToggleTarget(mDtUpdatesTable);
        mDtUpdatesHeader.addCallback(cbViewHeader);
        mSourcesHeader.setToggleTarget(mSourcesPanel);
        mSourcesHeader.addCallback(cbViewHeader);

        // テーブルエディタをすべて無効化
        mPropertiesTable.setDefaultEditor(Object.class, null);
        mDtUpdatesTable.setDefaultEditor(Object.class, null);
    }

    public AnalysisContentViewPanel() {
        // One cell with weight 1.0 in both directions lets the scroll pane fill this panel.
        var gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] { 0, 0 };
        gridBagLayout.rowHeights = new int[] { 0, 0 };
        gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
        setLayout(gridBagLayout);

        this.mScrollPane = new AnalysisViewScroller();
        var gbc_mScrollPane = new GridBagConstraints();
        gbc_mScrollPane.fill = GridBagConstraints.BOTH;
        gbc_mScrollPane.gridx = 0;
        gbc_mScrollPane.gridy = 0;
        add(this.mScrollPane, gbc_mScrollPane);

        var mainPanel = new JPanel();
        // mainPanel becomes the viewport's only child; AnalysisViewScroller reads it as component
        // 0 and casts it to JPanel, so it must stay a JPanel.
        mScrollPane.setViewportView(mainPanel);
        var gbl_mainPanel = new GridBagLayout();
        gbl_mainPanel.columnWidths = new int[] { 0, 0 };
        // Rows 0 to 5 hold, in order, the properties header and table, the update header and
        // table, and the sources header and panel; with all six row weights zero the sections
        // stack from the top.
        gbl_mainPanel.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0 };
        gbl_mainPanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
        gbl_mainPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
        mainPanel.setLayout(gbl_mainPanel);

        this.mPropertiesHeader = new ViewHeaderPanel();
        var gbc_mPropertiesHeader = new GridBagConstraints();
        gbc_mPropertiesHeader.fill = GridBagConstraints.BOTH;
        // Only the first header has a top inset; each later section uses 0 on top and relies on
        // the 10-pixel bottom inset of the section above.
        gbc_mPropertiesHeader.insets = new Insets(10, 10, 10, 10);
        gbc_mPropertiesHeader.gridx = 0;
        gbc_mPropertiesHeader.gridy = 0;
        mainPanel.add(mPropertiesHeader, gbc_mPropertiesHeader);

        this.mPropertiesTable = new JTable();
        this.mPropertiesTable.setGridColor(AnalysisUis.TABLE_GRID_COLOR);
        this.mPropertiesTable.setRowSelectionAllowed(false);
        this.mPropertiesTable.setRowMargin(AnalysisUis.TABLE_ROWM);
        this.mPropertiesTable.setRowHeight(AnalysisUis.TABLE_ROWH);
        this.mPropertiesTable.setShowVerticalLines(false);
        this.mPropertiesTable.setSelectionMode(0);
        this.mPropertiesTable.setModel(this.mPropertiesModel);
        var gbc_mPropertiesTable = new GridBagConstraints();
        gbc_mPropertiesTable.fill = GridBagConstraints.HORIZONTAL;
        gbc_mPropertiesTable.insets = new Insets(0, 10, 10, 10);
        gbc_mPropertiesTable.gridx = 0;
        gbc_mPropertiesTable.gridy = 1;
        mainPanel.add(this.mPropertiesTable, gbc_mPropertiesTable);

        this.mDtUpdatesHeader = new ViewHeaderPanel();
        var gbc_mDtUpdatesHeader = new GridBagConstraints();
        gbc_mDtUpdatesHeader.insets = new Insets(0, 10, 10, 10);
        gbc_mDtUpdatesHeader.fill = GridBagConstraints.BOTH;
        gbc_mDtUpdatesHeader.gridx = 0;
        gbc_mDtUpdatesHeader.gridy = 2;
        mainPanel.add(this.mDtUpdatesHeader, gbc_mDtUpdatesHeader);

        this.mDtUpdatesTable = new JTable();
        this.mDtUpdatesTable.setGridColor(AnalysisUis.TABLE_GRID_COLOR);
        this.mDtUpdatesTable.setRowSelectionAllowed(false);
        this.mDtUpdatesTable.setRowMargin(AnalysisUis.TABLE_ROWM);
        this.mDtUpdatesTable.setRowHeight(AnalysisUis.TABLE_ROWH);
        this.mDtUpdatesTable.setShowVerticalLines(false);
        this.mDtUpdatesTable.setSelectionMode(0);
        this.mDtUpdatesTable.setModel(mDtUpdatesModel);
        var gbc_mDtUpdatesTable = new GridBagConstraints();
        gbc_mDtUpdatesTable.insets = new Insets(0, 10, 10, 10);
        gbc_mDtUpdatesTable.fill = GridBagConstraints.BOTH;
        gbc_mDtUpdatesTable.gridx = 0;
        gbc_mDtUpdatesTable.gridy = 3;
        mainPanel.add(this.mDtUpdatesTable, gbc_mDtUpdatesTable);

        this.mSourcesHeader = new ViewHeaderPanel();
        var gbc_mSourcesHeader = new GridBagConstraints();
        gbc_mSourcesHeader.fill = GridBagConstraints.BOTH;
        gbc_mSourcesHeader.insets = new Insets(0, 10, 10, 10);
        gbc_mSourcesHeader.gridx = 0;
        gbc_mSourcesHeader.gridy = 4;
        mainPanel.add(this.mSourcesHeader, gbc_mSourcesHeader);

        this.mSourcesPanel = new JPanel();
        var gbc_mSourcesPanel = new GridBagConstraints();
        gbc_mSourcesPanel.insets = new Insets(0, 10, 10, 10);
        gbc_mSourcesPanel.fill = GridBagConstraints.BOTH;
        gbc_mSourcesPanel.gridx = 0;
        gbc_mSourcesPanel.gridy = 5;
        mainPanel.add(this.mSourcesPanel, gbc_mSourcesPanel);
        // A GridBagLayout of its own lets updateUi place each SourceDetailPanel by grid row.
        var gbl_mSourcesPanel = new GridBagLayout();
        gbl_mSourcesPanel.columnWidths = new int[] { 0 };
        gbl_mSourcesPanel.rowHeights = new int[] { 0 };
        gbl_mSourcesPanel.columnWeights = new double[] { Double.MIN_VALUE };
        gbl_mSourcesPanel.rowWeights = new double[] { Double.MIN_VALUE };
        this.mSourcesPanel.setLayout(gbl_mSourcesPanel);

        initUi();
    }
}
