package com.brarivo.app.bmsanalysis.data.web.grouping;

import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.util.grouping.GroupingSpec;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.List;

/**
 * HTML 出力向けの判定対象の項目のグループ化定義を表します。
 */
public abstract class WebGroupingSpec implements GroupingSpec<AnalyzeResult, Void, WebGroupTag>,
                                                 WebGroupTag.LabelFactory {
    /**
     * このグループ化で使用する項目一覧を取得します。
     * @return このグループ化で使用する項目一覧
     */
    public abstract List<OutputColumn> relatedColumns();

    /**
     * 指定した連番をもとにグループ ID 文字列を生成します。
     * @param number 連番
     * @return 作成したグループ ID 文字列
     */
    protected static String numberId(final int number) {
        // Zero-padded to 8 digits, e.g. 4 gives "00000004". For 0 to 99999999 string order then
        // matches numeric order, which matters where the ID doubles as the sort key.
        return String.format("%08d", number); //$NON-NLS-1$
    }

    /**
     * 指定したページネーション項目に対する番号から表示向けの文字列値を作成します。
     * @param number 番号
     * @return 作成したページネーションラベル向け文字列値
     */
    protected static String numberPaginationLabel(final int number) {
        // No padding here: 3 gives "#3".
        return String.format("#%d", number);
    }
}
