/*
 * Lays out struct members one after another in declaration order, padding each to its alignment
 * and recursing into nested composites. It then records the resulting size and alignment.
 */
package com.brarivo.lib.common.struct;

import java.util.List;

/**
 * 構造体の定義
 *
 */
public class DefStruct extends DefType {

    DefStruct(Member[] members) {
        super(members);
    }

    DefStruct(String name, Member[] members) {
        super(name, members);
    }

    @Override
    protected void layout(int baseOffset) {
        int curOffset = 0;
        List<Member> memberList = members();

        int memberCount = memberList.size();
        for (int i = 0; i < memberCount; ++i) {
            Member member = memberList.get(i);
            if (!verifyMemberType(member)) {
                String defClass = getClass().getSimpleName();
                String memClass = member.getClass().getSimpleName();
                String msg = String.format("In %s(%s): %s(%s) can't define.", defClass, name(), memClass, member.name());
                throw new IllegalArgumentException(msg);
            }

            // A nested composite reports the largest alignment among its members, so padding
            // follows the strictest element inside it.
            int maxAlign = member.maxAlign();
            int rawOffset = baseOffset + curOffset;
            // Padding is taken from the absolute offset, so alignment holds across the whole
            // buffer. Example: a byte at 0 then an int give rawOffset 1, pad 3, an int offset of
            // 4, and curOffset 1 then 8.
            int modCount  = rawOffset % maxAlign;
            int padSize = (modCount == 0) ? 0 : (maxAlign - modCount);
            int actualOffset = rawOffset + padSize;

            member.offset(actualOffset);
            if (member instanceof DefType)
                ((DefType)member).layout(actualOffset);

            curOffset += member.size() + padSize;
        }

        // The size excludes trailing padding, and alignedSize rounds it up.
        size(curOffset);
        align(maxAlign());
    }

    @Override
    protected boolean verifyMemberType(Member member) {
        boolean notAllowType =
                (member instanceof Typedef) ||
                (member instanceof BitType);
        return !notAllowType;
    }


}
