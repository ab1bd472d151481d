package com.brarivo.lib.common.struct;

/**
 * 構造体メンバー定義用クラス（16bit幅のビットメンバー）
 *
 */
public class ShortBitType extends BitType {
    private short mVmask = 0;
    private short mNmask = 0;

    ShortBitType(String name, int bits) {
        super(name, 2, bits);
    }

    @Override
    public int maxBits() {
        return 16;
    }

    @Override
    protected void updateMask(long vMask, long nMask) {
        // Narrowed to 16 bits; for a full 16-bit field at shift 0, the clear mask becomes zero.
        mVmask = (short)vMask;
        mNmask = (short)nMask;
    }

    /**
     * ビット位置に従ってデータを読み出す
     *
     * @param s 親となる構造体オブジェクト
     * @return 読み出し値
     */
    public final short get(Struct s) {
        return get(getShort(s));
    }

    /**
     * ビット位置に従ってデータの書き込みを行う
     *
     * @param s 親となる構造体オブジェクト
     * @param value 書き込み値
     */
    public final void set(Struct s, short value) {
        s.assertWriteable();
        // A read-modify-write of the whole short, so other bit fields sharing it are kept.
        setShort(s, set(getShort(s), value));
    }

    /**
     * ビット位置に従ってデータを読み出す
     *
     * @param org マスク関係の処理を行う値(16bit値)
     * @return 読み出し値
     */
    public final short get(short org) {
        // org is sign-extended when widened, and the mask drops the copied bits. For example,
        // 0x8000 at shift 12 with 4 bits gives 0x8.
        return (short)((org>>mShift) & mVmask);
    }

    /**
     * ビット位置に従って値の書き換え
     *
     * <p> 引数value で渡された値を、引数org で指定された値のビット位置に従って値を書き換えて返します。
     * <p> メンバーのストレージとなる構造体には書き込まず、書き換えた結果の値のみを返します。
     *
     *
     * @param org マスク関係の処理を行う値(16bit値)
     * @param value 書き込み値
     * @return 書き換え後の値（16bit値)。
     */
    public final short set(short org, short value) {
        // The result is cast back to short, so any bits shifted above bit 15 are dropped.
        return (short)((org & mNmask) | ((value & mVmask) << mShift));
    }

}
