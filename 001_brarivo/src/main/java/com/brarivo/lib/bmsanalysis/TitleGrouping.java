package com.brarivo.lib.bmsanalysis;

import com.brarivo.app.bmsanalysis.util.grouping.GroupingSpec;

import java.util.List;
import java.util.Objects;
import java.util.Set;

public class TitleGrouping implements GroupingSpec<AnalyzeResult, String, TitleGrouping.Tag> {
    /**
     * グルーピングしたリザルトに付与するタグ情報
     */
    public static class Tag {
        /** グルーピングリザルトID */
        private String mId;

        /** リザルトレポートリスト */
        private List<String> mReports;

        Tag(String id, List<AnalyzeResult> we, List<String> rep) {
            mId = id;
            // Null report entries become "master". toList() yields an unmodifiable list.
            mReports = rep.stream().map(r -> Objects.requireNonNullElse(r, "master")).toList();
        }

        /**
         * グルーピングIDを取得する
         * @return グルーピングID
         */
        public final String getGroupId() {
            return mId;
        }

        /**
         * リザルトレポートを取得する
         * <p>
         * レポートが存在しないポジションには "master" 文字列が埋め込まれる。
         * </p>
         * @param idx レポートインデックス
         * @return レポート
         * @exception IndexOutOfBoundsException 有効範囲外のインデックスが指定された
         */
        public final String getReport(int idx) {
            return mReports.get(idx);
        }
    }

    /**
     * リザルトID取得
     * このグルーピングでは解析結果からIDを解決しないため、常にnullを返す。
     * @param ar 解析結果
     * @return 常にnull
     */
    @Override
    public String solveId(AnalyzeResult ar) {
        return null;
    }

    /**
     * 並び順インデックスからリザルトIDを取得する
     * チューニングをしやすくするため、IDを単なる並び順インデックスとする
     * @param idx 並び順インデックス
     * @param we リザルトリスト
     * @return リザルトID
     */
    @Override
    public String solveId(int idx, List<AnalyzeResult> we) {
        return Integer.toString(idx);
    }

    /**
     * タグ生成
     * @param id グルーピングID
     * @param we リザルトリスト
     * @param rep レポートリスト
     */
    @Override
    public Tag generateTag(String id, List<AnalyzeResult> we, List<String> rep) {
        return new Tag(id, we, rep);
    }

    /**
     * Returns an acceptance note when target joins the group led by we.get(0), or null to reject
     * it. we must not be empty.
     */
    @Override
    public String testAcceptable(AnalyzeResult target, List<AnalyzeResult> we) {
        var master = we.get(0);

        ////////////////////////////////////////////////
        // タイトルが同一か

        if (!master.getTitle2().equalsIgnoreCase(target.getTitle2())) {
            return null;
        }

        ////////////////////////////////////////////////
        // WAVチェック

        // ターゲットのWAVセットを取得
        var tgtWavSet = target.getWavs();
        // マスターのWAVセットを取得
        var mstWavSet = master.getWavs();
        // ターゲットとマスターのWAVマッチングを試験
        var matchingResult = wavMatching(tgtWavSet, mstWavSet);
        // マッチング率が閾値以上あれば無条件採用
        if (matchingResult[0] >= 0.055) {
            return "ptn1: w=%.3f (%d/%d)".formatted(matchingResult[0], (int)matchingResult[1], tgtWavSet.size());
        }
        // 閾値未満の場合は不採用
        if (matchingResult[0] > 0) {
            return null;
        }

        return null;
    }

    /**
     * 対象のWAVセットを基準に参照WAVセットとのマッチング結果を取得する
     * @param target マッチング対象のWAVセット
     * @param master 参照するWAVセット
     * @return WAVマッチ率とマッチング回数
     */
    private static double[] wavMatching(Set<String> target, Set<String> master) {
        var tgtCnt = target.size();

        // 対象WAVセットに対して参照WAVセット中に何件存在するかを確認する
        var matchedCount = target.stream().filter(w -> master.contains(w)).count();

        // WAVマッチ率
        // 対象の件数が0件の場合は無条件でマッチ（1.0）とする
        var rate = (tgtCnt == 0) ? 1.0 : ((double)matchedCount / (double)tgtCnt);

        // The count is carried as a double in the array and cast back to int by the caller.
        return new double[] { rate, matchedCount };
    }
}
