/*
 * Shows a modal, read-only table that pairs each formula variable's name with a column name. The
 * constructor builds an empty table inside a scroll pane. When the window opens, DialogAdapter
 * fills the shared DefaultTableModel from OutputColumn.getVariableSupportColumns and sets header
 * texts taken from UiText.
 */
package com.brarivo.app.bmsanalysis.ui;

import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.app.bmsanalysis.util.UiUtil;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * (ダイアログ)数式変数一覧ダイアログ
 */
public class VariableViewDialog extends JDialog
{
    /**
     * ダイアログアダプタ
     */
    private class DialogAdapter extends WindowAdapter
    {
        /*
         *  (非 Javadoc)
         * @see java.awt.event.WindowAdapter#windowOpened(java.awt.event.WindowEvent)
         */
        @Override
        public void windowOpened(WindowEvent e)
        {
            // Each supported column becomes one row of [getVariableName, getNameValue]. For
            // example, three supported columns give a 3-by-2 data array under the two header
            // texts.
            Log.start();

            // テーブルヘッダ名称取得
            UiText uit = UiText.getInstance();
            Object[] identifiers =  new Object[] {
                    uit.get("ui.varview.header.varname"),
                    uit.get("ui.varview.header.clmname"),
            };

            // テーブルモデルセット
            Object[][] rowData = OutputColumn.getVariableSupportColumns().stream().map(c -> new Object[] {c.getVariableName(), c.getNameValue()}).toArray(Object[][]::new);
            // setDataVector replaces the rows and the column headers together, so the table's two
            // columns come from identifiers.
            mVariablesModel.setDataVector(rowData, identifiers);

            // テーブルモデルに更新通知を送信
            mVariablesModel.fireTableDataChanged();

            Log.end();
        }
    }

    /** 変数テーブルモデル */
    private DefaultTableModel mVariablesModel = new DefaultTableModel();

    /** UIパーツ */
    private JTable mVariablesTable;

    /**
     * Launch the application.
     */
    public static void main(String[] args)
    {
        // Standalone launch, run on the event dispatch thread through invokeLater.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run()
            {
                try {
                    VariableViewDialog dialog = new VariableViewDialog();
                    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                    dialog.setVisible(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Create the dialog.
     */
    public VariableViewDialog()
    {
        setResizable(false);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Modal, so whoever calls setVisible(true) waits until the dialog is closed.
        setModal(true);
        setTitle("*ui.varview.title*");
        addWindowListener(new DialogAdapter());
        setBounds(100, 100, 450, 300);
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[]{0, 0};
        gridBagLayout.rowHeights = new int[]{0, 0};
        gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        // A single cell weighted 1.0 both ways lets the scroll pane fill the dialog, apart from
        // the 10-pixel insets.
        gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
        getContentPane().setLayout(gridBagLayout);
        {
            // 変数テーブル用スクロールペインセット
            JScrollPane variablesPane = new JScrollPane();
            // Both scroll bars are always shown, even when every row fits.
            variablesPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
            variablesPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
            GridBagConstraints gbc_variablesPane = new GridBagConstraints();
            gbc_variablesPane.insets = new Insets(10, 10, 10, 10);
            gbc_variablesPane.fill = GridBagConstraints.BOTH;
            gbc_variablesPane.gridx = 0;
            gbc_variablesPane.gridy = 0;
            getContentPane().add(variablesPane, gbc_variablesPane);
            {
                // テーブルセット
                mVariablesTable = new JTable();
                mVariablesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                mVariablesTable.setModel(mVariablesModel);
                // Removing the default editor for Object, the class DefaultTableModel reports for
                // every column, leaves no editor for any cell, so the table can only be viewed and
                // selected.
                mVariablesTable.setDefaultEditor(Object.class, null);
                variablesPane.setViewportView(mVariablesTable);
            }
        }

        // Called last, with every component above already added to the dialog.
        UiUtil.localizeComponents(this);
    }
}
