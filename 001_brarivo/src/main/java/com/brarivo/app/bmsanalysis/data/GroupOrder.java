package com.brarivo.app.bmsanalysis.data;

import com.brarivo.app.bmsanalysis.data.grouping.GroupTag;
import com.brarivo.app.bmsanalysis.util.Util;
import com.brarivo.app.bmsanalysis.util.grouping.GroupEntry;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.Collection;
import java.util.List;
import java.util.function.IntUnaryOperator;

/**
 * グループのソート順を定義する列挙型。
 *
 */
public enum GroupOrder {
    /** 昇順。 */
    ASC("data.grouporder.asc", n -> n),

    /** 降順。 */
    DESC("data.grouporder.desc", n -> -n);

    /** 文字列のキー値。 */
    private String mStrKey;

    /** ソート順判定用。 */
    private IntUnaryOperator mOrder;

    /**
     * コンストラクタ。
     * @param strKey 文字列のキー値
     * @param order ソート順判定用
     */
    GroupOrder(String strKey, IntUnaryOperator order) {
        mStrKey = strKey;
        mOrder = order;
    }

    /**
     * 列挙子の表示文字列をUIテキストリソースから取得し返す。
     */
    @Override
    public String toString() {
        return UiText.getInstance().get(mStrKey);
    }

    /**
     * 比較結果の数値をこのソート順に合わせて変換する。
     * @param n 比較結果の数値
     * @return {@code n} の、この列挙値における解釈
     */
    public final int order(int n) {
        // ASC returns n unchanged and DESC negates it, so a comparator result of 3 becomes -3 and
        // the order reverses.
        return mOrder.applyAsInt(n);
    }

    /**
     * グループエントリをタグのソートキーでこのソート順に並べ替える。
     * <p>ソートキーは大文字小文字を無視して比較する。
     * 元のコレクションは変更せず、新しいListで返す。</p>
     * @param entries ソート対象となるグループエントリ
     * @return ソート済みエントリ
     */
    public final List<GroupEntry<AnalyzeResult, GroupTag>> sortByKey(Collection<GroupEntry<AnalyzeResult, GroupTag>> entries) {
        // Stream sorting is stable, so entries whose keys are equal ignoring case keep the
        // collection's iteration order. toList returns an unmodifiable list.
        return entries
                .stream()
                .sorted((e1, e2) -> order(e1.getTag().getSortKey().compareToIgnoreCase(e2.getTag().getSortKey())))
                .toList();
    }

    /**
     * 指定された名前に一致するソート順を取得する。
     * @param name ソート順の名前文字列
     * @return ソート順。見つからない場合は{@link #ASC}を返す
     */
    public static GroupOrder of(String name) {
        // Names that match no constant fall back to ASC instead of failing.
        return Util.findEnumByName(values(), GroupOrder.ASC, name);
    }
}
