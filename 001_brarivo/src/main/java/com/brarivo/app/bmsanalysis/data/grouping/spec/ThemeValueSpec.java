/*
 * Bins each result by the value of whichever rating type the supplied function picks for it, using
 * the ten-point ranges of RatingValueSpec. Group captions are UI text looked up by a resource id
 * on each call.
 */
package com.brarivo.app.bmsanalysis.data.grouping.spec;

import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.lib.bms.bemusic.BeMusicRatingType;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.List;
import java.util.function.Function;

public class ThemeValueSpec extends RatingValueSpec {
    public ThemeValueSpec(Function<AnalyzeResult, BeMusicRatingType> themeGetter, String captionResId) {
        mThemeGetter = themeGetter;
        mCaptionResId = captionResId;
    }

    @Override
    public List<OutputColumn> relatedColumns() {
        return OutputColumn.getTendencyColumns();
    }

    @Override
    protected double getRating(AnalyzeResult ar) {
        var ratingType = mThemeGetter.apply(ar);
        // Having no chosen type and having an invalid raw rating both give 0.0, which places the
        // result in the lowest bin.
        if (ratingType == null) { return 0.0; }
        var ratingRaw = ar.getRating(ratingType);
        return ratingType.isValid(ratingRaw) ? ratingType.toValue(ratingRaw) : 0.0;
    }

    @Override
    protected String getGroupCaption() {
        return UiText.getInstance().get(mCaptionResId);
    }

    private Function<AnalyzeResult, BeMusicRatingType> mThemeGetter;
    private String mCaptionResId;
}
