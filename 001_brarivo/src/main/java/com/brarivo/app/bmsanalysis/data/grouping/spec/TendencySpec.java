/*
 * Supplies the rating value and caption for one fixed rating type to the ten-point binning
 * inherited from RatingValueSpec. The rating type and its output column are given at construction.
 */
package com.brarivo.app.bmsanalysis.data.grouping.spec;

import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.lib.bms.bemusic.BeMusicRatingType;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.List;

/**
 * 傾向の評価値でグループ化する条件を表す
 */
public class TendencySpec extends RatingValueSpec {
    /**
     * インスタンスを構築する
     * @param column 関連する出力カラム
     * @param ratingType 傾向タイプ
     */
    public TendencySpec(OutputColumn column, BeMusicRatingType ratingType) {
        mColumn = column;
        mRatingType = ratingType;
    }

    @Override
    public List<OutputColumn> relatedColumns() {
        return List.of(mColumn);
    }

    @Override
    protected double getRating(AnalyzeResult ar) {
        var ratingRaw = ar.getRating(mRatingType);
        // A raw rating that fails isValid counts as 0.0, so such results land in the lowest bin
        // alongside genuinely low ratings.
        return mRatingType.isValid(ratingRaw) ? mRatingType.toValue(ratingRaw) : 0.0;
    }

    @Override
    protected String getGroupCaption() {
        return mRatingType.toString();
    }

    private OutputColumn mColumn;
    private BeMusicRatingType mRatingType;
}
