package com.brarivo.app.bmsanalysis.data.web.grouping;

import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.List;

/**
 * HTML 出力向けのグループタグを表します。
 */
public class WebGroupTag {
    /**
     * 指定した値に対するラベル文字列を作成する処理のインターフェースを表します。
     */
    public interface LabelFactory {
        /**
         * 指定した値に対するグループラベルを作成します。
         * @param sequenceNumber このグループの値の順序
         * @param id 指定値に対するグループ ID
         * @param sameGroupItems 同じグループに属する値の一覧
         * @return 作成したラベル文字列
         */
        String forGroup(final int sequenceNumber, final String id, final List<AnalyzeResult> sameGroupItems);

        /**
         * 指定した値に対するページネーションラベルを作成します。
         * @param sequenceNumber このグループの値の順序
         * @param id 指定値に対するグループ ID
         * @param sameGroupItems 同じグループに属する値の一覧
         * @return 作成したラベル文字列
         */
        String forPagination(final int sequenceNumber, final String id, final List<AnalyzeResult> sameGroupItems);
    }

    /** グループ ID。 */
    private String mGroupId;

    /** グループ識別キー。 */
    private String mSortKey;

    /** グループラベル。 */
    private String mGroupLabel = "?";

    /** ページネーションラベル。 */
    private String mPaginationLabel = "?";


    /**
     * インスタンスを生成します。
     * @param id グループ ID
     * @param sortKey グループ識別キー
     */
    public WebGroupTag(final String id, final String sortKey) {
        // The sort key is stored apart from the ID; TotalNotesSpec passes the same string for
        // both.
        mGroupId = id;
        mSortKey = sortKey;
    }

    /**
     * グループ ID を取得します。
     * @return グループ ID
     */
    public final String getGroupId() {
        return mGroupId;
    }

    /**
     * グループ識別キーを取得します。
     * @return グループ識別キー
     */
    public final String getSortKey() {
        return mSortKey;
    }

    /**
     * グループラベルを取得します。
     * @return グループラベル
     */
    public final String getGroupLabel() {
        // Stays "?" until setLabel is called.
        return mGroupLabel;
    }

    /**
     * ページネーションラベルを取得します。
     * @return ページネーションラベル
     */
    public final String getPaginationLabel() {
        return mPaginationLabel;
    }

    /**
     * ラベルを設定します。
     * @param forGroup グループラベル
     * @param forPagination ページネーションラベル
     */
    public final void setLabel(final String forGroup, final String forPagination) {
        // Both labels are always replaced together; there is no setter for only one of them.
        mGroupLabel = forGroup;
        mPaginationLabel = forPagination;
    }
}
