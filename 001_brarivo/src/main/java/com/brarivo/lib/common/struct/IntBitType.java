package com.brarivo.lib.common.struct;

/**
 * 構造体メンバー定義用クラス（32bit幅のビットメンバー）
 *
 */
public class IntBitType extends BitType {
    private int mVmask = 0;
    private int mNmask = 0;

    IntBitType(String name, int bits) {
        super(name, 4, bits);
    }

    @Override
    public int maxBits() {
        return 32;
    }

    @Override
    protected void updateMask(long vMask, long nMask) {
        // For a 32-bit field at shift 0, the value mask is all ones and the clear mask is zero.
        mVmask = (int)vMask;
        mNmask = (int)nMask;
    }

    /**
     * ビット位置に従ってデータを読み出す
     *
     * @param s 親となる構造体オブジェクト
     * @return 読み出し値
     */
    public final int get(Struct s) {
        return get(getInt(s));
    }

    /**
     * ビット位置に従ってデータの書き込みを行う
     *
     * @param s 親となる構造体オブジェクト
     * @param value 書き込み値
     */
    public final void set(Struct s, int value) {
        s.assertWriteable();
        // A read-modify-write of the whole int, so other bit fields sharing it are kept.
        setInt(s, set(getInt(s), value));
    }

    /**
     * ビット位置に従ってデータを読み出す
     *
     * @param org マスク関係の処理を行う値(32bit値)
     * @return 読み出し値
     */
    public final int get(int org) {
        // The arithmetic shift copies the sign bit, and the mask removes it. For example,
        // 0x80000000 at shift 28 with 4 bits gives 0x8.
        return (org>>mShift) & mVmask;
    }

    /**
     * ビット位置に従って値の書き換え
     *
     * <p> 引数value で渡された値を、引数org で指定された値のビット位置に従って値を書き換えて返します。
     * <p> メンバーのストレージとなる構造体には書き込まず、書き換えた結果の値のみを返します。
     *
     *
     * @param org マスク関係の処理を行う値(32bit値)
     * @param value 書き込み値
     * @return 書き換え後の値（32bit値)。
     */
    public final int set(int org, int value) {
        // value is trimmed to the field width before shifting; its higher bits are dropped.
        return (org & mNmask) | ((value & mVmask) << mShift);
    }

}
