package com.brarivo.app.bmsanalysis.data.grouping;

/**
 * {@link AnalysisGrouper}用のグループ識別タグ。
 * <p>
 * グループID、ソートキー、「グループのラベル」文字列を保持する。
 * </p>
 */
public class GroupTag {
    /** グループID。 */
    private String mGroupId;

    /** グループにつけられるソートキー文字列。 */
    private String mSortKey;

    /** グループの「表題」ラベル文字列。 */
    private String mGroupLabel = "?";

    /** グループの「区分」ラベル文字列。 */
    private String mPaginationLabel = "?";

    /**
     * インスタンスを構築する。
     * @param id グループID。
     * @param sortKey グループにつけられるソートキー文字列。
     */
    public GroupTag(String id, String sortKey) {
        // Labels stay "?" until setLabel is called.
        mGroupId = id;
        // The sort key is separate from the ID so groups can be ordered by something else, such as
        // the last path name.
        mSortKey = sortKey;
    }

    /**
     * グループIDを取得する。
     * @return グループID。
     */
    public final String getGroupId() {
        return mGroupId;
    }

    /**
     * グループにつけられるソートキー文字列を取得する。
     * @return グループにつけられるソートキー文字列。
     */
    public final String getSortKey() {
        return mSortKey;
    }

    /**
     * グループの「表題」ラベル文字列を取得する。
     * @return グループの「表題」ラベル文字列。
     */
    public final String getGroupLabel() {
        return mGroupLabel;
    }

    /**
     * グループの「区分」ラベル文字列を取得する。
     * @return グループの「区分」ラベル文字列。
     */
    public final String getPaginationLabel() {
        return mPaginationLabel;
    }

    /**
     * グループ識別ラベルを設定する。
     * <p>
     * このメソッドは{@link LabelFactory}の{@link LabelFactory#forGroup(int, String, List) forGroup()}と
     * {@link LabelFactory#forPagination(int, String, List) forPagination()}のラベル文字列を渡すことを念頭に置いている。
     * </p>
     * @param forGroup グループ表題ラベル文字列。
     * @param forPagination グループ区分ラベル文字列。
     */
    public final void setLabel(String forGroup, String forPagination) {
        // Both labels are replaced together and stored exactly as given.
        mGroupLabel = forGroup;
        mPaginationLabel = forPagination;
    }
}
