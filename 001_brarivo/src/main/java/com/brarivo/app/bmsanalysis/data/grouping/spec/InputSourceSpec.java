/*
 * Groups analysis results by the input source they were read from. The source path string is the
 * ID, its last name is both the sort key and the group title, and the 1-based group number is the
 * pagination label.
 */
package com.brarivo.app.bmsanalysis.data.grouping.spec;

import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.data.grouping.AnalysisGroupingSpec;
import com.brarivo.app.bmsanalysis.data.grouping.GroupTag;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

/**
 * 「解析元」
 * 解析元単位でグルーピングする。
 */
public class InputSourceSpec extends AnalysisGroupingSpec {

    /**
     * {@inheritDoc}
     * @return {@link OutputColumn#SOURCE_NAME}, {@link OutputColumn#SOURCE_PATH} のリスト
     */
    @Override
    public List<OutputColumn> relatedColumns() {
        return List.of(OutputColumn.SOURCE_NAME, OutputColumn.SOURCE_PATH);
    }

    /**
     * {@inheritDoc}
     * @return 解析元のパス文字列。
     */
    @Override
    public String solveId(AnalyzeResult data) {
        return data.getInputSourcePath().toString();
    }

    @Override
    public GroupTag generateTag(String id, List<AnalyzeResult> we, List<Void> rep) {
        int sep = id.lastIndexOf(File.separatorChar);
        // With '/' as the separator, "x/y/src" gets the sort key "src"; an ID without a separator
        // is used whole.
        String sortKey = (sep >= 0) ? id.substring(sep + 1) : id;
        return new GroupTag(id, sortKey);
    }

    /**
     * {@inheritDoc}
     * @return IDとして使用したパス文字列の一番最後のパス名。
     */
    @Override
    public String forGroup(int groupIndex, String id, List<AnalyzeResult> we) {
        Path name = Path.of(id).getFileName();
        // A root-only path such as "/" has no file name, so the full ID is shown instead.
        return (name != null) ? name.toString() : id;
    }

    /**
     * {@inheritDoc}
     * @return 連番。
     */
    @Override
    public String forPagination(int groupIndex, String id, List<AnalyzeResult> we) {
        return numberPaginationLabel(groupIndex + 1);
    }
}
