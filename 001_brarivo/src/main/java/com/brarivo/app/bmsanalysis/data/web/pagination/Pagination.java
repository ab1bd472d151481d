package com.brarivo.app.bmsanalysis.data.web.pagination;

import com.brarivo.app.bmsanalysis.data.grouping.GroupTag;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * ページネーション処理ベースクラス
 */
public abstract class Pagination {

    protected Pagination() {
    }

    /**
     * 1ページ表示上限件数を取得
     * @return 1ページの表件数
     */
    public final int getBreakCount() {
        return mBreakCount;
    }

    /**
     * 1ページ表示上限件数を設定
     * @param breakCount 1ページの表件数
     * @return 自身のインスタンス
     */
    public final Pagination setBreakCount(int breakCount) {
        // No range check is made on the value. The default is 30.
        mBreakCount = breakCount;
        return this;
    }

    /**
     * ページに譜面データを追加
     * @param tag グループタグ
     * @param data 譜面データ
     * @return 自身のインスタンス
     */
    public final Pagination put(GroupTag tag, AnalyzeResult data) {
        this.onPut(tag, data);
        return this;
    }

    /**
     * ページネーション処理を確定し、分割したページ一覧を取得
     * <p>
     * 自身のインスタンスは初期化する。
     * </p>
     * @return ページデータ一覧
     */
    public final List<PageEntry> fix() {
        // The list is handed to the caller and a new one started before onFixed runs. Subclasses
        // then reset against a fresh state.
        List<PageEntry> result = mPages;
        mPages = new ArrayList<>();

        this.onFixed(result);

        return result;
    }

    /**
     * ページを新規生成
     * @return 生成したページ
     */
    protected final PageEntry newEntry() {
        PageEntry entry = new PageEntry();
        mPages.add(entry);
        return entry;
    }

    /**
     * 現在処理中のページを取得
     * @return 現在処理中のページ
     */
    protected final PageEntry currentEntry() {
        // There must be at least one page. On an empty list, get(-1) throws
        // IndexOutOfBoundsException.
        return mPages.get(mPages.size() - 1);
    }

    /**
     * 譜面データ追加処理
     * @param tag グループタグ
     * @param data 譜面データ
     */
    protected abstract void onPut(GroupTag tag, AnalyzeResult data);

    /**
     * ページネーション処理確定時処理
     * @param entries 分割されたページデータ一覧
     */
    protected abstract void onFixed(List<PageEntry> entries);

    /** 表示上限 */
    private int mBreakCount = 30;

    /** ページリスト */
    private List<PageEntry> mPages = new ArrayList<>();
}
