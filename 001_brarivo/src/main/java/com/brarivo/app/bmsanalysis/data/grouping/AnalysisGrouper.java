/*
 * Binds the generic Grouper to analysis results and GroupTag tags, with Void as the middle type
 * argument, driven by an AnalysisGroupingSpec.
 */
package com.brarivo.app.bmsanalysis.data.grouping;

import com.brarivo.app.bmsanalysis.util.grouping.Grouper;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

/**
 * BMS解析結果整理機。
 */
public class AnalysisGrouper extends Grouper<AnalyzeResult, Void, GroupTag> {
    /**
     * インスタンスを構築する。
     * @param spec BMS解析結果グループ化仕様。
     */
    public AnalysisGrouper(AnalysisGroupingSpec spec) {
        super(spec);
    }
}
