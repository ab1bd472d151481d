/*
 * Carries the chosen analysis inputs and output settings, plus three values that computeSummary
 * derives from them: the columns the analysis must compute, whether any of those columns needs
 * whole-set statistics, and whether the single input is an analysis file. The setters store the
 * given objects as they are. The derived values do not update on their own, so computeSummary has
 * to be called again after any setter.
 */
package com.brarivo.app.bmsanalysis.data;

import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.lib.common.io.ArchiveManager;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * 基本オプション
 * <p>分析設定オプションダイアログで設定される基本設定群</p>
 */
public class BasicOption {
    private List<Path> mInputSources;

    private OutputType mOutputType;

    private List<OutputColumn> mOutputColumns;

    private List<SortItem> mSortItems;

    private Path mOutputPath;

    /* 以下、computeSummary実行時に自動設定される補助的な情報 */
    private List<OutputColumn> mRelatedColumns;    // 実際に分析が必要なカラムのリスト

    /**
     * Both flags are false until computeSummary sets them.
     */
    private boolean mIsStatisticsNecessary;        // 全体集計を実施する必要があるか(true:必要)

    private boolean mIsInputFromAnalysis;          // 分析情報ファイルを入力にもつか(true:もつ)


    /**
     * コンストラクタ
     */
    public BasicOption() {
        // The lists start empty and the output type and path start null; the output type must be
        // set before computeSummary, which calls relatedColumns on it for every type other than
        // ANALYSIS.
        mInputSources  = new ArrayList<>();
        mOutputType    = null;
        mOutputColumns = new ArrayList<>();
        mSortItems     = new ArrayList<>();
        mOutputPath    = null;
        // Starting with an empty list lets getRelatedColumns return a list rather than null before
        // the first summary.
        mRelatedColumns = new ArrayList<>();
    }

    /**
     * 分析対象ソースパスのリストの取得
     * @return 分析対象ソースパスのリスト
     */
    public final List<Path> getInputSources() {
        return mInputSources;
    }

    /**
     * 分析対象ソースパスの設定
     * @param inputSources 分析対象ソースパスのリスト
     */
    public final void setInputSources(List<Path> inputSources) {
        mInputSources = inputSources;
    }

    /**
     * 出力フォーマットの取得
     * @return 出力フォーマット
     */
    public final OutputType getOutputType() {
        return mOutputType;
    }

    /**
     * 出力フォーマットの設定
     * @param outputType 出力フォーマット
     */
    public final void setOutputType(OutputType outputType) {
        mOutputType = outputType;
    }

    /**
     * 出力カラムリストの取得
     * <p>実際にファイル出力に使用する定義順カラムリスト</p>
     * @return 出力カラムリスト
     */
    public final List<OutputColumn> getOutputColumns() {
        return mOutputColumns;
    }

    /**
     * 出力カラムリストの設定
     * <p>実際にファイル出力で使用する定義順カラムリストを設定する</p>
     * @param outputColumns 出力カラムリスト
     */
    public final void setOutputColumns(List<OutputColumn> outputColumns) {
        mOutputColumns = outputColumns;
    }

    /**
     * ソート項目リストの取得
     * <p>ファイル出力で使用する、定義順ソートリスト</p>
     * @return ソート項目リスト
     */
    public final List<SortItem> getSortItems() {
        return mSortItems;
    }

    /**
     * ソート項目リストの設定
     * <p>ファイル出力で使用する、定義順ソートリストを設定する</p>
     * @param sortItems ソート項目リスト
     */
    public final void setSortItems(List<SortItem> sortItems) {
        mSortItems = sortItems;
    }

    /**
     * 出力先フォルダパスの取得
     * @return 出力先フォルダパス
     */
    public final Path getOutputPath() {
        return mOutputPath;
    }

    /**
     * 出力先フォルダパスの設定
     * @param outputPath 出力先フォルダパス
     */
    public final void setOutputPath(Path outputPath) {
        mOutputPath = outputPath;
    }

    /**
     * 関係カラムリストの取得
     * <p>本設定で関係しているカラムのリスト。computeSummaryで自動設定される</p>
     * @return 関係カラムリスト
     */
    public final List<OutputColumn> getRelatedColumns() {
        return mRelatedColumns;
    }

    /**
     * 関係カラムリスト内での全体集計必要性の有無
     * <p>全体集計が必要かどうか。computeSummaryで自動設定される</p>
     * @return 全体集計が必要な場合にtrue
     */
    public final boolean isStatisticsNecessary() {
        return mIsStatisticsNecessary;
    }

    /**
     * 分析情報入力有無の取得
     * <p>入力ソースに分析情報ファイルが含まれるかどうか。computeSummaryで自動設定される</p>
     * @return 入力ソースに分析情報ファイルが含まれる場合にtrue
     */
    public final boolean isInputFromAnalysis() {
        return mIsInputFromAnalysis;
    }

    /**
     * 情報混合によるサマリー計算の実施
     * <p>
     *   入力(分析対象ソース/出力フォーマット)を基に関係カラム(分析に必要なカラム)を求め、
     *   それを使って各種情報を算出して自身にセットする。各種情報とは次の通り。<br>
     *   ・関係カラムリスト<br>
     *   ・全体集計の必要性<br>
     *   ・分析情報入力有無
     * </p>
     * @param extend 拡張オプション
     */
    public final void computeSummary(Bundle extend) {
        // Related columns are computed first because the statistics flag on the next line is
        // derived from them.
        mRelatedColumns         = computeRelatedColumns(extend);
        mIsStatisticsNecessary  = mRelatedColumns.stream().anyMatch(c -> c.isStatisticsNecessary());
        mIsInputFromAnalysis    = judgeInputFromAnalysis();
    }

    /**
     * 分析に必要なカラムの抽出
     * <p>入力/出力情報を基に関係カラム(分析に必要なカラム)を求めて返す</p>
     * @param extend 拡張オプション
     * @return 分析に必要なカラム
     */
    private List<OutputColumn> computeRelatedColumns(Bundle extend) {
        // 分析情報出力の場合、分析用カラムが関係する
        if (mOutputType == OutputType.ANALYSIS) {
            // For analysis output, the chosen output columns and sort items are not consulted; the
            // analysis column set is used as is.
            return OutputColumn.getAnalysisColumns();
        }

        // 出力カラム、ソート項目のカラム、出力タイプに応じて必要なカラムを結合
        ArrayList<OutputColumn> related = new ArrayList<OutputColumn>();
        related.addAll(mOutputColumns);
        // Sort columns are added so that a column used only for sorting is still analysed.
        related.addAll(mSortItems.stream().map(i -> i.getColumn()).toList());
        related.addAll(mOutputType.relatedColumns(extend));
        // distinct keeps each column at its first position: output [A, B], a sort on B and type
        // columns [C, A] give [A, B, C]. Stream.toList returns a list that cannot be modified.
        return related.stream().distinct().toList();
    }

    /**
     * 分析情報入力有無の判定
     * <p>入力ソースに分析情報ファイルが含まれるかどうか</p>
     * @return 入力ソースに分析情報ファイルが含まれる場合にtrue
     */
    private boolean judgeInputFromAnalysis() {
        // 入力ソースが1つの時のみ、アーカイブとして認識できない入力を分析情報ファイルとみなす
        if (mInputSources.size() != 1) {
            // No input, or several inputs, never counts as analysis-file input.
            return false;
        }
        // With exactly one input, a path whose archive type is unknown is treated as an analysis
        // file.
        return ArchiveManager.getInstance().getArchiveType(mInputSources.get(0)).isUnknown();
    }
}
