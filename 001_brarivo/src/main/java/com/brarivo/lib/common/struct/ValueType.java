/*
 * A fixed-size member whose alignment equals its size, so an 8-byte value aligns to 8.
 */
package com.brarivo.lib.common.struct;

public abstract class ValueType extends Member {
	private int mSize;

	protected ValueType(String name, int size) {
		super(name);
		mSize = size;
	}

	@Override
	public int size() {
		return mSize;
	}

	@Override
	public int align() {
		return mSize;
	}
}
