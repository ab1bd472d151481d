/*
 * Holds the playback state of one voice over a StandardSoundBuffer and mixes its 16-bit PCM into a
 * float accumulator. A track is set up by attach, mixed by accumulatePcm, moved forward by advance
 * and reset by detach. The device pools these objects, so one instance is reused across many
 * playbacks. All PCM reads use the integer frame cursor, and position in seconds is recomputed
 * from that cursor after each advance. accumulatePcm reads mCurFrame without changing it, so
 * advance has to follow it for the same chunk.
 */
package com.brarivo.lib.audio.stdimpl;

import java.nio.ShortBuffer;

/**
 * トラック
 * <p>
 * サウンドバッファに対する再生状態を管理します。<br>
 * デバイス再生時のオブジェクトプールに利用されます。<br>
 * </p>
 */
class SoundTrack {
    /** インスタンス無しのための代用オブジェクトのインスタンス */
    static final SoundTrack INSTEAD = new SoundTrack(-1);

    /** トラック内部管理用ID。一度生成したら変更されない。 */
    final long trackId;

    /** 多重度リスト上のインデックス */
    int indexOnPlaying;

    /** サウンドバッファに通知しているID。再生時毎に更新される。 */
    long playbackId;

    /** アタッチ先のサウンドバッファ */
    StandardSoundBuffer buffer;

    /** 再生位置(秒)。フレーム変化量が整数にならない再生のため秒単位。 */
    double position;

    /** 音量。1.0基準の倍率。0.0なら無音。 */
    float volume;

    /** ピッチ(再生速度)。1.0基準の倍率。1.0なら原音。 */
    float pitch;

    /** ループするかの設定 */
    boolean looping;

    /** 一時停止するかの設定 */
    boolean pausing;

    /** [private]現在フレーム(0～バッファのフレーム数) */
    private int mCurFrame;

    /**
     * IDを指定してインスタンスを生成します。
     * @param id ID
     */
    SoundTrack(long id) {
        // Calling detach here gives a new track the same idle defaults as a track returned to the
        // pool: no buffer, playbackId -1, pitch 1.0 and volume 0.
        this.trackId = id;
        this.detach();
    }

    /**
     * 使用可能かを判定します。
     * @return 使用可能なら true
     */
    boolean isValid() {
        // Only an instance built with -1, such as INSTEAD, is invalid; the tracks the device pools
        // get ids from 0 upward.
        return trackId != -1;
    }

    /**
     * 再生中かを判定します。
     * @return 再生中なら true
     */
    boolean isPlaying() {
        return buffer != null && !pausing;
    }

    /**
     * 再生が残っているかを判定します。
     * @return 再生が残っていれば true
     */
    boolean isRemained() {
        // A looping track never runs out. A one-shot track ends once advance has clamped mCurFrame
        // to the frame count. A detached track has no buffer and looping false, so it never counts
        // as remaining.
        return looping || buffer != null && mCurFrame < buffer.getFrameCount();
    }

    /**
     * 再生状態を設定して使用状態にします。
     * @param indexOnPlaying 管理リスト上のインデックス
     * @param playbackId 再生ID
     * @param buffer アタッチ先音源
     * @param position 再生位置(秒)
     * @param volume 音量(倍率)
     * @param pitch ピッチ(速度)(倍率)
     * @param looping ループ設定
     */
    void attach(int indexOnPlaying, long playbackId, StandardSoundBuffer buffer, double position, float volume, float pitch, boolean looping) {
        this.indexOnPlaying = indexOnPlaying;
        this.playbackId = playbackId;
        this.buffer = buffer;
        this.position = position;
        this.volume = volume;
        this.pitch = pitch;
        this.looping = looping;
        this.pausing = false;

        // The start frame scales the position in seconds by frames per second of the buffer and
        // truncates, e.g. 0.5 s into a 2.0 s buffer of 88200 frames gives 0.25 * 88200 = 22050.
        this.mCurFrame = (int) (position / buffer.getDuration() * buffer.getFrameCount());
    }

    /**
     * 再生状態を未設定にして未使用状態にします。
     */
    void detach() {
        this.indexOnPlaying = -1;
        this.playbackId = -1L;
        this.buffer = null;
        this.position = 0.0d;
        this.volume = 0.0f;
        this.pitch = 1.0f;
        this.looping = false;
        this.pausing = false;

        this.mCurFrame = 0;
    }

    /**
     * 再生を進めます。
     * @param numFrames 再生フレーム数
     */
    void advance(int numFrames) {
        int frameCount = this.buffer.getFrameCount();

        // Pitch scales the number of frames consumed and the product is truncated, so 512 frames
        // at pitch 1.5 move the cursor 768 frames.
        mCurFrame += (int) (numFrames * pitch);
        if (looping) {
            // Looping wraps past the end with a remainder, e.g. frame 900 + 768 in a 1000-frame
            // buffer lands on 668. A frame count of zero would make the remainder throw
            // ArithmeticException.
            mCurFrame = mCurFrame < frameCount ? mCurFrame : mCurFrame % frameCount;
        }
        else {
            // A one-shot track is held at exactly the frame count, and this is what makes
            // isRemained return false.
            mCurFrame = Math.min(mCurFrame, frameCount);
        }

        // 再生位置の更新
        position = (double) mCurFrame / frameCount * this.buffer.getDuration();
    }

    /**
     * PCMデータを加算します。
     * <p>
     * accにはミキシング結果を加算して書き込みます。それ以外の領域はアクセスしません。<br>
     * ただし、ステレオのPCMが指定された場合に2チャンネル分が確保されていることを前提とするので、
     * frames*channelsで算出するインデックスが参照されることに注意してください。
     * </p>
     * @param acc 加算対象ミキサ配列(加算のみ)
     * @param numFrames バッファ全体のフレーム数
     */
    void accumulatePcm(float[] acc, int numFrames) {
        if (pausing || volume == 0.0f) {
            // 一時停止中、または無音の場合、処理しない
            return;
        }

        // The six helpers are chosen by looping and by whether volume and pitch equal 1.0 exactly.
        // Any pitch other than 1.0 takes the VolPitch path, even when volume is 1.0.
        if (looping) {
            if (volume == 1.0f && pitch == 1.0f) {
                accLoopDefault(acc, numFrames);
            }
            else if (pitch == 1.0f) {
                accLoopVol(acc, numFrames);
            }
            else {
                accLoopVolPitch(acc, numFrames);
            }
        }
        else {
            if (volume == 1.0f && pitch == 1.0f) {
                accPlayDefault(acc, numFrames);
            }
            else if (pitch == 1.0f) {
                accPlayVol(acc, numFrames);
            }
            else {
                accPlayVolPitch(acc, numFrames);
            }
        }
    }

    /** [private]PCMデータを加算_再生(音量=1, 速度=1) */
    private void accPlayDefault(float[] acc, int numFrames) {
        ShortBuffer pcm = this.buffer.getPcmBuffer();
        // acc is filled from index 0 with consecutive interleaved samples, starting at the PCM
        // index of mCurFrame. The buffer decides how many samples are added, based on the cursor
        // and numFrames.
        final int pcmStart = this.buffer.getPcmIndex(mCurFrame);
        final int numAcc = this.buffer.getPcmReadableCount(mCurFrame, numFrames);

        for (int i = 0; i < numAcc; i++) {
            acc[i] += pcm.get(pcmStart + i);
        }
    }

    /** [private]PCMデータを加算_再生(音量≠1, 速度=1) */
    private void accPlayVol(float[] acc, int numFrames) {
        ShortBuffer pcm = this.buffer.getPcmBuffer();
        final int pcmStart = this.buffer.getPcmIndex(mCurFrame);
        final int numAcc = this.buffer.getPcmReadableCount(mCurFrame, numFrames);

        for (int i = 0; i < numAcc; i++) {
            acc[i] += pcm.get(pcmStart + i) * this.volume;
        }
    }

    /** [private]PCMデータを加算_再生(音量≠1, 速度≠1) */
    private void accPlayVolPitch(float[] acc, int numFrames) {
        ShortBuffer pcm = this.buffer.getPcmBuffer();
        final int pcmEndIndex = this.buffer.getPcmEndIndex();
        final int channels = this.buffer.getChannels();

        for (int i = 0, iAcc = 0; i < numFrames; i++, iAcc += channels) {
            // Output frame i reads source frame mCurFrame + i * pitch, truncated. Pitch 0.5 reads
            // each source frame twice and pitch 2.0 skips every other one. All channels of the
            // chosen frame are added together.
            final int pcmIndex = this.buffer.getPcmIndex((int) (mCurFrame + i * pitch));
            if (pcmIndex >= pcmEndIndex) {
                break; // 走査範囲はnumFramesだが、参照先はPCM範囲なので単純な走査はしないこと
            }
            for (int j = 0; j < channels; j++) {
                acc[iAcc + j] += pcm.get(pcmIndex + j) * this.volume;
            }
        }
    }

    /** [private]PCMデータを加算_ループ(音量=1, 速度=1) */
    private void accLoopDefault(float[] acc, int numFrames) {
        final ShortBuffer pcm = this.buffer.getPcmBuffer();
        final int numAcc = numFrames * this.buffer.getChannels();
        // Wrapping returns to the PCM index of frame 0, not to index 0, because the buffer reports
        // its own index for each frame.
        final int indexTop = this.buffer.getPcmIndex(0);
        final int indexEnd = this.buffer.getPcmEndIndex();
        int indexPcm = this.buffer.getPcmIndex(mCurFrame);
        for (int i = 0; i < numAcc; i++) {
            acc[i] += pcm.get(indexPcm);
            indexPcm++;
            // The wrap is checked for each sample, so a chunk longer than the whole buffer keeps
            // cycling through it.
            if (indexPcm >= indexEnd) {
                indexPcm = indexTop;
            }
        }
    }

    /** [private]PCMデータを加算_ループ(音量≠1, 速度=1) */
    private void accLoopVol(float[] acc, int numFrames) {
        final ShortBuffer pcm = this.buffer.getPcmBuffer();
        final int numAcc = numFrames * this.buffer.getChannels();
        final int indexTop = this.buffer.getPcmIndex(0);
        final int indexEnd = this.buffer.getPcmEndIndex();
        int indexPcm = this.buffer.getPcmIndex(mCurFrame);
        for (int i = 0; i < numAcc; i++) {
            acc[i] += pcm.get(indexPcm) * this.volume;
            indexPcm++;
            if (indexPcm >= indexEnd) {
                indexPcm = indexTop;
            }
        }
    }

    /** [private]PCMデータを加算_ループ(音量≠1, 速度≠1) */
    private void accLoopVolPitch(float[] acc, int numFrames) {
        ShortBuffer pcm = this.buffer.getPcmBuffer();
        final int channels = this.buffer.getChannels();
        final int sumFrame = this.buffer.getFrameCount();
        for (int i = 0, iAcc = 0; i < numFrames; i++, iAcc += channels) {
            // The source frame is wrapped only once it passes the frame count, e.g. cursor 990, i
            // = 20 and pitch 2.0 give 1030, which becomes 30 in a 1000-frame buffer.
            int posFrame = mCurFrame + (int) (i * this.pitch);
            if (posFrame >= sumFrame) {
                posFrame %= sumFrame;
            }
            final int iPcm = this.buffer.getPcmIndex(posFrame);
            for (int j = 0; j < channels; j++) {
                acc[iAcc + j] += pcm.get(iPcm + j) * this.volume;
            }
        }
    }
}
