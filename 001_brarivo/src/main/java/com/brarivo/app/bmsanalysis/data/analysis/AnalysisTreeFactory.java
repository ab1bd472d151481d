/*
 * Builds the display tree for an AnalysisContent. It creates a Content root and one Source node
 * for each input source that has results. Under each Source it adds either one level of Group
 * nodes or nested Group nodes, with Song nodes for the results. The grouping unit supplies the
 * grouping spec, the list comparator and the song captions. The sort order orders groups by key
 * and is applied to each comparator result. Group tags are edited with their index after sorting,
 * so the numbering follows the displayed order.
 */
package com.brarivo.app.bmsanalysis.data.analysis;

import com.brarivo.app.bmsanalysis.data.GroupOrder;
import com.brarivo.app.bmsanalysis.data.GroupUnit;
import com.brarivo.app.bmsanalysis.data.grouping.AnalysisGrouper;
import com.brarivo.app.bmsanalysis.data.grouping.AnalysisGroupingSpec;
import com.brarivo.app.bmsanalysis.data.grouping.GroupTag;
import com.brarivo.app.bmsanalysis.util.grouping.GroupEntry;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * AnalysisTreeFactory
 */
public class AnalysisTreeFactory {
    /** グループ分け単位 */
    private GroupUnit mGrouping;
    /** ソート順 */
    private GroupOrder mSortOrder;
    /** グループ分け定義 */
    private AnalysisGroupingSpec mGroupSpec;
    /** ソート用Comparator */
    private Comparator<AnalyzeResult> mListComparator;

    //=========================================================================
    /**
     * コンストラクタ
     *
     */
    public AnalysisTreeFactory(GroupUnit grouping, GroupOrder sortOrder) {
        mGrouping = grouping;
        mSortOrder = sortOrder;

        // The spec is created once and shared by every AnalysisGrouper made in createTree, so all
        // sources are grouped with the same definition.
        mGroupSpec = grouping.createSpec();

        Comparator<AnalyzeResult> c = grouping.getListComparator();
        // Each compare result of the grouping's comparator passes through GroupOrder.order, so the
        // same sort order setting governs both song order and group order.
        mListComparator = (a1, a2)->sortOrder.order(c.compare(a1, a2));
    }

    /**
     * ツリーを構築します。
     *
     */
    public AnalysisNode.Content createTree(AnalysisContent content) {
        // 内部
        var root = new AnalysisNode.Content(content, mGrouping, mSortOrder);

        // 入力元毎に分類する
        // 入力元ID順に並べるためTreeMapを使う
        var arMap = content.results().stream().collect(Collectors.groupingBy(
            i->i.getInputSourceId(), TreeMap::new, Collectors.toList()));

        // 入力元
        for (var group : arMap.entrySet()) {
            // Sources are looked up by the ids found in the results, so a source with no results
            // gets no node. The TreeMap yields the keys in ascending id order.
            var src = content.getSource(group.getKey());
            var srcNode = new AnalysisNode.Source(src);
            root.add(srcNode);

            // 楽曲データのグループ化
            var grouper = new AnalysisGrouper(mGroupSpec);
            // A new grouper for each source keeps groups from different sources apart. fix returns
            // the map of group entries that the build methods walk.
            var groups = grouper.put(group.getValue()).fix();
            // The spec decides the shape: hierarchical specs nest child groups, and the others
            // give a single level of groups under the source.
            if (mGroupSpec.isHierarchySpec()) {
                // 階層型
                buildHierarchyGroup(srcNode, groups);
            } else {
                // フラット型
                buildFlatGroup(srcNode, groups);
            }
        }

        return root;
    }

    /**
     * フラット型ツリーを構築します。
     *
     */
    private void buildFlatGroup(AnalysisNode.Source srcNode,
        Map<String, GroupEntry<AnalyzeResult, GroupTag>> fixedMap) {
        // グループ
        // ソートのタイミングで正しいグループ番号を付与
        var groupList = mSortOrder.sortByKey(fixedMap.values());
        // Groups are sorted by key before they are numbered, so the index i is the displayed
        // position. With three groups, the tags get 0, 1 and 2 in that order.
        int grpCount = groupList.size();
        for (int i=0; i<grpCount; i++) {
            var grp = groupList.get(i);
            // The songs are sorted before editGroupTag runs, so the tag is edited with the same
            // ordered list the Song nodes are built from.
            var entries = grp.getList().stream().sorted(mListComparator).toList();

            // グループタグを上書きする
            {
                var tag = grp.getTag();
                // The tag keeps its own group id and receives the index i. It is edited in place
                // inside the GroupEntry that the Group node then holds.
                mGroupSpec.editGroupTag(tag, i, tag.getGroupId(), entries);
            }

            var grpNode = new AnalysisNode.Group(grp);
            srcNode.add(grpNode);

            // 楽曲データ
            entries.forEach(i2->{
                var songNode = new AnalysisNode.Song(i2, mGrouping);
                grpNode.add(songNode);
            });
        }
    }

    /**
     * 階層型ツリーを構築します。
     *
     */
    private void buildHierarchyGroup(
        AnalysisNode.Source parentNode,
        Map<String, GroupEntry<AnalyzeResult, GroupTag>> fixedMap) {
        // Top-level map entries get no Group node of their own: their children become Group nodes
        // under the source, and their songs go directly under the source node.
        fixedMap.values().forEach(a->{
            buildHierarchyGroup(parentNode, a);
        });
    }

    /**
     * 階層型ツリーを構築します。
     *
     */
    private void buildHierarchyGroup(AnalysisNode parentNode, GroupEntry<AnalyzeResult, GroupTag> grpEntry) {
        // 子グループ
        // ソートのタイミングで正しいグループ番号を付与
        var children = mSortOrder.sortByKey(grpEntry.getChildren());
        // Indices restart at 0 for each parent, so children are numbered within their own level.
        int childCount = children.size();
        for (int i=0; i<childCount; i++) {
            var child = children.get(i);

            // 各々のグループタグを上書きする
            {
                var tag = child.getTag();
                // Here editGroupTag receives the child's list as held by the entry, without
                // sorting by mListComparator.
                mGroupSpec.editGroupTag(tag, i, tag.getGroupId(), child.getList());
            }

            var childNode = new AnalysisNode.Group(child);
            parentNode.add(childNode);
            // The child's whole subtree is built before the next sibling, so the node nesting
            // follows the group hierarchy, with each group's songs added after its child groups.
            buildHierarchyGroup(childNode, child);
        }

        // このグループに属する楽曲データ
        grpEntry.getList().stream().sorted(mListComparator)
            .map(src->new AnalysisNode.Song(src, mGrouping))
            .forEach(i->parentNode.add(i));
    }
}
