/*
 * Groups analysis results into bands of total notes that are 300 notes wide, capped at band 15, so
 * every chart with 4500 or more notes shares one group. solveId turns a result's note count into a
 * zero-padded band ID through numberId, and negative counts clamp to band 0. generateTag reuses
 * that ID as the sort key, so bands sort in numeric order. forGroup and forPagination both parse
 * the ID back through makeLabel to show the band's range.
 */
package com.brarivo.app.bmsanalysis.data.web.grouping;

import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.List;

/**
 * 総ノート数によるグループ化定義を表します。
 */
public class TotalNotesSpec extends WebGroupingSpec {
    /** 総ノート数の区切り値。 */
    private static final int NOTES_STEP = 300;

    /** グループ ID の最大値。 */
    private static final int INDEX_MAX = 15;

    /** ID 範囲外を表すラベル。 */
    private static final String LABEL_MAX = "More";

    /**
     * {@inheritDoc}
     */
    @Override
    public List<OutputColumn> relatedColumns() {
        return List.of(OutputColumn.TOTAL_NOTES);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String solveId(final AnalyzeResult data) {
        // 総ノート数に応じて 0～ INDEX_MAXに丸め込む
        return numberId(Math.max(0, Math.min(INDEX_MAX, (int)(data.getTotalNotes() / NOTES_STEP))));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public WebGroupTag generateTag(final String id, final List<AnalyzeResult> sameGroupItems, final List<Void> reports) {
        // 各表示で共通となるラベル以外の装飾無しの値のみセットし、sortKeyはそのまま利用
        return new WebGroupTag(id, id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String forGroup(final int sequenceNumber, final String id, final List<AnalyzeResult> sameGroupItems) {
        // <総ノート数の範囲> Notesの形式で表示する例
        // ( 00000004 -> 1200-1499 Notes )
        return String.format("%s Notes", makeLabel(id)); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String forPagination(final int sequenceNumber, final String id, final List<AnalyzeResult> sameGroupItems) {
        // 総ノート数の範囲を[]で囲った形で表示する例
        // ( 00000004 -> [1200-1499] )
        return String.format("[%s]", makeLabel(id)); //$NON-NLS-1$
    }

    /**
     * 指定した総ノート数のグループ化結果からラベル文字列を生成します。
     * @param id 総ノート数グループ ID
     * @return 作成したラベル文字列
     */
    private static String makeLabel(final String id) {
        // The ID is the eight-digit string from numberId, so parsing it gives back the band index;
        // for example "00000004" gives 4, so from is 1200 and to is 1499.
        final int index = Integer.parseInt(id);
        final int from = index * NOTES_STEP;
        final int to = from + NOTES_STEP - 1;

        // 最大値で丸め込まれている場合はラベルを変える
        if (index >= INDEX_MAX) {
            // At index 15 the band has no upper bound, so the label reads "4500-More" instead of
            // showing an end value.
            return String.format("%d-%s", from, LABEL_MAX);
        } else {
            return String.format("%d-%d", from, to);
        }
    }
}
