/*
 * Shared base for grouping by a rating value: subclasses supply the rating and a caption, and this
 * class bins the rating into ten-point ranges indexed 0 to 19. forGroup puts the caption before
 * the range, while forPagination shows the range alone.
 */
package com.brarivo.app.bmsanalysis.data.grouping.spec;

import com.brarivo.app.bmsanalysis.data.grouping.AnalysisGroupingSpec;
import com.brarivo.app.bmsanalysis.data.grouping.GroupTag;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.List;

public abstract class RatingValueSpec extends AnalysisGroupingSpec {
    private static final int RATING_STEP = 10;
    private static final int INDEX_MAX = 19;

    @Override
    public String solveId(AnalyzeResult data) {
        // 評価値取得
        var ratingValue = getRating(data);

        // Dividing as double and then casting truncates, e.g. 157.3 gives index 15. Negative
        // ratings fall to 0, and any rating of 190 or more lands in 19.
        return numberId(Math.max(0, Math.min(INDEX_MAX, (int)(ratingValue / (double)RATING_STEP))));
    }

    @Override
    public GroupTag generateTag(String id, List<AnalyzeResult> we, List<Void> rep) {
        return new GroupTag(id, id);
    }

    @Override
    public String forGroup(int groupIndex, String id, List<AnalyzeResult> we) {
        return String.format("%s %s", getGroupCaption(), makeLabel(id));
    }

    @Override
    public String forPagination(int groupIndex, String id, List<AnalyzeResult> we) {
        return String.format("[%s]", makeLabel(id));
    }

    private static String makeLabel(String id) {
        var index = Integer.parseInt(id);
        var from = index * RATING_STEP;
        // The top bin keeps the full step as its upper bound, so index 19 reads "190-200" while
        // index 15 reads "150-159".
        var to = from + RATING_STEP - (index >= INDEX_MAX ? 0 : 1);
        return String.format("%d-%d", from, to);
    }

    /**
     * 評価値取得
     * @param ar バインドされた解析結果
     * @return 計算された評価値
     */
    protected abstract double getRating(AnalyzeResult ar);

    /**
     * グループ識別ラベルの取得
     * <p>forGroup()で返す文字列の 'グループ識別ラベル' 部分の文字列を返す。</p>
     * @return グループ識別ラベル
     */
    protected abstract String getGroupCaption();
}
