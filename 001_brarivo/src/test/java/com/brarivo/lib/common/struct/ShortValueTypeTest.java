/*
 * Checks a `ShortValueType` member placed after short, int-array and double members and followed
 * by a long. This means its offset is not zero. Values written with `set` must read back
 * unchanged. Reading stays allowed after `lock()`, while writing then throws
 * `IllegalStateException`, and a null struct throws `NullPointerException` for both calls.
 */
package com.brarivo.lib.common.struct;

import org.junit.Assert;
import org.junit.Test;

public class ShortValueTypeTest {
	private static class TestStruct extends Struct {
		/**
		 * Member 3, `test`, is the short placed among differently sized members. This checks that
		 * its position in the layout is worked out past them.
		 */
		private static final Typedef T = TypeBuilder.struct(
			TypeBuilder.short_t("dummy1"),
			TypeBuilder.int_a("dummy2", 3),
			TypeBuilder.double_t("dummy3"),
			TypeBuilder.short_t("test"),
			TypeBuilder.long_t("dummy4"));

		public TestStruct() {
			super(T);
		}

		public static final ShortValueType TEST = T.member(3);
	};

	@Test
	public void testGetSet_Normal() {
		TestStruct s = new TestStruct();
		ShortValueType m = TestStruct.TEST;
		short v = 0;

		/* 負の値 */
		v = -1;
		m.set(s, v);
		// -1 has every bit set, so a lost high byte or a zero-extension on read would give a
		// different value.
		Assert.assertEquals(v, m.get(s));

		/* ゼロ */
		v = 0;
		m.set(s, v);
		Assert.assertEquals(v, m.get(s));
	}

	@Test
	public void testGet_Normal_FromReadOnlyStruct() {
		TestStruct s = new TestStruct();
		ShortValueType m = TestStruct.TEST;
		short v = 0;

		/* 負の値 */
		v = -1;
		m.set(s, v);
		// The value is written before locking, because `set` on a locked struct throws
		// `IllegalStateException`.
		s.lock();
		// Reads from a locked struct still succeed.
		Assert.assertEquals(v, m.get(s));
	}

	@Test
	public void testGet_Exception_NullStruct() {
		ShortValueType m = TestStruct.TEST;

		try {
			m.get((Struct)null);
		} catch(NullPointerException e) {
			/* これが期待値 */
			return;
		}
		Assert.fail();
	}

	@Test
	public void testSet_Exception_NullStruct() {
		ShortValueType m = TestStruct.TEST;
		short v = 0;

		try {
			m.set((Struct)null, v);
		} catch(NullPointerException e) {
			/* これが期待値 */
			return;
		}
		Assert.fail();
	}

	@Test
	public void testSet_Exception_ReadOnlyStruct() {
		TestStruct s = new TestStruct();
		ShortValueType m = TestStruct.TEST;
		short v = 0;

		s.lock();

		try {
			m.set(s, v);
		} catch(IllegalStateException e) {
			/* これが期待値 */
			return;
		}
		Assert.fail();
	}
}
