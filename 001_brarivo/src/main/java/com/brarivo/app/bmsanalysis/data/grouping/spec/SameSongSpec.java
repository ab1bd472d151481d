/*
 * Groups analysis results that share a song group id. Each group is named by the second title of
 * its first result, and pages are numbered by position.
 */
package com.brarivo.app.bmsanalysis.data.grouping.spec;

import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.data.grouping.AnalysisGroupingSpec;
import com.brarivo.app.bmsanalysis.data.grouping.GroupTag;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.List;

public class SameSongSpec extends AnalysisGroupingSpec {
    @Override
    public List<OutputColumn> relatedColumns() {
        return List.of(
                OutputColumn.GENRE,
                OutputColumn.TITLE, OutputColumn.TITLE2,
                OutputColumn.SUB_TITLE, OutputColumn.SUB_TITLE2,
                OutputColumn.ARTIST, OutputColumn.WAV_COUNT);
    }

    @Override
    public String solveId(AnalyzeResult data) {
        // Integer.parseInt throws NumberFormatException unless the song group id is decimal
        // integer text.
        return numberId(Integer.parseInt(data.getSongGroupId()));
    }

    @Override
    public GroupTag generateTag(String id, List<AnalyzeResult> we, List<Void> rep) {
        // Both this tag and forGroup read the first result, so each group must be non-empty.
        return new GroupTag(id, we.get(0).getTitle2());
    }

    @Override
    public String forGroup(int groupIndex, String id, List<AnalyzeResult> we) {
        return we.get(0).getTitle2();
    }

    @Override
    public String forPagination(int groupIndex, String id, List<AnalyzeResult> we) {
        return numberPaginationLabel(groupIndex + 1);
    }
}
