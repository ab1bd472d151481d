/*
 * Holds one buffer and replaces it with a larger copy when a caller needs more room than remains.
 * Subclasses supply allocation, capacity, space and copy for the concrete buffer type. Since grow
 * swaps the buffer, callers must fetch it again with get after growing.
 */
package com.brarivo.lib.util;

public abstract class GrowableBuffer<T> {
	public GrowableBuffer(int initialCapacity, double growFactor) {
		Assertion.assertArg(initialCapacity > 1, "initialCapacity is too small");
		Assertion.assertArg(growFactor > 1.0, "growFactor is too small");
		mBuffer = alloc(initialCapacity);
		mGrowFactor = growFactor;
	}


	public T get() {
		return mBuffer;
	}


	public int getGrowCount() {
		return mNumGrow;
	}


	public void grow(int neededCapacity) {
		if (remaining(mBuffer) >= neededCapacity) {
			return;
		}

		int newCap = capacity(mBuffer);
		int used = used(mBuffer);

		int required = used + neededCapacity;

		// Capacity is multiplied until it holds the used part plus the requested amount. For
		// example, capacity 4, 3 used, need 4 and factor 1.5 gives 4, then 6, then 9. The +1 keeps
		// the loop moving when truncation would repeat a value, as 2*1.1 does.
		while (newCap < required) {
			int nextCap = (int)(newCap * mGrowFactor);
			newCap = Math.max(nextCap, newCap + 1);		// 念のためnewCapが増える様にする
		}

		T newBuf = alloc(newCap);
		copy(newBuf, mBuffer, used);
		mBuffer = newBuf;
		++mNumGrow;
	}


	protected abstract T alloc(int capacity);
	protected abstract int capacity(T buffer);
	protected abstract int remaining(T buffer);
	protected abstract int used(T buffer);
	protected abstract void copy(T dst, T src, int length);

	private T mBuffer;
	private double mGrowFactor;

	private int mNumGrow = 0;
}
