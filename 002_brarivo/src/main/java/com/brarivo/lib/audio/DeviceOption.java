/*
 * An immutable set of device-creation parameters. The constructor range-checks every value against
 * the limits in DeviceProperty and the buffer-time limits declared here, so a constructed instance
 * holds only in-range values. The class also serves as a DeviceProperty, and it derives the frame
 * rate and buffer frame count from the stored values.
 */
package com.brarivo.lib.audio;

import com.brarivo.lib.util.Assertion;

/**
 * デバイスの生成時に必要になるオプションクラス
 *
 */
public class DeviceOption implements DeviceProperty {

    /** ミキシング音声の応答性の基準となるバッファ時間下限 (msec) */
    public static final int MIN_BUFFER_TIME = 1;

    /** ミキシング音声の応答性の基準となるバッファ時間上限 (msec)  */
    public static final int MAX_BUFFER_TIME = 100;
    
    /** ミキシング音声の応答性の基準となるバッファ時間デフォルト (msec) */
    public static final int DEFAULT_BUFFER_TIME = 10;

    private int mSampleRate;
    private int mChannels;
    private int mDevicePolyphony;
    private int mSoundPolyphony;
    private int mBufferTime;
    
    public DeviceOption(int sampleRate,
	                    int channels,
	                    int devicePolyphony,
	                    int soundPolyphony,
	                    int bufferTime) {
        // All checks run before any field is assigned. For example, channels = 3 is rejected
        // against MAX_CHANNELS = 2.
        Assertion.assertArgRange(sampleRate, MIN_SAMPLE_RATE, MAX_SAMPLE_RATE, "sampleRate");
        Assertion.assertArgRange(channels, MIN_CHANNELS, MAX_CHANNELS, "channels");
        Assertion.assertArgRange(devicePolyphony, MIN_DEVICE_POLYPHONY, MAX_DEVICE_POLYPHONY, "devicePolyphony");
        Assertion.assertArgRange(soundPolyphony, MIN_SOUND_POLYPHONY, MAX_SOUND_POLYPHONY, "soundPolyphony");
        Assertion.assertArgRange(bufferTime, MIN_BUFFER_TIME, MAX_BUFFER_TIME, "bufferTime");

        mSampleRate = sampleRate;
        mChannels = channels;
        mDevicePolyphony = devicePolyphony;
        mSoundPolyphony = soundPolyphony;
        mBufferTime = bufferTime;
	}

	@Override
    public int getSampleRate() {
        return mSampleRate;
    }

    @Override
    public int getChannels() {
        return mChannels;
    }

    @Override
    public int getFrameRate() {
        // Samples per second across all channels. With the defaults this is 44100 × 2 = 88200.
        return mSampleRate * mChannels;
    }

    @Override
    public int getDevicePolyphony() {
        return mDevicePolyphony;
    }

    @Override
    public int getSoundPolyphony() {
        return mSoundPolyphony;
    }

    /** デバイスの応答性の基準となるバッファ時間を取得する */
    public int getBufferTime() {
        return mBufferTime;
    }

    /** デバイスの応答性の基準となるバッファのフレーム数を取得する */
    public int getBufferFrameCount() {
        // Integer arithmetic, multiplying before dividing. For example, 44100 × 10 / 1000 = 441
        // frames, and 4000 × 1 / 1000 = 4. The largest case is 96000 × 100 = 9,600,000, which fits
        // in an int.
        return mSampleRate * mBufferTime / 1_000;
    }

    @Override
    public String toString() {
        return "{ sampleRate=%d, channels=%d, devicePolyphony=%d, soundPolyphony=%d, bufferTime=%dms }".formatted(
                mSampleRate, mChannels, mDevicePolyphony, mSoundPolyphony, mBufferTime);
    }

    /** デフォルトオプションを取得する */
    public static DeviceOption defaultOptions() {
        // Every default lies inside its range, so this passes the constructor checks.
        return new DeviceOption(
                DEFAULT_SAMPLE_RATE,
                DEFAULT_CHANNELS,
                DEFAULT_DEVICE_POLYPHONY,
                DEFAULT_SOUND_POLYPHONY,
                DEFAULT_BUFFER_TIME);
    }
}
