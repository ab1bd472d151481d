/*
 * Draws a BPM-over-time chart with stop and mine overlays and four gimmick counts below. setParam
 * stores the parameter object and, through initBpm, derives the BPM held longest and the Y axis
 * top, so it must precede onDraw, which dereferences the stored object. The body is drawn only
 * when the parameter marks it drawable. It shows a translucent band at the frequent BPM, then a
 * flat line or a step line colored by side of that band. Full-height stop rectangles and mine
 * rectangles, whose height follows mine density, go on top.
 */
package com.brarivo.app.bmsanalysis.toolkit.graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

/**
 * ギミックグラフを描画するクラスです。
 */
public class GimmickGraphCreator extends ChartGraphCreator
{
    /** BPMのグラフ描画範囲の上限値です。 */
    private static final double MAX_DRAWABLE_BPM = 999.0;

    /** 最頻出BPMの線の描画色です。 */
    private static final Color FREQUENT_BPM_COLOR = new Color (0x40FFC000, true);
    /** BPM変化線の描画色です。 */
    private static final Color BPM_LINE_COLOR = new Color (0xFFFFFF);
    /** 最頻出BPMより低い範囲の描画色です。 */
    private static final Color LOW_BPM_COLOR = new Color (0xFFC000);
    /** 最頻出BPMより高い範囲の描画色です。 */
    private static final Color HIGH_BPM_COLOR = new Color (0x00B0F0);

    /** STOP範囲の描画色です。 */
    private static final Color STOP_COLOR = new Color (0x6699DD55, true);
    /** ミント範囲の描画色です。 */
    private static final Color MINE_COLOR = new Color (0x66FF0000, true);

    /** BPM変化の折れ線をストロークするストローク情報です。 */
    private static final Stroke BPM_LINE_STROKE = new BasicStroke (1f);
    /** 最頻出BPMの線をストロークするストローク情報です。 */
    private static final Stroke FREQUENT_LINE_STROKE = new BasicStroke (3f);

    /** 表示データです。 */
    private GimmickGraphParam mParam;
    /** 最低BPMです。 */
    private double mMinBpm;
    /** 最高BPMです。 */
    private double mMaxBpm;
    /** 最頻出BPMです。 */
    private double mFrequentBpm;
    /** グラフのY軸上限値です。 */
    private double mDrawTopBpm;
    /** Y軸の目盛りのBPMです。 */
    private double mTickBpm;

    /**
     * インスタンスを構築します。
     * @throws IOException 初期化に失敗。
     */
    @SuppressWarnings({ "checkstyle:RedundantModifier", "javadoc" })
    public GimmickGraphCreator() throws IOException
    {
    }

    /**
     * グラフ描画範囲を設定します。
     * @param param 設定内容。
     */
    public void setParam(GimmickGraphParam param)
    {
        mParam = param;
        // initBpm reads the new parameter, so it must run after the assignment.
        initBpm();
    }

    //================================================================
    // ChartGraphCreator methods

    /** {@inheritDoc} */
    @Override
    public void onDraw()
    {
        // グラフの基本形を描画する
        drawBase (mParam.time, (i) -> "%d".formatted ((int)(mTickBpm * i)), true);

        // グラフ本体
        if (mParam.drawableGraph) {
            graphBegin();
            drawGraph();
            graphEnd();
        }

        // 単位ラベル
        drawGraphUnit ("sec", "BPM");

        // 下側の数値表示領域
        drawValue (0, "SOF-LAN", "%d".formatted (mParam.numSoflan));
        drawValue (1, "STOP", "%d".formatted (mParam.numStop));
        drawValue (2, "MINE", "%d".formatted (mParam.numMine));
        drawValue (3, "GIMMICK", "%.2f".formatted (mParam.gimmick));
    }

    //================================================================
    // Private methods

    /**
     * グラフ本体を描画します。
     */
    private void drawGraph()
    {
        // 最頻出BPMの帯を描画する
        var xbbl = graphX (0, mParam.time);
        var xbbr = graphX (mParam.time, mParam.time);
        // The band sits at the most frequent BPM scaled against the Y top.
        var ybb = graphY (mFrequentBpm, mDrawTopBpm);
        g().setColor (FREQUENT_BPM_COLOR);
        g().setStroke (FREQUENT_LINE_STROKE);
        g().drawLine (xbbl, ybb, xbbr, ybb);

        // BPM変化がない場合、初期BPMの位置にベースBPMの直線を表示する
        if (!mParam.hasChangeBpm()) {
            // With no changes the frequent BPM equals the initial BPM, so this white line lies on
            // top of the band.
            g().setColor (BPM_LINE_COLOR);
            g().setStroke (BPM_LINE_STROKE);
            g().drawLine (xbbl, ybb, xbbr, ybb);
        } else {
            drawBpms();
        }

        // STOP範囲を描画する
        if (mParam.hasStop()) {
            drawStops();
        }

        // ミント範囲を描画する
        if (mParam.hasMine()) {
            drawMines();
        }
    }

    /**
     * BPM変化表示を描画します。
     * 初期BPMから変化に合わせて折れ線表示します。
     * 最頻出BPMと高低で折れ線の色を分けて表示します。
     */
    private void drawBpms()
    {
        g().setStroke (BPM_LINE_STROKE);

        // BPM変化を折れ線表示する
        // 折れ線の片側は垂直線で繋ぐ
        double prevTime = 0;
        // Each change draws a horizontal segment at the previous BPM up to the change time, then a
        // vertical jump at that time; the sorted map yields changes in ascending time.
        double prevBpm = mParam.initialBpm;
        var yfreq = graphY (mFrequentBpm, mDrawTopBpm);
        for (var entry : mParam.bpms.entrySet()) {
            var curTime = entry.getKey();
            var curBpm = entry.getValue();

            // 座標算出
            var xcbl = graphX (prevTime, mParam.time);
            var xcbr = graphX (curTime, mParam.time);
            var ycb1 = graphY (prevBpm, mDrawTopBpm);
            var ycb2 = graphY (curBpm, mDrawTopBpm);

            // 水平線
            var colh = bpmColor (prevBpm);
            // Horizontal segments are white on the frequent BPM, the high color above it and the
            // low color below.
            g().setColor (colh);
            g().drawLine (xcbl, ycb1, xcbr, ycb1);

            // 垂直線
            // 最頻出BPMの高低で色を分ける
            if (prevBpm >= mFrequentBpm) {
                if (curBpm >= mFrequentBpm) {
                    g().setColor (HIGH_BPM_COLOR);
                    g().drawLine (xcbr, ycb1, xcbr, ycb2);
                } else {
                    g().setColor (HIGH_BPM_COLOR);
                    g().drawLine (xcbr, ycb1, xcbr, yfreq);
                    g().setColor (LOW_BPM_COLOR);
                    g().drawLine (xcbr, ycb2, xcbr, yfreq);
                }
            } else {
                if (curBpm >= mFrequentBpm) {
                    g().setColor (LOW_BPM_COLOR);
                    g().drawLine (xcbr, ycb1, xcbr, yfreq);
                    g().setColor (HIGH_BPM_COLOR);
                    g().drawLine (xcbr, ycb2, xcbr, yfreq);
                } else {
                    g().setColor (LOW_BPM_COLOR);
                    g().drawLine (xcbr, ycb1, xcbr, ycb2);
                }
            }

            prevTime = curTime;
            prevBpm = curBpm;
        }

        // 水平線を描く
        var lastTime = mParam.bpms.lastKey();
        // The BPM in force after the last change still needs a segment from its time to the song
        // end; prevBpm equals that BPM by now.
        var lastBpm = mParam.bpms.get (lastTime);
        var xfl = graphX (lastTime, mParam.time);
        var xfr = graphX (mParam.time, mParam.time);
        var yf = graphY (lastBpm, mDrawTopBpm);
        g().setColor (bpmColor (prevBpm));
        g().drawLine (xfl, yf, xfr, yf);
    }

    /**
     * STOP範囲を描画します。
     */
    private void drawStops()
    {
        g().setColor (STOP_COLOR);

        // Values 1.0 and 0.0 on a 1.0 scale give the plot's two vertical bounds, so stop
        // rectangles span the full height.
        var ytop = graphY (1.0, 1.0);
        var ybtm = graphY (0.0, 1.0);
        for (var entry : mParam.stops.entrySet()) {
            // 座標算出
            var xl = graphX (entry.getKey(), mParam.time);
            // Each entry is a start time and a duration, so the rectangle runs from start to start
            // plus duration.
            var xr = graphX (entry.getKey() + entry.getValue(), mParam.time);

            // 矩形を描画する
            g().fillRect (xl, ytop, xr - xl, ybtm - ytop);
        }
    }

    /**
     * ミント範囲を描画します。
     */
    private void drawMines()
    {
        g().setColor (MINE_COLOR);

        // Each mine rectangle is half a span wide, 0.35 s for a 0.7 s span.
        var areaLength = mParam.spanLength / 2;
        var densityThreshold = mParam.mineDensityThreshold * mParam.spanLength;
        var ybtm = graphY (0.0, 1.0);
        for (var entry: mParam.mines.entrySet()) {
            // 矩形高さ計算
            var posTime = entry.getKey();
            var numMine = entry.getValue();
            // Height is the share of the threshold reached, capped at 1: the per-second threshold
            // times span length gives 13 × 0.7 = 9.1 for SP, so 5 mines fill about 0.55 of the
            // height and 12 fill all of it.
            var coef = Math.min (1, numMine / densityThreshold);

            // 座標算出
            var ytop = graphY (coef, 1.0);
            var xl = graphX (posTime, mParam.time);
            var xr = graphX (posTime + areaLength, mParam.time);

            // 矩形を描画する
            g().fillRect (xl, ytop, xr - xl, ybtm - ytop);
        }
    }

    /**
     * 指定BPMに対応する描画色を返します。
     * @param bpm BPM。
     * @return bpmに対応する描画色を返します。
     */
    private Color bpmColor(double bpm)
    {
        // Only an exact match with the frequent BPM gets the neutral white color.
        return (bpm == mFrequentBpm) ?
            BPM_LINE_COLOR : bpm > mFrequentBpm ? HIGH_BPM_COLOR : LOW_BPM_COLOR;
    }

    /**
     * 描画範囲を算出します。
     */
    private void initBpm()
    {
        // 初期BPM
        mMinBpm = mParam.initialBpm;
        mMaxBpm = mParam.initialBpm;
        mFrequentBpm = mParam.initialBpm;

        // 最低BPM、最高BPM、最頻出BPMを判定する
        if (mParam.hasChangeBpm()) {
            // BPMの長さを算出する
            double timeCur = 0;
            // Walks the changes in time order, crediting each BPM with the time from its start to
            // the next change.
            double bpmCur = mParam.initialBpm;
            var bpmList = mParam.bpms.entrySet().stream().toList();
            var numBpm = bpmList.size();
            var bpmLengthMap = new HashMap<Double, AtomicLong>();
            for (var i = 0; i < numBpm; i++) {
                var timeNew = bpmList.get (i).getKey();
                var bpmNew = bpmList.get (i).getValue();
                mMinBpm = Math.min (mMinBpm, bpmNew);
                // The maximum is capped at 999 on every step, so any larger BPM leaves the top at
                // 999.
                mMaxBpm = Math.min (MAX_DRAWABLE_BPM, Math.max (mMaxBpm, bpmNew));
                editBpmLength (bpmLengthMap, bpmCur, timeCur, timeNew);
                timeCur = timeNew;
                bpmCur = bpmNew;
            }
            // The BPM in force after the last change is credited up to the song end.
            editBpmLength (bpmLengthMap, bpmCur, timeCur, mParam.time);

            // 最頻出のBPMを検出する
            double maxTime = -1;
            // The BPM held longest wins: initial 150 with changes at 30 s to 200 and at 60 s to
            // 150 in a 90 s song gives 150 for 60000 ms against 30000 ms for 200. On a tie,
            // HashMap iteration order decides.
            for (var entry: bpmLengthMap.entrySet()) {
                var occupancyTime = entry.getValue().get();
                if (occupancyTime > maxTime) {
                    maxTime = occupancyTime;
                    mFrequentBpm = entry.getKey();
                }
            }
        }

        // 描画時のY軸上限値を計算する
        if (Objects.isNull (mParam)) {
            mDrawTopBpm = 0.0;
        } else if (mParam.hasChangeBpm()) {
            // With changes, the top is the capped maximum BPM.
            mDrawTopBpm = mMaxBpm;
        } else {
            // Without changes, the top is twice the initial BPM, capped at 999, e.g. 150 gives 300
            // and puts the initial BPM mid-axis.
            mDrawTopBpm = Math.min (MAX_DRAWABLE_BPM, mParam.initialBpm * 2);
        }
        // Seven ticks span the axis; onDraw labels tick i as this step times i truncated to an
        // int, e.g. a 300 top gives 42.86 and labels 0, 42, 85.
        mTickBpm = mDrawTopBpm / 7;
    }

    /**
     * BPMごとの経過時間マップに経過時間(ミリ秒)を加算します。
     * @param map BPMごとの経過時間マップ。
     * @param bpm BPM。
     * @param timeBegin 現在BPMの開始時間(秒)。
     * @param timeEnd 当該BPMの終了時間(秒)。
     */
    private static void editBpmLength(Map<Double, AtomicLong> map, double bpm, double timeBegin, double timeEnd)
    {
        var count = map.get (bpm);
        if (Objects.isNull (count)) {
            // Durations are kept in whole milliseconds, truncated, e.g. 1.2345 s adds 1234; equal
            // BPM values share one Double key, so their times add up.
            map.put (bpm, new AtomicLong ((long)((timeEnd - timeBegin) * 1000)));
        } else {
            count.addAndGet ((long)((timeEnd - timeBegin) * 1000));
        }
    }
}
