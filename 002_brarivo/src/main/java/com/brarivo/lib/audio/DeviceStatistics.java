/*
 * A mutable snapshot of a device's counters and timing figures, of the type returned by
 * AudioDevice.snapshotStatistics. Its fields are public and are not validated. It can render
 * itself as one delimited line of numbers, and the static header method gives the matching column
 * names. Together they produce a header row followed by one row per snapshot, for example as CSV.
 */
package com.brarivo.lib.audio;

import java.util.stream.Collectors;
import java.util.stream.LongStream;
import java.util.stream.Stream;

public class DeviceStatistics {

    /** [ms] */
    public long snapshotTimeMs;

    /**
     * 総mixing発生回数
     */
    public long mixingCount;

    /**
     * 平均mixing時間
     * <p>
     * mixingCount に対する処理時間平均。<br>
     * 
     */
    public long mixingAvgTimeNs;

    /**
     * mixing 1回の最小時間
     */
    public long mixingMinTimeNs;

    /**
     * mixing 1回の最大時間
     */
    public long mixingMaxTimeNs;

    /**
     * 総write発生回数
     */
    public long writeCount;

    /**
     * 平均write時間
     * <p>
     * writeCount に対する処理時間平均。<br>
     */
    public long writeAvgTimeNs;
    /**
     * write 1回の最小時間
     */
    public long writeMinTimeNs;

    /**
     * write 1回の最大時間
     */
    public long writeMaxTimeNs;

    /**
     * 最大同時発音数
     * <p>
     * {@link DeviceProperty#getDevicePolyphony()}
     */
    public int polyphonyMax;

    /** サウンド再生の総数 */
    public long publishedPlaybackIdCount;

    /** デバイスのスロットがいっぱいで失われたサウンド再生の数*/
    public long lostPlaybackCountDevice;

    /** サウンドのスロットがいっぱいで失われたサウンド再生の数*/
    public long lostPlaybackCountSound;

    /**
     * 現在メモリ上にロードされているサウンドの数
     * @see AudioDevice#loadSound(Object, SoundLoader)
     */
    public int soundCount;

    /**
     * 現在メモリ上にロードされているサウンドのメモリ量 [bytes]
     * @see AudioDevice#loadSound(Object, SoundLoader)
     */
    public long soundTotalBytes;

    @Override
    public String toString() {
        // Uses a comma as the delimiter, so its output lines up with header(",").
        return this.toString(",");
    }

    public String toString(String delimiter) {
        // The order here must match the name order in header. A new field has to go at the same
        // position in both arrays, or the values and column names will no longer line up. The int
        // fields are widened to long so that every value fits in one array.
        var data = new long[] {
                snapshotTimeMs, mixingCount, mixingAvgTimeNs, mixingMinTimeNs, mixingMaxTimeNs,
                writeCount, writeAvgTimeNs, writeMinTimeNs, writeMaxTimeNs,
                (long) polyphonyMax, publishedPlaybackIdCount, lostPlaybackCountDevice, lostPlaybackCountSound,
                (long) soundCount, soundTotalBytes };
        // Each value is written as a plain decimal, so a row looks like "1200,5,3000,...".
        return LongStream.of(data)
                .mapToObj(l -> Long.toString(l))
                .collect(Collectors.joining(delimiter));
    }

    public static String header(String delimiter) {
        var array = new String[] {
                "snapshotTimeMs", "mixingCount", "mixingAvgTimeNs", "mixingMinTimeNs", "mixingMaxTimeNs",
                "writeCount", "writeAvgTimeNs", "writeMinTimeNs", "writeMaxTimeNs",
                "polyphonyMax", "publishedPlaybackIdCount", "lostPlaybackCountDevice", "lostPlaybackCountSound",
                "soundCount", "soundTotalBytes" };
        // Names are joined with no trailing delimiter, giving "snapshotTimeMs,mixingCount,..." for
        // ",".
        return Stream.of(array).collect(Collectors.joining(delimiter));
    }
}
