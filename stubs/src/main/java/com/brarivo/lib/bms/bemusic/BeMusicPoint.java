// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms.bemusic;

/**
 * 譜面上の1つの位置(ポイント)と、その位置にあるノート、BGM、BGA、BPM変化、譜面停止等の情報です。
 * <p>{@link BeMusicChartBuilder}が生成します。</p>
 */
public class BeMusicPoint {
    /**
     * ポイント内のサウンドを受け取る関数です。
     */
    @FunctionalInterface
    public interface SoundConsumer {
        /**
         * サウンドを受け取ります。
         * @param point ポイント
         * @param raw サウンドの生値({@link BeMusicSound}で復号する)
         */
        void accept(BeMusicPoint point, int raw);
    }

    /** ノートなしの入力デバイス別ノート種別 */
    private static final BeMusicNoteType[] NO_NOTES = new BeMusicNoteType[BeMusicDevice.COUNT];
    /** 値なし */
    private static final int[] NO_VALUES = new int[0];

    static {
        java.util.Arrays.fill(NO_NOTES, BeMusicNoteType.NONE);
    }

    /** 小節番号 */
    int mMeasure;
    /** 譜面先頭からの時間(秒) */
    double mTime;
    /** この位置で有効なBPM */
    double mBpm;
    /** 譜面停止時間(秒) */
    double mStop;
    /** BPM変化があるかどうか */
    boolean mHasBpm;
    /** スクロール速度変化があるかどうか */
    boolean mHasScroll;
    /** BGA変化があるかどうか */
    boolean mHasBga;
    /** 入力デバイス別の可視ノート種別 */
    BeMusicNoteType[] mNoteTypes = NO_NOTES;
    /** 入力デバイス別の可視ノートの値 */
    int[] mVisibleValues = NO_VALUES;
    /** 入力デバイス別の不可視ノートの値 */
    int[] mInvisibleValues = NO_VALUES;
    /** BGMの値 */
    int[] mBgms = NO_VALUES;

    /**
     * 可視ノート(地雷を含む)を設定します。
     * @param index 入力デバイスのインデックス
     * @param type ノート種別
     * @param value ノートの値
     */
    void setVisible(int index, BeMusicNoteType type, int value) {
        if (mNoteTypes == NO_NOTES) {
            mNoteTypes = NO_NOTES.clone();
            mVisibleValues = new int[BeMusicDevice.COUNT];
        }
        mNoteTypes[index] = type;
        mVisibleValues[index] = value;
    }

    /**
     * 不可視ノートを設定します。
     * @param index 入力デバイスのインデックス
     * @param value ノートの値
     */
    void setInvisible(int index, int value) {
        if (mInvisibleValues.length == 0) {
            mInvisibleValues = new int[BeMusicDevice.COUNT];
        }
        mInvisibleValues[index] = value;
    }

    /**
     * 小節番号を取得します。
     * @return 小節番号
     */
    public int getMeasure() {
        return mMeasure;
    }

    /**
     * 譜面先頭からの時間を取得します。
     * @return 時間(秒)
     */
    public double getTime() {
        return mTime;
    }

    /**
     * この位置で有効なBPMを取得します。
     * @return BPM
     */
    public double getCurrentBpm() {
        return mBpm;
    }

    /**
     * 譜面停止時間を取得します。
     * @return 譜面停止時間(秒)。停止しない場合は0
     */
    public double getStop() {
        return mStop;
    }

    /**
     * BPM変化があるかどうかを判定します。
     * @return BPM変化がある場合はtrue
     */
    public boolean hasBpm() {
        return mHasBpm;
    }

    /**
     * 譜面停止があるかどうかを判定します。
     * @return 譜面停止がある場合はtrue
     */
    public boolean hasStop() {
        return mStop > 0.0;
    }

    /**
     * BGA変化(BGA、レイヤー、ミスレイヤー)があるかどうかを判定します。
     * @return BGA変化がある場合はtrue
     */
    public boolean hasBga() {
        return mHasBga;
    }

    /**
     * 可視ノートの種別を取得します。
     * @param device 入力デバイス
     * @return ノート種別。ノートが無い場合は{@link BeMusicNoteType#NONE}
     */
    public BeMusicNoteType getVisibleNoteType(BeMusicDevice device) {
        return mNoteTypes[device.getIndex()];
    }

    /**
     * 可視ノートの値(トラックID、地雷の場合はダメージ量)を取得します。
     * @param device 入力デバイス
     * @return ノートの値。ノートが無い場合は0
     */
    public int getVisibleValue(BeMusicDevice device) {
        return (mVisibleValues.length == 0) ? 0 : mVisibleValues[device.getIndex()];
    }

    /**
     * 不可視ノートの値(トラックID)を取得します。
     * @param device 入力デバイス
     * @return ノートの値。ノートが無い場合は0
     */
    int getInvisibleValue(BeMusicDevice device) {
        return (mInvisibleValues.length == 0) ? 0 : mInvisibleValues[device.getIndex()];
    }

    /**
     * BGMの数を取得します。
     * @return BGMの数
     */
    public int getBgmCount() {
        return mBgms.length;
    }

    /**
     * BGMの値(トラックID)を取得します。
     * @param index BGMのインデックス
     * @return トラックID
     */
    public int getBgmValue(int index) {
        return mBgms[index];
    }

    /**
     * ポイント内のサウンドを列挙します。
     * <p>可視ノートは通常ノート、ロングノートの開始・終了が対象で、地雷は対象外です。</p>
     * @param visible 可視ノートを列挙する場合はtrue
     * @param invisible 不可視ノートを列挙する場合はtrue
     * @param bgm BGMを列挙する場合はtrue
     * @param consumer サウンドの生値を受け取る関数
     */
    public void enumSounds(boolean visible, boolean invisible, boolean bgm, SoundConsumer consumer) {
        for (var i = 0; i < BeMusicDevice.COUNT; i++) {
            var device = BeMusicDevice.fromIndex(i);
            var type = mNoteTypes[i];
            if (visible && type.hasMovement()) {
                consumer.accept(this, BeMusicSound.makeValue(mVisibleValues[i], device, type, false));
            }
            var value = getInvisibleValue(device);
            if (invisible && value != 0) {
                consumer.accept(this, BeMusicSound.makeValue(value, device, BeMusicNoteType.BEAT, true));
            }
        }
        if (bgm) {
            for (var value : mBgms) {
                consumer.accept(this, BeMusicSound.makeValue(value, null, BeMusicNoteType.BEAT, false));
            }
        }
    }
}
