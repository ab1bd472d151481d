/*
 * Groups analysis results into average-density buckets 3.0 notes/s wide, with every density of
 * 30.0 or more placed in one final bucket. solveId turns a density into a zero-padded bucket index
 * that also serves as the sort key. makeLabel turns that index back into a range text, which is
 * used for both the group title and the pagination label.
 */
package com.brarivo.app.bmsanalysis.data.grouping.spec;

import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.data.grouping.AnalysisGroupingSpec;
import com.brarivo.app.bmsanalysis.data.grouping.GroupTag;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.List;

/**
 * 「平均密度」
 */
public class AverageDensitySpec extends AnalysisGroupingSpec {
    /**
     * Last bucket index; every density from 30.0 (10 × 3.0) upward lands here and gets an
     * open-ended label.
     */
    private static final int INDEX_MAX = 10;

    private static final double DENSITY_STEP = 3.0;

    private static final String LABEL_MAX = "More";

    /**
     * {@inheritDoc}
     * @return {@link OutputColumn#AVG_DENSITY}のリスト
     */
    @Override
    public List<OutputColumn> relatedColumns() {
        return List.of(OutputColumn.AVG_DENSITY);
    }

    /**
     * {@inheritDoc}
     * @return 平均密度を3.0刻みで区分したインデックス(0～10)を8桁の文字列にしたもの。
     */
    @Override
    public String solveId(AnalyzeResult data) {
        // The quotient is truncated and then clamped: 7.5 gives 2, so "00000002"; 31.0 gives 10; a
        // negative density gives 0.
        return numberId(Math.max(0, Math.min(INDEX_MAX, (int) (data.getAverageDensity() / DENSITY_STEP))));
    }

    /**
     * {@inheritDoc}
     * @return この仕様の場合は{@link #solveId(AnalyzeResult) solveId()}の値をそのまま使用する。
     */
    @Override
    public GroupTag generateTag(String id, List<AnalyzeResult> we, List<Void> rep) {
        // Eight-digit zero padding makes string order match numeric order, so the ID can serve
        // directly as the sort key.
        return new GroupTag(id, id);
    }

    /**
     * {@inheritDoc}
     * <p>
     * この仕様の場合は{@link #solveId(AnalyzeResult)}はインデックスを8桁の0埋めで表現したものになり、人間に読める値になっていないため、
     * 値を人間が読める「label-label」形式に変換して戻す。
     * </p>
     * @return 「label-label Notes/s」形式のグループ表題文字列。
     */
    @Override
    public String forGroup(int groupIndex, String id, List<AnalyzeResult> we) {
        return String.format("%s Notes/s", makeLabel(id));
    }

    /**
     * {@inheritDoc}
     * <p>
     * 「[label-label]」形式とする。
     * </p>
     * @return 「[label-label]」形式のグループ区分文字列。
     */
    @Override
    public String forPagination(int groupIndex, String id, List<AnalyzeResult> we) {
        return String.format("[%s]", makeLabel(id));
    }

    /**
     * label-label文字列を生成する。
     * @param id IDとして使用する8桁の文字列。
     * @return label-label文字列。
     */
    private static String makeLabel(String id) {
        int index = Integer.parseInt(id);
        double from = index * DENSITY_STEP;
        // The upper bound stops 0.01 below the next bucket's start, so index 2 gives "6.00-8.99"
        // and index 10 gives "30.00-More".
        double to = from + DENSITY_STEP - 0.01;
        return (index >= INDEX_MAX) ? String.format("%.2f-%s", from, LABEL_MAX) : String.format("%.2f-%.2f", from, to);
    }
}
