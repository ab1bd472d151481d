package com.brarivo.app.bmsrandomizer.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 1つの入力を複数のワークに分割し、マルチスレッドで並列処理するワーカー.
 * <p>{@link #start} で指揮スレッドが起動し、{@link #allocateWork} で分割したワーク1件につき1スレッドで
 * {@link #work} を実行する。指揮スレッドは {@link #waitInstructor} で待機しながら進捗を通知し、
 * 全ワーク終了後 {@link #finishWork} の結果を出力とする。</p>
 * @param <I> 入力の型
 * @param <O> 出力の型
 * @param <D> ワーク詳細の型
 */
public abstract class MultiTaskWorker<I, O, D> {
    /**
     * ワーカーの状態通知を受けるコールバック.
     * <p>各メソッドはワーカーのスレッドから呼ばれる。{@link #onTaskFinish} は中断・異常終了時も最後に呼ばれる。</p>
     */
    public interface Callback {
        /** 処理開始. */
        void onTaskStart();

        /** 処理終了(中断・異常終了含む). */
        void onTaskFinish();

        /**
         * 進捗.
         * @param now 完了したワーク数
         * @param total 全体のワーク数
         */
        void onTaskProgress(long now, long total);

        /**
         * 異常終了.
         * @param e 発生した例外
         */
        void onTaskFatal(Throwable e);
    }

    /** 指揮スレッド. */
    private Thread mInstructor;
    /** 中断要求. */
    private volatile boolean mRequestedAbort;
    /** 完了済みかどうか. */
    private volatile boolean mFinished;
    /** 完了したワーク数. */
    private final AtomicLong mProgress = new AtomicLong();
    /** 出力. */
    private O mOutput;

    /**
     * 指揮スレッドの待機.
     * 全ワーク終了まで繰り返し呼ばれ、復帰ごとに進捗を通知する.
     * @throws InterruptedException 待機中に割り込まれた
     */
    protected abstract void waitInstructor() throws InterruptedException;

    /**
     * 入力をワークに分割する.
     * @param input 入力
     * @return ワーク詳細リスト(1件につき1スレッド)
     */
    protected abstract List<D> allocateWork(I input);

    /**
     * ワーク詳細の処理件数を返す. 合計が進捗の全体数となる.
     * @param detail ワーク詳細
     * @return 処理件数
     */
    protected abstract long computeWorkCount(D detail);

    /**
     * ワーク前処理. 各ワーク開始前に指揮スレッドで呼ばれる.
     * @param input 入力
     * @param details ワーク詳細リスト
     */
    protected abstract void startWork(I input, List<D> details);

    /**
     * ワーク後処理. 全ワーク終了後に指揮スレッドで呼ばれる.
     * @param aborted 中断または異常終了した場合 true
     * @return 出力
     */
    protected abstract O finishWork(boolean aborted);

    /**
     * ワーク. ワーク詳細1件ごとに別スレッドで並列に呼ばれる.
     * @param input 入力
     * @param detail ワーク詳細
     */
    protected abstract void work(I input, D detail);

    /**
     * 処理を開始する.
     * @param input 入力
     * @param callback コールバック
     * @throws IllegalStateException 開始済み
     */
    public final void start(I input, Callback callback) {
        if (mInstructor != null) {
            throw new IllegalStateException("Already started.");
        }
        mInstructor = new Thread(() -> instruct(input, callback), getClass().getSimpleName());
        mInstructor.start();
    }

    /**
     * 出力を取得する.
     * @return {@link #finishWork} の戻り値
     * @throws IllegalStateException 未完了
     */
    public final O fetch() {
        if (!mFinished) {
            throw new IllegalStateException("Not finished.");
        }
        return mOutput;
    }

    /**
     * 処理を中断し、終了を待つ.
     * @throws IllegalStateException 未開始または完了済み
     */
    public final void abort() {
        if (mInstructor == null || mFinished) {
            throw new IllegalStateException("Not running.");
        }
        mRequestedAbort = true;
        try {
            mInstructor.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 中断要求の有無を返す. ワークはこれが true になったら速やかに復帰すること.
     * @return 中断要求があれば true
     */
    protected final boolean isRequestedAbort() {
        return mRequestedAbort;
    }

    /**
     * 進捗を報告する.
     * @param count 完了したワーク数(加算分)
     */
    protected final void reportProgress(long count) {
        mProgress.addAndGet(count);
    }

    /**
     * 指揮スレッドの処理.
     * @param input 入力
     * @param callback コールバック
     */
    private void instruct(I input, Callback callback) {
        var failed = false;
        try {
            callback.onTaskStart();
            var details = allocateWork(input);
            var total = details.stream().mapToLong(this::computeWorkCount).sum();
            startWork(input, details);

            // ワークごとにスレッドを起動
            var errors = new ArrayList<Throwable>();
            var threads = new ArrayList<Thread>(details.size());
            for (var detail : details) {
                var thread = new Thread(() -> work(input, detail), getClass().getSimpleName() + "-" + threads.size());
                thread.setUncaughtExceptionHandler((t, e) -> {
                    synchronized (errors) {
                        errors.add(e);
                    }
                    mRequestedAbort = true;
                });
                threads.add(thread);
                thread.start();
            }

            // 全ワーク終了まで待機しながら進捗を通知
            var lastProgress = -1L;
            while (threads.stream().anyMatch(Thread::isAlive)) {
                waitInstructor();
                var progress = mProgress.get();
                if (progress != lastProgress) {
                    callback.onTaskProgress(progress, total);
                    lastProgress = progress;
                }
            }
            for (var thread : threads) {
                thread.join();
            }
            callback.onTaskProgress(mProgress.get(), total);
            if (!errors.isEmpty()) {
                failed = true;
                callback.onTaskFatal(errors.get(0));
            }
        } catch (Throwable e) {
            failed = true;
            mRequestedAbort = true;
            callback.onTaskFatal(e);
        } finally {
            try {
                mOutput = finishWork(failed || mRequestedAbort);
            } catch (Throwable e) {
                callback.onTaskFatal(e);
            }
            mFinished = true;
            callback.onTaskFinish();
        }
    }
}
