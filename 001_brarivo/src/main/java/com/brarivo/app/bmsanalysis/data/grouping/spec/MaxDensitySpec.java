/*
 * Groups analysis results by maximum note density into 5.0-wide bins. solveId turns each result
 * into a bin index id, and forGroup and forPagination rebuild the same range text from that id
 * alone through makeLabel.
 */
package com.brarivo.app.bmsanalysis.data.grouping.spec;

import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.data.grouping.AnalysisGroupingSpec;
import com.brarivo.app.bmsanalysis.data.grouping.GroupTag;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.List;

public class MaxDensitySpec extends AnalysisGroupingSpec {
    private static final double DENSITY_STEP = 5.0;
    private static final int INDEX_MAX = 16;
    private static final String LABEL_MAX = "More";

    @Override
    public List<OutputColumn> relatedColumns() {
        return List.of(OutputColumn.MAX_DENSITY);
    }

    @Override
    public String solveId(AnalyzeResult data) {
        // Dividing and then casting truncates, and the clamp keeps the index in 0..16. For
        // example, 23.7 / 5 = 4.74 gives 4, a negative density gives 0, and 80 or more gives 16.
        return numberId(Math.max(0, Math.min(INDEX_MAX, (int)(data.getMaxDensity() / DENSITY_STEP))));
    }

    @Override
    public GroupTag generateTag(String id, List<AnalyzeResult> we, List<Void> rep) {
        return new GroupTag(id, id);
    }

    @Override
    public String forGroup(int groupIndex, String id, List<AnalyzeResult> we) {
        return String.format("%s Notes/s", makeLabel(id));
    }

    @Override
    public String forPagination(int groupIndex, String id, List<AnalyzeResult> we) {
        return String.format("[%s]", makeLabel(id));
    }

    private static String makeLabel(String id) {
        var index = Integer.parseInt(id);
        var from = (double)index * DENSITY_STEP;
        var to = from + DENSITY_STEP - 0.01;
        // Index 16 is the open-ended top bin, so it reads "80.00-More". Lower bins end 0.01 below
        // the next start, e.g. "20.00-24.99".
        if (index >= INDEX_MAX) {
            return String.format("%.2f-%s", from, LABEL_MAX);
        } else {
            return String.format("%.2f-%.2f", from, to);
        }
    }
}
