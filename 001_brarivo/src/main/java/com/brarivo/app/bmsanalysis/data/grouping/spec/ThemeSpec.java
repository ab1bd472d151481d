/*
 * Groups analysis results by the rating type that a supplied function picks for each one. Results
 * for which it picks none go into a separate sentinel group. Ids carry the rating type index, and
 * makeLabel turns an id back into the type's enum name for both group and page labels.
 */
package com.brarivo.app.bmsanalysis.data.grouping.spec;

import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.data.grouping.AnalysisGroupingSpec;
import com.brarivo.app.bmsanalysis.data.grouping.GroupTag;
import com.brarivo.lib.bms.bemusic.BeMusicRatingType;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.List;
import java.util.function.Function;

public class ThemeSpec extends AnalysisGroupingSpec {
    public ThemeSpec(Function<AnalyzeResult, BeMusicRatingType> themeGetter) {
        mThemeGetter = themeGetter;
    }

    @Override
    public String solveId(AnalyzeResult data) {
        var theme = mThemeGetter.apply(data);
        // A null theme maps to NO_THEME_ID, so that value must never equal a real rating type
        // index.
        return numberId(theme == null ? NO_THEME_ID : theme.getIndex());
    }

    @Override
    public GroupTag generateTag(String id, List<AnalyzeResult> we, List<Void> rep) {
        return new GroupTag(id, id);
    }

    @Override
    public String forGroup(int groupIndex, String id, List<AnalyzeResult> we) {
        return makeLabel(id);
    }

    @Override
    public String forPagination(int groupIndex, String id, List<AnalyzeResult> we) {
        return makeLabel(id);
    }

    @Override
    public List<OutputColumn> relatedColumns() {
        return OutputColumn.getTendencyColumns();
    }

    private static String makeLabel(String id) {
        var index = Integer.parseInt(id);
        // Relies on fromIndex accepting every index that getIndex produced when the id was made.
        return (index == NO_THEME_ID) ? NO_THEME_LABEL : BeMusicRatingType.fromIndex(index).name();
    }

    private static final int NO_THEME_ID = 99999999;
    private static final String NO_THEME_LABEL = "No Theme";
    private Function<AnalyzeResult, BeMusicRatingType> mThemeGetter;
}
