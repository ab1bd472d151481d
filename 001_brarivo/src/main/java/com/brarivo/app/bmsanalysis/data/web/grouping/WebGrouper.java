/*
 * Binds the generic Grouper to analysis results, with no report type and WebGroupTag as the tag,
 * so any WebGroupingSpec can drive HTML grouping.
 */
package com.brarivo.app.bmsanalysis.data.web.grouping;

import com.brarivo.app.bmsanalysis.util.grouping.Grouper;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

/**
 * HTML 出力向けのグループ化処理のクラスです。
 */
public class WebGrouper extends Grouper<AnalyzeResult, Void, WebGroupTag> {
    /**
     * インスタンスを生成します。
     * @param spec グループ化設定
     */
    public WebGrouper(final WebGroupingSpec spec) {
        super(spec);
    }
}
