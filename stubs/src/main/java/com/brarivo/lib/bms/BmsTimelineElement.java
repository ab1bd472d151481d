// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms;

/**
 * タイムラインの要素。小節線、小節値 (02 小節長など)、ノート ({@link BmsNote}) のいずれか。
 * <p>位置は小節番号と刻み位置 (tick: 小節内の位置を 0 以上 {@link BmsSpec#TICK_COUNT} 未満で表す) で表す。</p>
 */
public class BmsTimelineElement {
    /** 小節線のチャンネル番号 (実在のチャンネルは 1 以上) */
    public static final int CHANNEL_MEASURE_LINE = 0;

    private final int mMeasure;
    private final double mTick;
    private final int mChannel;
    private final int mIndex;
    private final Object mValue;

    /**
     * コンストラクタ。
     * @param channel チャンネル番号 (小節線は {@link #CHANNEL_MEASURE_LINE})
     * @param index チャンネル内のデータ行の索引
     * @param measure 小節番号
     * @param tick 刻み位置
     * @param value 値 (小節値の値、ノートは Integer、小節線は null)
     */
    protected BmsTimelineElement(int channel, int index, int measure, double tick, Object value) {
        mChannel = channel;
        mIndex = index;
        mMeasure = measure;
        mTick = tick;
        mValue = value;
    }

    /**
     * 小節線を生成する。
     * @param measure 小節番号
     * @return 小節線要素
     */
    static BmsTimelineElement measureLine(int measure) {
        return new BmsTimelineElement(CHANNEL_MEASURE_LINE, 0, measure, 0.0, null);
    }

    /**
     * 小節値を生成する。
     * @param channel チャンネル番号
     * @param index データ行の索引
     * @param measure 小節番号
     * @param value 値
     * @return 小節値要素
     */
    static BmsTimelineElement measureValue(int channel, int index, int measure, Object value) {
        return new BmsTimelineElement(channel, index, measure, 0.0, value);
    }

    /**
     * チャンネル番号を取得する。
     * @return チャンネル番号
     */
    public final int getChannel() {
        return mChannel;
    }

    /**
     * チャンネル内のデータ行の索引を取得する。
     * @return 索引
     */
    public final int getIndex() {
        return mIndex;
    }

    /**
     * 小節番号を取得する。
     * @return 小節番号
     */
    public final int getMeasure() {
        return mMeasure;
    }

    /**
     * 刻み位置を取得する。
     * @return 刻み位置 (0 以上 {@link BmsSpec#TICK_COUNT} 未満)
     */
    public final double getTick() {
        return mTick;
    }

    /**
     * 値をオブジェクトで取得する。
     * @return 値 (小節線は null)
     */
    public final Object getValueAsObject() {
        return mValue;
    }

    /**
     * 小節線かどうか。
     * @return 小節線なら true
     */
    public final boolean isMeasureLineElement() {
        return mChannel == CHANNEL_MEASURE_LINE;
    }

    /**
     * 小節値かどうか。
     * @return 小節値なら true
     */
    public final boolean isMeasureValueElement() {
        return !isMeasureLineElement() && !isNoteElement();
    }

    /**
     * ノートかどうか。
     * @return ノートなら true
     */
    public boolean isNoteElement() {
        return false;
    }

    @Override
    public String toString() {
        return "[M=" + mMeasure + ", T=" + mTick + ", CH=" + BmsInt.to36s(mChannel) + ", I=" + mIndex + ", V=" + mValue + "]";
    }
}
