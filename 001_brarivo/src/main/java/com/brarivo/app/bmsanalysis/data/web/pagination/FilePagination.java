/*
 * Splits results into pages of at most getBreakCount() entries each, ignoring group boundaries. A
 * group that crosses a page break continues as a new Group at the start of the next PageEntry.
 */
package com.brarivo.app.bmsanalysis.data.web.pagination;

import com.brarivo.app.bmsanalysis.data.grouping.GroupTag;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.List;

/**
 * ファイルでページネーション
 */
public class FilePagination extends Pagination {
    /** 現在ページの表件数 */
    private int mPageCount = 0;

    /*
     * (非 Javadoc)
     *
     * @see com.brarivo.app.bmsanalysis.data.web.pagination.Pagination#onPut(com.brarivo.app.bmsanalysis.data.grouping.GroupTag, com.brarivo.lib.bmsanalysis.AnalyzeResult)
     */
    @Override
    protected void onPut(GroupTag tag, AnalyzeResult data) {
        // With the default break count of 30, the 1st, 31st and 61st puts open new pages. The zero
        // check also opens the very first page.
        if(mPageCount == 0 || mPageCount >= getBreakCount()) {
            mPageCount = 0;
            this.newEntry();
        }

        this.currentEntry().put(tag, data);

        mPageCount++;
    }

    /*
     * (非 Javadoc)
     *
     * @see com.brarivo.app.bmsanalysis.data.web.pagination.Pagination#onFixed(java.util.List)
     */
    @Override
    protected void onFixed(List<PageEntry> entries) {
        // Resetting the counter makes the next put open a page in the empty list that fix has just
        // swapped in.
        mPageCount = 0;
    }
}
