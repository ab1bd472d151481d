/*
 * Provides the shared part of an audio device that mixes pooled playback tracks in software, and
 * leaves creation of sound buffers to a subclass through onCreateSoundBuffer. Settings are copied
 * once from DeviceOption. A fixed set of SoundTrack objects, one per unit of device polyphony,
 * moves between a free stack and a compact playing array through obtainTrack and releaseTrack.
 * mixing zeroes the output, adds every unpaused track, runs the device effects and applies master
 * volume, then advances the tracks and drops finished ones. Public state changes lock the
 * instance, and statistics are copied and reset under mLockStat. After dispose, public calls that
 * check liveness throw IllegalStateException and the track calls refuse to work.
 */
package com.brarivo.lib.audio.stdimpl;

import com.brarivo.lib.audio.AudioDevice;
import com.brarivo.lib.audio.AudioEffect;
import com.brarivo.lib.audio.AudioSystem;
import com.brarivo.lib.audio.DeviceDescription;
import com.brarivo.lib.audio.DeviceOption;
import com.brarivo.lib.audio.DeviceStatistics;
import com.brarivo.lib.audio.SoundBuffer;
import com.brarivo.lib.audio.SoundLoader;
import com.brarivo.lib.util.Assertion;

import java.io.IOException;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.BiPredicate;

/**
 * 標準仕様オーディオデバイス
 */
public abstract class StandardDevice implements AudioDevice {
    /** 時間が未取得の状態を示す */
    private static final long NO_TIME = -1;

    /** 記述情報 */
    protected DeviceDescription mDescription;

    /** サンプルレート(Hz) */
    protected int mSampleRate;

    /** 出力するチャンネル数 */
    protected int mChannels;

    /** フレームレート(Hz) */
    protected int mFrameRate;

    /** 内部処理デバイス同時発音数 */
    protected int mDevicePolyphony;

    /** サウンド毎の同時発音数 */
    protected int mSoundPolyphony;

    /** マスター音量 */
    protected float mMasterVolume;

    /** サスペンド状態か */
    protected boolean mSuspend;

    /** デバイスの接続が喪失した状態か */
    protected boolean mLost;

    /** オーディオエフェクトリスト */
    protected List<AudioEffect> mEffects;

    /** ミキシング済みフレーム数の累計 */
    protected long mMixedFrames;

    /** ミキシング時のバッファ保持フレーム数 */
    protected int mNumBufferFrames;

    /** ミキシング用バッファ */
    protected double[] mAcc;

    /** 発行済みの通知IDカウンタ(サウンド毎の再生通知で使用される) */
    protected long mIdCounter;

    /** 再生中のサウンド数 */
    protected int mNumPlaying;

    /** 未使用のサウンド数 */
    protected int mNumFree;

    /** 再生中のサウンドリスト */
    protected SoundTrack[] mPlayingTracks;

    /** 未使用のサウンドリスト */
    protected SoundTrack[] mFreeTracks;

    // 統計
    protected long mMixingCount;
    /**
     * The average, minimum and maximum times hold NO_TIME after every reset, and the counts start
     * at 0.
     */
    protected long mMixingAvg;
    protected long mMixingMin;
    protected long mMixingMax;
    protected long mWriteCount;
    protected long mWriteAvg;
    protected long mWriteMin;
    protected long mWriteMax;
    protected int mPolyphonyMax;
    protected long mLostPlaybackCountDevice;
    protected long mLostPlaybackCountSound;
    protected int mSoundCount;
    protected long mSoundTotalBytes;
    protected Object mLockStat;

    /** 解放済みか */
    protected boolean mIsDisposed;

    /**
     * サウンド設定を渡してインスタンスを生成します。<br>
     * @param description デバイスの記述情報
     * @param option デバイスのオプション
     */
    protected StandardDevice(DeviceDescription description, DeviceOption option) {
        mDescription = description;

        // サウンド設定をコピー
        mSampleRate = option.getSampleRate();
        mChannels = option.getChannels();
        mFrameRate = option.getFrameRate();
        mDevicePolyphony = option.getDevicePolyphony();
        mSoundPolyphony = option.getSoundPolyphony();

        // マスター音量は50%で開始する
        mMasterVolume = 0.5f;
        mSuspend = false;
        mLost = false;

        // デバイスのエフェクトリスト
        mEffects = new ArrayList<>();

        // ミキシング済みのフレーム数カウンタ
        mMixedFrames = 0;

        // ミキシング用バッファ初期化
        mNumBufferFrames = option.getBufferFrameCount();
        mAcc = new double[mNumBufferFrames * mChannels];

        // サウンドID管理初期化
        mIdCounter = 0;

        // サウンドの管理情報領域を確保(最大数を確保して管理リストに利用)
        // 再生中のサウンド：ミキシング時にそのまま走査される配列
        // フリーのサウンド：末尾から取り出し、末尾へ戻される配列
        mNumPlaying = 0;
        mNumFree = mDevicePolyphony;
        mPlayingTracks = new SoundTrack[mDevicePolyphony];
        mFreeTracks = new SoundTrack[mDevicePolyphony];
        // Every track starts free with an id from 0 to polyphony - 1, so each one is valid.
        // obtainTrack takes from the end of the array, so the highest id is handed out first.
        for (int i = 0; i < mDevicePolyphony; i++) {
            mFreeTracks[i] = new SoundTrack(i);
        }

        // 統計初期化
        resetStatistics();
        // サウンド数とメモリ状態の統計
        // これらの統計は途中から使用する場合のやり方が難しいので、各生成/開放メソッドで処理を担保するためクリアだけする
        mSoundCount = 0;
        mSoundTotalBytes = 0;
        // snapshotStatistics takes this lock while it copies and clears the counters.
        mLockStat = new Object();

        // 解放状態
        mIsDisposed = false;
    }

    /*
     * (非 Javadoc)
     * @see com.brarivo.lib.audio.AudioDevice#getSampleRate()
     */
    @Override
    public int getSampleRate() {
        return mSampleRate;
    }

    /*
     * (非 Javadoc)
     * @see com.brarivo.lib.audio.AudioDevice#getChannels()
     */
    @Override
    public int getChannels() {
        return mChannels;
    }

    /*
     * (非 Javadoc)
     * @see com.brarivo.lib.audio.AudioDevice#getFrameRate()
     */
    @Override
    public int getFrameRate() {
        return mFrameRate;
    }

    /*
     * (非 Javadoc)
     * @see com.brarivo.lib.audio.AudioDevice#getDevicePolyphony()
     */
    @Override
    public int getDevicePolyphony() {
        return mDevicePolyphony;
    }

    /*
     * (非 Javadoc)
     * @see com.brarivo.lib.audio.AudioDevice#getSoundPolyphony()
     */
    @Override
    public int getSoundPolyphony() {
        return mSoundPolyphony;
    }

    /*
     * (非 Javadoc)
     * @see com.brarivo.lib.audio.AudioDevice#getMasterVolume()
     */
    @Override
    public synchronized float getMasterVolume() {
        assertIsAlive();
        return mMasterVolume;
    }

    /*
     * (非 Javadoc)
     * @see com.brarivo.lib.audio.AudioDevice#getDescription()
     */
    @Override
    public synchronized DeviceDescription getDescription() {
        assertIsAlive();
        return mDescription;
    }

    /*
     * (非 Javadoc)
     * @see com.brarivo.lib.audio.AudioDevice#setMasterVolume(float)
     */
    @Override
    public synchronized void setMasterVolume(float volume) {
        assertIsAlive();
        // Assertion.assertArgRange checks the value against AudioSystem.MIN_VOLUME and MAX_VOLUME
        // before the field changes.
        Assertion.assertArgRange(volume, AudioSystem.MIN_VOLUME, AudioSystem.MAX_VOLUME, "volume");

        mMasterVolume = volume;
    }

    /*
     * (非 Javadoc)
     * @see com.brarivo.lib.audio.AudioDevice#isSuspended()
     */
    @Override
    public synchronized boolean isSuspended() {
        assertIsAlive();
        return mSuspend;
    }

    /*
     * (非 Javadoc)
     * @see com.brarivo.lib.audio.AudioDevice#suspend()
     */
    @Override
    public synchronized void suspend() {
        assertIsAlive();
        mSuspend = true;
    }

    /*
     * (非 Javadoc)
     * @see com.brarivo.lib.audio.AudioDevice#resume()
     */
    @Override
    public synchronized void resume() {
        assertIsAlive();
        mSuspend = false;
    }

    /*
     * (非 Javadoc)
     * @see com.brarivo.lib.audio.AudioDevice#snapshotStatistics()
     */
    @Override
    public synchronized DeviceStatistics snapshotStatistics() {
        assertIsAlive();
        DeviceStatistics stat = new DeviceStatistics();

        // Copying and resetting happen inside one hold of mLockStat, which is nested inside the
        // instance lock.
        synchronized (mLockStat) {
            stat.snapshotTimeMs = System.currentTimeMillis();
            // An average still at NO_TIME means nothing was measured since the last reset. The
            // whole group is then reported as zeros rather than -1.
            if (mMixingAvg == NO_TIME) {
                stat.mixingCount = 0;
                stat.mixingAvgTimeNs = 0;
                stat.mixingMinTimeNs = 0;
                stat.mixingMaxTimeNs = 0;
            }
            else {
                stat.mixingCount = mMixingCount;
                stat.mixingAvgTimeNs = mMixingAvg;
                stat.mixingMinTimeNs = mMixingMin;
                stat.mixingMaxTimeNs = mMixingMax;
            }
            if (mWriteAvg == NO_TIME) {
                stat.writeCount = 0;
                stat.writeAvgTimeNs = 0;
                stat.writeMinTimeNs = 0;
                stat.writeMaxTimeNs = 0;
            }
            else {
                stat.writeCount = mWriteCount;
                stat.writeAvgTimeNs = mWriteAvg;
                stat.writeMinTimeNs = mWriteMin;
                stat.writeMaxTimeNs = mWriteMax;
            }
            stat.polyphonyMax = mPolyphonyMax;
            // The playback id counter is cumulative and resetStatistics does not clear it. It
            // keeps growing across snapshots, unlike the loss counters and the maxima.
            stat.publishedPlaybackIdCount = mIdCounter;
            stat.lostPlaybackCountDevice = mLostPlaybackCountDevice;
            stat.lostPlaybackCountSound = mLostPlaybackCountSound;
            stat.soundCount = mSoundCount;
            stat.soundTotalBytes = mSoundTotalBytes;

            // 統計リセット
            resetStatistics();
        }

        return stat;
    }

    /*
     * (非 Javadoc)
     * @see com.brarivo.lib.audio.AudioDevice#loadSound(java.lang.Object, com.brarivo.lib.audio.SoundLoader)
     */
    @Override
    public <T> SoundBuffer loadSound(T source, SoundLoader<T> loader) throws IOException {
        // 引数チェック
        Assertion.assertArgNotNull(loader, "loader");

        // バッファ生成はsynchronizedを掛けずにローダーに任せる
        // バッファ生成するスレッドに任せることで、デバイス側での排他は最小限に抑える（非同期生成はアプリ側でやる）
        ShortBuffer pcm = loader.load(this, source);
        // A loader that returns null becomes an IOException, so no buffer is created and the sound
        // statistics stay unchanged.
        if (Objects.isNull(pcm)) {
            throw new IOException("Failed to load sound (returned null buffer)");
        }

        // ソースデータが提供されていたらバッファ生成
        StandardSoundBuffer newBuffer;
        synchronized (this) {
            // デバイス接続チェック (本メソッドにロックが無いのでここでチェック)
            assertIsAlive();

            // limit() counts 16-bit samples, so it is doubled into bytes and then divided by 2
            // bytes times the channel count. For example, 88200 stereo samples give 176400 bytes,
            // which is 44100 frames.
            int numFrames = bytesToFrames(pcm.limit() * 2);

            // バッファ生成要求
            newBuffer = onCreateSoundBuffer(pcm, 0, numFrames);
            // The sound statistics are updated under the same lock as the creation, so soundCount
            // and soundTotalBytes follow each created buffer. notifyDisposingSoundBuffer undoes
            // the same amounts.
            notifyCreatingSoundBuffer(newBuffer);
        }

        return newBuffer;
    }

    /*
     * (非 Javadoc)
     * @see com.brarivo.lib.audio.AudioDevice#addEffect(com.brarivo.lib.audio.AudioEffect)
     */
    @Override
    public synchronized void addEffect(AudioEffect audioEffect) {
        assertIsAlive();
        Assertion.assertArgNotNull(audioEffect, "audioEffect");

        mEffects.add(audioEffect);
    }

    /*
     * (非 Javadoc)
     * @see com.brarivo.lib.audio.AudioDevice#removeEffect(T, java.util.function.BiPredicate)
     */
    @Override
    public synchronized <T> int removeEffect(T userData, BiPredicate<T, AudioEffect> isRemove) {
        assertIsAlive();
        Assertion.assertArgNotNull(isRemove, "isRemove");

        int numRemove = 0;
        int numEffect = mEffects.size();
        // The index advances only when nothing is removed, because List.remove shifts the next
        // effect into slot i. numEffect is lowered to match the shrinking list. For effects [A, B,
        // C] where A and B match, i stays 0 twice and the method returns 2.
        for (int i = 0; i < numEffect;) {
            AudioEffect effect = mEffects.get(i);
            if (isRemove.test(userData, effect)) {
                mEffects.remove(i);
                numEffect--;
                numRemove++;
                continue;
            }
            i++;
        }
        return numRemove;
    }

    /*
     * (非 Javadoc)
     * @see com.brarivo.lib.audio.AudioDevice#dispose()
     */
    @Override
    public void dispose() {
        // Only the flag is set. After this, assertIsAlive throws, obtainTrack returns null and
        // releaseTrack returns false.
        mIsDisposed = true;
    }

    /*
     * (非 Javadoc)
     * @see com.brarivo.lib.audio.AudioDevice#getMaxAdvanceFrameCount()
     */
    @Override
    public int getMaxAdvanceFrameCount() {
        // 手動オーディオストリームは非対応
        return -1;
    }

    /*
     * (非 Javadoc)
     * @see com.brarivo.lib.audio.AudioDevice#advanceFrame(float[], int)
     */
    @Override
    public int advanceFrame(float[] mixedPcm, int frameCount) {
        // This matches getMaxAdvanceFrameCount returning -1: manual frame advancing is not
        // available from this class.
        throw new UnsupportedOperationException("Manual audio stream is not supported");
    }


    /**
     * フレーム数を秒に変換します。
     * @param frames フレーム数
     * @return 秒数
     */
    double framesToSeconds(int frames) {
        // Divides by the sample rate, e.g. 22050 frames at 44100 Hz are 0.5 s.
        return (double) frames / mSampleRate;
    }

    /**
     * 秒数をフレーム数に変換します。
     * @param seconds 秒数
     * @return フレーム数
     */
    int secondsToFrames(double seconds) {
        // The product is truncated toward zero, so 1.5 s at 44100 Hz gives 66150 frames and any
        // fraction of a frame is dropped.
        return (int) (seconds * mSampleRate);
    }

    /**
     * byte単位のサイズをフレーム数に変換します。
     * @param bytes 変換元バイト数
     * @return フレーム数
     */
    int bytesToFrames(int bytes) {
        // Each frame holds one 16-bit sample per channel, so bytes are divided by 2 * channels and
        // any remainder is dropped, e.g. 7 bytes in stereo give 1 frame.
        return bytes / (2 * mChannels);
    }

    /**
     * 再生トラックを使用可能な状態にして取得します。
     * <p>
     * 同時発音数に達していない場合、利用可能な未使用トラックを取得します。<br>
     * </p>
     * @param buffer 再生するサウンドバッファ
     * @param position 再生位置(秒)
     * @param volume 音量
     * @param pitch ピッチ
     * @param looping ループ設定
     * @return 再生できる場合、使用可能なトラック、再生不可の場合 null
     */
    SoundTrack obtainTrack(StandardSoundBuffer buffer, double position, float volume, float pitch, boolean looping) {
        // 解放済み、または未使用トラックが無い場合は再生しない(null復帰する)
        if (isDisposed() || mNumFree <= 0) {
            return null;
        }

        // フリー配列の最後尾を取り出して再生中リストの末尾に移動
        SoundTrack context = mFreeTracks[mNumFree - 1];
        mFreeTracks[mNumFree - 1] = null;
        mNumFree--;
        final int indexPlaying = mNumPlaying;
        mPlayingTracks[indexPlaying] = context;
        mNumPlaying++;

        // 通知ID加算(内部での管理用。再取得時に再生が終了したかを判定するのに使うのであって、ID通知されるかは考慮する必要はない)
        // IDがlong範囲で足りなくなることはないので無限にインクリメントする
        mIdCounter++;

        // The counter is incremented before use, so the first playback gets id 1. No attached
        // track ever carries the -1 that detach sets.
        context.attach(indexPlaying, mIdCounter, buffer, position, volume, pitch, looping);

        return context;
    }

    /**
     * 再生トラックを開放状態に戻します。
     * <p>
     * 再生トラックを再生中配列から未使用配列に戻します。<br>
     * </p>
     * @param playbackId 再生ID
     * @param track 対象トラック
     * @return 戻せた場合 true、以外は false
     */
    boolean releaseTrack(long playbackId, SoundTrack track) {
        // A caller holding an older playback id gets false once the pooled track has been attached
        // again with a new id. This stops an old handle from releasing a different playback.
        if (isDisposed() || playbackId != track.playbackId) {
            return false;
        }

        // 再生中の配列に入っているインデックスを保持
        final int releasedIndex = track.indexOnPlaying;

        // トラック開放
        track.detach();

        // トラックを未使用の配列の末尾へ移動する
        mFreeTracks[mNumFree] = track;
        mNumFree++;

        // トラックの入れ替え(配列末尾に詰める。ここは再生中トラックの配列なので入れ替わっても順序の意味はない)
        final int indexTail = mNumPlaying - 1;
        // The last playing track fills the empty slot, and its stored index is updated so a later
        // release can find it. For example, with [A, B, C], releasing A leaves [C, B] and sets
        // C.indexOnPlaying to 0.
        mPlayingTracks[releasedIndex] = mPlayingTracks[indexTail];
        mPlayingTracks[releasedIndex].indexOnPlaying = releasedIndex;
        mPlayingTracks[indexTail] = null;
        mNumPlaying--;

        return true;
    }

    /**
     * 解放済みかを判定します。
     * @return 解放済みなら true
     */
    boolean isDisposed() {
        return mIsDisposed;
    }

    /**
     * 解放済みの場合に例外をスローします。
     * @throws IllegalStateException 解放済みの場合
     */
    public void assertIsAlive() {
        if (isDisposed()) {
            throw new IllegalStateException("Audio device was disposed");
        }
    }

    /**
     * サウンドバッファ生成の通知です。
     * @param target サウンドバッファ
     */
    void notifyCreatingSoundBuffer(StandardSoundBuffer target) {
        mSoundCount++;
        // The size comes from getBufferSize of each buffer, and the matching dispose notification
        // subtracts the same amount.
        mSoundTotalBytes += target.getBufferSize();
    }

    /**
     * サウンドバッファ解放の通知です。
     * @param target サウンドバッファ
     */
    void notifyDisposingSoundBuffer(StandardSoundBuffer target) {
        mSoundCount--;
        mSoundTotalBytes -= target.getBufferSize();
    }

    /**
     * 再生が失われた(デバイスによる)通知です。
     * @param cause サウンドバッファ
     */
    void notifyLostPlaybackDevice(StandardSoundBuffer cause) {
        mLostPlaybackCountDevice++;
    }

    /**
     * 再生が失われた(サウンドによる)通知です。
     * @param cause サウンドバッファ
     */
    void notifyLostPlaybackSound(StandardSoundBuffer cause) {
        mLostPlaybackCountSound++;
    }

    /**
     * サウンドバッファを生成します。
     * @param pcm PCMデータバッファ
     * @param startFrame 再生開始フレーム位置
     * @param numFrames 全体のフレーム数
     * @return サウンドバッファ
     */
    StandardSoundBuffer createSoundBuffer(ShortBuffer pcm, int startFrame, int numFrames) {
        // Calls the subclass factory with no lock and no statistics update, unlike loadSound.
        return onCreateSoundBuffer(pcm, startFrame, numFrames);
    }

    /**
     * 再生中の全サウンドのPCMデータをミキシングします。
     * <p>
     * bufferの先頭からnumMixingFrames分のPCMデータを書き込み、エフェクトとマスター音量を適用します。<br>
     * その後、再生中トラックを進め、再生が終了したトラックを取り除きます。<br>
     * </p>
     * @param buffer 書き込み先
     * @param numMixingFrames ミキシング実施フレーム数
     */
    protected void mixing(float[] buffer, int numMixingFrames) {
        // Peak polyphony counts every track in the playing array at the start of the call,
        // including paused ones.
        mPolyphonyMax = Math.max(mPolyphonyMax, mNumPlaying);

        // 再生バッファ全体のチャンネル数
        int accLength = numMixingFrames * mChannels;

        // 無音データで初期化
        Arrays.fill(buffer, 0, accLength, 0.0f);

        // 再生中の全トラックをミキシング
        for (int i = 0; i < mNumPlaying; i++) {
            SoundTrack track = mPlayingTracks[i];
            // Paused tracks are skipped here and again inside accumulatePcm. With no unpaused
            // track, the output stays all zeros.
            if (track.pausing) {
                continue;
            }

            // バッファにPCMデータを加算書き込み
            track.accumulatePcm(buffer, numMixingFrames);
        }

        // デバイス全体に掛かるエフェクト
        for (int i = 0, numEffect = mEffects.size(); i < numEffect; i++) {
            // Effects get the summed signal before master volume. mMixedFrames still holds the
            // total from before this chunk, so it is the absolute start frame of the data passed
            // in.
            mEffects.get(i).onMixing(buffer, mMixedFrames, numMixingFrames, this);
        }

        // マスター音量
        if (mMasterVolume != 1.0f) {
            // This loop is skipped when master volume is exactly 1.0, because scaling by 1.0 would
            // leave the samples unchanged.
            for (int i = 0; i < accLength; i++) {
                buffer[i] *= mMasterVolume;
            }
        }

        // トラックのポジションと再生中チェック
        for (int i = 0; i < mNumPlaying;) {
            SoundTrack track = mPlayingTracks[i];
            // Paused and detached tracks keep their slot and their cursor; they are neither
            // advanced nor removed.
            if (!track.isPlaying()) {
                i++;
                continue;
            }
            // トラックを進行
            track.advance(numMixingFrames);

            // 再生が終了したトラックはバッファから通知する
            if (!track.isRemained()) {
                // The loop bound reads mNumPlaying again on each pass. When this removal shrinks
                // the playing array, the scan ends at the new tail.
                track.buffer.removeTrackByPlaybackId(track.playbackId);
                // 削除で末尾のトラックが現在位置に詰められるため、インデックスは進めない
                continue;
            }

            i++;
        }

        // ミキシング済みのフレーム数カウンタ
        mMixedFrames += numMixingFrames;
    }

    /**
     * オーディオバッファを生成します。
     * @param pcm PCMデータバッファ
     * @param startFrame 再生開始フレーム位置
     * @param numFrames 全体のフレーム数
     * @return サウンドバッファ
     */
    protected abstract StandardSoundBuffer onCreateSoundBuffer(ShortBuffer pcm, int startFrame, int numFrames);

    /** 統計情報をリセットします。 */
    private void resetStatistics() {
        // Only values for the current interval are cleared here; mIdCounter, mSoundCount and
        // mSoundTotalBytes are left unchanged.
        mMixingCount = 0;
        mMixingAvg = NO_TIME;
        mMixingMin = NO_TIME;
        mMixingMax = NO_TIME;
        mWriteCount = 0;
        mWriteAvg = NO_TIME;
        mWriteMin = NO_TIME;
        mWriteMax = NO_TIME;
        // Peak polyphony restarts from the current number of playing tracks instead of 0. A
        // snapshot therefore never reports fewer voices than were playing when its interval began.
        mPolyphonyMax = mNumPlaying;
        mLostPlaybackCountDevice = 0;
        mLostPlaybackCountSound = 0;
    }
}
