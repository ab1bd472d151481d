package com.brarivo.app.bmsanalysis.toolkit.graph;

import com.brarivo.app.bmsanalysis.util.Util;
import com.brarivo.lib.bms.bemusic.BeMusicRatingType;
import com.brarivo.lib.bms.bemusic.BeMusicRatings;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.Objects;
import java.util.stream.Stream;

/**
 * 密度グラフの生成パラメータです。
 * @see DensityGraphCreator
 */
public class DensityGraphParam
{
    /**
     * 構築情報を保持します。
     */
    public static class Builder
    {
        /** 設定途中の構築パラメータです。 */
        private DensityGraphParam mParam = new DensityGraphParam();

        /**
         * ノーツ配列を設定します。
         * @param source ノーツ数をカンマ区切りで並べた文字列。
         *               詳細は ``AnalyzeResult.getNotes()`` を参照してください。
         * @return このインスタンスを返します。
         */
        @SuppressWarnings("checkstyle:RedundantModifier")
        public Builder setNotes(String source)
        {
            // Any failure makes notes null, which hasNotes treats like empty. This covers a null
            // source, an empty string or blank entry, and a non-integer or padded item such as "
            // 5".
            try {
                // For example, "3,5,0" gives {3, 5, 0}.
                mParam.notes = Stream.of (source.split (","))
                    .mapToInt (Integer::valueOf)
                    .toArray();
            } catch(Exception e) {
                // ノーツ配列のパースに失敗した場合、nullとして扱う
                mParam.notes = null;
            }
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
         * ノーツ密度の平均値を設定します。
         * @param average 平均値。
         * @return このインスタンスを返します。
         * @see AnalyzeResult#getAverageDensity()
         */
        public Builder setAverage(double average)
        {
            mParam.average = average;
            return this;
        }

        /**
         * ノーツ密度のピーク値を設定します。
         * @param peak ピーク値。
         * @return このインスタンスを返します。
         * @see AnalyzeResult#getMaxDensity()
         */
        public Builder setPeak(double peak)
        {
            mParam.peak = peak;
            return this;
        }

        /**
         * パワーの評価設定値を設定します。
         * @param power パワーの評価設定値。
         * @return このインスタンスを返します。
         */
        public Builder setPower(double power)
        {
            mParam.power = power;
            return this;
        }

        /**
         * インスタンスを生成して返します。
         * @return 生成されたインスタンスを返します。
         */
        public DensityGraphParam create()
        {
            // The builder gives up its instance here, so each Builder yields one result; setters
            // called afterwards fail with NullPointerException.
            var result = mParam;
            mParam = null;
            return result;
        }
    }

    /** セクションごとのノーツ数の配列です。 */
    int[] notes;
    /** 当該セクションの幅(秒)をあらわします。 */
    double spanLength;
    /** 曲時間(秒)です。 */
    double time;
    /** ノーツ密度の平均値です。 */
    double average;
    /** ノーツ密度のピーク値です。 */
    double peak;
    /** パワーの評価設定値です。 */
    double power;

    /**
     * インスタンスを構築します。
     */
    @SuppressWarnings({ "checkstyle:RedundantModifier", "javadoc" })
    private DensityGraphParam()
    {
    }

    /**
     * ``AnalyzeResult`` オブジェクトからインスタンスを構築して返します。
     * @param ar ``AnalyzeResult`` オブジェクト。
     * @return 構築されたインスタンスを返します。
     */
    public static DensityGraphParam from(AnalyzeResult ar)
    {
        return new Builder()
            .setNotes (Util.decompressString (ar.getNotes()))
            .setSpanLength (0.7d)
            .setTime (ar.getPlayTime())
            .setAverage (ar.getAverageDensity())
            .setPeak (ar.getMaxDensity())
            .setPower (BeMusicRatings.tendencyAsDouble (ar.getRating (BeMusicRatingType.POWER)))
            .create();
    }

    /**
     * ノーツ配列が設定済みのとき ``true`` を返します。
     * @return ノーツ配列が設定済みのとき ``true`` を返します。
     */
    boolean hasNotes()
    {
        // An empty array counts as unset, so the creator draws neither the line nor a median.
        if (Objects.nonNull (notes) && (notes.length > 0)) {
            return true;
        }
        return false;
    }
}
