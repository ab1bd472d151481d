/*
 * Holds the ordered, uniquely named members of a composite type together with its computed size
 * and alignment. Setup checks and registers each member and makes this type its parent. Later, the
 * subclass's layout assigns offsets and calls size(int) and align(int), so both stay 0 until
 * layout runs. Members are found by name or by position, and allMembers walks nested composites to
 * build dotted names.
 */
package com.brarivo.lib.common.struct;

import com.brarivo.lib.util.Assertion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * メンバーを含む複合型（構造体、共用体）の定義
 *
 *
 */
public abstract class DefType extends Member {

    private int mSize = 0;
    private int mAlign = 0;
    /**
     * The map gives lookup by name, and the list keeps declaration order, which layout uses to
     * place offsets. Setup adds each member to both.
     */
    private Map<String, Member> mMap = new HashMap<String, Member>();
    private List<Member> mList = new ArrayList<Member>();

    protected DefType(Member[] members) {
        setup(members);
    }

    protected DefType(String name, Member[] members) {
        super(name);
        setup(members);
    }

    private void setup(Member[] members) {
        Assertion.assertArgNotNull(members, "members");
        // An empty array is rejected, so the member list is never empty.
        Assertion.assertArg(members.length > 0, "No member.");

        int memberCount = members.length;
        for (int i = 0; i < memberCount; ++i) {
            Member member = members[i];
            Assertion.assertArg(member != null, "[%d]: Null member is NOT allowed.", i);

            String memberName = member.name();
            // A repeated name throws before that member is added to either collection.
            Assertion.assertArg(!mMap.containsKey(memberName), "%s: Already exists in this member list.", memberName);
            Assertion.assertArg(verifyMemberType(member), "%s: In %s, this type(%s) member is NOT allowed.",
                    memberName, getClass().getSimpleName(), member.getClass().getSimpleName());

            // Setting the parent here links each member to its container before any layout.
            member.parent(this);
            mMap.put(memberName, member);
            mList.add(member);
        }
    }

    @Override
    public int size() {
        return mSize;
    }

    final int size(int s) {
        return mSize = s;
    }

    @Override
    public int align() {
        return mAlign;
    }

    final int align(int a) {
        return mAlign = a;
    }

    protected abstract void layout(int baseOffset);
    protected abstract boolean verifyMemberType(Member member);

    /**
     * メンバーの取得（名前指定）
     *
     * @param name メンバー名
     * @return メンバー
     *
     * @throws IllegalArgumentException メンバー名が見つからない。
     */
    public Member child(String name) {
        Assertion.assertArgNotNull(name, "name");
        Member child = mMap.get(name);
        Assertion.assertArg(child != null, "%s: No such child member.", name);

        return child;
    }

    /**
     * メンバーの取得（インデックス指定）
     *
     * @param index メンバーインデックス
     * @return メンバー
     *
     * @throws IllegalArgumentException インデックスが不正な範囲値。
     */
    public final Member child(int index) {
        // Throws IllegalArgumentException for an index below 0 or at or beyond the member count.
        Assertion.assertArgIndexRange(index, mList.size(), "index");
        return mList.get(index);
    }

    /**
     * メンバー数を返す
     *
     * @return メンバー数
     */
    public final int childCount() {
        return mList.size();
    }

    /**
     * アラインメントに合わせたサイズを返す
     *
     * @return そのStructに対するアラインメントに合わせたサイズ
     */
    public final int alignedSize() {
        int align = align();
        int size  = size();
        // Example: size 9 with align 4 gives mod 1, so the result is 9 + 3 = 12.
        int mod = size % align;
        return size + ((mod == 0) ? 0 : (align - mod));
    }

    /**
     * 直下のメンバーのリストを返す
     *
     * @return メンバーリスト
     */
    protected final List<Member> members() {
        return mList;
    }

    final void allMembers(String parentName, List<Member> outList, Map<String, Member> outMap) {
        for (Member member : mList) {
            outList.add(member);

            // An empty parentName marks the top level, where a member keeps its bare name.
            String qualifiedName = "";
            if (parentName.isEmpty())
                qualifiedName = member.name();
            else
                qualifiedName = String.format("%s.%s", parentName, member.name()); // Use '.'

            // Member y of a nested struct named inner is stored as inner.y. If a qualified name
            // repeats, the later member replaces the earlier one in the map, while the list keeps
            // both.
            outMap.put(qualifiedName, member);

            // Recursion is depth-first, so each composite is listed before its own members.
            if (member instanceof DefType)
                ((DefType)member).allMembers(qualifiedName, outList, outMap);
        }
    }

    @Override
    protected final int maxSize() {
        // The union layout uses this largest member size as its own size.
        int maxSize = 0;
        for (Member m : mList)
            maxSize = Math.max(maxSize, m.maxSize());
        return maxSize;
    }

    @Override
    protected final int maxAlign() {
        int maxAlign = 0;
        for (Member m : mList)
            maxAlign = Math.max(maxAlign, m.maxAlign());
        return maxAlign;
    }
}
