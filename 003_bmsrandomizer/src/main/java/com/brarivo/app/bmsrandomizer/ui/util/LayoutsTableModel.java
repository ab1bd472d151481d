/*
 * Adapts a list of layout candidates to a Swing table model. Column count and names come from
 * LayoutTableColumn.list(), and rows come from the list last passed to updateList. Each rating
 * cell shows the candidate's value together with its signed difference from the regular chart's
 * statistics, which it reads from the AppController singleton. updateList swaps the list reference
 * without firing any table-change event.
 */
package com.brarivo.app.bmsrandomizer.ui.util;

import com.brarivo.app.bmsrandomizer.ctrl.AppController;
import com.brarivo.app.bmsrandomizer.data.LayoutItem;
import com.brarivo.app.bmsrandomizer.data.LayoutTableColumn;
import com.brarivo.lib.bms.bemusic.BeMusicRatingType;
import com.brarivo.lib.bms.bemusic.BeMusicStatistics;

import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * 譜面候補一覧のテーブルモデル。
 */
public class LayoutsTableModel extends AbstractTableModel
{
    /** 現譜面候補リスト。 */
    private List<LayoutItem> mItems = Collections.emptyList();

    /** コンストラクタ。 */
    public LayoutsTableModel()
    {
    }

    @Override
    public int getColumnCount()
    {
        return LayoutTableColumn.list().size();
    }

    @Override
    public String getColumnName(int column)
    {
        return LayoutTableColumn.list().get(column).getName();
    }

    @Override
    public int getRowCount()
    {
        return mItems.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        var item = mItems.get(rowIndex);
        // Column positions 0 to 8 are fixed here and have to follow the order of
        // LayoutTableColumn.list(). Any other index gives an empty string.
        switch (columnIndex) {
        case 0: return item.rank;
        case 1: return item.stats.layout;
        case 2: return makeRatingValue(BeMusicRatingType.COMPLEX, item.stats.complex);
        case 3: return makeRatingValue(BeMusicRatingType.POWER, item.stats.power);
        case 4: return makeRatingValue(BeMusicRatingType.RHYTHM, item.stats.rhythm);
        case 5: return makeRatingValue(BeMusicRatingType.SCRATCH, item.stats.scratch);
        case 6: return makeRatingValue(BeMusicRatingType.HOLDING, item.stats.holding);
        case 7: return makeRatingValue(BeMusicRatingType.GIMMICK, item.stats.gimmick);
        case 8: return item.remark;
        }
        return "";
    }

    /**
     * 表示項目を更新する。
     * @param items 現譜面候補リスト
     */
    public final void updateList(List<LayoutItem> items)
    {
        // The list is kept by reference. Until this is first called, the initial empty list gives
        // zero rows.
        mItems = items;
    }

    /**
     * 指定された行に対する表示項目を返す。
     * @param index 行 (row) 位置
     * @return 表示項目
     */
    public final LayoutItem getItem(int index)
    {
        return mItems.get(index);
    }

    /**
     * 譜面難易度差の文字列表現を作成する。
     * @param rt 難易度種別
     * @param ratingLayout 変化譜面の難易度
     * @return 文字列表現
     */
    private static String makeRatingValue(BeMusicRatingType rt, int ratingLayout)
    {
        AppController ctrl = AppController.getInstance();
        BeMusicStatistics regular = ctrl.getRegularStatistics();
        double ratingRegular = regular.getRating(rt);
        // Ratings are integers scaled by 100. For example, a layout value of 1250 against a
        // regular value of 1300 gives a delta of -50, shown as "12.50 (-0.50)". A delta of zero
        // gets a '+' sign.
        double ratingDelta = ratingLayout - ratingRegular;
        char sign = ratingDelta >= 0.0 ? '+' : '-';

        return "%.2f (%c%.2f)".formatted(ratingLayout / 100.0, sign, Math.abs(ratingDelta / 100.0));
    }
}
