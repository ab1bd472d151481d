/*
 * Rebuilds a folder tree from the root entry stored under the empty ID. fixed feeds each result
 * through putSong into a temporary FsNode tree, then convertEntry turns that tree into nested
 * GroupEntry objects. A result descends one directory level per recursion until it reaches its own
 * folder or the depth limit, so deeper files are gathered in the folder at the limit. Children are
 * held in a TreeMap, so sibling groups come out in ID string order.
 */
package com.brarivo.app.bmsanalysis.data.grouping.spec;

import com.brarivo.app.bmsanalysis.data.grouping.GroupTag;
import com.brarivo.app.bmsanalysis.util.grouping.GroupEntry;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * フォルダ階層仕様。
 * <p>
 * グループ化されていない結果を{@link #fixed(Map)}でフォルダ階層のツリーに再構成して最終結果を作る。
 * </p>
 */
public class FolderHierarchySpec extends NoGroupingSpec {
    /**
     * フォルダ階層ツリー構築用の一時ノード。
     */
    private static class FsNode {
        /** 自分の深さ。 */
        int depth = 0;

        /** 自分が表すディレクトリのパス文字列。 */
        String id = null;

        /** 自分のタグ。 */
        GroupTag tag = null;

        /** 自分に登録された楽曲。 */
        List<AnalyzeResult> songs = new ArrayList<>();

        /** 自分の子。 */
        Map<String, FsNode> children = new TreeMap<>();
    }

    /** 分割する階層の深さ。 */
    private int mLimit;

    /**
     * インスタンスを構築する。
     * @param limit 指定された深さまで分割する。
     */
    public FolderHierarchySpec(int limit) {
        // A limit of 0 keeps every result in the root node; a limit of 1 creates only first-level
        // folders.
        mLimit = limit;
    }

    @Override
    public String forGroup(int groupIndex, String id, List<AnalyzeResult> we) {
        // IDの名称部分をラベルとする
        int pos = id.lastIndexOf(File.separatorChar);
        // With '/' as the separator, "a/b" gives "b"; an ID without a separator, such as the
        // root's empty ID, is used as is.
        return (pos == -1) ? id : id.substring(pos + 1);
    }

    @Override
    public String forPagination(int groupIndex, String id, List<AnalyzeResult> we) {
        // 名称ラベルと同じ値を使う
        return forGroup(groupIndex, id, we);
    }

    /**
     * {@inheritDoc}
     * @return true
     */
    @Override
    public boolean isHierarchySpec() {
        return true;
    }

    /**
     * {@inheritDoc}
     * <p>
     * ルートエントリに属する解析結果をファイルパスのフォルダ階層にしたがって {@link GroupEntry} 階層に再構成する。
     * </p>
     */
    @Override
    public Map<String, GroupEntry<AnalyzeResult, GroupTag>> fixed(Map<String, GroupEntry<AnalyzeResult, GroupTag>> org) {
        // ルートエントリを取得する
        GroupEntry<AnalyzeResult, GroupTag> rootEntry = org.get("");
        if (rootEntry == null) {
            // Only the root entry is read, and the returned map holds just the rebuilt root;
            // without a root entry the result is empty.
            return Collections.emptyMap();
        }

        // 与えられたエントリから一時ノードツリーを構築する
        FsNode rootNode = new FsNode();
        rootNode.id = "";
        rootNode.tag = new GroupTag("", "");
        rootEntry.getList().forEach(ar -> putSong(rootNode, ar));

        // ツリーをもとにMAP<GroupEntry>を再構成して返す
        var newRootEntry = convertEntry(rootNode);
        var newFixed = new LinkedHashMap<String, GroupEntry<AnalyzeResult, GroupTag>>();
        newFixed.put("", newRootEntry);
        return newFixed;
    }

    /**
     * 解析結果を指定されたノード、またはその配下の適切なノードに登録する。
     * @param node 解析結果を登録するノード。
     * @param ar 解析結果。
     */
    private void putSong(FsNode node, AnalyzeResult ar) {
        // 解析結果のファイルの深さとノードの深さを比較する
        var filePath = ar.getFilePath();
        // This is the depth of the file's directory: "a/b/x.bms" has three names, so the file sits
        // at depth 2.
        int fileDepth = filePath.getNameCount() - 1;
        // With a limit of 1, "a/b/x.bms" moves from the root into node "a" and stays there,
        // because 1 < 1 fails.
        if ((fileDepth > node.depth) && (node.depth < mLimit)) {
            // BMS解析結果が登録されるべきディレクトリが現在のノードよりも深く、
            // かつ分割上限も深いので、子を下る
            int nextDepth = node.depth + 1;
            // The child ID is the prefix of nextDepth names, such as "a" and then "a/b". It is
            // unique across the tree and serves as the map key, the group ID and the sort key.
            String nextId = filePath.subpath(0, nextDepth).toString();
            FsNode nextNode = node.children.get(nextId);
            if (nextNode == null) {
                // 新子要素作成。ソートキーはIDと同じ値を使う。
                nextNode = new FsNode();
                nextNode.depth = nextDepth;
                nextNode.id = nextId;
                nextNode.tag = new GroupTag(nextId, nextId);
                node.children.put(nextId, nextNode);
            }
            // 既存・新規要素に対して再帰呼び出しで解析結果を登録させる
            putSong(nextNode, ar);
        } else {
            // BMS解析結果がこのディレクトリで管理されるべきなのでここに登録する
            node.songs.add(ar);
        }
    }

    /**
     * ツリーノードをもとに分析結果{@link GroupEntry}階層に変換する。
     * @param node ツリーノード。
     * @return 変換された階層。
     */
    private GroupEntry<AnalyzeResult, GroupTag> convertEntry(FsNode node) {
        // 子を再帰的にGroupEntryに変換する
        var children = node.children.values().stream().map(this::convertEntry).toList();

        // GroupEntryに組み立てる。空の場合は空リストを使用する。
        return new GroupEntry<>(node.id, node.tag,
                node.songs.isEmpty() ? Collections.emptyList() : node.songs,
                children.isEmpty() ? Collections.emptyList() : children);
    }
}
