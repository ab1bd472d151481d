// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
// レーティング(Delta System)は本物の計算式ではなく、単純な代替の計算式による値である({@link BeMusicStatisticsBuilder})。
package com.brarivo.lib.bms.bemusic;

import java.util.List;

/**
 * 譜面統計情報です。{@link BeMusicStatisticsBuilder}が生成します。
 * <p>位置は入力デバイスの横方向の並び(レーン単位)で、主レーン(1P側)はスクラッチが0、1～7鍵が1～7、
 * 副レーン(2P側)は1～7鍵が0～6、スクラッチが7です。ノートは総ノート数に数えるノート、位置はノートレイアウト適用後のものです。</p>
 */
public class BeMusicStatistics {
    /** レーティングの計算式のバージョン */
    private static final String DELTA_SYSTEM_VERSION = "0.1-D";

    /** 平均ノート密度 */
    double mAverageDensity;
    /** 最大ノート密度 */
    double mMaxDensity;
    /** 注視点の平均(主レーン、副レーン) */
    final double[] mGazePoint = new double[2];
    /** 注視点の変動量の平均(主レーン、副レーン) */
    final double[] mGazeSwingley = new double[2];
    /** 視野幅の平均(主レーン、副レーン) */
    final double[] mViewWidth = new double[2];
    /** 視野幅の変動量の平均(主レーン、副レーン) */
    final double[] mViewSwingley = new double[2];
    /** レーティング種別のインデックス別のレーティング値 */
    final int[] mRatings = new int[BeMusicRatingType.values().length];
    /** 第1傾向 */
    BeMusicRatingType mPrimaryTendency;
    /** 第2傾向 */
    BeMusicRatingType mSecondaryTendency;
    /** 区間のリスト */
    List<BeMusicTimeSpan> mSpans = List.of();

    /**
     * レーティングの計算式のバージョンを取得します。
     * @return バージョン
     */
    public static String getDeltaSystemVersion() {
        return DELTA_SYSTEM_VERSION;
    }

    /**
     * 平均ノート密度を取得します。
     * @return 総ノート数 / 演奏時間(ノート/秒)
     */
    public double getAverageDensity() {
        return mAverageDensity;
    }

    /**
     * 最大ノート密度を取得します。
     * @return 区間のノート数 / 区間長 の最大値(ノート/秒)
     */
    public double getMaxDensity() {
        return mMaxDensity;
    }

    /**
     * 主レーンの注視点の平均を取得します。
     * @return ノートのある区間ごとのノート位置の平均値を、全区間で平均した値
     */
    public double getAverageGazePoint() {
        return mGazePoint[0];
    }

    /**
     * 副レーンの注視点の平均を取得します。
     * @return ノートのある区間ごとのノート位置の平均値を、全区間で平均した値
     */
    public double getAverageGazePointR() {
        return mGazePoint[1];
    }

    /**
     * 主レーンの注視点の変動量の平均を取得します。
     * @return ノートのある区間の間の注視点の変化量(絶対値)の平均
     */
    public double getAverageGazeSwingley() {
        return mGazeSwingley[0];
    }

    /**
     * 副レーンの注視点の変動量の平均を取得します。
     * @return ノートのある区間の間の注視点の変化量(絶対値)の平均
     */
    public double getAverageGazeSwingleyR() {
        return mGazeSwingley[1];
    }

    /**
     * 主レーンの視野幅の平均を取得します。
     * @return ノートのある区間ごとの(最も右のノート位置 - 最も左のノート位置 + 1)の平均
     */
    public double getAverageViewWidth() {
        return mViewWidth[0];
    }

    /**
     * 副レーンの視野幅の平均を取得します。
     * @return ノートのある区間ごとの(最も右のノート位置 - 最も左のノート位置 + 1)の平均
     */
    public double getAverageViewWidthR() {
        return mViewWidth[1];
    }

    /**
     * 主レーンの視野幅の変動量の平均を取得します。
     * @return ノートのある区間の間の視野幅の変化量(絶対値)の平均
     */
    public double getAverageViewSwingley() {
        return mViewSwingley[0];
    }

    /**
     * 副レーンの視野幅の変動量の平均を取得します。
     * @return ノートのある区間の間の視野幅の変化量(絶対値)の平均
     */
    public double getAverageViewSwingleyR() {
        return mViewSwingley[1];
    }

    /**
     * レーティング値を取得します。
     * @param type レーティング種別
     * @return レーティング値(100倍した整数)。算出を指定しなかった種別は0
     */
    public int getRating(BeMusicRatingType type) {
        return mRatings[type.getIndex()];
    }

    /**
     * 第1傾向(算出した傾向のうちレーティング値が最も高いもの)を取得します。
     * @return 第1傾向。レーティング値が0より大きい傾向が無い場合はnull
     */
    public BeMusicRatingType getPrimaryTendency() {
        return mPrimaryTendency;
    }

    /**
     * 第2傾向(算出した傾向のうちレーティング値が2番目に高いもの)を取得します。
     * @return 第2傾向。レーティング値が0より大きい傾向が2つ以上無い場合はnull
     */
    public BeMusicRatingType getSecondaryTendency() {
        return mSecondaryTendency;
    }

    /**
     * 区間の数を取得します。
     * @return 区間の数
     */
    public int getSpanCount() {
        return mSpans.size();
    }

    /**
     * 区間を取得します。
     * @param index 区間のインデックス
     * @return 区間
     */
    public BeMusicTimeSpan getSpan(int index) {
        return mSpans.get(index);
    }
}
