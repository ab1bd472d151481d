/*
 * Loaded audio data that is played through ids. Each play or loop call returns a playback id,
 * which is then used to read or change that playback's position, volume and pitch, or to pause,
 * resume or stop it. Overloads without an id also exist. The default overloads fill in missing
 * arguments with start time 0.0, the AudioSystem default volume and pitch, and no looping. Parts
 * of the buffer are cut out in seconds through subBuffer.
 */
package com.brarivo.lib.audio;

import com.brarivo.lib.util.Disposable;

/**
 * 音声バッファ機能に必要な機能を有すインターフェース
 * 
 */
public interface SoundBuffer extends Disposable {
    
    int getSampleRate();
    int getChannels();
    int getFrameRate();
    int getSampleCount();
    int getFrameCount();
    double getDuration();
    
    /** [sec] */
    double getPosition(long playbackId);
    float getVolume(long playbackId);
    void setVolume(long playbackId, float volume);
    float getPitch(long playbackId);
    void setPitch(long playbackId, float pitch);

    long play(double startTime, float volume, float pitch, boolean enableLoop);
    default long play(double startTime, float volume, float pitch) { return play(startTime, volume, pitch, false); }
    default long play(double startTime, float volume) { return play(startTime, volume, AudioSystem.DEFAULT_PITCH, false); }
    default long play(double startTime) { return play(startTime, AudioSystem.DEFAULT_VOLUME, AudioSystem.DEFAULT_PITCH, false); }
    default long play() { return play(0.0, AudioSystem.DEFAULT_VOLUME, AudioSystem.DEFAULT_PITCH, false); }
    default long loop(double startTime, float volume, float pitch) { return play(startTime, volume, pitch, true); }
    default long loop(double startTime, float volume) { return play(startTime, volume, AudioSystem.DEFAULT_PITCH, true); }
    default long loop(double startTime) { return play(startTime, AudioSystem.DEFAULT_VOLUME, AudioSystem.DEFAULT_PITCH, true); }
    default long loop() { return play(0.0, AudioSystem.DEFAULT_VOLUME, AudioSystem.DEFAULT_PITCH, true); }
    void pause();
    void pause(long playbackId);
    void resume();
    void resume(long playbackId);
    void stop();
    void stop(long playbackId);

    /**
     * この音声バッファの一部分を切り出した音声バッファを取得する
     * 
     * @param startTime 切り取り開始時間[sec]
     * @param duration 切り取り時間[sec]
     * @return 切り出した音声バッファ
     */
    SoundBuffer subBuffer(double startTime, double duration);

    /**
     * この音声バッファの開始時間以降を切り出した音声バッファを取得する
     * 
     * @param startTime 切り取り開始時間[sec]
     * @return 切り出した音声バッファ
     */
    default SoundBuffer subBuffer(double startTime) {
        // The duration runs from startTime to the end. For a 3.0 s buffer, subBuffer(1.0) requests
        // 2.0 s starting at 1.0.
        return subBuffer(startTime, getDuration() - startTime);
    }

    /**
     * この音声バッファの複製を取得する
     * 
     * @return 複製した音声バッファ
     */
    default SoundBuffer duplicate() {
        // A copy covering the full duration from 0.0, built through the same subBuffer path.
        return subBuffer(0.0, getDuration());
    }
}
