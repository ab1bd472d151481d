/*
 * Groups analysis results by total note count in 300-note bins. Ids hold the bin index, and labels
 * for both group headings and pagination are rebuilt from the id.
 */
package com.brarivo.app.bmsanalysis.data.grouping.spec;

import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.data.grouping.AnalysisGroupingSpec;
import com.brarivo.app.bmsanalysis.data.grouping.GroupTag;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.List;

public class TotalNotesSpec extends AnalysisGroupingSpec {
    private static final int NOTES_STEP = 300;
    private static final int INDEX_MAX = 15;
    private static final String LABEL_MAX = "More";

    @Override
    public List<OutputColumn> relatedColumns() {
        return List.of(OutputColumn.TOTAL_NOTES);
    }

    @Override
    public String solveId(AnalyzeResult data) {
        // The quotient is truncated and clamped to 0..15. For example, 1234 notes gives 4, shown
        // as "1200-1499 Notes", and 4500 notes or more all go to 15.
        return numberId(Math.max(0, Math.min(INDEX_MAX, (int)(data.getTotalNotes() / (long)NOTES_STEP))));
    }

    @Override
    public GroupTag generateTag(String id, List<AnalyzeResult> we, List<Void> rep) {
        return new GroupTag(id, id);
    }

    @Override
    public String forGroup(int groupIndex, String id, List<AnalyzeResult> we) {
        return String.format("%s Notes", makeLabel(id));
    }

    @Override
    public String forPagination(int groupIndex, String id, List<AnalyzeResult> we) {
        return String.format("[%s]", makeLabel(id));
    }

    private static String makeLabel(String id) {
        var index = Integer.parseInt(id);
        var from = index * NOTES_STEP;
        var to = from + NOTES_STEP - 1;
        // The top bin has no upper bound, so index 15 reads "4500-More".
        if (index >= INDEX_MAX) {
            return String.format("%d-%s", from, LABEL_MAX);
        } else {
            return String.format("%d-%d", from, to);
        }
    }
}
