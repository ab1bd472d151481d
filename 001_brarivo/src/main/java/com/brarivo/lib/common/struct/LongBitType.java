package com.brarivo.lib.common.struct;

/**
 * 構造体メンバー定義用クラス（63bit幅のビットメンバー）
 *
 */
public class LongBitType extends BitType {
    private long mVmask = 0;
    private long mNmask = 0;

    LongBitType(String name, int bits) {
        super(name, 8, bits);
    }

    @Override
    public int maxBits() {
        // maxBits() caps the width at 63, so a field covers at most 63 of the 64 stored bits.
        return 63;
    }

    @Override
    protected void updateMask(long vMask, long nMask) {
        mVmask = vMask;
        mNmask = nMask;
    }

    /**
     * ビット位置に従ってデータを読み出す
     *
     * @param s 親となる構造体オブジェクト
     * @return 読み出し値
     */
    public final long get(Struct s) {
        return get(getLong(s));
    }

    /**
     * ビット位置に従ってデータの書き込みを行う
     *
     * @param s 親となる構造体オブジェクト
     * @param value 書き込み値
     */
    public final void set(Struct s, long value) {
        s.assertWriteable();
        // A read-modify-write of the whole long, so other bit fields sharing it are kept.
        setLong(s, set(getLong(s), value));
    }

    /**
     * ビット位置に従ってデータを読み出す
     *
     * @param org マスク関係の処理を行う値(63bit値)
     * @return 読み出し値
     */
    public final long get(long org) {
        // The arithmetic shift copies the sign bit, and the mask removes it. For example, a 63-bit
        // field at shift 1 read from -1 gives Long.MAX_VALUE.
        return (org>>mShift) & mVmask;
    }

    /**
     * ビット位置に従って値の書き換え
     *
     * <p> 引数value で渡された値を、引数org で指定された値のビット位置に従って値を書き換えて返します。
     * <p> メンバーのストレージとなる構造体には書き込まず、書き換えた結果の値のみを返します。
     *
     *
     * @param org マスク関係の処理を行う値(63bit値)
     * @param value 書き込み値
     * @return 書き換え後の値（63bit値)。
     */
    public final long set(long org, long value) {
        // value is trimmed to the field width before shifting; its higher bits are dropped.
        return (org & mNmask) | ((value & mVmask) << mShift);
    }

}
