// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms.bemusic;

/**
 * ロングノートの種類 (#LNMODE)。
 */
public enum BeMusicLongNoteMode {
    /** LN: 終端の判定が無い (#LNMODE 1、未指定) */
    LN(1),
    /** CN: 終端の判定がある (#LNMODE 2) */
    CN(2),
    /** HCN: 終端の判定があり、押している間も判定がある (#LNMODE 3) */
    HCN(3);

    private final long mNativeValue;

    private BeMusicLongNoteMode(long nativeValue) {
        mNativeValue = nativeValue;
    }

    /**
     * #LNMODE の値から取得する。
     * @param nativeValue #LNMODE の値
     * @return ロングノートの種類 (未指定、不明な値は LN)
     */
    public static BeMusicLongNoteMode fromNativeValue(long nativeValue) {
        for (var m : values()) {
            if (m.mNativeValue == nativeValue) { return m; }
        }
        return LN;
    }
}
