/*
 * Splits results into pages by counting distinct group IDs, not entries. A page break happens only
 * when a new ID would push the count past getBreakCount(). A run of consecutive entries with the
 * same ID therefore always stays on one page, however long it is.
 */
package com.brarivo.app.bmsanalysis.data.web.pagination;

import com.brarivo.app.bmsanalysis.data.grouping.GroupTag;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.List;

/**
 * グループでページネーション
 */
public class GroupPagination extends Pagination {
    /** 現在ページのグループ数 */
    private int mGroupCount = 0;

    /** 現在グループID */
    private String mCurrentId = null;

    /*
     * (非 Javadoc)
     *
     * @see com.brarivo.app.bmsanalysis.data.web.pagination.Pagination#onPut(com.brarivo.app.bmsanalysis.data.grouping.GroupTag, com.brarivo.lib.bmsanalysis.AnalyzeResult)
     */
    @Override
    protected void onPut(GroupTag tag, AnalyzeResult data) {
        String id = tag.getGroupId();
        // Only a change of ID adds one. The initial null ID never equals a real ID, so the first
        // entry counts as one group.
        int nextGroupCount = mGroupCount + (id.equals(mCurrentId) ? 0 : 1);

        // Example with a break count of 2: IDs A, A, B, C give counts 1, 1 and 2. C would make 3,
        // which is more than 2, so C opens a new page and the count restarts at 1.
        if(mGroupCount == 0 || nextGroupCount > getBreakCount()) {
            nextGroupCount = 1;
            this.newEntry();
        }

        PageEntry cur = this.currentEntry();
        cur.put(tag, data);

        mCurrentId = id;
        mGroupCount = nextGroupCount;
    }

    /*
     * (非 Javadoc)
     *
     * @see com.brarivo.app.bmsanalysis.data.web.pagination.Pagination#onFixed(java.util.List)
     */
    @Override
    protected void onFixed(List<PageEntry> entries) {
        // mCurrentId is kept, but the zero count forces a new page on the next put. That page is
        // needed because fix leaves the page list empty.
        mGroupCount = 0;
    }
}
