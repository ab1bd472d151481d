/*
 * Groups analysis results by player mode and difficulty combined. Each group is labelled with the
 * play type text of its first result, so groups must be non-empty.
 */
package com.brarivo.app.bmsanalysis.data.grouping.spec;

import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.data.grouping.AnalysisGroupingSpec;
import com.brarivo.app.bmsanalysis.data.grouping.GroupTag;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.List;

public class PlayTypeSpec extends AnalysisGroupingSpec {
    @Override
    public List<OutputColumn> relatedColumns() {
        return List.of(OutputColumn.PLAYER, OutputColumn.DIFFICULTY, OutputColumn.PLAY_TYPE);
    }

    @Override
    public String solveId(AnalyzeResult data) {
        // Any description other than "SP", including null, gets the 100 offset. For example, SP
        // with difficulty ordinal 3 gives id 3, and any other description gives 103. Ids stay
        // distinct only while ordinals are below 100.
        var modeNum = "SP".equals(data.getPlayerDescription()) ? 0 : 100;
        var difficultyNum = data.getDifficulty().ordinal();
        return numberId(modeNum + difficultyNum);
    }

    @Override
    public GroupTag generateTag(String id, List<AnalyzeResult> we, List<Void> rep) {
        return new GroupTag(id, id);
    }

    @Override
    public String forGroup(int groupIndex, String id, List<AnalyzeResult> we) {
        return we.get(0).getPlayType();
    }

    @Override
    public String forPagination(int groupIndex, String id, List<AnalyzeResult> we) {
        return we.get(0).getPlayType();
    }
}
