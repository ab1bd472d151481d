/*
 * Groups analysis results by play level, one group per level value. Groups are labelled "LEVEL n"
 * in headings and by the bare number in pagination.
 */
package com.brarivo.app.bmsanalysis.data.grouping.spec;

import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.data.grouping.AnalysisGroupingSpec;
import com.brarivo.app.bmsanalysis.data.grouping.GroupTag;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.List;

public class PlayLevelSpec extends AnalysisGroupingSpec {
    @Override
    public List<OutputColumn> relatedColumns() {
        return List.of(OutputColumn.PLAY_LEVEL);
    }

    @Override
    public String solveId(AnalyzeResult data) {
        // The 0x7fffffffL mask clears every bit above bit 30, so the id is never negative: level
        // 12 stays 12, while -1 becomes 2147483647.
        return numberId((int)((long)data.getPlayLevel() & 0x7fffffffL));
    }

    @Override
    public GroupTag generateTag(String id, List<AnalyzeResult> we, List<Void> rep) {
        return new GroupTag(id, id);
    }

    @Override
    public String forGroup(int groupIndex, String id, List<AnalyzeResult> we) {
        return String.format("LEVEL %d", Integer.parseInt(id));
    }

    @Override
    public String forPagination(int groupIndex, String id, List<AnalyzeResult> we) {
        // Reads the level from the first result rather than from the id, so the group must hold at
        // least one result.
        return String.valueOf((int)((long)we.get(0).getPlayLevel() & 0x7fffffffL));
    }
}
