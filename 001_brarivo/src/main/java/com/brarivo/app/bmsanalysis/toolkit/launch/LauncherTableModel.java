/*
 * Swing table model that shows launchers in two unnamed columns: the display text from toString
 * and the parameter string from toParamString. The rows are a private copy of the collection given
 * to updateData.
 */
package com.brarivo.app.bmsanalysis.toolkit.launch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * 起動設定ラッパークラスのテーブルモデル。
 */
public class LauncherTableModel extends AbstractTableModel {
    /** 登録済み起動設定リスト */
    private List<? extends Launcher> mItems = Collections.emptyList();

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int column) {
        // Every header is blank.
        return "";
    }

    @Override
    public int getRowCount() {
        return mItems.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // A row index outside the list throws IndexOutOfBoundsException from List.get.
        Launcher item = mItems.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return item.toString();
            case 1:
                return item.toParamString();
            default:
                return "";
        }
    }

    /**
     * 指定添字位置の起動設定ラッパーデータを取得する。
     * @param index 添字番号
     * @return 起動設定ラッパーデータ
     */
    public Launcher getData(int index) {
        return mItems.get(index);
    }

    /**
     * テーブルモデルデータを更新する。
     * @param items 起動設定ラッパーデータリスト
     */
    public void updateData(Collection<? extends Launcher> items) {
        // The collection is copied, so later changes to the caller's collection do not change the
        // rows. No change event is fired here, so a table shows the new rows only after an
        // AbstractTableModel fire method is called.
        mItems = new ArrayList<>(items);
    }
}
