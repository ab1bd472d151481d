/*
 * Checks reads and writes through `ShortArrayType` members of a small struct layout: one
 * single-element array, one five-element array, and one three-element array at the end of the
 * layout. Each test builds a fresh `TestStruct`, writes a value at an index with `set(struct,
 * index, value)`, and reads it back with `get`. Other tests check that a null struct gives
 * `NullPointerException`, an index outside `0..count()-1` gives `IndexOutOfBoundsException`, and a
 * struct that has been `lock()`ed rejects writes with `IllegalStateException`.
 */
package com.brarivo.lib.common.struct;

import org.junit.Assert;
import org.junit.Test;

public class ShortArrayTypeTest {
	private static class TestStruct extends Struct {
		/**
		 * `T.member(n)` counts members in declaration order, so the three short arrays are members
		 * 0, 2 and 4. The short and float members between them push the later arrays away from the
		 * start of the layout.
		 */
		private static final Typedef T = TypeBuilder.struct(
			TypeBuilder.short_a("se", 1),
			TypeBuilder.short_t("dummy1"),
			TypeBuilder.short_a("me", 5),
			TypeBuilder.float_t("dummy2"),
			TypeBuilder.short_a("tm", 3));

		public TestStruct() {
			super(T);
		}

		public static final ShortArrayType SE = T.member(0);
		public static final ShortArrayType ME = T.member(2);
		/**
		 * `TM` is the last member of the layout, so its final element ends at the struct's end,
		 * where an off-by-one in offset or size would show up.
		 */
		public static final ShortArrayType TM = T.member(4);
	};

	@Test
	public void testGetSet_Normal_SingleElement() {
		TestStruct s = new TestStruct();
		ShortArrayType m = TestStruct.SE;
		int i = 0;
		short v = 0;

		/* 正の値 */
		i = 0;
		// 0x11ff is below `Short.MAX_VALUE`, so it fits in a short with its sign bit clear.
		v = 0x11ff; /* 0b0001_0001_1111_1111 */
		m.set(s, i, v);
		Assert.assertEquals(m.get(s, i), v);
	}

	@Test
	public void testGetSet_Normal_MultipleElements() {
		TestStruct s = new TestStruct();
		ShortArrayType m = TestStruct.ME;
		int i = 0;
		short v = 0;

		/* 正の値0 */
		i = 0;
		v = (short)0x22ee; /* 0b0010_0010_1110_1110 */
		// Every index from 0 to 4 is written and then read, so each element of `ME` must map to
		// its own two bytes.
		m.set(s, i, v);
		Assert.assertEquals(m.get(s, i), v);

		/* 正の値1 */
		i = 1;
		v = (short)0x33dd; /* 0b0011_0011_1101_1101 */
		m.set(s, i, v);
		Assert.assertEquals(m.get(s, i), v);

		/* 正の値2 */
		i = 2;
		v = (short)0x44cc; /* 0b0100_0100_1100_1100 */
		m.set(s, i, v);
		Assert.assertEquals(m.get(s, i), v);

		/* 正の値3 */
		i = 3;
		v = (short)0x55bb; /* 0b0101_0101_1011_1011 */
		m.set(s, i, v);
		Assert.assertEquals(m.get(s, i), v);

		/* 正の値4 */
		i = 4;
		v = (short)0x66aa; /* 0b0110_0110_1010_1010 */
		m.set(s, i, v);
		Assert.assertEquals(m.get(s, i), v);
	}

	@Test
	public void testGetSet_Normal_TailMember() {
		TestStruct s = new TestStruct();
		ShortArrayType m = TestStruct.TM;
		int i = 0;
		short v = 0;

		/* 負の値0 */
		i = 0;
		// Negative values check that the sign survives a write and read-back rather than coming
		// back zero-extended.
		v = -4000;
		m.set(s, i, v);
		Assert.assertEquals(m.get(s, i), v);

		/* 負の値1 */
		i = 1;
		v = -8000;
		m.set(s, i, v);
		Assert.assertEquals(m.get(s, i), v);

		/* 負の値2 */
		i = 2;
		v = -12000;
		m.set(s, i, v);
		Assert.assertEquals(m.get(s, i), v);
	}

	@Test
	public void testGet_Exception_NullStruct() {
		ShortArrayType m = TestStruct.ME;

		try {
			m.get(null, 0);
		} catch(NullPointerException e) {
			/* これが期待値 */
			return;
		}
		Assert.fail();
	}

	@Test
	public void testGet_Exception_UnderflowIndex() {
		TestStruct s = new TestStruct();
		ShortArrayType m = TestStruct.ME;

		try {
			// Index -1 is one below the lowest valid index.
			m.get(s, -1);
		} catch(IndexOutOfBoundsException e) {
			/* これが期待値 */
			return;
		}
		Assert.fail();
	}

	@Test
	public void testGet_Exception_OverflowIndex() {
		TestStruct s = new TestStruct();
		ShortArrayType m = TestStruct.ME;

		try {
			// `count()` is the number of elements (5 for `ME`), so it is the first index past the
			// end.
			m.get(s, m.count());
		} catch(IndexOutOfBoundsException e) {
			/* これが期待値 */
			return;
		}
		Assert.fail();
	}

	@Test
	public void testSet_Exception_NullStruct() {
		ShortArrayType m = TestStruct.ME;

		try {
			// The cast fixes the null argument to the `Struct` parameter type so the call picks
			// that overload.
			m.set((Struct)null, 0, (short)0);
		} catch(NullPointerException e) {
			/* これが期待値 */
			return;
		}
		Assert.fail();
	}

	@Test
	public void testSet_Exception_UnderflowIndex() {
		TestStruct s = new TestStruct();
		ShortArrayType m = TestStruct.ME;

		try {
			m.set(s, -1, (short)0);
		} catch(IndexOutOfBoundsException e) {
			/* これが期待値 */
			return;
		}
		Assert.fail();
	}

	@Test
	public void testSet_Exception_OverflowIndex() {
		TestStruct s = new TestStruct();
		ShortArrayType m = TestStruct.ME;

		try {
			m.set(s, m.count(), (short)0);
		} catch(IndexOutOfBoundsException e) {
			/* これが期待値 */
			return;
		}
		Assert.fail();
	}

	@Test
	public void testSet_Exception_ReadOnlyStruct() {
		TestStruct s = new TestStruct();
		ShortArrayType m = TestStruct.ME;

		// After `lock()` the struct is read-only, so any later `set` must throw
		// `IllegalStateException`.
		s.lock();

		try {
			m.set(s, 0, (short)0);
		} catch(IllegalStateException e) {
			/* これが期待値 */
			return;
		}
		Assert.fail();
	}
}
