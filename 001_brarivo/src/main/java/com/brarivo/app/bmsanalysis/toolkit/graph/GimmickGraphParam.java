package com.brarivo.app.bmsanalysis.toolkit.graph;

import com.brarivo.app.bmsanalysis.util.Util;
import com.brarivo.lib.bms.bemusic.BeMusicRatingType;
import com.brarivo.lib.bms.bemusic.BeMusicRatings;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.function.Function;

/**
 * ギミックグラフの生成パラメータです。
 * @see GimmickGraphCreator
 */
public class GimmickGraphParam
{
    /**
     * 構築情報を保持します。
     */
    public static class Builder
    {
        /** 設定途中の構築パラメータです。 */
        private GimmickGraphParam mParam = new GimmickGraphParam();

        /**
         * グラフを描画可能かどうかを設定します。
         * @param drawable グラフを描画可能な場合は ``true`` を設定します。
         * @return このインスタンスを返します。
         */
        public Builder setDrawableGraph(boolean drawable)
        {
            mParam.drawableGraph = drawable;
            return this;
        }

        /**
         * BPM変化配列を設定します。
         * @param source BPM変化配列をあらわす文字列。
         *               詳細は ``AnalyzeResult.getBpms()`` を参照してください。
         * @return このインスタンスを返します。
         */
        public Builder setBpms(String source)
        {
            // A malformed string yields null, which hasChangeBpm treats the same as no BPM change.
            mParam.bpms = toMap(source, Double::valueOf, Double::valueOf);
            return this;
        }

        /**
         * STOP配列を設定します。
         * @param source STOP配列をあらわす文字列。
         *               詳細は ``AnalyzeResult.getStops()`` を参照してください。
         * @return このインスタンスを返します。
         */
        public Builder setStops(String source)
        {
            mParam.stops = toMap(source, Double::valueOf, Double::valueOf);
            return this;
        }

        /**
         * ミント配列を設定します。
         * @param source ミント配列をあらわす文字列。
         *               詳細は ``AnalyzeResult.getMines()`` を参照してください。
         * @return このインスタンスを返します。
         */
        public Builder setMines(String source)
        {
            // Mine keys are times in seconds and values are integer counts; drawMines scales the
            // counts against mineDensityThreshold.
            mParam.mines = toMap(source, Double::valueOf, Integer::valueOf);
            return this;
        }

        /**
         * 曲時間を設定します。
         * @param time 曲時間(秒)。
         * @return このインスタンスを返します。
         * @see AnalyzeResult#getPlayTime()
         */
        public Builder setTime(double time)
        {
            mParam.time = time;
            return this;
        }

        /**
         * 初期BPMを設定します。
         * @param initialBpm 初期BPM。
         * @return このインスタンスを返します。
         * @see AnalyzeResult#getInitialBpm()
         */
        public Builder setInitialBpm(double initialBpm)
        {
            mParam.initialBpm = initialBpm;
            return this;
        }

        /**
         * 集計セクション幅を設定します。
         * @param spanLength 集計セクション幅(秒)。
         * @return このインスタンスを返します。
         */
        public Builder setSpanLength(double spanLength)
        {
            mParam.spanLength = spanLength;
            return this;
        }

        /**
         * ソフランの数を設定します。
         * @param num ソフランの数。
         * @return このインスタンスを返します。
         * @see AnalyzeResult#getSoflanCount()
         */
        public Builder setSoflanCount(int num)
        {
            mParam.numSoflan = num;
            return this;
        }

        /**
         * STOPの数を設定します。
         * @param num STOPの数
         * @return このインスタンスを返します。
         * @see AnalyzeResult#getStopCount()
         */
        public Builder setStopCount(int num)
        {
            mParam.numStop = num;
            return this;
        }

        /**
         * ミントの数を設定します。
         * @param num ミントの数
         * @return このインスタンスを返します。
         * @see AnalyzeResult#getMineCount()
         */
        public Builder setMineCount(int num)
        {
            mParam.numMine = num;
            return this;
        }

        /**
         * ギミック度の評価設定値を設定します。
         * @param gimmick ギミック度の評価設定値。
         * @return このインスタンスを返します。
         */
        public Builder setGimmick(double gimmick)
        {
            mParam.gimmick = gimmick;
            return this;
        }

        /**
         * DPモードを設定します。
         * @param isDp DPプレーの場合に ``true`` を設定します。
         * @return このインスタンスを返します。
         */
        public Builder setIsDp(boolean isDp)
        {
            // ミントの表示閾値を設定する
            // SPは 1.0sec あたり13個、DPはその2倍
            mParam.mineDensityThreshold = 13 * ((isDp) ? 2 : 1);
            return this;
        }

        /**
         * インスタンスを生成して返します。
         * @return 生成されたインスタンスを返します。
         */
        public GimmickGraphParam create()
        {
            var result = mParam;
            // This is the same one-shot hand-over as DensityGraphParam.Builder; later setters fail
            // with NullPointerException.
            mParam = null;
            return result;
        }
    }

    /** グラフを描画可能フラグです。 */
    boolean drawableGraph;
    /** BPM変化配列です。 */
    SortedMap<Double, Double> bpms;
    /** STOP配列です。 */
    SortedMap<Double, Double> stops;
    /** ミント配列です。 */
    SortedMap<Double, Integer> mines;

    /** 曲時間(秒)です。 */
    double time;
    /** 初期BPMです。 */
    double initialBpm;
    /** 集計セクション幅です。 */
    double spanLength;
    /** ソフランの数です。 */
    int numSoflan;
    /** STOPの数です。 */
    int numStop;
    /** ミントの数です。 */
    int numMine;
    /** ギミックの評価設定値です。 */
    double gimmick;
    /** ミントの表示閾値です。 */
    int mineDensityThreshold;

    /**
     * インスタンスを構築します。
     */
    @SuppressWarnings({ "checkstyle:RedundantModifier", "javadoc" })
    private GimmickGraphParam()
    {
    }

    /**
     * ``AnalyzeResult`` オブジェクトからインスタンスを構築して返します。
     * @param ar ``AnalyzeResult`` オブジェクト。
     * @return 構築されたインスタンスを返します。
     */
    public static GimmickGraphParam from(AnalyzeResult ar)
    {
        var notes = ar.getNotes();
        return new Builder()
            .setDrawableGraph (Objects.nonNull (notes) && !notes.isEmpty())
            .setBpms (Util.decompressString (ar.getBpms()))
            .setStops (Util.decompressString (ar.getStops()))
            .setMines (Util.decompressString (ar.getMines()))
            .setTime (ar.getPlayTime())
            .setInitialBpm (ar.getInitialBpm())
            .setSpanLength (0.7d)
            .setSoflanCount ((int)ar.getSoflanCount())
            .setStopCount ((int)ar.getStopCount())
            .setMineCount ((int)ar.getMineCount())
            .setGimmick (BeMusicRatings.tendencyAsDouble (ar.getRating (BeMusicRatingType.GIMMICK)))
            .setIsDp (ar.getPlayer().isDoublePlay())
            .create();
    }

    /**
     * BPM変化配列が設定済みのとき ``true`` を返します。
     * @return BPM変化配列が設定済みのとき ``true`` を返します。
     */
    boolean hasChangeBpm()
    {
        // Null (a failed parse) and empty both mean no BPM change, so the creator draws a flat
        // line at the initial BPM.
        if (Objects.nonNull (bpms) && !bpms.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * STOP配列が設定済みのとき ``true`` を返します。
     * @return STOP配列が設定済みのとき ``true`` を返します。
     */
    boolean hasStop()
    {
        if (Objects.nonNull (stops) && !stops.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * ミント配列が設定済みのとき ``true`` を返します。
     * @return ミント配列が設定済みのとき ``true`` を返します。
     */
    boolean hasMine()
    {
        if (Objects.nonNull (mines) && !mines.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * 文字列をキーでソートされたマップに変換して返します。
     * @param <K> キーのオブジェクト型。
     * @param <V> 値のオブジェクト型。
     * @param src 変換する文字列。
     *            フォーマットは以下の形式です。
     *            <pre>
     *              "キー1:値1,キー2:値2"
     *            </pre>
     * @param getKey 文字列をキーに変換します。
     * @param getValue 文字列を値に変換します。
     * @return キーでソートされたマップを返します。
     *         マップの生成に失敗した場合は ``null`` を返します。
     */
    private static <K, V> SortedMap<K, V> toMap(String src, Function<String, K> getKey, Function<String, V> getValue)
    {
        try {
            var map = new TreeMap<K, V>();
            // Missing input gives an empty map rather than null. Both end up in the has* checks as
            // "nothing to draw".
            if (Objects.isNull (src) || src.isEmpty()) {
                // nullまたは空文字の場合、空のマップを返す
                return map;
            }

            // The format is "time:value" cells separated by commas; e.g. "1.5:180,3.0:90" gives
            // {1.5=180.0, 3.0=90.0}.
            for (var cell: src.split (",")) {
                var posSep = cell.indexOf (':');
                // One cell without a colon rejects the whole string and discards the cells already
                // parsed.
                if (posSep == -1) {
                    return null;
                }
                // The split is at the first colon, so a value holding another colon fails to parse
                // and the whole result is null.
                var key = getKey.apply (cell.substring (0, posSep));
                var value = getValue.apply (cell.substring (posSep + 1));
                // For a duplicate key the later cell overwrites the earlier one.
                map.put (key, value);
            }
            return map;
        } catch(Exception e) {
            // 変換に失敗
            return null;
        }
    }
}
