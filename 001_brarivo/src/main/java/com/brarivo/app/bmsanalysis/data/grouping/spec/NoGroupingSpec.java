/*
 * Puts every analysis result into one group, because solveId returns the same constant id for any
 * input. The group label is that id unchanged, and no output columns are tied to this grouping.
 */
package com.brarivo.app.bmsanalysis.data.grouping.spec;

import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.data.grouping.AnalysisGroupingSpec;
import com.brarivo.app.bmsanalysis.data.grouping.GroupTag;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.Collections;
import java.util.List;

public class NoGroupingSpec extends AnalysisGroupingSpec {
    @Override
    public List<OutputColumn> relatedColumns() {
        return Collections.emptyList();
    }

    @Override
    public String solveId(AnalyzeResult data) {
        return "";
    }

    @Override
    public GroupTag generateTag(String id, List<AnalyzeResult> we, List<Void> rep) {
        return new GroupTag(id, id);
    }

    @Override
    public String forGroup(int groupIndex, String id, List<AnalyzeResult> we) {
        return id;
    }

    @Override
    public String forPagination(int groupIndex, String id, List<AnalyzeResult> we) {
        // groupIndex is zero-based, so the first page is numbered 1.
        return numberPaginationLabel(groupIndex + 1);
    }
}
