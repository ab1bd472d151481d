package com.brarivo.lib.common.struct;

/**
 * 構造体メンバー定義用クラス（8bit幅のビットメンバー）
 *
 */
public class ByteBitType extends BitType {
    private byte mVmask = 0;
    private byte mNmask = 0;

    ByteBitType(String name, int bits) {
        super(name, 1, bits);
    }

    @Override
    public int maxBits() {
        return 8;
    }

    @Override
    protected void updateMask(long vMask, long nMask) {
        // Narrowed to 8 bits; the clear mask keeps only the bits of the byte outside this field.
        mVmask = (byte)vMask;
        mNmask = (byte)nMask;
    }

    /**
     * ビット位置に従ってデータを読み出す
     *
     * @param s 親となる構造体オブジェクト
     * @return 読み出し値
     */
    public final byte get(Struct s) {
        return get(getByte(s));
    }

    /**
     * ビット位置に従ってデータの書き込みを行う
     *
     * @param s 親となる構造体オブジェクト
     * @param value 書き込み値
     */
    public final void set(Struct s, byte value) {
        s.assertWriteable();
        // This is a read-modify-write of the whole byte, so other bit fields sharing it keep their
        // values.
        setByte(s, set(getByte(s), value));
    }

    /**
     * ビット位置に従ってデータを読み出す
     *
     * @param org マスク関係の処理を行う値(8bit値)
     * @return 読み出し値
     */
    public final byte get(byte org) {
        // org is sign-extended when widened, but the value mask drops the copied bits. For
        // example, 0xF0 at shift 4 with 4 bits gives 0x0F.
        return (byte)((org>>mShift) & mVmask);
    }

    /**
     * ビット位置に従って値の書き換え
     *
     * <p> 引数value で渡された値を、引数org で指定された値のビット位置に従って値を書き換えて返します。
     * <p> メンバーのストレージとなる構造体には書き込まず、書き換えた結果の値のみを返します。
     *
     *
     * @param org マスク関係の処理を行う値(8bit値)
     * @param value 書き込み値
     * @return 書き換え後の値（8bit値)。
     */
    public final byte set(byte org, byte value) {
        // The field in org is cleared first, then value is trimmed to the field width and moved
        // into place. Bits of value beyond the width are dropped.
        return (byte)((org & mNmask) | ((value & mVmask) << mShift));
    }

}
