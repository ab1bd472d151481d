/*
 * Lays out a union whose members all share one base offset, laying out nested type members at that
 * same offset. The union's size is its largest member's size, and its alignment comes from
 * maxAlign. Typedef, union and bit members are rejected with an IllegalArgumentException.
 */
package com.brarivo.lib.common.struct;

import java.util.List;

/**
 * 共用体の定義
 *
 *
 */
public class DefUnion extends DefType {

    DefUnion(String name, Member[] members) {
        super(name, members);
    }

    @Override
    protected void layout(int baseOffset) {
        List<Member> members = members();
        for (Member member : members) {
            if (!verifyMemberType(member)) {
                String defClass = getClass().getSimpleName();
                String memClass = member.getClass().getSimpleName();
                String msg = String.format("In %s(%s): %s(%s) can't define.", defClass, name(), memClass, member.name());
                throw new IllegalArgumentException(msg);
            }

            // Every member starts at the same offset, so members overlap instead of following one
            // another.
            member.offset(baseOffset);

            if (member instanceof DefType)
                ((DefType)member).layout(baseOffset);
        }

        // For example, members of sizes 4 and 8 give a size of 8. An empty member list makes
        // getAsInt throw.
        size(members.stream().mapToInt(Member::size).max().getAsInt());
        align(maxAlign());
    }

    @Override
    protected boolean verifyMemberType(Member member) {
        boolean notAllowType = 
                (member instanceof Typedef) || 
                (member instanceof DefUnion) || 
                (member instanceof BitType);
        return !notAllowType;
    }

}
