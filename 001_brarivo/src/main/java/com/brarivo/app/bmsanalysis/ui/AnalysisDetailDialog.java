/*
 * Edits the settings for the analysis output in a modal dialog built on DetailDialog. Five widgets
 * map one to one onto keys under "data.outset.ext.analysis.": a title field, three enum combo
 * boxes for path source, grouping and sort order, and a checkbox. onInitializeSettings copies
 * values from a Bundle into the widgets, and onDeterminateSettings copies them back, storing enum
 * choices as constant names. The OK and Cancel buttons get no listeners in this class; they are
 * handed to the base class through onGetOkButton and onGetCancelButton.
 */
package com.brarivo.app.bmsanalysis.ui;

import com.brarivo.app.bmsanalysis.data.GroupOrder;
import com.brarivo.app.bmsanalysis.data.GroupUnit;
import com.brarivo.app.bmsanalysis.data.OutputType;
import com.brarivo.app.bmsanalysis.data.PathFrom;
import com.brarivo.app.bmsanalysis.ui.event.LengthDocumentFilter;
import com.brarivo.app.bmsanalysis.ui.parts.DetailDialog;
import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.app.bmsanalysis.util.UiUtil;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * The widgets are protected fields, so subclasses can reach them as well as the hooks overridden
 * here.
 */
public class AnalysisDetailDialog extends DetailDialog
{
    //==========================================================================
    // properties
    //==========================================================================
    protected JTextField mTitleText;
    /**
     * Each combo's model is filled from an enum array, and a DefaultComboBoxModel built from a
     * non-empty array starts with its first item selected, so every combo has a selection even
     * before settings are loaded.
     */
    protected JComboBox<PathFrom> mPathFromCombo;
    protected JComboBox<GroupUnit> mGroupingCombo;
    protected JComboBox<GroupOrder> mSortOrderCombo;
    protected JCheckBox mOpenAfterOutCheck;
    protected JButton mOkButton;
    protected JButton mCancelButton;


    //==========================================================================
    // operations
    //==========================================================================
    @Override
    protected JButton onGetOkButton() {
        // Gives the base class the button built in the constructor; no action listener is attached
        // to it in this class.
        return mOkButton;
    }

    @Override
    protected JButton onGetCancelButton() {
        return mCancelButton;
    }

    @Override
    protected void onInitializeSettings(final Bundle bundle)
    {
        // Enum values pass through each enum's of method before selection. A non-editable
        // JComboBox ignores a non-null item that is not in its list, so, for example, a stored
        // grouping outside GroupUnit.analysisValues() leaves the grouping combo on its current
        // choice.
        Log.start("bundle=%s", bundle);
        mTitleText.setText(bundle.getString("data.outset.ext.analysis.title"));
        mPathFromCombo.setSelectedItem(PathFrom.of(bundle.getString("data.outset.ext.analysis.pathfrom")));
        mGroupingCombo.setSelectedItem(GroupUnit.of(bundle.getString("data.outset.ext.analysis.grouping")));
        mSortOrderCombo.setSelectedItem(GroupOrder.of(bundle.getString("data.outset.ext.analysis.sortorder")));
        mOpenAfterOutCheck.setSelected(bundle.getBoolean("data.outset.ext.analysis.openafterout"));
        Log.end();
    }

    @Override
    protected void onDeterminateSettings(final Bundle bundle)
    {
        // Writes the same five keys that onInitializeSettings reads, so a saved value loads back
        // into the same widget. Each combo must have a selection, because getSelectedItem is cast
        // and name() is called on it with no null check.
        Log.start();
        bundle.set("data.outset.ext.analysis.title", mTitleText.getText());
        // name() gives the constant's declared identifier rather than its toString text, so the
        // stored value does not depend on how the combo renders the item.
        bundle.set("data.outset.ext.analysis.pathfrom", ((PathFrom)mPathFromCombo.getSelectedItem()).name());
        bundle.set("data.outset.ext.analysis.grouping", ((GroupUnit)mGroupingCombo.getSelectedItem()).name());
        bundle.set("data.outset.ext.analysis.sortorder", ((GroupOrder)mSortOrderCombo.getSelectedItem()).name());
        bundle.set("data.outset.ext.analysis.openafterout", mOpenAfterOutCheck.isSelected());
        // Logged after all five values are set, so the output shows the bundle's final state.
        Log.debug("bundle=%s", bundle);
        Log.end();
    }


    //==========================================================================
    // mainメソッド（テスト用）
    //==========================================================================
    public static void main(final String[] args) {
        // Shows the dialog on its own with no bundle loaded, so the title is empty and each combo
        // shows its first constant.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    AnalysisDetailDialog dialog = new AnalysisDetailDialog();
                    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                    dialog.setVisible(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //==========================================================================
    // コンストラクタ
    //==========================================================================
    public AnalysisDetailDialog()
    {
        // The DetailDialog constructor receives OutputType.ANALYSIS before any component of this
        // class is created.
        super(OutputType.ANALYSIS);

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setModal(true);
        setResizable(false);
        // A fixed size, since setResizable(false) keeps the user from changing it.
        setBounds(100, 100, 563, 260);
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[]{0, 0};
        gridBagLayout.rowHeights = new int[]{0, 0, 0};
        gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        // Row 0 holds the settings panel and takes all extra height; row 1 holds the buttons at
        // their natural height.
        gridBagLayout.rowWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
        getContentPane().setLayout(gridBagLayout);

        JPanel mainPanel = new JPanel();
        GridBagConstraints gbc_mainPanel = new GridBagConstraints();
        gbc_mainPanel.insets = new Insets(0, 10, 0, 10);
        gbc_mainPanel.fill = GridBagConstraints.HORIZONTAL;
        gbc_mainPanel.gridx = 0;
        gbc_mainPanel.gridy = 0;
        getContentPane().add(mainPanel, gbc_mainPanel);
        GridBagLayout gbl_mainPanel = new GridBagLayout();
        // Column 0 is at least 150 pixels wide for the labels, and column 1 takes the extra width;
        // each of the four rows is at least 35 pixels high, which gives a steady row spacing
        // whatever each row contains.
        gbl_mainPanel.columnWidths = new int[]{150, 0, 0};
        gbl_mainPanel.rowHeights = new int[]{35, 35, 35, 35};
        gbl_mainPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        gbl_mainPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0};
        mainPanel.setLayout(gbl_mainPanel);

        // Text in asterisks is a key that UiUtil.localizeComponents(this) replaces as the
        // constructor's last step, so components added after that call would keep their raw keys.
        JLabel titleLabel = new JLabel("*ui.anadet.label.title*");
        GridBagConstraints gbc_titleLabel = new GridBagConstraints();
        gbc_titleLabel.insets = new Insets(0, 0, 5, 5);
        gbc_titleLabel.anchor = GridBagConstraints.WEST;
        gbc_titleLabel.gridx = 0;
        gbc_titleLabel.gridy = 0;
        mainPanel.add(titleLabel, gbc_titleLabel);

        mTitleText = new JTextField();
        // With horizontal fill in the stretching column the field's width follows the column, so
        // the 25 mainly sets its height; the LengthDocumentFilter on the next line is built with
        // 100.
        mTitleText.setPreferredSize(new Dimension(7, 25));
        ((AbstractDocument)mTitleText.getDocument()).setDocumentFilter(new LengthDocumentFilter(100));
        GridBagConstraints gbc_mTitleText = new GridBagConstraints();
        gbc_mTitleText.insets = new Insets(0, 0, 5, 0);
        gbc_mTitleText.fill = GridBagConstraints.HORIZONTAL;
        gbc_mTitleText.gridx = 1;
        gbc_mTitleText.gridy = 0;
        mainPanel.add(mTitleText, gbc_mTitleText);
        mTitleText.setColumns(10);

        JLabel pathFromLabel = new JLabel("*ui.anadet.label.pathfrom*");
        GridBagConstraints gbc_pathFromLabel = new GridBagConstraints();
        gbc_pathFromLabel.anchor = GridBagConstraints.WEST;
        gbc_pathFromLabel.insets = new Insets(0, 0, 5, 5);
        gbc_pathFromLabel.gridx = 0;
        gbc_pathFromLabel.gridy = 1;
        mainPanel.add(pathFromLabel, gbc_pathFromLabel);

        mPathFromCombo = new JComboBox<>();
        // Path source offers every PathFrom constant, while grouping below offers only
        // GroupUnit.analysisValues().
        mPathFromCombo.setModel(new DefaultComboBoxModel<>(PathFrom.values()));
        mPathFromCombo.setPreferredSize(new Dimension(30, 25));
        GridBagConstraints gbc_mPathFromCombo = new GridBagConstraints();
        gbc_mPathFromCombo.insets = new Insets(0, 0, 5, 0);
        gbc_mPathFromCombo.fill = GridBagConstraints.HORIZONTAL;
        gbc_mPathFromCombo.gridx = 1;
        gbc_mPathFromCombo.gridy = 1;
        mainPanel.add(mPathFromCombo, gbc_mPathFromCombo);

        JLabel groupingLabel = new JLabel("*ui.anadet.label.grouping*");
        GridBagConstraints gbc_groupingLabel = new GridBagConstraints();
        gbc_groupingLabel.anchor = GridBagConstraints.WEST;
        gbc_groupingLabel.insets = new Insets(0, 0, 5, 5);
        gbc_groupingLabel.gridx = 0;
        gbc_groupingLabel.gridy = 2;
        mainPanel.add(groupingLabel, gbc_groupingLabel);

        JPanel groupingPanel = new JPanel();
        GridBagConstraints gbc_groupingPanel = new GridBagConstraints();
        gbc_groupingPanel.insets = new Insets(0, 0, 5, 0);
        // The grouping panel is anchored west and fills only vertically, so the two combos keep
        // their preferred widths of 200 and 100 side by side instead of stretching.
        gbc_groupingPanel.anchor = GridBagConstraints.WEST;
        gbc_groupingPanel.fill = GridBagConstraints.VERTICAL;
        gbc_groupingPanel.gridx = 1;
        gbc_groupingPanel.gridy = 2;
        mainPanel.add(groupingPanel, gbc_groupingPanel);
        GridBagLayout gbl_groupingPanel = new GridBagLayout();
        gbl_groupingPanel.columnWidths = new int[]{0, 0};
        gbl_groupingPanel.rowHeights = new int[]{0, 0};
        gbl_groupingPanel.columnWeights = new double[]{0.0, Double.MIN_VALUE};
        gbl_groupingPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        groupingPanel.setLayout(gbl_groupingPanel);

        mGroupingCombo = new JComboBox<>();
        mGroupingCombo.setModel(new DefaultComboBoxModel<>(GroupUnit.analysisValues()));
        mGroupingCombo.setPreferredSize(new Dimension(200, 25));
        GridBagConstraints gbc_mGroupingCombo = new GridBagConstraints();
        gbc_mGroupingCombo.insets = new Insets(0, 0, 5, 0);
        gbc_mGroupingCombo.fill = GridBagConstraints.VERTICAL;
        gbc_mGroupingCombo.gridx = 0;
        gbc_mGroupingCombo.gridy = 0;
        groupingPanel.add(mGroupingCombo, gbc_mGroupingCombo);

        mSortOrderCombo = new JComboBox<>();
        mSortOrderCombo.setModel(new DefaultComboBoxModel<>(GroupOrder.values()));
        mSortOrderCombo.setPreferredSize(new Dimension(100, 25));
        GridBagConstraints gbc_mSortOrderCombo = new GridBagConstraints();
        // The 10-pixel left inset separates the sort order combo from the grouping combo.
        gbc_mSortOrderCombo.insets = new Insets(0, 10, 5, 0);
        gbc_mSortOrderCombo.fill = GridBagConstraints.HORIZONTAL;
        gbc_mSortOrderCombo.gridx = 1;
        gbc_mSortOrderCombo.gridy = 0;
        groupingPanel.add(mSortOrderCombo, gbc_mSortOrderCombo);

        JLabel miscLabel = new JLabel("*ui.anadet.label.misc*");
        GridBagConstraints gbc_miscLabel = new GridBagConstraints();
        gbc_miscLabel.anchor = GridBagConstraints.WEST;
        gbc_miscLabel.insets = new Insets(0, 0, 0, 5);
        gbc_miscLabel.gridx = 0;
        gbc_miscLabel.gridy = 3;
        mainPanel.add(miscLabel, gbc_miscLabel);

        mOpenAfterOutCheck = new JCheckBox("*ui.anadet.check.openafterout*");
        // A zero left margin lets the checkbox start at the column's left edge, in line with the
        // fields above.
        mOpenAfterOutCheck.setMargin(new Insets(2, 0, 2, 2));
        GridBagConstraints gbc_mOpenAfterOutCheck = new GridBagConstraints();
        gbc_mOpenAfterOutCheck.anchor = GridBagConstraints.WEST;
        gbc_mOpenAfterOutCheck.gridx = 1;
        gbc_mOpenAfterOutCheck.gridy = 3;
        mainPanel.add(mOpenAfterOutCheck, gbc_mOpenAfterOutCheck);

        JPanel buttonPanel = new JPanel();
        GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
        // The button panel sits in row 1 anchored east, so OK and Cancel stay right-aligned under
        // the settings.
        gbc_buttonPanel.anchor = GridBagConstraints.EAST;
        gbc_buttonPanel.fill = GridBagConstraints.VERTICAL;
        gbc_buttonPanel.gridx = 0;
        gbc_buttonPanel.gridy = 1;
        getContentPane().add(buttonPanel, gbc_buttonPanel);
        GridBagLayout gbl_buttonPanel = new GridBagLayout();
        gbl_buttonPanel.columnWidths = new int[]{0, 0, 0};
        gbl_buttonPanel.rowHeights = new int[]{0, 0};
        gbl_buttonPanel.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        gbl_buttonPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        buttonPanel.setLayout(gbl_buttonPanel);

        mOkButton = new JButton("*ui.common.ok*");
        mOkButton.setPreferredSize(new Dimension(100, 25));
        GridBagConstraints gbc_mOkButton = new GridBagConstraints();
        // The 10-pixel top inset separates the buttons from the last settings row; both buttons
        // share a preferred size of 100 by 25.
        gbc_mOkButton.insets = new Insets(10, 0, 10, 10);
        gbc_mOkButton.gridx = 0;
        gbc_mOkButton.gridy = 0;
        buttonPanel.add(mOkButton, gbc_mOkButton);

        mCancelButton = new JButton("*ui.common.cancel*");
        mCancelButton.setPreferredSize(new Dimension(100, 25));
        GridBagConstraints gbc_mCancelButton = new GridBagConstraints();
        gbc_mCancelButton.insets = new Insets(10, 0, 10, 10);
        gbc_mCancelButton.gridx = 1;
        gbc_mCancelButton.gridy = 0;
        buttonPanel.add(mCancelButton, gbc_mCancelButton);

        // 表示文字列をローカライズ
        UiUtil.localizeComponents(this);
    }

}
