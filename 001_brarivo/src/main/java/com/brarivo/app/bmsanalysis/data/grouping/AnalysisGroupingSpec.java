package com.brarivo.app.bmsanalysis.data.grouping;

import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.util.grouping.GroupingSpec;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.List;

/**
 * BMS解析結果のための{@link GroupingSpec} 拡張定義。
 * <p>
 * BMS解析結果のグループ化に必要な共通機能を各クラスの骨格として提供する。
 * </p>
 */
public abstract class AnalysisGroupingSpec implements GroupingSpec<AnalyzeResult, Void, GroupTag>, LabelFactory {
    /**
     * この仕様で必要なBMS解析結果カラムを取得する。
     * @return {@link OutputColumn}リスト。
     */
    public abstract List<OutputColumn> relatedColumns();

    /**
     * {@inheritDoc}
     * @return デフォルト値falseを戻す。
     */
    @Override
    public boolean isHierarchySpec() {
        return false;
    }

    /**
     * {@inheritDoc}
     * <p>
     * {@link LabelFactory}のメソッドで生成したラベルを{@link GroupTag#setLabel(String, String)}で設定する
     * ことにより実装する。
     * </p>
     */
    @Override
    public void editGroupTag(GroupTag target, int groupIndex, String id, List<AnalyzeResult> we) {
        // Both labels come from the same index, ID and member list. They replace the tag's default
        // "?" labels.
        String groupLabel = forGroup(groupIndex, id, we);
        String paginationLabel = forPagination(groupIndex, id, we);
        target.setLabel(groupLabel, paginationLabel);
    }

    /**
     * IDとして使用する整数値を8桁の{@link String}に変換する。
     * @param n IDとして使用する整数値。
     * @return 8桁の文字列に変換された、IDとして使用する文字列。
     */
    protected static String numberId(int n) {
        // Zero padding makes string order match numeric order for non-negative values of up to
        // eight digits. For example, 3 becomes 00000003 and sorts before 00000010.
        return String.format("%08d", n);
    }

    /**
     * ページングラベル文字列を生成する。
     * @param n ページ番号
     * @return ページングラベル文字列。
     */
    protected static String numberPaginationLabel(int n) {
        return String.format("#%d", n);
    }
}
