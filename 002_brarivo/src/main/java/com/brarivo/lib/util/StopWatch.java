/*
 * Measures nanosecond spans from System.nanoTime. A start of zero means the watch is not running.
 * Delta returns the time since the previous delta or since start. Stop returns the total and
 * resets.
 */
package com.brarivo.lib.util;

/**
 * ストップウォッチ（ナノ秒単位）.
 */
public class StopWatch {
	/**
	 * ストップウォッチを開始する.
	 */
	public void start() {
		mStart = System.nanoTime();
		mLastDelta = mStart;
	}


	/**
	 * ストップウォッチを停止する.
	 *
	 * @return ストップウォッチ開始後の時間（ナノ秒）
	 */
	public long stop() {
		long delta = System.nanoTime() - mStart;
		reset();
		return delta;
	}


	/**
	 * 前回呼び出し後の経過時間を得る.
	 *
	 * ストップウォッチが開始されていない場合、0を返す。
	 *
	 * @return　経過時間（ナノ秒）
	 */
	public long delta() {
		if (mStart == 0) {
			return 0;
		}

		long now = System.nanoTime();

		long delta = now - mLastDelta;

		mLastDelta = now;

		return delta;
	}


	/**
	 * ストップウォッチをリセットし、時間経過を無視する.
	 */
	public void reset() {
		mStart = 0;
		mLastDelta = 0;
	}


	private long mStart = 0;
	private long mLastDelta = 0;
}
