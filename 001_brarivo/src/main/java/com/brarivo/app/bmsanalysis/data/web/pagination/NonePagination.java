/*
 * Puts every entry on a single page and ignores the break count. A flag set by fix makes the next
 * put start a new page in the fresh list.
 */
package com.brarivo.app.bmsanalysis.data.web.pagination;

import com.brarivo.app.bmsanalysis.data.grouping.GroupTag;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.List;

/**
 * ページネーション無し
 */
public class NonePagination extends Pagination {
    /** fix後に新しいページが必要か */
    private boolean mFixed = false;

    /**
     * コンストラクタ
     */
    public NonePagination() {
        // The first page exists from construction, so onPut can call currentEntry before any fix
        // without a check.
        this.newEntry();
    }

    /*
     * (非 Javadoc)
     *
     * @see com.brarivo.app.bmsanalysis.data.web.pagination.Pagination#onPut(com.brarivo.app.bmsanalysis.data.grouping.GroupTag, com.brarivo.lib.bmsanalysis.AnalyzeResult)
     */
    @Override
    protected void onPut(GroupTag tag, AnalyzeResult data) {
        // After fix, the base class holds an empty page list. This flag makes the first put
        // afterwards create the single page for the next batch.
        if (mFixed) {
            this.newEntry();
            mFixed = false;
        }
        this.currentEntry().put(tag, data);
    }

    /*
     * (非 Javadoc)
     *
     * @see com.brarivo.app.bmsanalysis.data.web.pagination.Pagination#onFixed(java.util.List)
     */
    @Override
    protected void onFixed(List<PageEntry> entries) {
        mFixed = true;
    }
}
