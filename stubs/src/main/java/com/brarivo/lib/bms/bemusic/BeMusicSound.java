// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms.bemusic;

/**
 * サウンドを表す生値(int)の符号化・復号を行うクラスです。
 * <p>生値のビット構成は次の通りです。</p>
 * <ul>
 * <li>ビット0～15: トラックID(#WAVのインデックス)</li>
 * <li>ビット16～20: 入力デバイスのインデックス+1(0はBGM)</li>
 * <li>ビット21～24: ノート種別({@link BeMusicNoteType}の序数)</li>
 * <li>ビット25: 不可視ノートの場合1</li>
 * </ul>
 */
public class BeMusicSound {
    /** トラックIDのマスク */
    private static final int MASK_TRACK = 0xffff;
    /** 入力デバイスのシフト量 */
    private static final int SHIFT_DEVICE = 16;
    /** ノート種別のシフト量 */
    private static final int SHIFT_NOTE_TYPE = 21;
    /** 不可視ノートのビット */
    private static final int BIT_INVISIBLE = 1 << 25;
    /** ノート種別一覧 */
    private static final BeMusicNoteType[] NOTE_TYPES = BeMusicNoteType.values();

    private BeMusicSound() {
    }

    /**
     * サウンドの生値を生成します。
     * @param trackId トラックID
     * @param device 入力デバイス。BGMの場合はnull
     * @param noteType ノート種別
     * @param invisible 不可視ノートの場合はtrue
     * @return サウンドの生値
     */
    static int makeValue(int trackId, BeMusicDevice device, BeMusicNoteType noteType, boolean invisible) {
        var dev = (device == null) ? 0 : device.getIndex() + 1;
        return (trackId & MASK_TRACK) | (dev << SHIFT_DEVICE) | (noteType.ordinal() << SHIFT_NOTE_TYPE) |
                (invisible ? BIT_INVISIBLE : 0);
    }

    /**
     * トラックIDを取得します。
     * @param raw サウンドの生値
     * @return トラックID
     */
    public static int getTrackId(int raw) {
        return raw & MASK_TRACK;
    }

    /**
     * 入力デバイスを取得します。
     * @param raw サウンドの生値
     * @return 入力デバイス。BGMの場合はnull
     */
    public static BeMusicDevice getDevice(int raw) {
        var dev = (raw >> SHIFT_DEVICE) & 0x1f;
        return (dev == 0) ? null : BeMusicDevice.fromIndex(dev - 1);
    }

    /**
     * ノート種別を取得します。
     * @param raw サウンドの生値
     * @return ノート種別(BGMの場合は{@link BeMusicNoteType#BEAT})
     */
    public static BeMusicNoteType getNoteType(int raw) {
        return NOTE_TYPES[(raw >> SHIFT_NOTE_TYPE) & 0x0f];
    }

    /**
     * 不可視ノートのサウンドかどうかを判定します。
     * @param raw サウンドの生値
     * @return 不可視ノートの場合はtrue
     */
    public static boolean isInvisible(int raw) {
        return (raw & BIT_INVISIBLE) != 0;
    }
}
