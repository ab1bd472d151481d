/*
 * Supplies comparators that order AnalyzeResult entries for listing and output. Each field
 * comparator compares one property in ascending order: names and titles ignore case, and numbers
 * go through the boxed-type compare helpers. of chains comparators so that the first nonzero
 * result decides, which gives multi-key sorts. The play-type ordering goes through player and
 * playType, which put single play before double play and only then look at difficulty. ofLdt
 * builds a comparator over level strings taken by a caller-supplied getter, read against one play
 * style of a preset difficulty table.
 */
package com.brarivo.app.bmsanalysis.data;

import com.brarivo.lib.bldt.PlayStyle;
import com.brarivo.lib.bldt.PlayStyleDescription;
import com.brarivo.lib.bldt.Presets;
import com.brarivo.lib.bldt.TableDescription;
import com.brarivo.lib.bms.bemusic.BeMusicDifficulty;
import com.brarivo.lib.bms.bemusic.BeMusicPlayer;
import com.brarivo.lib.bms.bemusic.BeMusicRatingType;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.Comparator;
import java.util.Objects;
import java.util.function.Function;

/**
 * 解析結果の並び順設定用のComparatorを定義するクラス。
 *
 */
public class Compare {
    /**
     * 比較なし用のComparator。常に0。
     */
    public static final Comparator<AnalyzeResult> NONE = (o1, o2) -> 0;

    /**
     * BMSファイル名比較用のComparator。大文字小文字無視。
     */
    public static final Comparator<AnalyzeResult> FILE_NAME = (o1, o2) -> {
        return o1.getFileName().compareToIgnoreCase(o2.getFileName());
    };

    /**
     * TITLE文字列比較用のComparator。大文字小文字無視。
     */
    public static final Comparator<AnalyzeResult> TITLE = (o1, o2) -> {
        return o1.getTitle().compareToIgnoreCase(o2.getTitle());
    };

    /**
     * SUBTITLE2文字列比較用のComparator。大文字小文字無視。
     */
    public static final Comparator<AnalyzeResult> SUB_TITLE2 = (o1, o2) -> {
        return o1.getSubTitle2().compareToIgnoreCase(o2.getSubTitle2());
    };

    /**
     * 完全なTITLE文字列比較用のComparator。大文字小文字無視。
     */
    public static final Comparator<AnalyzeResult> FULL_TITLE = (o1, o2) -> {
        return o1.getFullTitle().compareToIgnoreCase(o2.getFullTitle());
    };

    /**
     * プレイタイプ比較用のComparator。SPがDPより先で、同じ区分内では難易度順。
     */
    public static final Comparator<AnalyzeResult> PLAY_TYPE = (o1, o2) -> {
        // Passes each result's player and difficulty to playType, so SP entries of any difficulty
        // come before every DP entry.
        return playType(o1.getPlayer(), o1.getDifficulty(), o2.getPlayer(), o2.getDifficulty());
    };

    /**
     * 総ノート数比較用のComparator。
     */
    public static final Comparator<AnalyzeResult> TOTAL_NOTES = (o1, o2) -> {
        return Long.compare(o1.getTotalNotes(), o2.getTotalNotes());
    };

    /**
     * 平均密度比較用のComparator。
     */
    public static final Comparator<AnalyzeResult> AVG_DENSITY = (o1, o2) -> {
        // Double.compare gives a consistent total order, so NaN sorts after every number instead
        // of breaking the comparator contract.
        return Double.compare(o1.getAverageDensity(), o2.getAverageDensity());
    };

    /**
     * 最大密度比較用のComparator。
     */
    public static final Comparator<AnalyzeResult> MAX_DENSITY = (o1, o2) -> {
        return Double.compare(o1.getMaxDensity(), o2.getMaxDensity());
    };

    /**
     * COMPLEX値比較用のComparator。
     */
    public static final Comparator<AnalyzeResult> COMPLEX = (o1, o2) -> tendency(o1, o2, BeMusicRatingType.COMPLEX);

    /**
     * POWER値比較用のComparator。
     */
    public static final Comparator<AnalyzeResult> POWER = (o1, o2) -> tendency(o1, o2, BeMusicRatingType.POWER);

    /**
     * RHYTHM値比較用のComparator。
     */
    public static final Comparator<AnalyzeResult> RHYTHM = (o1, o2) -> tendency(o1, o2, BeMusicRatingType.RHYTHM);

    /**
     * SCRATCH値比較用のComparator。
     */
    public static final Comparator<AnalyzeResult> SCRATCH = (o1, o2) -> tendency(o1, o2, BeMusicRatingType.SCRATCH);

    /**
     * HOLDING値比較用のComparator。
     */
    public static final Comparator<AnalyzeResult> HOLDING = (o1, o2) -> tendency(o1, o2, BeMusicRatingType.HOLDING);

    /**
     * GIMMICK値比較用のComparator。
     */
    public static final Comparator<AnalyzeResult> GIMMICK = (o1, o2) -> tendency(o1, o2, BeMusicRatingType.GIMMICK);

    /**
     * 主傾向値比較用のComparator。
     */
    public static final Comparator<AnalyzeResult> MAIN_THEME_VALUE = (o1, o2) -> {
        return Integer.compare(o1.getMainThemeValue(), o2.getMainThemeValue());
    };

    /**
     * 副傾向値比較用のComparator。
     */
    public static final Comparator<AnalyzeResult> SUB_THEME_VALUE = (o1, o2) -> {
        return Integer.compare(o1.getSubThemeValue(), o2.getSubThemeValue());
    };

    /**
     * SP/DP区分比較用関数。SPが先に来る。
     */
    public static int player(BeMusicPlayer a, BeMusicPlayer b) {
        // Anything that is not single play is treated as double play. For example, SP against DP
        // gives -1, DP against SP gives 1, and two non-SP players tie at 0.
        if (a.isSinglePlay()) {
            return b.isSinglePlay() ? 0 : -1;
        } else {    // isDoublePlay
            return b.isSinglePlay() ? 1 : 0;
        }
    }

    /**
     * プレイタイプ比較用関数。
     * <p>SP/DP区分で比較し、等しい場合は難易度順に比較する。</p>
     * @param playerA 比較元のSP/DP区分
     * @param diffA 比較元の難易度
     * @param playerB 比較先のSP/DP区分
     * @param diffB 比較先の難易度
     * @return 比較結果
     */
    public static int playType(BeMusicPlayer playerA, BeMusicDifficulty diffA, BeMusicPlayer playerB, BeMusicDifficulty diffB) {
        // まずSP/DP区分で比較
        int p = player(playerA, playerB);
        if (p != 0) {
            return p;
        }

        // 等しいなら難易度順
        return diffA.compareTo(diffB);
    }

    /**
     * 楽曲傾向値比較用関数。
     */
    private static int tendency(AnalyzeResult a, AnalyzeResult b, BeMusicRatingType type) {
        // Integer.compare is used instead of subtracting the ratings, so the result cannot
        // overflow for values near the int extremes.
        return Integer.compare(a.getRating(type), b.getRating(type));
    }

    /**
     * 複数のComparatorを順に適用するComparatorを作る。
     * <p>先頭から比較し、最初に0以外となった結果を返す。</p>
     * @param comps 適用するComparator
     */
    @SafeVarargs
    public static Comparator<AnalyzeResult> of(Comparator<AnalyzeResult>... comps) {
        // The returned comparator walks the array on every call, and with no comparators it
        // reports every pair as equal. For of(PLAY_TYPE, TITLE), two SP results of equal
        // difficulty fall through to the title comparison.
        return (result1, result2) -> {
            for (int i = 0; i < comps.length; i++) {
                int c = comps[i].compare(result1, result2);
                if (c != 0) {
                    return c;
                }
            }
            return 0;
        };
    }

    /**
     * 難易度表のレベル比較用Comparator。
     */
    public static Comparator<AnalyzeResult> ofLdt(Presets preset, Function<AnalyzeResult, String> getter) {
        // The table description is looked up once, when the comparator is built, and every
        // comparison reuses it.
        TableDescription td = preset.getTableDescription();

        return (o1, o2) -> {
            boolean dp1 = o1.getPlayer().isDoublePlay();
            boolean dp2 = o2.getPlayer().isDoublePlay();

            // DPが後(SP優先)
            if (dp1 != dp2) {
                return dp1 ? 1 : -1;
            }

            // PlayStyle Symbol
            PlayStyleDescription psd = td.getPlayStyleDescription(dp1 ? PlayStyle.DOUBLE : PlayStyle.SINGLE);
            // Without a description for this play style no level can be read, so every same-style
            // pair ties and any later comparator chained through of decides the order.
            if (Objects.isNull(psd)) {
                return 0;
            }
            String symbol = psd.getSymbol();

            // Level Text
            String lv1 = getter.apply(o1);
            String lv2 = getter.apply(o2);
            // A level counts as empty when it is null, empty, or lacks this style's symbol prefix.
            // Empty entries sort after every labeled one, and two empty entries tie.
            boolean empty1 = Objects.isNull(lv1) || lv1.isEmpty() || !lv1.startsWith(symbol);
            boolean empty2 = Objects.isNull(lv2) || lv2.isEmpty() || !lv2.startsWith(symbol);

            // 中身があるものが先
            if (empty1) {
                return empty2 ? 0 : 1;
            } else if (empty2) {
                return -1;
            }

            // Compare level (負のインデックスは末尾扱い)
            int symLen = symbol.length();
            // Only the text after the symbol is looked up. Masking the sign bit turns -1 into
            // 2147483647, so it sorts after a valid index such as 5. Distinct negative values stay
            // distinct: for example, -2 becomes 2147483646.
            int idx1 = psd.getLevelIndex(lv1.substring(symLen)) & 0x7fffffff;
            int idx2 = psd.getLevelIndex(lv2.substring(symLen)) & 0x7fffffff;
            return Integer.compare(idx1, idx2);
        };
    }
}
