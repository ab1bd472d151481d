package com.brarivo.lib.audio;

/**
 * サウンドデバイスの属性情報を表すインターフェース
 *
 */
public interface DeviceProperty {

    /** サンプリングレートの許容範囲　下限 */
    int MIN_SAMPLE_RATE = 4_000;
    /** サンプリングレートの許容範囲　上限 */
    int MAX_SAMPLE_RATE = 96_000;
    /** サンプリングレートの許容範囲　デフォルト (CD品質) */
    int DEFAULT_SAMPLE_RATE = 44_100;

    /** チャンネル数の許容範囲　下限 */
    int MIN_CHANNELS = 1;
    /** チャンネル数の許容範囲　上限 */
    int MAX_CHANNELS = 2;
    /** チャンネル数の許容範囲　デフォルト (ステレオ) */
    int DEFAULT_CHANNELS = 2;

    /** デバイス全体の同時発音数の許容範囲　下限 */
    int MIN_DEVICE_POLYPHONY = 1;
    /** デバイス全体の同時発音数の許容範囲　上限 */
    int MAX_DEVICE_POLYPHONY = 1_000;
    /** デバイス全体の同時発音数の許容範囲　デフォルト */
    int DEFAULT_DEVICE_POLYPHONY = 50;

    /** サウンドごとの同時発音数の許容範囲　下限 */
    int MIN_SOUND_POLYPHONY = 1;
    /** サウンドごとの同時発音数の許容範囲　上限 */
    int MAX_SOUND_POLYPHONY = 100;
    /** サウンドごとの同時発音数の許容範囲　デフォルト */
    int DEFAULT_SOUND_POLYPHONY = 5;

    /** サンプリングレートを取得する */
    int getSampleRate();

    /** チャンネル数を取得する */
    int getChannels();

    /** 1秒あたりのサンプル数 (サンプリングレート × チャンネル数) を取得する */
    int getFrameRate();

    /** デバイス全体の最大同時発音数を取得する */
    int getDevicePolyphony();

    /** サウンドごとの最大同時発音数を取得する */
    int getSoundPolyphony();

    /**
     * フレーム値から秒数を計算する
     * @param numFrames フレーム数
     * @return 秒
     */
    default double frameToTime(long numFrames) {
        // A frame is one sample per channel, so the sample rate is frames per second; 22,050
        // frames at 44,100 Hz gives 0.5 s.
        return (double) numFrames / getSampleRate();
    }

    /**
     * 秒数からフレーム値を計算する
     * @param time 秒数
     * @return フレーム数
     */
    default long timeToFrame(double time) {
        // The cast truncates toward zero, e.g. 0.5 s at 44,100 Hz is 22,050 frames, and anything
        // shorter than one frame gives 0.
        return (long) (time * getSampleRate());
    }
}
