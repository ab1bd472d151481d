/*
 * Shows one group of analysis results as a scrollable view: a header carrying the group's label,
 * and a one-row table giving the song count. The constructor nests a header and a table in a main
 * panel inside the scroller, then calls initUi, which needs both to exist already. setupGroup
 * fills the table model between the scroller's beginEditViewport and endEditViewport calls.
 * getRootComponent hands that same scroller to the base class.
 */
package com.brarivo.app.bmsanalysis.ui.parts;

import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.data.grouping.GroupTag;
import com.brarivo.app.bmsanalysis.util.UiUtil;
import com.brarivo.app.bmsanalysis.util.grouping.GroupEntry;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * View to display the group(collective).
 */
public class GroupViewPanel extends AnalysisViewBase {
    /** Root component. */
    private AnalysisViewScroller mScrollPane;
    /** View header. */
    private ViewHeaderPanel mHeader;
    /** Group information. */
    private JTable mPropertiesTable;
    /** Model for "Group information" table. */
    private DefaultTableModel mPropertiesModel = new DefaultTableModel();

    /**
     * Set up the group to be displayed on the view.
     * 
     * @param entry Group entry.
     */
    public void setupGroup(GroupEntry<AnalyzeResult, GroupTag> entry) {
        // Disable redraw
        mScrollPane.beginEditViewport();

        // Update header caption
        mHeader.setCaption(entry.getTag().getGroupLabel());

        // Update "Group information"
        UiText uit = UiText.getInstance();
        // Both column names are empty strings.
        Object[] headers = new Object[] { "", "" };
        // There is a single row: the localized label, and the list size followed directly by the
        // unit text with no space. For example, 12 results give "12" plus the unit.
        Object[][] cells = new Object[][] {
            { uit.get("ui.gvpanel.property.songcount"), "%d%s".formatted(entry.getList().size(), uit.get("ui.gvpanel.songunit")) }
        };
        // setDataVector replaces every row and column, so calling setupGroup again leaves nothing
        // from the previous group.
        mPropertiesModel.setDataVector(cells, headers);
        mPropertiesModel.fireTableDataChanged();
        // The width is applied after the data is replaced, because replacing the columns rebuilds
        // the table's column model and drops any earlier width.
        UiUtil.setTableColumnWidth(mPropertiesTable, 0, 200);

        // Progress re-draw
        mScrollPane.endEditViewport();
    }

    /**
     * The view starts nothing that would need stopping here.
     */
    @Override
    public void endView() {
        // No action.
    }

    @Override
    public void disposeView() {
        // No resources to be disposed.
    }

    /**
     * Returns the scroller created in the constructor, the same one that setupGroup brackets with
     * viewport editing.
     */
    @Override
    protected AnalysisViewScroller getRootComponent() {
        return mScrollPane;
    }

    /**
     * Configure UI elements.
     */
    private void initUi() {
        // Setup view header
        mHeader.setToggleTarget(mPropertiesTable);
        // The header gets the table as its toggle target and the callback supplied by the base
        // class.
        mHeader.addCallback(getViewHeaderCallback());

        // Disable table cell editing.
        mPropertiesTable.setDefaultEditor(Object.class, null);
    }

    /**
     * Constructor.
     */
    public GroupViewPanel() {

        //==================================================================
        // Constructing UI elements.
        //==================================================================
        GridBagLayout gridBagLayout = new GridBagLayout();
        // There is a single grid cell. The 1.0 weights give it all extra space, and the trailing
        // MIN_VALUE entries follow the usual GridBagLayout closing slot.
        gridBagLayout.columnWidths = new int[] { 0, 0 };
        gridBagLayout.rowHeights = new int[] { 0, 0 };
        gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
        setLayout(gridBagLayout);

        mScrollPane = new AnalysisViewScroller();
        GridBagConstraints gbc_mScrollPane = new GridBagConstraints();
        // BOTH stretches the scroller over the whole panel.
        gbc_mScrollPane.fill = GridBagConstraints.BOTH;
        gbc_mScrollPane.gridx = 0;
        gbc_mScrollPane.gridy = 0;
        add(mScrollPane, gbc_mScrollPane);

        JPanel mainPanel = new JPanel();
        // The main panel is the scroller's viewport view, so the header and the table scroll
        // together.
        mScrollPane.setViewportView(mainPanel);
        GridBagLayout gbl_mainPanel = new GridBagLayout();
        gbl_mainPanel.columnWidths = new int[] { 0, 0 };
        gbl_mainPanel.rowHeights = new int[] { 0, 0, 0 };
        gbl_mainPanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
        // Both rows have zero weight, so the header and the table keep their preferred heights and
        // any spare height stays below them.
        gbl_mainPanel.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
        mainPanel.setLayout(gbl_mainPanel);

        mHeader = new ViewHeaderPanel();
        GridBagConstraints gbc_mHeader = new GridBagConstraints();
        gbc_mHeader.insets = new Insets(10, 10, 10, 10);
        gbc_mHeader.fill = GridBagConstraints.HORIZONTAL;
        gbc_mHeader.gridx = 0;
        gbc_mHeader.gridy = 0;
        mainPanel.add(mHeader, gbc_mHeader);

        mPropertiesTable = new JTable();
        mPropertiesTable.setGridColor(AnalysisUis.TABLE_GRID_COLOR);
        // Rows cannot be selected; the single-selection mode only matters if selection is turned
        // on later.
        mPropertiesTable.setRowSelectionAllowed(false);
        mPropertiesTable.setRowMargin(2);
        mPropertiesTable.setRowHeight(23);
        mPropertiesTable.setShowVerticalLines(false);
        mPropertiesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The model set here is the one setupGroup refills for each group.
        mPropertiesTable.setModel(mPropertiesModel);
        GridBagConstraints gbc_mProperties = new GridBagConstraints();
        gbc_mProperties.insets = new Insets(0, 10, 10, 10);
        gbc_mProperties.fill = GridBagConstraints.HORIZONTAL;
        gbc_mProperties.gridx = 0;
        gbc_mProperties.gridy = 1;
        // The table is added straight to the panel rather than wrapped in a JScrollPane. Because
        // of this, Swing shows no column header row, and the table grows with its rows inside the
        // outer scroller.
        mainPanel.add(mPropertiesTable, gbc_mProperties);

        //==================================================================
        // Configure UI elements.
        //==================================================================
        initUi();
    }
}
