/*
 * Plays back an analysed BMS chart for auditioning, either as a single preview sound or as a chart
 * sequencer that triggers every key and background sound. startup builds and starts the sound
 * manager, moving the status from INIT to UNPLAYABLE. load stops any running loader and player,
 * then starts a loader thread that installs a Player. Each Player runs its own thread that drives
 * playback and stops it once the position reaches the duration. Status changes go through
 * updateStatus under a status lock, and listener callbacks are posted to the AWT event queue;
 * shutdown tears everything down and returns to INIT.
 */
package com.brarivo.app.bmsanalysis.toolkit.playback;

import com.badlogic.gdx.backends.lwjgl3.audio.OpenALLwjgl3Audio;
import com.brarivo.app.bmsanalysis.data.Application;
import com.brarivo.app.bmsanalysis.data.PlaybackRange;
import com.brarivo.app.bmsanalysis.data.analysis.AnalysisContent;
import com.brarivo.app.bmsanalysis.toolkit.mms.LoadOption;
import com.brarivo.app.bmsanalysis.toolkit.mms.StartOption;
import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.lib.bms.BmsInt;
import com.brarivo.lib.bms.BmsStandardLoader;
import com.brarivo.lib.bms.bemusic.BeMusicChart;
import com.brarivo.lib.bms.bemusic.BeMusicChartBuilder;
import com.brarivo.lib.bms.bemusic.BeMusicDevice;
import com.brarivo.lib.bms.bemusic.BeMusicHeader;
import com.brarivo.lib.bms.bemusic.BeMusicLoadHandler;
import com.brarivo.lib.bms.bemusic.BeMusicPoint;
import com.brarivo.lib.bms.bemusic.BeMusicSequencer;
import com.brarivo.lib.bms.bemusic.BeMusicSpec;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.awt.EventQueue;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.ToDoubleFunction;

/**
 * 再生コントローラ
 *
 */
public class PlaybackController {
    /** メモリ容量のサイズ(MiB) */
    private static final long MB = 1024 * 1024;
    /** データローダタスク数のデフォルト値 */
    private static final int NUM_DATA_LOADER = 1;
    /** データキャッシュのデフォルトサイズ(256MiB) */
    private static final long DATA_CACHE_BYTES = 256 * MB;
    /** オーディオクリエータータスク数のデフォルト値 */
    private static final int NUM_MATERIAL_LOADER = 2;
    /** オーディオキャッシュのデフォルトサイズ */
    private static final long MATERIAL_CACHE_BYTES = 0;

    /** 音量調整の基準値 */
    private static final float VOLUME_ACTUAL_MAX = 0.5f;
    /** 音量の下限値 */
    public static final float VOLUME_MIN = 0.0f;
    /** 音量の上限値 */
    public static final float VOLUME_MAX = 1.0f;
    /** 再生状態を通知する間隔(ミリ秒単位) */
    public static final long NOTIFY_PLAYBACK_INTERVAL_MS = 150L;

    /** 音源サービス */
    private OpenALLwjgl3Audio mAudio;
    /** BMSコンテントマネージャ */
    private AnalysisContent mContent;
    /** 再生範囲指定 */
    private PlaybackRange mPlaybackRange;
    /** プレビュー音源使用フラグ */
    private boolean mUsePreview;
    /** デバッグモードフラグ */
    private boolean mDebugMode;

    /**
     * 論理上の現在音量<br>
     * PlaybackControllerからの操作が終了しても保持し続ける音量値。
     */
    private AtomicReference<Float> mLogicalVolume = new AtomicReference<>(VOLUME_ACTUAL_MAX);

    /** 現在のステータス */
    private PlaybackStatus mStatus;
    /** イベントハンドラ */
    private PlaybackEvent mEventHandler;
    /** ステータス変更の排他用ロックオブジェクト */
    private Object mLockStatus = new Object();
    /** イベント変更のための排他ロックオブジェクト */
    private Object mLockEvent = new Object();
    /** サウンド管理オブジェクト */
    private GdxSoundManager mSounds;
    /** サウンドファイルを検索するオブジェクト */
    private MaterialFinder mFinder;
    /** データ読み込み中のスレッド */
    private Thread mLoadingThread;
    /** プレイヤーオブジェクト */
    private Player mPlayer;
    /** 統計情報出力スレッド */
    private Thread mStatThread;
    /** 統計情報出力の開始時刻 */
    private long mStatStartTime;
    /** 統計情報出力先 */
    private PrintWriter mStatWriter;

    /**
     * 構築。
     * @param audio 音源サービス
     * @param content BMSコンテントマネージャ
     * @param playbackRange 再生範囲指定
     * @param usePreview プレビュー音源使用フラグ
     * @param volume 初期音量(0.0～1.0)
     * @param debugMode デバッグモードフラグ
     */
    public PlaybackController(OpenALLwjgl3Audio audio, AnalysisContent content, PlaybackRange playbackRange,
            boolean usePreview, float volume, boolean debugMode) {
        mAudio = audio;
        mContent = content;
        mPlaybackRange = playbackRange;
        mUsePreview = usePreview;
        mDebugMode = debugMode;
        // Clamps the initial volume into 0.0 to 1.0, so 1.4 becomes 1.0 and -0.2 becomes 0.0. This
        // logical value is kept across players and is halved only when a Player applies it.
        mLogicalVolume.set(Math.min(VOLUME_MAX, Math.max(VOLUME_MIN, volume)));
        // Starting in INIT means startup is the only call that does any work; load, play, stop and
        // shutdown all check for a later status.
        mStatus = PlaybackStatus.INIT;
        mEventHandler = null;
        mSounds = null;
        mFinder = null;
        mLoadingThread = null;
        mPlayer = null;
        mStatThread = null;
        mStatStartTime = 0L;
        mStatWriter = null;
    }

    /**
     * プレイバックコントローラを開始する。<br>
     * すでに開始している場合は警告ログを出力して何も行わない。
     */
    public synchronized void startup() {
        // Log.start and Log.end bracket every public operation, including the branch that only
        // warns.
        Log.start();
        // A second startup call reaches the warning branch and leaves the existing manager and
        // threads untouched.
        if (mStatus == PlaybackStatus.INIT) {
            // サウンド管理オブジェクトを作成する
            mAudio.registerSound("pcm", PcmSound.class);
            // The manager is started right after construction with one data-loader task, a 256 MiB
            // data cache, two material-creator tasks and a material capacity of zero.
            mSounds = new GdxSoundManager(mAudio, mContent);

            // サウンド管理オブジェクトを開始する
            mSounds.start(StartOption.builder()
                    .setDataLoaderTaskCount(NUM_DATA_LOADER)
                    .setDataCapacity(DATA_CACHE_BYTES)
                    .setMaterialCreatorTaskCount(NUM_MATERIAL_LOADER)
                    .setMaterialCapacity(MATERIAL_CACHE_BYTES)
                    .create());
            // Receives four ordered extension lists. loadSequencer relies on it to turn a chart's
            // sound file name into a name that isContentExist confirms.
            mFinder = new MaterialFinder(List.of(
                    List.of("wav", "ogg", "mp3"),
                    List.of("ogg", "wav", "mp3"),
                    List.of("mp3", "wav", "ogg"),
                    List.of("", "wav", "ogg", "mp3")));

            // 統計情報出力スレッドを開始する
            if (mDebugMode) {
                // If the statistics file cannot be opened, only the stack trace is logged.
                // mStatThread stays null, so disposeStat later does nothing and startup still
                // moves to UNPLAYABLE.
                try {
                    var statFilePath = Application.getHomeDirectoryPath().resolve("matstat.txt");
                    mStatWriter = new PrintWriter(Files.newBufferedWriter(statFilePath, StandardCharsets.UTF_8));
                    // The start time is set before the thread starts, because statMain computes
                    // elapsed seconds from it on its first pass.
                    mStatStartTime = System.currentTimeMillis();
                    mStatThread = new Thread(this::statMain, "playctrl-stat");
                    mStatThread.start();
                } catch (IOException e) {
                    Log.stackTrace("Failed to start material statistics", e);
                }
            }

            // ステータスを変更する
            updateStatus(PlaybackStatus.UNPLAYABLE);
        } else {
            // Reached when startup is called in any status other than INIT; nothing is changed.
            Log.warn("Illegal state: %s", mStatus);
        }
        Log.end();
    }

    /**
     * プレイバックコントローラをシャットダウンする。<br>
     * 開始していない場合は警告ログを出力して何も行わない。
     */
    public synchronized void shutdown() {
        Log.start();
        // Teardown order matters. The loader is joined first so it cannot install a new player
        // after disposePlayer has run. The statistics thread is stopped before mSounds.stop
        // because statMain reads snapshots from the manager.
        if (mStatus != PlaybackStatus.INIT) {
            // ローダを終了する
            disposeLoader();
            // プレイヤーを終了する
            disposePlayer();
            // 統計情報出力を終了する
            disposeStat();
            // サウンドファインダを破棄する
            mFinder = null;
            // サウンド管理オブジェクトを停止する
            mSounds.stop();
            // After this the controller needs startup again before load is accepted, since the
            // status returns to INIT.
            mSounds = null;

            // ステータスを変更する
            updateStatus(PlaybackStatus.INIT);
        } else {
            Log.warn("Illegal state: %s", mStatus);
        }
        Log.end();
    }

    /**
     * BMSファイルの解析結果をロードする。<br>
     * このメソッドを呼び出すと、非同期的にロードを行う。ロード中に再生済みなどでロードが不要になった場合は、
     * {@link #shutdown}を呼び出すことによってロードが中断される。
     * @param ar 解析結果
     */
    public synchronized void load(AnalyzeResult ar) {
        Log.start("ar=(BMS:%s, preview:%s", ar.getFilePath(), ar.getActualPreview());
        // load is accepted in every status except INIT, including while another load is still
        // running.
        if (mStatus != PlaybackStatus.INIT) {
            // ローダを終了する
            var autoPlay = (mStatus == PlaybackStatus.PLAYING);
            // Interrupting and joining the old loader and shutting down the old player before
            // starting a new thread keeps at most one loader thread and one player alive at a
            // time.
            disposeLoader();
            // プレイヤーを終了する
            disposePlayer();

            // ロード状態へ変更する
            updateStatus(PlaybackStatus.LOADING);
            // ローダスレッドを開始する
            mLoadingThread = new Thread(() -> loadMain(ar, autoPlay), "playctrl-load");
            // The status is already LOADING when the thread starts. loadMain later moves it to
            // STOPPED, PLAYING or UNPLAYABLE, or leaves it as is if interrupted.
            mLoadingThread.start();
        } else {
            Log.warn("Illegal state: %s", mStatus);
        }
        Log.end();
    }

    /**
     * 再生する。<br>
     * ステータスがSTOPPED以外の場合は何も行わない。
     */
    public synchronized void play() {
        Log.start();
        // STOPPED is entered only by setPlayer, stop or the player thread, all while mPlayer is
        // assigned, so mPlayer is used here without a null check.
        if (mStatus == PlaybackStatus.STOPPED) {
            mPlayer.play();
            updateStatus(PlaybackStatus.PLAYING);
        } else {
            Log.debug("Not playing: %s", mStatus);
        }
        Log.end();
    }

    /**
     * 停止する。<br>
     * ステータスがPLAYING以外の場合は何も行わない。
     */
    public synchronized void stop() {
        Log.start();
        if (mStatus == PlaybackStatus.PLAYING) {
            // Only PLAYING reaches this branch; stop on a stopped or loading controller only logs.
            mPlayer.stop();
            updateStatus(PlaybackStatus.STOPPED);
        } else {
            Log.debug("Already stopped: %s", mStatus);
        }
        Log.end();
    }

    /**
     * イベントリスナを設定する。
     * @param handler イベントリスナ
     */
    public synchronized void setEventHandler(PlaybackEvent handler) {
        // The handler is swapped under the same lock that fireEvent reads it under, so each event
        // goes to either the old or the new handler as a whole.
        synchronized (mLockEvent) {
            mEventHandler = handler;
        }
    }

    /**
     * 現在のプレイバックステータスを取得する。
     * @return プレイバックステータス
     */
    public PlaybackStatus getStatus() {
        // Not synchronized on the controller, so a listener or the player thread can read the
        // status without waiting for a long synchronized call such as load joining a thread.
        synchronized (mLockStatus) {
            return mStatus;
        }
    }

    /**
     * 現在の音量を取得する。
     * @return 音量(0.0～1.0)
     */
    public synchronized float getVolume() {
        // Returns the clamped logical value, not the halved volume the player actually uses.
        return mLogicalVolume.get();
    }

    /**
     * 音量を設定する。
     * @param volume 音量(0.0～1.0)
     */
    public synchronized void setVolume(float volume) {
        // 論理音量を設定する
        mLogicalVolume.set(Math.min(VOLUME_MAX, Math.max(VOLUME_MIN, volume)));

        // プレイヤーに音量変更を要求する。
        if (Objects.nonNull(mPlayer)) {
            // Passes the clamped value on; the player halves it, so setVolume(0.8) ends up as an
            // actual volume of 0.4.
            mPlayer.setVolume(mLogicalVolume.get());
        }
    }

    /**
     * 再生経過時間を取得する。
     * @return 再生経過時間(秒)
     */
    public synchronized double getPosition() {
        // Reports 0.0 whenever the status is not PLAYING, even when playback was stopped part way
        // through.
        return (mStatus == PlaybackStatus.PLAYING && !Objects.isNull(mPlayer)) ? mPlayer.getPosition() : 0.0;
    }

    /**
     * 再生時間を取得する。
     * @return 再生時間(秒)
     */
    public synchronized double getDuration() {
        // The duration stays available while stopped, as long as a player is installed.
        return (Objects.isNull(mPlayer)) ? 0.0 : mPlayer.getDuration();
    }

    /**
     * プレビュー音源の有無を調べる。
     * @return プレビュー音源の有無
     */
    public synchronized boolean hasPreview() {
        // True only while the installed player plays a preview sound rather than the chart
        // sequencer.
        return (Objects.nonNull(mPlayer) && mPlayer instanceof PreviewPlayer) ? true : false;
    }

    /**
     * ローダスレッドを終了する。
     */
    private void disposeLoader() {
        // The loader reacts to the interrupt in its sleep loops or Thread.interrupted checks,
        // cancelling and unlocking its queued sounds before returning. If the joining thread is
        // itself interrupted, the reference is dropped without waiting.
        if (Objects.nonNull(mLoadingThread) && mLoadingThread.isAlive()) {
            try {
                mLoadingThread.interrupt();
                mLoadingThread.join();
            } catch (InterruptedException e) {
                // 待機を中断された場合はそのまま終了する
            } finally {
                mLoadingThread = null;
            }
        }
    }

    /**
     * プレイヤーを終了する。
     */
    private void disposePlayer() {
        // Player.shutdown stops the player thread, stops the sound and releases the cache locks
        // the player holds.
        if (Objects.nonNull(mPlayer)) {
            mPlayer.shutdown();
            mPlayer = null;
        }
    }

    /**
     * 統計情報出力スレッドを終了する。
     */
    private void disposeStat() {
        // statMain leaves its loop on this interrupt and then closes the writer itself, so the
        // join also waits for the file to be closed.
        if (Objects.nonNull(mStatThread)) {
            try {
                mStatThread.interrupt();
                mStatThread.join();
            } catch (InterruptedException e) {
                // 待機を中断された場合はそのまま終了する
            } finally {
                mStatThread = null;
            }
        }
    }

    /**
     * 統計出力スレッドメインループ
     */
    private void statMain() {
        Log.start();
        // Writes a tab-separated header with one column for each value in the per-second rows
        // below.
        mStatWriter.println("time"
                + "\tloadMin"
                + "\tloadMax"
                + "\tloadAvg"
                + "\tcreMin"
                + "\tcreMax"
                + "\tcreAvg"
                + "\tcallLoader"
                + "\tcallCreator"
                + "\thitData"
                + "\thitMat"
                + "\tdataUsed"
                + "\tmatUsed"
                + "\tnumTotal"
                + "\tnumCache"
                + "\tnumMat"
                + "\tnumLock"
                + "\tnumGroup");
        // Divisor that turns nanosecond timings into microseconds, so 2,500,000 ns is written as
        // 2500.
        final long us = 1000L;
        long lastWriteTime = 0L;
        while (true) {
            // 統計情報出力開始からの経過秒を算出する
            var currentTime = (System.currentTimeMillis() - mStatStartTime) / 1000L;
            // Elapsed whole seconds. With 200 ms sleeps, each second is seen about five times but
            // written once. Because lastWriteTime starts at 0, the first row is for second 1.
            if (lastWriteTime != currentTime) {
                // 経過秒が変わった時だけ出力する
                lastWriteTime = currentTime;

                // 統計情報を出力する
                var s = mSounds.snapshotStatistics();
                // Takes one snapshot per row so that all columns in the row come from the same
                // moment.
                mStatWriter.printf("%s"
                        +"\t%s" // 音声ファイル読み込み時間最小値(us)
                        +"\t%s" // 音声ファイル読み込み時間最大値(us)
                        +"\t%s" // 音声ファイル読み込み時間平均値(us)
                        +"\t%s" // マテリアル作成時間最小値(us)
                        +"\t%s" // マテリアル作成時間最大値(us)
                        +"\t%s" // マテリアル作成時間平均値(us)
                        +"\t%s" // 音声ローダへ要求した回数
                        +"\t%s" // マテリアルローダへ要求した回数
                        +"\t%s" // 音声ファイルキャッシュヒット回数
                        +"\t%s" // マテリアルキャッシュヒット回数
                        +"\t%s" // 音声ファイルキャッシュ使用量
                        +"\t%s" // マテリアルキャッシュ使用量
                        +"\t%s" // 登録されたマテリアル数
                        +"\t%s" // 読み込み済みの音声ファイル数
                        +"\t%s" // 読み込み済みのマテリアル数
                        +"\t%s" // ロック中のマテリアル数
                        +"\t%s" // グループに所属するマテリアル数
                        +"\n",
                        currentTime,
                        s.timeLoadDataMinNanos / us,
                        s.timeLoadDataMaxNanos / us,
                        s.timeLoadDataAvgNanos / us,
                        s.timeCreateMaterialMinNanos / us,
                        s.timeCreateMaterialMaxNanos / us,
                        s.timeCreateMaterialAvgNanos / us,
                        s.countCalledDataLoader,
                        s.countCalledMaterialCreator,
                        s.countCacheHitData,
                        s.countCacheHitMaterial,
                        s.sizeDataUsed,
                        s.sizeMaterialUsed,
                        s.numTotal,
                        s.numCachedData,
                        s.numLoaded,
                        s.numLocked,
                        s.numGroup);
                // Flushing after every row lets the file be read while the program is still
                // running.
                mStatWriter.flush();
            }

            // The interrupt from disposeStat is the only way out of this loop.
            try {
                // 200ミリ秒待つ
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                // 割り込まれたので終了する
                break;
            }
        }

        // ストリームを終了する
        mStatWriter.close();
        // Fields are reset on the statistics thread after closing; startup sets them again on the
        // next start.
        mStatWriter = null;
        mStatStartTime = 0L;

        Log.end();
    }

    /**
     * ロードメイン処理
     * @param ar 解析結果
     * @param autoPlay ロード完了後に自動的に再生を開始するかを示す。
     *                 trueの場合は自動的に再生を開始する。falseの場合は再生を行わない。
     */
    private void loadMain(AnalyzeResult ar, boolean autoPlay) {
        // Runs on the loader thread. Every path ends with a status change, except when an
        // interrupt cuts the preview load short.
        Log.start("BMS=%s, title=%s, autoPlay=%s", ar.getFilePath(), ar.getFullTitle(), autoPlay);
        GdxSoundManager.printf("BMS=%s\n", ar.getFilePath());

        // 入力ソースを取得する
        var archive = ar.getInputSource();
        // Without a loaded input source nothing can be read, so the chart is marked UNPLAYABLE.
        if (Objects.isNull(archive)) {
            Log.end("Input source is not loaded: sourceId=%d", ar.getInputSourceId());
            updateStatus(PlaybackStatus.UNPLAYABLE);
            return;
        }

        // 入力ソースが高速オープンをサポートしているか確認する
        if (!archive.canFastOpen()) {
            // Sound files are read directly from the input source, so a source without fast open
            // is treated as unplayable rather than read slowly.
            Log.end("Input source is not support fast open: sourceId=%d", ar.getInputSourceId());
            updateStatus(PlaybackStatus.UNPLAYABLE);
            return;
        }

        // プレビュー音源をオーディオ音源化する。
        boolean loadedPreview = false;
        // The preview is tried only when enabled and the analysis names a non-empty preview file.
        // The file is resolved next to the BMS file's location.
        if (mUsePreview) {
            var previewFileName = ar.getActualPreview();
            if (!Objects.isNull(previewFileName) && !previewFileName.isEmpty()) {
                var previewPath = ar.getFileLocationPath().resolve(previewFileName);
                // A failed preview returns false and sets UNPLAYABLE, but the sequencer below may
                // still replace that status.
                loadedPreview = loadPreview(ar.getInputSourceId(), previewPath, autoPlay);
            }
        }

        // プレビューを使用しないか、プレビュー音源のロードに失敗した場合はシーケンサをセットアップする
        if (!loadedPreview && !Thread.currentThread().isInterrupted()) {
            // The sequencer is the fallback when no preview was used or it failed. The interrupt
            // check stops a load that was cancelled during the preview wait; loadPreview restores
            // the flag for this purpose.
            if (mPlaybackRange.isSequencerEnable()) {
                loadSequencer(ar.getInputSourceId(), ar.getFilePath(), autoPlay);
            } else {
                // シーケンサが無効なので再生不可とする
                updateStatus(PlaybackStatus.UNPLAYABLE);
            }
        }
        Log.end();
    }

    /**
     * プレビュー音源をロードする。
     * @param sourceId プレビュー音源を含む入力ソースのID
     * @param previewFilePath プレビュー音源のファイルパス
     * @param autoPlay 再生開始の有無を示す。trueの場合はロードと同時に再生を行う。
     * @return ロードした場合はtrue、ロードしなかった場合はfalseを返す。
     */
    private boolean loadPreview(int sourceId, Path previewFilePath, boolean autoPlay) {
        Log.start("file=%d:%s", sourceId, previewFilePath);
        boolean result = false;

        // プレビュー音源をロックロードする
        // 再生開始まで、再生準備で大量に読み込むサウンドファイルのキャッシュから消さないようにする
        var key = new MaterialKey(sourceId, previewFilePath);
        // Requests the preview with a lock so the cache keeps it while it is in use. The lock is
        // released on failure, on interrupt, or by PreviewPlayer.requestDispose.
        var option = LoadOption.builder().setLock(true).create();
        // load returns a material at once; its state is then polled every 20 ms until it is no
        // longer loading.
        var material = mSounds.load(key, option);

        // ロードするまで待つ
        while (true) {
            // Leaving the loading state means either loaded or failed. Both end the wait, and only
            // a loaded material gives a player.
            if (!material.isLoading()) {
                // ロード完了、または失敗した
                if (material.isLoaded()) {
                    // プレビュープレイヤーを設定する
                    Log.debug("#PREVIEW %s: Loaded: duration=%.3f", material.getKey(), material.get().duration());
                    // The lock taken above stays in place; it now belongs to the PreviewPlayer.
                    setPlayer(new PreviewPlayer(material), autoPlay);
                    result = true;
                } else {
                    // On failure the key is unlocked and the status becomes UNPLAYABLE before
                    // returning false to loadMain.
                    Log.error("#PREVIEW %s: Failed to load: %s", previewFilePath, material.getCaughtException());
                    // ロードに失敗したのでアンロックする
                    mSounds.setLock(key, false);
                    // 再生不可とする
                    updateStatus(PlaybackStatus.UNPLAYABLE);
                }
                break;
            }

            // 20ミリ秒スリープする
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // プレビュー音源のロード待機をやめる
                Log.debug("Aborted load preview");
                // Unlocks and then sets the interrupt flag again, because catching
                // InterruptedException clears it. loadMain checks that flag to skip the sequencer.
                mSounds.setLock(key, false);
                Thread.currentThread().interrupt();
                break;
            }
        }

        Log.end("loaded=%s", result);
        return result;
    }

    /**
     * シーケンサをロードする。
     * @param sourceId BMSファイルを含む入力ソースのID
     * @param bmsFilePath BMSファイルのパス
     * @param autoPlay ロード完了後に自動的に再生を開始するかを示す。
     *                 trueの場合は自動的に再生を開始する。falseの場合は再生を行わない。
     */
    private void loadSequencer(int sourceId, Path bmsFilePath, boolean autoPlay){
        // Any exception while parsing or loading, including reading the BMS bytes, is caught below
        // and ends in UNPLAYABLE.
        try {
            Log.start("file=%d:%s", sourceId, bmsFilePath);

            // ファイル形式を確認する
            if (bmsFilePath.getFileName().toString().endsWith(".bmson")) {
                // BMSONは未対応
                Log.end("BMSON is not support");
                // Only the file extension is checked, so a .bmson file never reaches the BMS
                // parser.
                updateStatus(PlaybackStatus.UNPLAYABLE);
                return;
            }

            // BMSファイルより譜面を生成する
            var bmsBytes = mContent.readContentBytes(sourceId, bmsFilePath);
            // Parses with the latest spec in non-strict mode; the loaded content is then used for
            // both the header and the chart.
            var bmsContent = new BmsStandardLoader().setSpec(BeMusicSpec.LATEST)
                    .setHandler(BeMusicLoadHandler.withControlFlow(1L))
                    .setStrictly(false)
                    .load(bmsBytes);
            // The header supplies the #WAV file names and the base used to format indices in logs.
            var bmsHeader = BeMusicHeader.of(bmsContent, 1);
            // The chart keeps only visible notes, BGM and measure lines, which are what the
            // sequencer and duration calculation read.
            var bmsChart = new BeMusicChartBuilder(bmsContent)
                    .setSeekBga(false)
                    .setSeekBgm(true)
                    .setSeekInvisible(false)
                    .setSeekMeasureLine(true)
                    .setSeekMine(false)
                    .setSeekText(false)
                    .setSeekVisible(true)
                    .createChart();
            Log.debug("Loaded header/chart: playTime=%.3f", bmsChart.getPlayTime());

            // 再生範囲内で譜面に含まれる音声を洗い出す
            var playbackLimitTime = mPlaybackRange.getDuration();
            // The TreeSet removes duplicate sound indices and orders them, so each sound is
            // requested once and in ascending index order.
            var soundSet = new TreeSet<Integer>();
            for (var p : bmsChart) {
                // Stops at the first point whose time is past the playback range limit.
                if (p.getTime() > playbackLimitTime) {
                    // 指定の再生範囲を超えた場合は終了する
                    break;
                }

                // Collects every visible note with movement on the 16 lanes. This is a wider set
                // than getShouldPlayNote, so some loaded sounds may never be triggered.
                for (int i = 0; i < 16; i++) {
                    var device = BeMusicDevice.fromIndex(i);
                    if (p.getVisibleNoteType(device).hasMovement()) {
                        // Indices are boxed with BmsInt.box, the same way materialMap and the
                        // sequencer look them up later.
                        soundSet.add(BmsInt.box(p.getVisibleValue(device)));
                    }
                }

                // バックグラウンド音
                var bgmCount = p.getBgmCount();
                for (int i = 0; i < bgmCount; i++) {
                    soundSet.add(BmsInt.box(p.getBgmValue(i)));
                }
            }
            // Logs how many distinct indices fall in the range against how many #WAV entries the
            // header defines.
            Log.debug("numOfSounds=%d/%d indices",
                    soundSet.size(), bmsHeader.getWavs().size());

            // 音声ファイルのロードを開始する
            var intBase = BmsInt.of(bmsHeader.getBase());
            var parent = bmsFilePath.getParent();
            // Group name is sourceId and parent directory, for example source 3 with parent
            // "songs/a" gives "3:songs/a". All sounds of this chart share it so they can be
            // cancelled or unlocked together.
            var groupName = "%d:%s".formatted(sourceId, Objects.isNull(parent) ? "" : parent.toString());
            var materialMap = new LinkedHashMap<Integer, GdxSoundMaterial>();
            var numSound = soundSet.size();
            var queued = 0;
            for (var wavIndex : soundSet) {
                // 割り込んだ場合は終了する
                if (Thread.interrupted()) {
                    // Thread.interrupted clears the flag while checking it. The already queued
                    // requests of the group are cancelled and unlocked before returning.
                    mSounds.cancelByGroup(groupName);
                    mSounds.setLockByGroup(groupName, false);
                    Log.end("Aborted load sequencer: %d queued, %d aborted", queued, numSound - queued);
                    return;
                }

                // サウンドファイル名が未定義の場合はスキップする
                var wavFileName = bmsHeader.getWav(wavIndex);
                // An index with no file name is left out of materialMap, so playSound later finds
                // no material and plays nothing for it.
                if (wavFileName.isEmpty()) {
                    continue;
                }

                // 同じファイルが読み込み済み、または読み込み中でなければ実在するファイル名を検索する
                var wavOrgPath = bmsFilePath.resolveSibling(wavFileName);
                // First looks up the key built from the name in the chart. If the manager already
                // knows it, that key is reused without searching for the file again.
                var key = new MaterialKey(sourceId, wavOrgPath);
                if (Objects.isNull(mSounds.get(key))){
                    // Otherwise the finder tries candidate names against the input source. A name
                    // that cannot be found is logged and skipped, just like an undefined one.
                    var wavActualFileName = mFinder.find(wavFileName,
                            fn -> mContent.isContentExist(sourceId, bmsFilePath.resolveSibling(fn)));
                    if (Objects.isNull(wavActualFileName)) {
                        Log.debug("#WAV%s %s: Not found", intBase.tos(wavIndex), wavFileName);
                        continue;
                    }
                    // The key keeps both the chart's path and the file name actually found.
                    key = new MaterialKey(sourceId, wavOrgPath, wavActualFileName);
                }

                // サウンドファイルのロードを要求する。
                // 読み込み中または読み込み済みの場合は即座にマテリアルが返却される。
                var option = LoadOption.builder().setGroupName(groupName).setLock(true).create();
                // Requesting an already loading or loaded key returns the existing material. The
                // group and lock options tie it to this chart's group.
                var material = mSounds.load(key, option);
                materialMap.put(wavIndex, material);
                // Counts requests for the abort log; for 40 indices with 25 queued, it reports "25
                // queued, 15 aborted".
                queued++;
            }
            Log.debug("Now loading sounds...");

            // サウンドファイルのロードが終わるまで待機する
            while (mSounds.stream(groupName, s -> s.filter(m -> m.isLoading()).findFirst().isPresent())) {
                // ロードが完了していないマテリアルが存在するので10msecスリープする
                try {
                    // Polls every 10 ms until no material in the group is still loading. Failed or
                    // cancelled materials also end the wait.
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    // 割り込まれたので終了する
                    var numCancel = mSounds.cancelByGroup(groupName);
                    // After an interrupt, the cancel count reported in the log is the number
                    // returned by cancelByGroup.
                    mSounds.setLockByGroup(groupName, false);
                    Log.end("Aborted load sequencer: %d aborted", numCancel);
                    return;
                }
            }
            Log.debug("Complete load sounds");

            // ロードに失敗もしくはキャンセルしたマテリアルを調べる
            if (mDebugMode) {
                // Collects indices whose material did not finish loaded, for debug logging only;
                // playback still goes on without them.
                var errorIndices = materialMap.entrySet().stream()
                    .filter(e -> !e.getValue().isLoaded())
                    .map(e -> e.getKey())
                    .toList();
                if (!errorIndices.isEmpty()) {
                    Log.debug("*** Load errors");
                    for (var wavIndex : errorIndices) {
                        var m = materialMap.get(wavIndex);
                        Log.debug("#WAV%s %s: %s", intBase.tos(wavIndex), m.getKey(), m.getCaughtException());
                    }
                }
            }

            // シーケンサが鳴らす音の長さを決定する
            var soundTime = computeSoundTime(bmsChart, playbackLimitTime,
                wavIndex -> {
                    // Unknown or unloaded indices count as zero seconds, so those notes add only
                    // their own start time.
                    var material = materialMap.get(wavIndex);
                    var sound = Objects.isNull(material) ? null : material.get();
                    return Objects.isNull(sound) ? 0.0 : sound.duration();
                });

            // Logs the final sequencer length, which may be shorter than the chart.
            Log.debug("player=SEQUENCER, file=%s, duration=%.3f, group=%s, numMaterial=%d",
                    bmsFilePath, soundTime, groupName, materialMap.size());

            // シーケンサを作成する
            var sequencer = new SequencerImpl(bmsChart, soundTime, groupName, materialMap);
            // 全体再生以外の場合はフェードアウトする
            boolean fadeout = mPlaybackRange != PlaybackRange.ALL;
            // Fades out when only part of the chart is played; the full range ends without a fade.
            setPlayer(new SequencerPlayer(sequencer, fadeout), autoPlay);

        } catch (Exception e) {
            // Any failure while building the sequencer leaves no player and ends in UNPLAYABLE.
            Log.stackTrace("Failed to load sequencer", e);
            updateStatus(PlaybackStatus.UNPLAYABLE);
        } finally {
            Log.end();
        }
    }

    /**
     * シーケンサが鳴らす音の長さを算出する。
     * @param chart BMS譜面
     * @param maxDuration 最大演奏時間(秒)。指定するとシーケンサが鳴らす音の長さが最大演奏時間を超えることはなくなる。
     * @param fnSoundDuration 音声インデックスを指定すると音声の長さを秒単位で返す関数
     * @return シーケンサが鳴らす音の長さ(秒)
     */
    private double computeSoundTime(BeMusicChart chart, double maxDuration, ToDoubleFunction<Integer> fnSoundDuration) {
        // Finds the latest moment any triggered sound is still ringing, capped at maxDuration. A
        // note at 10.0 s with a 3.5 s sound gives 13.5 s; with a limit of 12.0 s, the result is
        // 12.0 s.
        var totalTime = 0.0;
        for (var p : chart) {
            // 指定の再生範囲を超えた場合は終了する
            var currentTime = p.getTime();
            // Points past the limit start no sounds within the range, so the scan stops there.
            if (currentTime > maxDuration) {
                break;
            }

            // Uses getShouldPlayNote so only notes the sequencer actually triggers extend the
            // length.
            for (int i = 0; i < 16; i++) {
                var wavIndex = getShouldPlayNote(p, BeMusicDevice.fromIndex(i));
                if (wavIndex != 0) {
                    var soundTime = currentTime + fnSoundDuration.applyAsDouble(BmsInt.box(wavIndex));
                    totalTime = Math.max(totalTime, soundTime);
                }
            }

            // BGMの時間も計算しておく
            var bgmCount = p.getBgmCount();
            for (int i = 0; i < bgmCount; i++) {
                var soundTime = currentTime + fnSoundDuration.applyAsDouble(BmsInt.box(p.getBgmValue(i)));
                totalTime = Math.max(totalTime, soundTime);
            }
        }
        // Capping here cuts a sound that starts inside the range but rings past the limit.
        return Math.min(maxDuration, totalTime);
    }

    /**
     * プレイヤーを設定する。<br>
     * このメソッドはロードが完了した場合にコールされる。
     * @param player プレイヤー
     * @param autoPlay 自動再生を行う場合はtrue、自動再生を行わない場合はfalseを指定する
     */
    private void setPlayer(Player player, boolean autoPlay) {
        // Called on the loader thread once loading has finished.
        mPlayer = player;
        // サブクラスのメンバ設定が済んでからプレイヤースレッドを開始する
        mPlayer.mPlayerThread.start();

        // 音量をプレイヤーへ通知する
        mPlayer.setVolume(mLogicalVolume.get());

        // With autoPlay the status becomes PLAYING just before play is called; otherwise the
        // player waits in STOPPED for play.
        if (autoPlay) {
            // 自動再生あり: 再生開始
            updateStatus(PlaybackStatus.PLAYING);
            // Player.play stops and restarts, so playback always begins at the start of the sound
            // or chart.
            mPlayer.play();
        } else {
            // 自動再生なし: 停止状態とする
            updateStatus(PlaybackStatus.STOPPED);
        }
    }

    /**
     * ステータスを変更する。
     * @param newStatus 変更後のステータス
     */
    private void updateStatus(PlaybackStatus newStatus) {
        // The change and its event are made under the same lock, so events for successive changes
        // are posted in the order the changes happen.
        synchronized (mLockStatus) {
            var oldStatus = mStatus;
            mStatus = newStatus;
            fireEvent(h -> h.onPlaybackStatusChanged(oldStatus, newStatus));
        }
    }

    /**
     * イベントを発火する。
     * @param caller イベントメソッドを実行する関数
     */
    private void fireEvent(Consumer<PlaybackEvent> caller) {
        synchronized (mLockEvent) {
            var eventHandler = mEventHandler;
            if (Objects.nonNull(eventHandler)) {
                // The handler is captured when the event fires, and the callback runs later on the
                // AWT event thread, not on the thread that changed the status.
                EventQueue.invokeLater(() -> caller.accept(eventHandler));
            }
        }
    }

    /**
     * 指定のレーンの音声ノートのサウンドインデックスを取得する。
     * <p>
     * このメソッドは発音対象ではないノートに対しては0を返す。
     * @return サウンドインデックス
     */
    private static int getShouldPlayNote(BeMusicPoint p, BeMusicDevice device) {
        // BEAT and LONG_ON notes return their sound index. CHARGE_OFF returns it only on scratch
        // lanes, and every other note type gives 0, which callers treat as no sound.
        var noteType = p.getVisibleNoteType(device);
        return switch (noteType) {
        case BEAT, LONG_ON -> p.getVisibleValue(device);
        case CHARGE_OFF -> device.isScratch() ? p.getVisibleValue(device) : 0;
        default -> 0;
        };
    }

    /**
     * BMSシーケンサ
     */
    private class SequencerImpl extends BeMusicSequencer {
        /** サウンドグループ名 */
        private String mGroupName;
        /** サウンドマップ */
        private Map<Integer, GdxSoundMaterial> mSoundMap;
        /** サウンドIDマップ */
        private Map<Integer, Long> mSoundIds = new HashMap<>();
        /** 音量 */
        private float mVolume = 0.0f;

        /**
         * 構築
         * @param chart 譜面
         * @param duration 秒単位で指定する演奏時間
         * @param groupName サウンドグループ名
         * @param soundMap サウンドマップ
         */
        SequencerImpl(BeMusicChart chart, double duration, String groupName, Map<Integer, GdxSoundMaterial> soundMap) {
            // The duration passed in is the value from computeSoundTime, and the player uses it to
            // detect the end of playback.
            super(chart, duration);
            mGroupName = groupName;
            mSoundMap = soundMap;
            mVolume = 0.0f;
        }

        /**
         * 音量を設定する。
         * @param volume 音量(0.0～1.0)
         */
        void setVolume(float volume) {
            // mSoundIds is the lock because volume changes come from the controller's thread while
            // notes are played from the player thread. The new volume also applies to sounds
            // already ringing.
            synchronized (mSoundIds) {
                mVolume = volume;
                for (var entry : mSoundIds.entrySet()) {
                    var index = entry.getKey();
                    var soundId = entry.getValue();
                    // Only indices with a material ever get a sound ID, so this lookup finds the
                    // material.
                    mSoundMap.get(index).get().setVolume(soundId, volume);
                }
            }
        }

        /**
         * 破棄する。
         */
        void dispose() {
            // サウンドマテリアルのロックを解除する
            mSounds.setLockByGroup(mGroupName, false);
        }

        /**
         * Stops every sound still ringing and forgets their IDs, so a later restart begins with no
         * voices.
         */
        @Override
        protected void onStop() {
            // 再生中のサウンドをすべて停止する
            synchronized (mSoundIds) {
                for (var entry : mSoundIds.entrySet()) {
                    var index = entry.getKey();
                    var soundId = entry.getValue();
                    mSoundMap.get(index).get().stop(soundId);
                }
                mSoundIds.clear();
            }
        }

        @Override
        protected void onPoint(BeMusicPoint p) {
            // レーンの音声を再生する
            for (int i = 0; i < 16; i++) {
                // Each lane that should sound at this point triggers its index. Lanes returning 0
                // are ignored.
                var wavIndex = getShouldPlayNote(p, BeMusicDevice.fromIndex(i));
                if (wavIndex != 0) {
                    playSound(wavIndex);
                }
            }

            // バックグラウンド音
            var bgmCount = p.getBgmCount();
            for (int i = 0; i < bgmCount; i++) {
                // Background sounds are played for every BGM entry at the point, with no lane
                // filter.
                playSound(p.getBgmValue(i));
            }
        }

        /**
         * サウンド再生
         * @param wavIndex サウンドインデックス
         */
        private void playSound(int wavIndex) {
            // A missing or unloaded material gives no native sound, so that index is silently
            // skipped.
            var index = BmsInt.box(wavIndex);
            var material = mSoundMap.get(index);
            var nativeSound = Objects.nonNull(material) ? material.get() : null;
            if (Objects.nonNull(nativeSound)) {
                synchronized (mSoundIds) {
                    // 同じ音が再生中の場合、ここでいったん止める
                    var oldId = mSoundIds.get(index);
                    // Keeps one voice per sound index: playing the same index again cuts off its
                    // earlier playback.
                    if (Objects.nonNull(oldId)) {
                        nativeSound.stop(oldId);
                    }

                    // 音声を再生する
                    long soundId = nativeSound.play(mVolume);
                    mSoundIds.put(index, soundId);
                }
            }
        }
    }

    /**
     * プレビュープレイヤー
     */
    private class PreviewPlayer extends Player {
        /** プレビュー音源 */
        private GdxSoundMaterial mPreview;
        /** 再生中サウンドのID */
        private long mSoundId;
        /** サウンド開始時刻(再生経過時間の基準となる時刻。System.currentTimeMillisの戻り値) */
        private long mTimeBase;
        /** プレビュー音源の長さ(秒) */
        private float mDuration;

        /**
         * 構築
         * @param preview プレビュー音源
         */
        PreviewPlayer(GdxSoundMaterial preview) {
            // The preview player's loop sleeps 20 ms between passes.
            super("playctrl-preview", 0.020);
            mPreview = preview;
            // -1 marks that nothing is playing; requestPosition and requestChangeVolume check for
            // it.
            mSoundId = -1L; // 未再生
            mTimeBase = 0L;
            // The duration is read once from the loaded sound and used both as the end of playback
            // and as a cap on position.
            mDuration = preview.get().duration();
        }

        @Override
        protected void requestPlay() {
            // Stops any sound already playing so that replaying starts the preview from the
            // beginning.
            requestStop();

            // プレビュー音源を再生する
            mSoundId = mPreview.get().play(getVolume());
            // The start time is taken after play returns; the position is measured from this time.
            mTimeBase = System.currentTimeMillis();
        }

        @Override
        protected void requestStop() {
            // プレビュー音源の再生を止める
            mPreview.get().stop(mSoundId);
            // Resetting the ID makes the position 0.0 and stops volume changes from reaching the
            // old sound.
            mSoundId = -1L;
            mTimeBase = 0L;
        }

        @Override
        protected double requestDuration() {
            return mDuration;
        }

        @Override
        protected double requestPosition() {
            if (mSoundId == -1L) {
                return 0.0;
            }

            // Position comes from the wall clock, capped at the duration. For example, 12,345 ms
            // after start with a 10 s preview gives 10.0, which makes playerMain stop the
            // playback.
            double position = (System.currentTimeMillis() - mTimeBase) / 1000.0;
            return Math.min(position, mDuration);
        }

        @Override
        protected void requestChangeVolume() {
            // 再生中の場合は音量を変更する
            if (mSoundId != -1L) {
                // Volume changes while idle are not lost: requestPlay reads getVolume when it
                // starts.
                mPreview.get().setVolume(mSoundId, getVolume());
            }
        }

        /**
         * Releases the lock taken in loadPreview; the cache may then evict the preview.
         */
        @Override
        protected void requestDispose() {
            // ロックを解除する。あとはキャッシュ制御が処理する
            mSounds.setLock(mPreview.getKey(), false);
        }
    }

    /**
     * プレイヤー抽象クラス。<br>
     * スレッドによってステータスをPLAYINGの状態を監視する。再生完了したかどうかはこのクラスで監視する。
     * @see #playerMain()
     */
    private abstract class Player {
        /** スレッド */
        private Thread mPlayerThread;
        /** スリープスレッドの基本量(ミリ秒部分) */
        private long mSleepTimeMs;
        /** スリープスレッドの基本量(ナノ秒部分) */
        private int mSleepTimeNs;
        /** 実際の音量 */
        private AtomicReference<Float> mActualVolume = new AtomicReference<>(0.0f);

        /**
         * 構築
         * @param threadName スレッドの名前
         * @param sleepTime ループ間のスリープ値(単位：秒)。ループ側から細かい調整を行えるようにするため、
         *                  最低でも1周ごとにスレッドを終了する条件を監視できるよう、sleep(長い時間)を使わず、
         *                  0.0を指定した場合は、Thread.onSpinWait()を使う。
         */
        protected Player(String threadName, double sleepTime) {
            // Splits seconds into the millisecond and sub-millisecond nanosecond parts that
            // Thread.sleep takes. For example, 0.020 gives 20 ms and 0 ns, and 0.0015 gives 1 ms
            // and about 500,000 ns.
            mSleepTimeMs = (long)(sleepTime * 1000.0);
            mSleepTimeNs = (int)(sleepTime * 1000000000.0 % 1000000.0);
            // The thread is created but not started here. setPlayer starts it after the subclass
            // constructor has set the fields that playerMain's overridden calls read.
            mPlayerThread = new Thread(this::playerMain, threadName);
        }

        /**
         * 再利用できない状態にする。<br>
         * このメソッドは終了処理を行うため、このメソッドを呼び出したPlayerインスタンスは以後使い捨てとなる。
         * すでにシャットダウンしている場合は何も行わない。
         */
        void shutdown() {
            Log.start();

            Thread playerThread = null;
            // The thread reference is taken and cleared under the monitor, so a second shutdown
            // call sees null and returns early.
            synchronized (this) {
                playerThread = mPlayerThread;
                if (Objects.isNull(playerThread)) {
                    Log.end("Player is already shutdowned");
                    return;
                }
                mPlayerThread = null;
            }

            try {
                // プレイヤースレッドが終了するのを待つ
                Log.debug("Shutting down player...");
                // The interrupt ends playerMain's loop. Joining ensures no processLoop or
                // end-of-playback check runs while the sound is stopped and disposed.
                playerThread.interrupt();
                playerThread.join();
                // Stopping and disposing hold the monitor so they cannot overlap with play, stop
                // or setVolume calls from other threads.
                synchronized (this) {
                    // 再生を停止し、破棄する
                    requestStop();
                    requestDispose();
                }
                Log.debug("Shutdown complte");
            } catch (InterruptedException e) {
            }
        }

        /**
         * 再生する。<br>
         * 停止中または終了済みの場合は、最初から再生が開始される。
         */
        synchronized void play() {
            Log.start();
            // Stopping first makes play restart from the beginning, whether the player was
            // playing, stopped or already finished.
            requestStop();
            requestPlay();
            Log.end();
        }

        /**
         * 停止する。
         */
        synchronized void stop() {
            Log.start();
            requestStop();
            Log.end();
        }

        /**
         * 現在の再生経過時間を取得する。
         * @return 再生経過時間
         * @see #requestPosition()
         */
        synchronized double getPosition() {
            // Synchronized so the position is not read during a play or stop on another thread.
            double position = requestPosition();
            return position;
        }

        /**
         * プレイヤーの再生時間上限を取得する。
         * @return プレイヤーが持つ音源時間
         * @see #requestDuration()
         */
        synchronized double getDuration() {
            double duration = requestDuration();
            return duration;
        }

        /**
         * 音量を変更する。
         * @param logicalVolume 論理音量。実際の音量はこの値に0.5を掛けた値となる。
         */
        synchronized void setVolume(float logicalVolume) {
            Log.start("logicalVolume=%.3f", logicalVolume);
            // The actual volume is half the logical one, for example 1.0 becomes 0.5. Subclasses
            // read it through getVolume.
            mActualVolume.set(logicalVolume * VOLUME_ACTUAL_MAX);
            requestChangeVolume();
            Log.end("actualVolume=%.3f", mActualVolume.get());
        }

        /**
         * プレイヤースレッドメインループ
         */
        private void playerMain() {
            Log.start();

            // Starting from 0 makes the first PLAYING pass send an update event at once.
            long notifyUpdateTime = 0L;
            while (true) {
                // ループ内処理を実行する
                processLoop();

                // 再生状態の時だけ再生完了の判定をする
                if (mStatus == PlaybackStatus.PLAYING) {

                    // 再生状態を通知する
                    long currentTime = System.currentTimeMillis();
                    // Update events are limited to one every 150 ms, however fast the loop spins.
                    if (currentTime - notifyUpdateTime >= NOTIFY_PLAYBACK_INTERVAL_MS) {
                        notifyUpdateTime = currentTime;
                        fireEvent(h -> h.onPlaybackUpdate());
                    }

                    // 演奏時間を超えた場合は再生を終了する
                    double position = getPosition();
                    double duration = getDuration();
                    // Reaching the duration stops the sound and sets STOPPED, so play can later
                    // restart from the beginning.
                    if (position >= duration) {
                        // 再生位置が演奏時間を上回った場合に再生を強制終了する
                        stop();
                        updateStatus(PlaybackStatus.STOPPED);
                    }

                    // With zero sleep time, the loop spins. Thread.interrupted both detects
                    // shutdown and clears the flag on each spin.
                    if (mSleepTimeMs == 0 && mSleepTimeNs == 0) {
                        // スリープ時間が0の場合はスピンウェイトする
                        Thread.onSpinWait();
                        if (Thread.interrupted()) {
                            Log.debug("Detected shutdown (Thread.onSpinWait())");
                            break;
                        }
                    } else {
                        // 指定の時間スリープする
                        try {
                            // Interruption during the sleep is the shutdown signal and ends the
                            // loop.
                            Thread.sleep(mSleepTimeMs, mSleepTimeNs);
                        } catch (InterruptedException e) {
                            Log.debug("Detected shutdown (Thread.sleep(millis, nanos))");
                            break;
                        }
                    }
                } else {
                    // 再生中以外の時は少し間隔を開ける
                    try {
                        // When not playing, processLoop still runs every 20 ms; an interrupt here
                        // also ends the thread.
                        Thread.sleep(20L);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }

            Log.end();
        }

        /**
         * 実際の音量を取得する。
         * @return 実際の音量
         */
        protected float getVolume() {
            // Holds the halved volume set by setVolume; it is 0.0 until setPlayer sends the first
            // volume.
            return mActualVolume.get();
        }

        /**
         * ループ内処理を実行する。<br>
         * ここで実行する処理は、再生完了の判定や再生状態の変更などに関係しない処理とする
         */
        protected void processLoop() {
        }

        /**
         * 再生を開始する。
         */
        protected abstract void requestPlay();

        /**
         * 再生を停止する。
         */
        protected abstract void requestStop();

        /**
         * 再生時間を取得する。
         * @return 再生時間(秒)
         */
        protected abstract double requestDuration();

        /**
         * 現在の再生経過時間を取得する。
         * @return 再生経過時間
         */
        protected abstract double requestPosition();

        /**
         * 実際の再生音量を変更する。
         */
        protected abstract void requestChangeVolume();

        /**
         * 破棄する。
         */
        protected abstract void requestDispose();
    }

    /**
     * BMSシーケンサプレイヤー
     */
    private class SequencerPlayer extends Player {
        /** シーケンサ */
        private SequencerImpl mSequencer;
        /** フェードアウトの有無 */
        private boolean mFadeout;
        /** 音量ファクタ(0.0～1.0) */
        private float mVolumeRatio;

        /**
         * 構築。
         * @param sequencer シーケンサ
         * @param fadeout フェードアウトの有無
         */
        SequencerPlayer(SequencerImpl sequencer, boolean fadeout) {
            // Zero sleep makes this player's loop spin, calling the sequencer update as often as
            // possible.
            super("playctrl-sequencer", 0.0);
            mSequencer = sequencer;
            mFadeout = fadeout;
            // A ratio of 1.0 means no fade; processLoop lowers it near the end when fading is on.
            mVolumeRatio = 1.0f;
        }

        @Override
        protected void requestPlay() {
            // Restoring the full ratio on each play undoes a fade left from earlier playback.
            mVolumeRatio = 1.0f;
            mSequencer.setVolume(getVolume());
            mSequencer.play();
        }

        @Override
        protected void requestStop() {
            mSequencer.stop();
        }

        @Override
        protected double requestDuration() {
            return mSequencer.getDuration();
        }

        @Override
        protected double requestPosition() {
            return mSequencer.getPosition();
        }

        @Override
        protected void requestChangeVolume() {
            // External volume changes keep the current fade ratio, so a fade in progress is not
            // jumped back to full volume.
            mSequencer.setVolume(getVolume() * mVolumeRatio);
        }

        @Override
        protected void requestDispose() {
            mSequencer.dispose();
        }

        @Override
        protected void processLoop() {
            // Advances the sequencer on every loop pass; playerMain then checks the position
            // against the duration.
            mSequencer.update();

            // フェードアウトが有効な場合は残り時間に応じて音量を徐々に下げる
            if (mFadeout) {
                double position = mSequencer.getPosition();
                double duration = mSequencer.getDuration();
                // The ratio equals the seconds remaining, capped at 1.0, so the volume falls
                // linearly over the last second. For example, 0.4 s left gives a ratio of 0.4.
                float newRatio = Math.min(1.0f, (float)(duration - position));
                float currentRatio = mVolumeRatio;
                // Applying only changes of at least 0.03 limits volume updates across all voices
                // to about 33 steps during the final second.
                if (Math.abs(currentRatio - newRatio) >= 0.03f) {
                    mVolumeRatio = newRatio;
                    mSequencer.setVolume(getVolume() * mVolumeRatio);
                }
            }
        }

     }
}
