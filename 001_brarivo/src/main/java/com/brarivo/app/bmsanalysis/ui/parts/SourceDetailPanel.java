/*
 * Shows the details of one analysis source: a bold path line above a two-column table of property
 * names and values. setupSource reads the source's path and type from the analysis, counts the
 * results that came from that source, and loads these rows into the shared table model. The table
 * stays read-only and unselectable, and the path line can be hidden when a surrounding view
 * already shows the path.
 */
package com.brarivo.app.bmsanalysis.ui.parts;

import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.data.analysis.Analysis;
import com.brarivo.app.bmsanalysis.data.analysis.AnalysisContent;
import com.brarivo.app.bmsanalysis.util.UiUtil;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * ソース詳細を示すパネルクラス。
 */
public class SourceDetailPanel extends JPanel {
    /** パス表示用テキストフィールド */
    private JTextField mPathText;
    /** データの詳細情報を表示するテーブル */
    private JTable mDetailTable;
    /**
     * Created once and attached to mDetailTable in the constructor; setupSource replaces its
     * contents on each call.
     */
    private DefaultTableModel mDetailModel = new DefaultTableModel();

    /**
     * 表示する解析・ソースを設定します。
     * @param analysis 解析内容。
     * @param sourceId ソースID。
     */
    public void setupSource(AnalysisContent analysis, int sourceId) {
        var source = analysis.getSource(sourceId);

        // パステキスト更新
        UiUtil.setText(mPathText, Analysis.makePathDescription(source.path()));

        var uit = UiText.getInstance();

        // テーブルの中身更新
        var atResName = source.type().isFolderArchive()
                ? "folder" : "archive";
        var atCaption = uit.get("ui.sdpanel.archivetype." + atResName);

        // Counts only results whose input source id equals sourceId; for example, 3 matching
        // results give the caption "3" followed by the song unit text, and no matches give "0".
        var count = analysis.results().stream()
                .filter(ar -> ar.getInputSourceId() == sourceId).count();
        var scCaption = "%d%s".formatted(count, uit.get("ui.sdpanel.songunit"));
        // Both headers are blank because the table is added straight to the panel rather than to a
        // scroll pane, so Swing draws no header row.
        Object[] headers = { "", "" };
        Object[][] cells = {
                { uit.get("ui.sdpanel.property.archivetype"), atCaption },
                { uit.get("ui.sdpanel.property.songcount"), scCaption }
        };
        mDetailModel.setDataVector(cells, headers);
        mDetailModel.fireTableDataChanged();

        // Set after setDataVector because replacing the columns makes the table rebuild them and
        // drop earlier widths.
        UiUtil.setTableColumnWidth(mDetailTable, 0, 200);
    }

    /**
     * パス表示テキストの表示・非表示を設定します。
     * @param visible trueで表示・falseで非表示。
     */
    public void setPathTextVisible(boolean visible) {
        mPathText.setVisible(visible);
    }

    /**
     * UIを初期化します。
     */
    private void initUi() {
        UiUtil.changeFontStyles(mPathText, Font.BOLD, 20);
        // With no editor registered for Object, the model's default column class, no cell can be
        // opened for editing.
        mDetailTable.setDefaultEditor(Object.class, null);
    }

    /**
     * SourceDetailPanel のインスタンスを構築します。
     */
    public SourceDetailPanel() {
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[2];
        gridBagLayout.rowHeights = new int[3];
        // Only the single column takes extra width; row 1 (the table) takes extra height, while
        // the path row keeps its natural height.
        gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
        setLayout(gridBagLayout);

        mPathText = new JTextField();
        mPathText.setBorder(null);
        mPathText.setEditable(false);
        GridBagConstraints gbc_mPathText = new GridBagConstraints();
        gbc_mPathText.insets = new Insets(0, 0, 5, 0);
        gbc_mPathText.fill = GridBagConstraints.HORIZONTAL;
        gbc_mPathText.gridx = 0;
        gbc_mPathText.gridy = 0;
        add(mPathText, gbc_mPathText);
        mPathText.setColumns(10);

        mDetailTable = new JTable();
        mDetailTable.setGridColor(AnalysisUis.TABLE_GRID_COLOR);
        mDetailTable.setRowSelectionAllowed(false);
        mDetailTable.setRowMargin(2);
        mDetailTable.setShowVerticalLines(false);
        mDetailTable.setRowHeight(23);
        mDetailTable.setModel(mDetailModel);
        GridBagConstraints gbc_mDetailTable = new GridBagConstraints();
        gbc_mDetailTable.fill = GridBagConstraints.HORIZONTAL;
        gbc_mDetailTable.gridx = 0;
        gbc_mDetailTable.gridy = 1;
        add(mDetailTable, gbc_mDetailTable);

        // Runs last because it styles mPathText and mDetailTable, which must already exist.
        initUi();
    }

}
