/*
 * A struct definition that runs layout at offset zero when built, then answers member lookups by
 * position or by name from a list and a map filled once.
 */
package com.brarivo.lib.common.struct;

import static com.brarivo.lib.util.Assertion.assertArg;
import static com.brarivo.lib.util.Assertion.assertArgIndexRange;
import static com.brarivo.lib.util.Assertion.assertArgNotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 構造体定義です
 *
 */
public class Typedef extends DefStruct {
	private List<Member> mAllList;
	private Map<String, Member> mAllMap;

	Typedef(Member[] members) {
		super(members);
		// Layout starts at offset 0, and only afterwards are the member list and map filled,
		// starting from an empty name prefix.
		layout(0);
		mAllList = new ArrayList<>();
		mAllMap = new HashMap<>();
		allMembers("", mAllList, mAllMap);
	}

	/**
	 * 指定の位置にあるメンバーを取得します
	 * @param index 位置
	 * @return メンバー
	 */
	public final <M extends Member> M member(int index) {
		assertArgIndexRange(index, mAllList.size(), "index");
		// The cast is unchecked, so asking for the wrong member type fails with ClassCastException
		// where the caller assigns it.
		return (M)mAllList.get(index);
	}

	/**
	 * 指定の名前を持つメンバーを取得します
	 * @param name 名前
	 * @return メンバー
	 */
	public final <M extends Member> M member(String name) {
		assertArgNotNull(name, "name");
		Member m = mAllMap.get(name);
		// An unknown name fails this assertion instead of returning null.
		assertArg(m != null, "%s: No such member.", name);
		return (M)m;
	}

	/**
	 * メンバー数を取得します
	 * @return メンバー数
	 */
	public final int memberCount() {
		return mAllList.size();
	}
}
