/*
 * Tests a long field accessor on a fixed struct layout, with the tested long placed after short,
 * int array and double members and before another long. The tests cover a write-then-read round
 * trip for -1 and 0, a read after lock, NullPointerException for a null struct, and
 * IllegalStateException when writing to a locked struct.
 */
package com.brarivo.lib.common.struct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class LongValueTypeTest {

	private static class TestStruct extends Struct {

		private static final Typedef T = TypeBuilder.struct(
				TypeBuilder.short_t("dummy1"),
				TypeBuilder.int_a("dummy2", 3),
				TypeBuilder.double_t("dummy3"),
				TypeBuilder.long_t("test"),
				TypeBuilder.long_t("dummy4"));

		/**
		 * Index 3 is the fourth declared member, the long named test.
		 */
		public static final LongValueType TEST = T.member(3);

		public TestStruct() {
			super(T);
		}
	}

	/**
	 * 値をセット→ゲットして、セットした値が返ってくることを確認
	 * 値は、-1、0それぞれをテスト
	 */
	@Test public void
	testGetSet_Normal() {

		TestStruct s = new TestStruct();
		LongValueType m = TestStruct.TEST;

		long v = 0L;

		// -1 sets all 64 bits, so a write or read that dropped the upper half would not give -1
		// back.
		v = -1L;
		m.set(s, v); assertEquals(v, m.get(s));

		v = 0L;
		m.set(s, v); assertEquals(v, m.get(s));
	}

	/**
	 * 読み込み専用オブジェクトでも値をゲットできることを確認
	 */
	@Test public void
	testGet_Normal_FromReadOnlyStruct() {

		TestStruct s = new TestStruct();
		LongValueType m = TestStruct.TEST;

		long v = 0L;

		v = -1L;
		m.set(s, v); s.lock(); assertEquals(v, m.get(s));
	}

	/**
	 * 読み出し対象のStructがnullの場合、NullPointerException発生を確認
	 */
	@Test public void
	testGet_Exception_NullStruct() {

		LongValueType m = TestStruct.TEST;

		try {
			m.get(null);
			fail();
		} catch (NullPointerException e) {
			// 成功
		}
	}

	/**
	 * 書き込み対象のStructがnullの場合、NullPointerException発生を確認
	 */
	@Test public void
	testSet_Exception_NullStruct() {

		LongValueType m = TestStruct.TEST;
		long v = 0L;

		try {
			m.set(null, v);
			fail();
		} catch (NullPointerException e) {
			// 成功
		}
	}

	/**
	 * 書き込み対象のStructが読み込み専用の場合、IllegalStateExceptionを確認
	 */
	@Test public void
	testSet_Exception_ReadOnlyStruct() {

		TestStruct s = new TestStruct();
		LongValueType m = TestStruct.TEST;
		long v = 0L;

		s.lock();

		try {
			m.set(s, v);
			fail();
		} catch (IllegalStateException e) {
			// 成功
		}
	}
}
