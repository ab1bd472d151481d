// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
// レーティング(Delta System)は本物の計算式ではない。呼び出し側が必要とする性質(譜面のノートから求め、ノートレイアウトで
// 値が変わり、0～20000の100倍値で表す)だけを満たす単純な代替の計算式である。
package com.brarivo.lib.bms.bemusic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.Set;

/**
 * 譜面統計情報({@link BeMusicStatistics})を生成するビルダーです。
 * <p>ノートレイアウトを適用した譜面を、区間(既定0.7秒)ごとに集計します。ノートは総ノート数に数えるノート
 * (通常ノート、ロングノートの開始、チャージノートの終了)です。手は主レーンがスクラッチ～3鍵(左手)と4～7鍵(右手)、
 * 副レーンが1～4鍵(左手)と5～7鍵・スクラッチ(右手)です。</p>
 * <p>レーティングは次の単純な代替式で求めます(Tは演奏時間(最低1秒)、npsは総ノート数/T、値は100倍して0～20000に収める)。</p>
 * <ul>
 * <li>COMPLEX: 同じ手の直前のノート位置からの移動量(最大3)の平均 × √nps × 20</li>
 * <li>POWER: ノートのある区間ごとの「片手のノート数の最大値/区間長」の平均 × 10</li>
 * <li>RHYTHM: 手ごとの打鍵間隔(0.03～2秒)の、直前の間隔との比のlog2の絶対値の平均 × √nps × 30</li>
 * <li>SCRATCH: スクラッチのノート数/T × 25 + 0.15秒以内に同じ手の鍵盤と絡む回数(スクラッチから遠い鍵盤ほど重い)/T × 40</li>
 * <li>HOLDING: ロングノートが無ければ0。押下時間の合計/T × 60 + 押下中の同じ手のノート数/T × 30 + ロングノート数/総ノート数 × 40</li>
 * <li>GIMMICK: min(100, BPM変化・スクロール速度変化・譜面停止の回数/分 × 5) + 地雷数/T × 20 + ノートの隣の列に0.2秒以内にある地雷数/T × 40</li>
 * </ul>
 * <p>第1・第2傾向は、算出したレーティングのうち値が0より大きいものを値の高い順(同値はインデックス順)に選びます。
 * 統計情報の生成は譜面を変更しないため、同じ譜面に対し別々のビルダーを複数のスレッドで同時に使用できます。</p>
 */
public class BeMusicStatisticsBuilder {
    /** 入力デバイスのインデックスから横方向の位置への対応表 */
    private static final int[] POSITIONS = { 1, 2, 3, 4, 5, 6, 7, 0, 0, 1, 2, 3, 4, 5, 6, 7 };
    /** 正規配置のノートレイアウト */
    private static final BeMusicNoteLayout REGULAR = new BeMusicNoteLayout("1234567");
    /** スクラッチと絡むとみなす時間(秒) */
    private static final double ENTANGLE_TIME = 0.15;
    /** 地雷がノートと近いとみなす時間(秒) */
    private static final double MINE_NEAR_TIME = 0.2;

    /** 譜面 */
    private final BeMusicChart mChart;
    /** ノートレイアウト */
    private BeMusicNoteLayout mLayout = REGULAR;
    /** 区間長(秒) */
    private double mSpanLength = 0.7;
    /** 算出するレーティング種別 */
    private final Set<BeMusicRatingType> mRatingTypes = EnumSet.noneOf(BeMusicRatingType.class);

    /**
     * コンストラクタ。
     * @param header BMSヘッダ情報
     * @param chart 譜面
     */
    public BeMusicStatisticsBuilder(BeMusicHeader header, BeMusicChart chart) {
        mChart = chart;
    }

    /**
     * ノートレイアウトを設定します。
     * @param layout ノートレイアウト
     * @return このビルダー
     */
    public BeMusicStatisticsBuilder setNoteLayout(BeMusicNoteLayout layout) {
        mLayout = layout;
        return this;
    }

    /**
     * 区間長を設定します。
     * @param length 区間長(秒)
     * @return このビルダー
     */
    public BeMusicStatisticsBuilder setSpanLength(double length) {
        mSpanLength = length;
        return this;
    }

    /**
     * 算出するレーティング種別を追加します。
     * @param types レーティング種別
     * @return このビルダー
     */
    public BeMusicStatisticsBuilder addRating(BeMusicRatingType... types) {
        mRatingTypes.addAll(Arrays.asList(types));
        return this;
    }

    /**
     * 譜面統計情報を生成します。
     * @return 譜面統計情報
     */
    public BeMusicStatistics statistics() {
        // レイアウト適用後の配置先(元の入力デバイス→配置先の入力デバイス)
        var dest = new int[BeMusicDevice.COUNT];
        for (var lane = 0; lane < BeMusicDevice.COUNT; lane++) {
            dest[mLayout.get(BeMusicDevice.fromIndex(lane)).getIndex()] = lane;
        }

        var count = mChart.getPointCount();
        var len = mSpanLength;
        var spanCount = (count == 0) ? 0 : (int)(mChart.getPoint(count - 1).getTime() / len) + 1;
        var spanNotes = new int[spanCount];
        var spanMines = new int[spanCount];
        // 半区間(区間長/2)ごとのノート数・地雷数。出力する区間は半区間ずつずらして重ねる
        var halfCount = (count == 0) ? 0 : (int)(mChart.getPoint(count - 1).getTime() / (len / 2)) + 1;
        var halfNotes = new int[halfCount + 1];
        var halfMines = new int[halfCount + 1];
        var spanHands = new int[4][spanCount];
        var posSum = new int[2][spanCount];
        var posCount = new int[2][spanCount];
        var posMin = new int[2][spanCount];
        var posMax = new int[2][spanCount];

        var cur = new int[4];
        var hold = new int[4];
        var prevMask = new int[4];
        var lastHandTime = new double[4];
        var lastDt = new double[4];
        Arrays.fill(lastHandTime, Double.NaN);
        var holdStart = new double[BeMusicDevice.COUNT];
        var lastScratch = new double[] { Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY };
        var lastKey = new double[2][8];
        Arrays.fill(lastKey[0], Double.NEGATIVE_INFINITY);
        Arrays.fill(lastKey[1], Double.NEGATIVE_INFINITY);
        var lastSideMask = new int[2];
        var lastSideTime = new double[] { Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY };
        var mineMask = new int[2];
        double sumDist = 0.0, sumIrregular = 0.0, entangle = 0.0, heldTime = 0.0;
        int notes = 0, irregularCount = 0, scratchNotes = 0, notesWhileHolding = 0, longNotes = 0, mines = 0, nearMines = 0;

        for (var i = 0; i < count; i++) {
            var p = mChart.getPoint(i);
            var t = p.getTime();
            var span = Math.min(spanCount - 1, (int)(t / len));
            var half = Math.min(halfCount - 1, (int)(t / (len / 2)));
            Arrays.fill(cur, 0);
            Arrays.fill(hold, 0);
            Arrays.fill(mineMask, 0);
            for (var d = 0; d < BeMusicDevice.COUNT; d++) {
                var type = p.mNoteTypes[d];
                if (type == BeMusicNoteType.NONE) {
                    continue;
                }
                var lane = dest[d];
                var pos = POSITIONS[lane];
                var side = lane / 8;
                var hand = side * 2 + pos / 4;
                switch (type) {
                case LONG_ON:
                    holdStart[lane] = t;
                    longNotes++;
                    cur[hand] |= 1 << pos;
                    break;
                case CHARGE_OFF:
                    heldTime += t - holdStart[lane];
                    cur[hand] |= 1 << pos;
                    break;
                case LONG_OFF:
                    heldTime += t - holdStart[lane];
                    break;
                case LONG:
                    hold[hand] |= 1 << pos;
                    break;
                case MINE:
                    mineMask[side] |= 1 << pos;
                    break;
                default:
                    cur[hand] |= 1 << pos;
                    break;
                }
            }

            // 手ごとの集計
            for (var hand = 0; hand < 4; hand++) {
                var mask = cur[hand];
                if (mask == 0) {
                    continue;
                }
                var side = hand / 2;
                var n = Integer.bitCount(mask);
                notes += n;
                spanNotes[span] += n;
                halfNotes[half] += n;
                spanHands[hand][span] += n;
                for (var pos = 0; pos < 8; pos++) {
                    if ((mask & (1 << pos)) == 0) {
                        continue;
                    }
                    posMin[side][span] = (posCount[side][span] == 0) ? pos : Math.min(posMin[side][span], pos);
                    posMax[side][span] = Math.max(posMax[side][span], pos);
                    posSum[side][span] += pos;
                    posCount[side][span]++;
                    if (prevMask[hand] != 0) {
                        sumDist += distance(pos, prevMask[hand]);
                    }
                }
                prevMask[hand] = mask;
                if (!Double.isNaN(lastHandTime[hand])) {
                    var dt = Math.max(0.03, Math.min(2.0, t - lastHandTime[hand]));
                    if (lastDt[hand] > 0.0) {
                        sumIrregular += Math.abs(Math.log(dt / lastDt[hand]) / Math.log(2.0));
                        irregularCount++;
                    }
                    lastDt[hand] = dt;
                }
                lastHandTime[hand] = t;
                notesWhileHolding += (hold[hand] != 0) ? n : 0;
            }

            // スクラッチと鍵盤の絡み
            for (var side = 0; side < 2; side++) {
                var scratchPos = side * 7;
                var mask = cur[side * 3];
                for (var pos = 0; pos < 8; pos++) {
                    if (pos != scratchPos && (mask & (1 << pos)) != 0) {
                        entangle += (t - lastScratch[side] <= ENTANGLE_TIME) ? Math.abs(pos - scratchPos) / 3.0 : 0.0;
                        lastKey[side][pos] = t;
                    }
                }
                if ((mask & (1 << scratchPos)) != 0) {
                    scratchNotes++;
                    for (var pos = 0; pos < 8; pos++) {
                        if (pos != scratchPos && t - lastKey[side][pos] <= ENTANGLE_TIME) {
                            entangle += Math.abs(pos - scratchPos) / 3.0;
                        }
                    }
                    lastScratch[side] = t;
                }
            }

            // 地雷
            for (var side = 0; side < 2; side++) {
                var sideMask = cur[side * 2] | cur[side * 2 + 1];
                var mm = mineMask[side];
                if (mm != 0) {
                    var n = Integer.bitCount(mm);
                    mines += n;
                    spanMines[span] += n;
                    halfMines[half] += n;
                    var around = sideMask | ((t - lastSideTime[side] <= MINE_NEAR_TIME) ? lastSideMask[side] : 0);
                    for (var pos = 0; pos < 8; pos++) {
                        if ((mm & (1 << pos)) != 0 && (around & ((1 << (pos + 1)) | (1 << pos >> 1))) != 0) {
                            nearMines++;
                        }
                    }
                }
                if (sideMask != 0) {
                    lastSideMask[side] = sideMask;
                    lastSideTime[side] = t;
                }
            }
        }

        // 密度、区間
        var stat = new BeMusicStatistics();
        var playTime = mChart.getPlayTime();
        stat.mAverageDensity = (playTime > 0.0) ? notes / playTime : 0.0;
        var spans = new ArrayList<BeMusicTimeSpan>(halfCount);
        for (var h = 0; h < halfCount; h++) {
            spans.add(new BeMusicTimeSpan(h * len / 2, halfNotes[h] + halfNotes[h + 1], halfMines[h] + halfMines[h + 1]));
        }
        var powerSum = 0.0;
        var powerSpans = 0;
        for (var s = 0; s < spanCount; s++) {
            stat.mMaxDensity = Math.max(stat.mMaxDensity, spanNotes[s] / len);
            if (spanNotes[s] > 0) {
                var maxHand = Math.max(Math.max(spanHands[0][s], spanHands[1][s]), Math.max(spanHands[2][s], spanHands[3][s]));
                powerSum += maxHand / len;
                powerSpans++;
            }
        }
        stat.mSpans = spans;

        // 注視点、視野幅
        for (var side = 0; side < 2; side++) {
            double gazeSum = 0.0, gazeSwing = 0.0, widthSum = 0.0, widthSwing = 0.0, prevGaze = 0.0, prevWidth = 0.0;
            var n = 0;
            for (var s = 0; s < spanCount; s++) {
                if (posCount[side][s] == 0) {
                    continue;
                }
                var gaze = (double)posSum[side][s] / posCount[side][s];
                var width = posMax[side][s] - posMin[side][s] + 1.0;
                if (n > 0) {
                    gazeSwing += Math.abs(gaze - prevGaze);
                    widthSwing += Math.abs(width - prevWidth);
                }
                gazeSum += gaze;
                widthSum += width;
                prevGaze = gaze;
                prevWidth = width;
                n++;
            }
            stat.mGazePoint[side] = (n == 0) ? 0.0 : gazeSum / n;
            stat.mViewWidth[side] = (n == 0) ? 0.0 : widthSum / n;
            stat.mGazeSwingley[side] = (n < 2) ? 0.0 : gazeSwing / (n - 1);
            stat.mViewSwingley[side] = (n < 2) ? 0.0 : widthSwing / (n - 1);
        }

        // レーティング
        if (notes > 0) {
            var time = Math.max(1.0, playTime);
            var nps = Math.sqrt(notes / time);
            var changes = mChart.getChangeBpmCount() + mChart.getChangeScrollCount() + mChart.getStopCount();
            for (var type : mRatingTypes) {
                var value = switch (type) {
                case COMPLEX -> sumDist / notes * nps * 20.0;
                case POWER -> (powerSpans == 0) ? 0.0 : powerSum / powerSpans * 10.0;
                case RHYTHM -> (irregularCount == 0) ? 0.0 : sumIrregular / irregularCount * nps * 30.0;
                case SCRATCH -> scratchNotes / time * 25.0 + entangle / time * 40.0;
                case HOLDING -> (longNotes == 0) ? 0.0 :
                        heldTime / time * 60.0 + notesWhileHolding / time * 30.0 + (double)longNotes / notes * 40.0;
                case GIMMICK -> Math.min(100.0, changes / (time / 60.0) * 5.0) + mines / time * 20.0 + nearMines / time * 40.0;
                };
                stat.mRatings[type.getIndex()] = (int)Math.max(0L, Math.min(type.getMax(), Math.round(value * 100.0)));
            }
            var tendencies = mRatingTypes.stream()
                    .filter(type -> stat.getRating(type) > 0)
                    .sorted(Comparator.<BeMusicRatingType>comparingInt(stat::getRating).reversed().thenComparingInt(BeMusicRatingType::getIndex))
                    .toList();
            stat.mPrimaryTendency = tendencies.isEmpty() ? null : tendencies.get(0);
            stat.mSecondaryTendency = (tendencies.size() < 2) ? null : tendencies.get(1);
        }
        return stat;
    }

    /**
     * 直前のノート位置のうち最も近いものまでの距離を求めます。
     * @param pos ノート位置
     * @param prevMask 直前のノート位置のビットマスク
     * @return 距離(最大3)
     */
    private static int distance(int pos, int prevMask) {
        var dist = 3;
        for (var q = 0; q < 8; q++) {
            if ((prevMask & (1 << q)) != 0) {
                dist = Math.min(dist, Math.abs(pos - q));
            }
        }
        return dist;
    }
}
