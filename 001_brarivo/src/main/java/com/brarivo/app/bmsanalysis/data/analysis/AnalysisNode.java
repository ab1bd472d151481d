/*
 * Tree nodes for a Swing tree that shows one analysis: a Content root, Source nodes for input
 * sources, Group nodes for grouped entries and Song nodes for single results. Each node keeps its
 * data as the DefaultMutableTreeNode user object. getNodeType returns one of the four int
 * constants, so callers can branch on a number instead of testing classes. toString gives the
 * label a tree renderer shows. AnalysisTreeFactory creates these nodes and nests them under a
 * Content root.
 */
package com.brarivo.app.bmsanalysis.data.analysis;

import com.brarivo.app.bmsanalysis.data.GroupOrder;
import com.brarivo.app.bmsanalysis.data.GroupUnit;
import com.brarivo.app.bmsanalysis.data.grouping.GroupTag;
import com.brarivo.app.bmsanalysis.util.grouping.GroupEntry;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 解析結果ノード
 */
public abstract class AnalysisNode extends DefaultMutableTreeNode {
    /** 種類(内部) */
    public static final int CONTENT = 0;
    /** 種類(入力元) */
    public static final int SOURCE  = 1;
    /** 種類(グループ) */
    public static final int GROUP   = 2;
    /** 種類(解析結果) */
    public static final int SONG    = 3;

    //=========================================================================
    /**
     * コンストラクタ
     *
     */
    protected AnalysisNode(Object content) {
        // The content is stored only as the user object, and each subclass's toString casts it
        // back, so each subclass must be given the type that its toString expects.
        super(content);
    }

    /**
     * 種類を取得します。
     *
     */
    public abstract int getNodeType();

    //=========================================================================
    /**
     * 内部
     */
    public static class Content extends AnalysisNode {
        /** グループ分け単位 */
        private GroupUnit mGrouping;
        /** ソート方法 */
        private GroupOrder mSortOrder;

        /**
         * コンストラクタ
         *
         */
        public Content(AnalysisContent content, GroupUnit grouping, GroupOrder order) {
            // The grouping and sort order are kept beside the content, so the settings used to
            // build the tree can be read back from its root through getGrouping and getSortOrder.
            super(content);
            mGrouping = grouping;
            mSortOrder = order;
        }

        @Override
        public int getNodeType() {
            return CONTENT;
        }

        @Override
        public String toString() {
            // Casts the user object back to AnalysisContent and builds the label from the title in
            // its info, passed through Analysis.makeTitleDescription.
            return Analysis.makeTitleDescription(((AnalysisContent)getUserObject()).getInfo().title());
        }

        /**
         * グループ分け単位を取得します。
         *
         */
        public GroupUnit getGrouping() {
            return mGrouping;
        }

        /**
         * ソート順を取得します。
         *
         */
        public GroupOrder getSortOrder() {
            return mSortOrder;
        }
    }

    //=========================================================================
    /**
     * 入力元
     */
    public static class Source extends AnalysisNode {
        /**
         * コンストラクタ
         *
         */
        public Source(AnalysisContent.Source src) {
            super(src);
        }

        @Override
        public int getNodeType() {
            return SOURCE;
        }

        @Override
        public String toString() {
            // Only the last name element of the source path is shown, so two sources in different
            // folders that have the same file name get the same label.
            return Analysis.makePathDescription(((AnalysisContent.Source)getUserObject()).path().getFileName());
        }
    }

    //=========================================================================
    /**
     * グループ
     */
    public static class Group extends AnalysisNode {
        /**
         * コンストラクタ
         *
         */
        public Group(GroupEntry<AnalyzeResult, GroupTag> grp) {
            super(grp);
        }

        @Override
        public int getNodeType() {
            return GROUP;
        }

        @SuppressWarnings("unchecked")
        @Override
        public String toString() {
            // The unchecked cast matches the only constructor, which takes a GroupEntry of
            // AnalyzeResult and GroupTag. The label comes from the entry's tag, which
            // AnalysisTreeFactory edits through editGroupTag before it creates the node.
            var entry = (GroupEntry<AnalyzeResult, GroupTag>)getUserObject();
            return entry.getTag().getGroupLabel();
        }
    }

    //=========================================================================
    /**
     * 楽曲データ
     */
    public static class Song extends AnalysisNode {
        private String mCaption;

        /**
         * コンストラクタ
         *
         */
        public Song(AnalyzeResult ar, GroupUnit grouping) {
            super(ar);
            // The caption is computed once, at construction, by the grouping's caption maker, so
            // later changes to the AnalyzeResult do not change the label.
            mCaption = grouping.getCaptionMaker().apply(ar);
        }

        @Override
        public int getNodeType() {
            return SONG;
        }

        @Override
        public String toString() {
            return mCaption;
        }
    }
}
