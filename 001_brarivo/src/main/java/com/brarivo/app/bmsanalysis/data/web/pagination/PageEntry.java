/*
 * Holds one page's entries as an ordered list of groups. put adds to the last group while the
 * group ID stays the same, and starts a new Group when it changes. Grouping depends only on
 * adjacency, so an ID that comes back after a different one gets a second Group on the same page.
 * The Pagination subclasses fill pages through currentEntry().put.
 */
package com.brarivo.app.bmsanalysis.data.web.pagination;

import com.brarivo.app.bmsanalysis.data.grouping.GroupTag;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * ページネーション用ページデータ
 */
public class PageEntry {
    /**
     * ページ内グループ
     */
    public static class Group {
        /**
         * Tag of the entry that opened this group; later entries with the same ID keep this first
         * tag.
         */
        public GroupTag tag;
        public List<AnalyzeResult> list = new ArrayList<>();
    }

    /**
     * コンストラクタ
     */
    public PageEntry() {
    }

    /**
     * グループ数を取得
     * @return グループ数
     */
    public final int getGroupCount() {
        return mGroups.size();
    }

    /**
     * 指定グループを取得
     * @param index グループインデックス
     * @return 指定グループ
     */
    public final Group getGroup(int index) {
        return mGroups.get(index);
    }

    /**
     * 現在処理中のグループを取得
     * @return グループ。ページに何も追加されていない場合 null
     */
    public final Group getCurrentGroup() {
        int count = mGroups.size();
        // Returns the last group because put always appends there.
        return count == 0 ? null : mGroups.get(count - 1);
    }

    /**
     * ページラベル生成
     * <p>
     * ページ内の最初に追加したグループの番号と最後に追加したグループの番号を、-(マイナス)で繋ぐ。
     * 例）ページ内最初のグループのタグ「1-1」、最後のグループのタグ「2-8」、であれば
     * "1-1-2-8"というラベルとする。ページ内にグループが1つしかなければただタグを返す。
     * </p>
     * @return ラベル文字列
     */
    public final String generatePaginationLabel() {
        int count = mGroups.size();

        switch(count) {
            case 0:
                // An empty page gets an empty label.
                return "";

            case 1:
                return mGroups.get(0).tag.getPaginationLabel();

            default:
                break;
        }

        String from = mGroups.get(0).tag.getPaginationLabel();
        String to = mGroups.get(count - 1).tag.getPaginationLabel();

        // Example: first and last tags labeled 1-1 and 2-8 give 1-1-2-8. Groups in between do not
        // appear in the label.
        return String.format("%s-%s", from, to);
    }

    /**
     * ページに譜面データを追加
     * @param tag グループタグ
     * @param data 譜面データ
     */
    public final void put(GroupTag tag, AnalyzeResult data) {
        int count = mGroups.size();
        Group cur = count == 0 ? null : mGroups.get(count - 1);

        // Compares group IDs, not tag objects, so different GroupTag instances with the same ID
        // extend the same group.
        if((cur == null) || !cur.tag.getGroupId().equals(tag.getGroupId())) {
            cur = new Group();
            cur.tag = tag;
            mGroups.add(cur);
        }

        cur.list.add(data);
    }

    /** ページ内グループリスト */
    private List<Group> mGroups = new ArrayList<>();
}
