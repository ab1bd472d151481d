// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms.bemusic;

/**
 * 譜面を実時間で再生するシーケンサです。
 * <p>{@link #play()}で先頭から再生を開始し、{@link #update()}が呼ばれるたびに経過時間に達したポイントを
 * 時間順に{@link #onPoint(BeMusicPoint)}へ通知します。演奏時間に達するか{@link #stop()}で停止すると
 * {@link #onStop()}を呼びます。停止後の再生位置は停止した位置のままです。</p>
 */
public class BeMusicSequencer {
    /** 譜面 */
    private final BeMusicChart mChart;
    /** 演奏時間(秒) */
    private final double mDuration;
    /** 再生中かどうか */
    private boolean mPlaying;
    /** 再生開始時刻(System.nanoTime) */
    private long mStartNanos;
    /** 停止中の再生位置(秒) */
    private double mPosition;
    /** 次に通知するポイントのインデックス */
    private int mNextPoint;

    /**
     * コンストラクタ。
     * @param chart 譜面
     * @param duration 演奏時間(秒)
     */
    protected BeMusicSequencer(BeMusicChart chart, double duration) {
        mChart = chart;
        mDuration = duration;
    }

    /**
     * 先頭から再生を開始します。再生中の場合は一度停止します。
     */
    public synchronized void play() {
        stop();
        mPlaying = true;
        mStartNanos = System.nanoTime();
        mPosition = 0.0;
        mNextPoint = 0;
        update();
    }

    /**
     * 再生を停止します。再生中であれば{@link #onStop()}を呼びます。
     */
    public synchronized void stop() {
        if (mPlaying) {
            mPosition = getPosition();
            mPlaying = false;
            onStop();
        }
    }

    /**
     * 経過時間に達したポイントを通知し、演奏時間に達していれば停止します。停止中は何もしません。
     */
    public synchronized void update() {
        if (!mPlaying) {
            return;
        }
        var position = getPosition();
        var count = mChart.getPointCount();
        while (mNextPoint < count) {
            var point = mChart.getPoint(mNextPoint);
            if (point.getTime() > position) {
                break;
            }
            mNextPoint++;
            onPoint(point);
        }
        if (position >= mDuration) {
            stop();
        }
    }

    /**
     * 演奏時間を取得します。
     * @return 演奏時間(秒)
     */
    public double getDuration() {
        return mDuration;
    }

    /**
     * 再生位置を取得します。
     * @return 再生開始からの経過時間(秒、演奏時間が上限)
     */
    public synchronized double getPosition() {
        if (!mPlaying) {
            return mPosition;
        }
        return Math.min(mDuration, (System.nanoTime() - mStartNanos) / 1000000000.0);
    }

    /**
     * 再生位置に達したポイントの通知を受けます。
     * @param p ポイント
     */
    protected void onPoint(BeMusicPoint p) {
        // 既定では何もしない
    }

    /**
     * 再生停止の通知を受けます。
     */
    protected void onStop() {
        // 既定では何もしない
    }
}
