/*
 * Turns per-section note counts into a notes-per-second line chart. setParam must run first: it
 * copies the summary values, converts the counts into parallel time and density arrays, takes
 * their median and picks the line colors from the average density. onDraw then draws the axes.
 * Only when those arrays exist does it also draw an average line and a polyline split into runs
 * that stay on one side of the average, with averageX placing each run's joins on the average
 * line. The four summary values go in the bottom value area.
 */
package com.brarivo.app.bmsanalysis.toolkit.graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;
import java.util.function.IntPredicate;

/**
 * 密度グラフを描画するクラスです。
 */
public class DensityGraphCreator extends ChartGraphCreator
{
    /** 密度レベル 0 のカラーです。{ R, G, B } = { 238, 238, 238 } に対応します。 */
    private static final Color DENSITY_COLOR_0 = new Color (0xEEEEEE);
    /** 密度レベル 1 のカラーです。{ R, G, B } = { 153, 221, 85 } に対応します。 */
    private static final Color DENSITY_COLOR_1 = new Color (0x99DD55);
    /** 密度レベル 2 のカラーです。{ R, G, B } = { 0, 176, 240 } に対応します。*/
    private static final Color DENSITY_COLOR_2 = new Color (0x00B0F0);
    /** 密度レベル 3 のカラーです。{ R, G, B } = { 255, 192, 0 } に対応します。*/
    private static final Color DENSITY_COLOR_3 = new Color (0xFFC000);
    /** 密度レベル 4 のカラーです。{ R, G, B } = { 255, 0, 0 } に対応します。*/
    private static final Color DENSITY_COLOR_4 = new Color (0xFF0000);
    /** 密度レベル 5 のカラーです。{ R, G, B } = { 187, 17, 170 } に対応します。*/
    private static final Color DENSITY_COLOR_5 = new Color (0xBB11AA);

    /** ノーツの折れ線をストロークするストローク情報です。  */
    private static final Stroke LINE_STROKE = new BasicStroke (1f);
    /** ノーツの平均値をストロークするストローク情報です。 */
    private static final Stroke AVERAGE_STROKE = new BasicStroke (2f);

    /** ノーツの集計位置をあらわす曲内時間配列です。 */
    private double[] mSpanTimes = null;
    /** ノーツの集計値(1秒あたりの個数)をあらわす配列です。 */
    private double[] mSpanNotes = null;

    /** Y軸(密度)の最大値です。 */
    private double mMaxNotes;
    /** X軸(曲内時間)の最大値です。 */
    private double mTime;
    /** 密度の平均値です。 */
    private double mAverageDensity;
    /** 密度の中央値です。 */
    private double mMedianDensity;
    /** 密度のピーク値です。 */
    private double mPeakDensity;
    /** パワーです。 */
    private double mPower;

    /** 密度平均線の描画色です。 */
    private Color mAvgLineColor;
    /** 密度平均線より下のラインの描画色です。 */
    private Color mLowLineColor;
    /** 密度平均線より上のラインの描画色です。 */
    private Color mHighLineColor;

    /**
     * インスタンスを構築します。
     * @throws IOException 初期化に失敗。
     */
    @SuppressWarnings({ "checkstyle:RedundantModifier", "javadoc" })
    public DensityGraphCreator() throws IOException
    {
    }

    /**
     * 表示データを設定します。
     * @param param 設定内容。
     */
    public void setParam(DensityGraphParam param)
    {
        mSpanTimes = null;
        mSpanNotes = null;
        // The Y axis top sits 0.1 above the peak but never above 99.9, e.g. peak 12.3 gives 12.4,
        // so the peak point stays inside the plot; axis label i then reads mMaxNotes * i / 7 with
        // one decimal, e.g. 1.8 for i = 1.
        mMaxNotes = Math.min (99.9, param.peak + 0.1);
        mTime = param.time;
        mAverageDensity = param.average;
        // -1 marks that there is no median; it survives when no notes are set, and onDraw then
        // shows "-" instead of a number.
        mMedianDensity = -1;
        mPeakDensity = param.peak;
        mPower = param.power;

        // ノーツ配列が未設定の場合、ラインは表示されないので初期化せず返る
        if (!param.hasNotes()) {
            // Leaving both arrays null is what makes onDraw skip the graph body; the color fields
            // keep whatever they held before.
            return;
        }

        // ノーツ配列と当該セクションの時間配列を生成する
        // セクションの中央位置を集計位置として算出する
        var numNotes = param.notes.length;
        // Sample times step by half the span length: with 0.7 s spans, indices 0, 1, 2 sit at
        // 0.35, 0.70 and 1.05 s.
        var tickTime = param.spanLength / 2f;
        mSpanTimes = new double[numNotes];
        mSpanNotes = new double[numNotes];
        for (var i = 0; i < numNotes; i++) {
            // 1秒間あたりのノーツ数に変換する
            var value = (double)param.notes[i] / param.spanLength;
            mSpanTimes[i] = tickTime * (i + 1);
            mSpanNotes[i] = value;
        }

        // 中央値を算出する
        var half = numNotes / 2;
        // Sorting a copy keeps mSpanNotes in time order for drawing.
        var sorted = Arrays.copyOf (mSpanNotes, mSpanNotes.length);
        Arrays.sort (sorted);
        // Odd counts take the middle element, even counts the mean of the two middle ones: [1, 3,
        // 2, 4] sorts to [1, 2, 3, 4] and gives (2 + 3) / 2 = 2.5.
        mMedianDensity = ((numNotes % 2) == 1) ? sorted[half] : (sorted[half - 1] + sorted[half]) / 2f;

        // 平均密度に応じて描画色を決定する
        if (mAverageDensity < 2.0) {
            // The average picks a level band: the average line and above-average runs use that
            // band's color, and below-average runs use the band one lower, e.g. average 5.0 gives
            // level 2 above and level 1 below. Below 2.0 and from 35.0 up, one color serves all
            // three.
            mAvgLineColor = mLowLineColor = mHighLineColor = DENSITY_COLOR_0;
        } else if (mAverageDensity < 4.0) {
            mAvgLineColor = DENSITY_COLOR_1;
            mLowLineColor = DENSITY_COLOR_0;
            mHighLineColor = DENSITY_COLOR_1;
        } else if (mAverageDensity < 7.0) {
            mAvgLineColor = DENSITY_COLOR_2;
            mLowLineColor = DENSITY_COLOR_1;
            mHighLineColor = DENSITY_COLOR_2;
        } else if (mAverageDensity < 13.0) {
            mAvgLineColor = DENSITY_COLOR_3;
            mLowLineColor = DENSITY_COLOR_2;
            mHighLineColor = DENSITY_COLOR_3;
        } else if (mAverageDensity < 21.0) {
            mAvgLineColor = DENSITY_COLOR_4;
            mLowLineColor = DENSITY_COLOR_3;
            mHighLineColor = DENSITY_COLOR_4;
        } else if (mAverageDensity < 35.0) {
            mAvgLineColor = DENSITY_COLOR_5;
            mLowLineColor = DENSITY_COLOR_4;
            mHighLineColor = DENSITY_COLOR_5;
        } else {
            mAvgLineColor = mLowLineColor = mHighLineColor = DENSITY_COLOR_5;
        }
    }

    //================================================================
    // ChartGraphCreator methods

    /** {@inheritDoc} */
    @Override
    public void onDraw()
    {
        // Set only when setParam found notes, so this also tells whether polyline data exists.
        var hasGraph = Objects.nonNull (mSpanTimes);

        // グラフの基本形を描画する
        drawBase (mTime, (i) -> "%.1f".formatted (mMaxNotes * (i / 7.0)), true);

        // グラフ本体
        if (hasGraph) {
            graphBegin();
            drawGraph();
            graphEnd();
        }

        // 単位ラベル
        drawGraphUnit ("sec", "notes/sec");

        // 下側の数値表示領域
        drawValue (0, "AVERAGE (notes/sec)", "%.2f".formatted (mAverageDensity));
        // A negative median is the sentinel left when no notes were given.
        drawValue (1, "MEDIAN (notes/sec)", (mMedianDensity >= 0.0) ? "%.2f".formatted (mMedianDensity) : "-");
        drawValue (2, "PEAK (notes/sec)", "%.2f".formatted (mPeakDensity));
        drawValue (3, "POWER", "%.2f".formatted (mPower));
    }

    //================================================================
    // Privates

    /**
     * 密度グラフを描画します。
     */
    private void drawGraph()
    {
        // 平均値線を描画する
        Graphics2D g = g();
        // The average line spans the whole song time, from x of 0 to x of mTime.
        var alx1 = graphX (0, mTime);
        var alx2 = graphX (mTime, mTime);
        var aly = graphY (mAverageDensity, mMaxNotes);
        g.setColor (mAvgLineColor);
        g.setStroke (AVERAGE_STROKE);
        g.drawLine (alx1, aly, alx2, aly);

        // 平均値より上下の範囲に寄せた折れ線を描画する
        var numSpan = mSpanTimes.length;
        // Two extra slots hold a run's start and end anchor points around its at most numSpan
        // sample points.
        var xBuf = new int[numSpan + 2];
        var yBuf = new int[numSpan + 2];
        // Each drawLines call draws one run and returns the index after it, always at least one
        // further on, so this empty-bodied loop ends once that index reaches the array length.
        for (int i = 0; i < mSpanTimes.length; i = drawLines (i, xBuf, yBuf)) {
        }
    }

    /**
     * ノーツ密度の折れ線グラフを描画します。平均値を境界にして描画色を分け、
     * 描画範囲を平均値より上下の範囲に寄せます。
     * @param iStart 描画範囲の開始位置。
     * @param xBuf 位置X座標情報バッファ。
     * @param yBuf 位置Y座標情報バッファ。
     * @return 描画範囲終端位置。終端ではない場合、``mSpanTimes``の有効インデックスです。
     *         終端の場合 ``mSpanTimes.length``に等しくなります。
     */
    private int drawLines(int iStart, int[] xBuf, int[] yBuf)
    {
        // 範囲の終端位置を計算する
        var numSpan = mSpanTimes.length;
        int iEnd = 0;
        // The first run always uses the below-average predicate and color, whatever its first
        // value; later runs take their side from their first sample. A value equal to the average
        // counts as below.
        boolean isLow = (iStart == 0) || isContinueLow (iStart);
        IntPredicate fnContinue = (isLow) ? this::isContinueLow : this::isContinueHigh;
        // The run grows while samples stay on the same side of the average and stops at the first
        // sample that crosses.
        for (iEnd = iStart + 1; iEnd < numSpan; iEnd++) {
            if (!fnContinue.test (iEnd)) {
                break;
            }
        }

        // 範囲開始位置
        if (iStart == 0) {
            // 開始時は(0,0)座標から開始する
            xBuf[0] = graphX (0, mTime);
            // The first run starts at time 0 and density 0 rather than at a crossing point.
            yBuf[0] = graphY (0, mMaxNotes);
        } else {
            // 平均値より上下の範囲に寄せる
            xBuf[0] = averageX (iStart, false);
            // Later runs start where the line from the previous sample to this one meets the
            // average line, so adjacent runs join on it.
            yBuf[0] = graphY (mAverageDensity, mMaxNotes);
        }

        // 範囲の中間点
        for (int i = iStart; i < iEnd; i++) {
            var bi = i - iStart + 1;
            xBuf[bi] = graphX (mSpanTimes[i], mTime);
            yBuf[bi] = graphY (mSpanNotes[i], mMaxNotes);
        }

        // 範囲終了位置
        var numPoints = iEnd - iStart + 2;
        // Points are the start anchor, iEnd - iStart samples and the end anchor, e.g. samples 0 to
        // 3 (iEnd 4) give 6 points.
        var fi = numPoints - 1;
        if (iEnd < numSpan) {
            // 平均値より上下の範囲に寄せる
            xBuf[fi] = averageX (iEnd, true);
            yBuf[fi] = graphY (mAverageDensity, mMaxNotes);
        } else {
            // 終了時は(幅,高さ)座標で終了する
            xBuf[fi] = graphX (mTime, mTime);
            // The last run ends at the right edge at the last sample's density, not on the average
            // line.
            yBuf[fi] = graphY (mSpanNotes[numSpan - 1], mMaxNotes);
        }

        // 折れ線を描画する
        g().setColor (isLow ? mLowLineColor : mHighLineColor);
        g().setStroke (LINE_STROKE);
        g().drawPolyline (xBuf, yBuf, numPoints);

        return iEnd;
    }

    /**
     * 密度線が平均値線をまたがないように描画範囲を寄せます。
     * @param iCur インデックス位置。現在の位置をあらわす。
     * @param isBasePrev 基点が前位置の場合のみ ``true`` 。
     * @return 平均値より上下の範囲に寄せた位置のX座標を返します。
     */
    private int averageX(int iCur, boolean isBasePrev)
    {
        // iCur の前位置から密度線をたどり、平均値線と交わる点のX座標を算出する
        var iPrev = iCur - 1;
        var diffNotes = Math.abs (mSpanNotes[iCur] - mSpanNotes[iPrev]);
        // Both branches interpolate linearly between samples iPrev and iCur, measuring from
        // opposite ends. For 4 at 0.35 s and 10 at 0.70 s with average 6, one gives 0.35 + 0.35 ×
        // 2/6 and the other 0.70 − 0.35 × 4/6, both about 0.467 s, so a run's end meets the next
        // run's start.
        if (isBasePrev) {
            var diffAvg = Math.abs (mAverageDensity - mSpanNotes[iPrev]);
            var avgTime = mSpanTimes[iPrev] + (mSpanTimes[iCur] - mSpanTimes[iPrev]) * (diffAvg / diffNotes);
            return graphX (avgTime, mTime);
        } else {
            var diffAvg = Math.abs (mAverageDensity - mSpanNotes[iCur]);
            var avgTime = mSpanTimes[iCur] - (mSpanTimes[iCur] - mSpanTimes[iPrev]) * (diffAvg / diffNotes);
            return graphX (avgTime, mTime);
        }
    }

    /**
     * インデックスがノーツ数折れ線の平均値を境にした下部の描画範囲であるか調べます。
     * @param i 調べるインデックス。
     * @return 平均値より下部の描画範囲の場合に ``true`` を返します。
     */
    private boolean isContinueLow(int i)
    {
        if (mSpanNotes[i] <= mAverageDensity) {
            return true;
        }
        return false;
    }

    /**
     * インデックスがノーツ数折れ線の平均値を境にした上部の描画範囲であるか調べます。
     * @param i 調べるインデックス。
     * @return 平均値より上部の描画範囲の場合に ``true`` を返します。
     */
    private boolean isContinueHigh(int i)
    {
        if (mSpanNotes[i] > mAverageDensity) {
            return true;
        }
        return false;
    }
}
