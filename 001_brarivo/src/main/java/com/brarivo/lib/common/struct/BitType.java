/*
 * Defines a member that holds a run of bits inside an integer whose byte size is given. The bit
 * count is fixed when the member is built, while the shift is set separately and must be in place
 * before updateMask derives the masks passed to the subclass.
 */
package com.brarivo.lib.common.struct;

import com.brarivo.lib.util.Assertion;

/**
 * ビット定義用メンバー定義
 *
 * <p> ビット毎の値をメンバーとして定義します。
 *
 */
public abstract class BitType extends ValueType {
    protected int mShift = 0;
    protected int mBits = 0;

    protected BitType(String name, int size, int bits) {
        super(name, size);
        Assertion.assertArgValueRange(bits, 1, maxBits(), "bits");

        mBits = bits;
    }

    /**
     * ビット位置を得る
     *
     * @return ビット位置
     */
    public final int shift() {
        return mShift;
    }

    /**
     * ビット位置を設定する
     *
     * @return ビット位置
     */
    final int shift(int shift) {
        mShift = shift;
        return shift;
    }

    /**
     * ビット数を得る
     *
     * @return ビット数
     */
    public final int bits() {
        return mBits;
    }

    public abstract int maxBits();

    final void updateMask() {
        long vMask = 0;
        for (long i=0, mask=1; i<mBits; ++i, mask<<=1)
            vMask |= mask;
        // Example: 3 bits at shift 2 give vMask 0b111 and nMask ~0b11100, so writes clear only the
        // field's own bits.
        updateMask(vMask, ~(vMask << mShift));
    }

    protected abstract void updateMask(long vMask, long nMask);

}
