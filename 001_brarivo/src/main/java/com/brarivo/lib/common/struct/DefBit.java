/*
 * Groups bit members of one type into a single storage unit whose size and alignment come from the
 * first member, and their widths must add up to exactly that many bits. layout gives every member
 * the unit's offset and a shift counted down from the top bit, and set writes the whole unit at
 * once.
 */
package com.brarivo.lib.common.struct;

import com.brarivo.lib.util.Assertion;

import java.util.List;

/**
 * bit定義
 *
 * <p> 同じ型のビットメンバーで、その型の全ビットを先頭のメンバーから上位ビット順に割り当てます。
 *
 */
public class DefBit extends DefType {

    private int mBits = 0;

    DefBit(String name, BitType[] members) {
        super(name, members);

        Member first = members().get(0);
        for (Member member : members())
            mBits += ((BitType)member).bits();

        size(first.size());
        align(first.align());
        Assertion.assertArg(mBits == size() * 8, "%s: Total bits(%d) must be %d.", name, mBits, size() * 8);
    }

    /**
     * ビット数を得る
     *
     * @return 全メンバーのビット数の合計
     */
    public final int bits() {
        return mBits;
    }

    /**
     * 全ビットの値を書き込む
     *
     * @param s 親となる構造体オブジェクト
     * @param value 書き込み値
     */
    public final void set(Struct s, long value) {
        // Sizes other than 1, 2 or 4 fall through to setLong, and the narrower casts drop the high
        // bits of value.
        switch (size()) {
        case 1: setByte(s, (byte)value); break;
        case 2: setShort(s, (short)value); break;
        case 4: setInt(s, (int)value); break;
        default: setLong(s, value); break;
        }
    }

    @Override
    protected void layout(int baseOffset) {
        int shift = mBits;
        List<Member> memberList = members();
        for (Member member : memberList) {
            BitType bitMember = (BitType)member;
            // Widths 3, 3, 2 give shifts 5, 2, 0, so the first member holds the highest bits.
            shift -= bitMember.bits();
            bitMember.offset(baseOffset);
            bitMember.shift(shift);
            bitMember.updateMask();
        }
    }

    @Override
    protected boolean verifyMemberType(Member member) {
        List<Member> memberList = members();
        return (member instanceof BitType) &&
                (memberList.isEmpty() || (memberList.get(0).getClass() == member.getClass()));
    }

}
