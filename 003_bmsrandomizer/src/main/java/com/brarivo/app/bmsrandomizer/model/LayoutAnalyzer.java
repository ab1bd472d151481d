/*
 * Computes statistics for many candidate layouts of one chart in parallel. allocateWork splits the
 * layout list into contiguous ranges, and startWork creates one result slot per layout. Each work
 * call fills the slots of its range with tendency ratings, the note count each device gets under
 * the layout, and axis values weighted by AxisFunction. finishWork returns the slots as a list, or
 * null when the run was aborted, and clears the array. That array is the only state shared between
 * ranges, and startWork must run before any work call.
 */
package com.brarivo.app.bmsrandomizer.model;

import com.brarivo.app.bmsanalysis.util.Util;
import com.brarivo.app.bmsrandomizer.data.LayoutStats;
import com.brarivo.app.bmsrandomizer.data.PlaySide;
import com.brarivo.app.bmsrandomizer.util.Log;
import com.brarivo.app.bmsrandomizer.util.MultiTaskWorker;
import com.brarivo.lib.bms.bemusic.BeMusicChart;
import com.brarivo.lib.bms.bemusic.BeMusicDevice;
import com.brarivo.lib.bms.bemusic.BeMusicHeader;
import com.brarivo.lib.bms.bemusic.BeMusicNoteLayout;
import com.brarivo.lib.bms.bemusic.BeMusicRatingType;
import com.brarivo.lib.bms.bemusic.BeMusicStatisticsBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * レイアウト解析ワーカー
 * <p>指定された入力に従いレイアウトを解析し、その解析結果の統計情報を生成するワーカーです。
 * <br>解析はマルチスレッドで分担して行います。</p>
 */
public class LayoutAnalyzer extends MultiTaskWorker<LayoutAnalyzer.Input, List<LayoutStats>, LayoutAnalyzer.WorkRange> {
    /**
     * ワーカーへの入力情報
     * <p>{@link LayoutAnalyzer} での集計処理を行うためには下記の情報が必要になります。</p>
     * <ul>
     * <li><b>{@link #header}</b> : レイアウトを解析するコンテンツ情報のヘッダ</li>
     * <li><b>{@link #score}</b> : レイアウトを解析するコンテンツ情報のスコア</li>
     * <li><b>{@link #playSide}</b> : レイアウト解析に用いる PlaySide</li>
     * <li><b>{@link #layouts}</b> : 解析対象のレイアウトリスト</li>
     * </ul>
     */
    public static class Input {
        /** レイアウトを解析するコンテンツ情報のヘッダ */
        public BeMusicHeader header;
        /** レイアウトを解析するコンテンツ情報のスコア */
        public BeMusicChart score;
        /** レイアウト解析に用いる PlaySide */
        public PlaySide playSide;
        /** 解析対象の layout リスト */
        public List<String> layouts;
    }

    /** 集計対象の RatingType 配列をキャッシュ */
    private static final BeMusicRatingType[] TENDENCIES = BeMusicRatingType.tendencies().stream().toArray(BeMusicRatingType[]::new);


    /** WorkRange 算出処理の待機時間 */
    private static final long WAIT_INSTRUCTOR_MS = 100;

    /**
     * ワーカー処理範囲のレコード
     * @param from ワーク開始場所
     * @param count ワーク個数
     */
    protected record WorkRange(int from, int count) {}


    /** 集計データ出力先 */
    private LayoutStats[] mLayoutStats = null;


    /**
     * コンストラクタ
     */
    public LayoutAnalyzer() {
    }

    /**
     * {@inheritDoc}
     * <p>なお、100ms 間隔で待機します。</p>
     */
    @Override
    protected void waitInstructor() throws InterruptedException {
        // Sleeps a fixed 100 ms per call.
        Thread.sleep(WAIT_INSTRUCTOR_MS);
    }

    /**
     * {@inheritDoc}
     * <p>ただし最大100を限度とします。</p>
     */
    @Override
    protected List<WorkRange> allocateWork(Input input) {
        Log.start();

        // 与えられるワークスペースは最低2, 最大100とする
        var threadCount = Util.getProcessorThreadCount();
        // ただしレイアウト数より多くは分割しない
        var allocateCount = Math.max(2, Math.min(Math.min(100, threadCount), input.layouts.size()));

        // The range count is the processor thread count capped at 100 and at the number of
        // layouts, but never below 2. Each range but the last gets size / count layouts, at least
        // one, and the last takes the remainder. With 10 layouts and 8 threads there are 8 ranges:
        // 10 / 8 gives 1, so ranges 0 to 6 hold one layout each and the last starts at 7 with 3.
        // With a single layout the second range gets a count of 0.
        var allocateList = new ArrayList<WorkRange>(allocateCount);
        var workCount = Math.max(1, input.layouts.size() / allocateCount);
        for (var i = 0; i < allocateCount; ++i) {
            var from = i * workCount;
            var count = (i == allocateCount - 1) ? (input.layouts.size() - from) : workCount;
            allocateList.add(new WorkRange(from, count));
            Log.debug("Work %d: from=%d, count=%d", i + 1, from, count);
        }

        Log.end();
        return allocateList;
    }

    /**
     * {@inheritDoc}
     * <p>ワークレンジに指定された個数をそのまま返します。</p>
     */
    @Override
    protected long computeWorkCount(WorkRange detail) {
        // Matches the one progress unit reported per layout in work, so progress totals agree with
        // the layouts processed.
        return detail.count;
    }

    /**
     * {@inheritDoc}
     * <p>ワーク前処理。出力先を生成します。</p>
     */
    @Override
    protected void startWork(Input input, List<WorkRange> details) {
        // 出力分を確保しておく
        Log.start("input=%dcounts, details=%dcounts", input.layouts.size(), details.size());
        // Each layout index gets its own slot, written later by the range that owns it; slots not
        // reached before an abort stay null.
        mLayoutStats = new LayoutStats[input.layouts.size()];
        Log.end();
    }

    /**
     * {@inheritDoc}
     * <p>ワーク後処理。出力先を戻り値とします。</p>
     */
    @Override
    protected List<LayoutStats> finishWork(boolean aborted) {
        Log.start("aborted=%s", aborted);
        // An aborted run returns null rather than a partly filled list. The list is a fixed-size
        // view over the array, and clearing the field leaves the next startWork to allocate a new
        // one.
        var out = aborted ? null : Arrays.asList(mLayoutStats);
        mLayoutStats = null;
        Log.end();
        return out;
    }

    /**
     * {@inheritDoc}
     * <p>指定された範囲のレイアウトを適用して集計し、
     * 結果を出力対象にセットする流れを繰り返します。</p>
     */
    @Override
    protected void work(Input input, WorkRange detail) {
        // 最初のワークレンジは低優先にする
        if (detail.from == 0) {
            // Only the thread running the range that starts at 0 is set to minimum priority.
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        }

        Log.start("from=%d, count=%d", detail.from, detail.count);
        var end = detail.from + detail.count;
        // An abort request is checked before each layout, so a range can stop part way through.
        for (var i = detail.from; i < end && !isRequestedAbort(); ++i) {
            var layoutOrg = input.layouts.get(i);
            // The stored layout string goes through the play side's analyzingLayout before the
            // layout used for analysis is built; the result record keeps the stored string.
            var layoutAnalyze = new BeMusicNoteLayout(input.playSide.analyzingLayout(layoutOrg));

            // 集計情報生成
            var stat = new BeMusicStatisticsBuilder(input.header, input.score)
                .setSpanLength(0.7)
                .setNoteLayout(layoutAnalyze)
                .addRating(TENDENCIES)
                .statistics();

            // 解析レイアウトに従い、鍵盤に実際にアサインされる note のノーツ数を取得
            var noteCounts = new int[16];
            // For each device index di, counts the notes the original chart has on the device the
            // layout assigns to di, which are the notes that land on di.
            for (var di = 0; di < 16 ; ++di) {
                var actualDevice = layoutAnalyze.get(BeMusicDevice.fromIndex(di));
                noteCounts[di] = input.score.getNoteCount(actualDevice);
            }

            // 軸オフセット値計算
            var axisRates = new int[16];
            // For each axis entry, sums note count times weight over its weighted devices and
            // stores the sum at the axis device's index; indexes of devices that are not axes stay
            // 0. For example, 10 notes with weight 7 plus 4 notes with weight 6 give 70 + 24 = 94.
            for (var fnAxis : AxisFunction.LIST) {
                var axisRate = 0;
                var axisRatios = fnAxis.getRatioMap(input.playSide);
                for (var entry : axisRatios.entrySet()) {
                    var dev = entry.getKey();
                    var ratio = entry.getValue().intValue();
                    var noteCount = noteCounts[dev.getIndex()];
                    axisRate += noteCount * ratio;
                }
                axisRates[fnAxis.getAxisDevice().getIndex()] = axisRate;
            }

            // 各ワークレンジは mLayoutStats の別々の領域に書き込むため衝突しない
            mLayoutStats[i] = new LayoutStats(layoutOrg,
                stat.getRating(BeMusicRatingType.COMPLEX),
                stat.getRating(BeMusicRatingType.POWER),
                stat.getRating(BeMusicRatingType.RHYTHM),
                stat.getRating(BeMusicRatingType.SCRATCH),
                stat.getRating(BeMusicRatingType.HOLDING),
                stat.getRating(BeMusicRatingType.GIMMICK),
                stat.getPrimaryTendency(),
                stat.getSecondaryTendency(),
                axisRates);
            // One progress unit per finished layout.
            reportProgress(1);
        }
        Log.end();
    }
}
