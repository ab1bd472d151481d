package com.brarivo.app.bmsanalysis.data.grouping;

import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.List;

/**
 * {@link GroupTag#getGroupLabel()}と{@link GroupTag#getPaginationLabel()}の文字列を生成するクラス。
 */
public interface LabelFactory {
    /**
     * グループ表題文字列を戻す。
     * @param groupIndex グループインデックス。
     * @param id グループID。
     * @param we 生成対象のグループに属する解析結果リスト。
     * @return グループ表題文字列。
     */
    String forGroup(int groupIndex, String id, List<AnalyzeResult> we);

    /**
     * グループ区分文字列を戻す。
     * <p>
     * このメソッドでは「ページング」名称で表現されているが、ページングに利用できるかどうかは実装によって異なることに注意。
     * </p>
     * @param groupIndex グループインデックス。
     * @param id グループID。
     * @param we 生成対象のグループに属する解析結果リスト。
     * @return グループ区分文字列。
     */
    String forPagination(int groupIndex, String id, List<AnalyzeResult> we);
}
