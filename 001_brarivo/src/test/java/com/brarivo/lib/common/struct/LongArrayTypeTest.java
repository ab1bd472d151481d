/*
 * Tests the long array accessor on a layout with three long arrays of lengths 1, 5 and 3,
 * separated by members of other types. Each test fetches an accessor by member index, writes an
 * element and reads it back. The failure cases are NullPointerException for a null struct,
 * IndexOutOfBoundsException for index -1 or an index equal to count(), and IllegalStateException
 * for a write after lock.
 */
package com.brarivo.lib.common.struct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class LongArrayTypeTest {

	private static class TestStruct extends Struct {

		/**
		 * The arrays are placed first, in the middle and last, so element access is checked at the
		 * start of the layout, between other members and at its end.
		 */
		private static final Typedef T = TypeBuilder.struct(
				TypeBuilder.long_a("se", 1),
				TypeBuilder.short_t("dummy1"),
				TypeBuilder.long_a("me", 5),
				TypeBuilder.float_t("dummy2"),
				TypeBuilder.long_a("tm", 3));

		public TestStruct() {
			super(T);
		}

		/**
		 * Indices 0, 2 and 4 skip the short and float members between the arrays.
		 */
		public static final LongArrayType SE = T.member(0);
		public static final LongArrayType ME = T.member(2);
		public static final LongArrayType TM = T.member(4);
	}

	/**
	 * インデックス0の領域のみの値をセット→ゲットして、セットした値が返ってくることを確認
	 */
	@Test public void
	testGetSet_Normal_SingleElement() {

		TestStruct s = new TestStruct();
		LongArrayType m = TestStruct.SE;

		int i = 0;
		long v = 0;

		i = 0;
		// Each value in these tests has different upper and lower 32-bit halves, so a write or
		// read that lost or swapped a half would not compare equal.
		v = 0x11111111FFFFFFFFL;
		m.set(s, i, v);	assertEquals(m.get(s, i), v);
	}

	/**
	 * 複数インデックスの値をセット→ゲットして、セットした値が返ってくることを確認
	 */
	@Test public void
	testGetSet_Normal_MultipleElements() {

		TestStruct s = new TestStruct();
		LongArrayType m = TestStruct.ME;

		int i = 0;
		long v = 0;

		i = 0;
		v = 0x22222222EEEEEEEEL;
		m.set(s, i, v);	assertEquals(m.get(s, i), v);

		i = 1;
		v = 0x33333333DDDDDDDDL;
		m.set(s, i, v);	assertEquals(m.get(s, i), v);

		i = 2;
		v = 0x44444444CCCCCCCCL;
		m.set(s, i, v);	assertEquals(m.get(s, i), v);

		i = 3;
		v = 0x55555555BBBBBBBBL;
		m.set(s, i, v);	assertEquals(m.get(s, i), v);

		i = 4;
		v = 0x66666666AAAAAAAAL;
		m.set(s, i, v);	assertEquals(m.get(s, i), v);
	}

	/**
	 * 末尾領域の値をセット→ゲットして、セットした値が返ってくることを確認
	 */
	@Test public void
	testGetSet_Normal_TailMember() {

		TestStruct s = new TestStruct();
		LongArrayType m = TestStruct.TM;

		int i = 0;
		long v = 0;

		i = 0;
		// Negative values check that the sign bit survives the round trip.
		v = -4000000000000000L;
		m.set(s, i, v);	assertEquals(m.get(s, i), v);

		i = 1;
		v = -8000000000000000L;
		m.set(s, i, v);	assertEquals(m.get(s, i), v);

		i = 2;
		v = -12000000000000000L;
		m.set(s, i, v);	assertEquals(m.get(s, i), v);
	}

	/**
	 * 読み出し対象のStructがnullの場合、NullPointerException発生を確認
	 */
	@Test public void
	testGet_Exception_NullStruct() {

		LongArrayType m = TestStruct.ME;

		try {
			m.get(null, 0); fail();
		} catch (NullPointerException e) {
			// 成功
		}
	}

	/**
	 * 読み出し対象インデックスにアンダーフローを指定するとIndexOutOfBoundsExceptionの発生を確認
	 */
	@Test public void
	testGet_Exception_UnderflowIndex() {

		TestStruct s = new TestStruct();
		LongArrayType m = TestStruct.ME;

		try {
			m.get(s, -1); fail();
		} catch (IndexOutOfBoundsException e) {
			// 成功
		}
	}

	/**
	 * 読み出し対象インデックスにオーバーフローを指定するとIndexOutOfBoundsExceptionの発生を確認
	 */
	@Test public void
	testGet_Exception_OverflowIndex() {

		TestStruct s = new TestStruct();
		LongArrayType m = TestStruct.ME;

		try {
			// The test relies on count() being the first invalid index, one past the last element.
			m.get(s, m.count()); fail();
		} catch (IndexOutOfBoundsException e) {
			// 成功
		}
	}

	/**
	 * 書き込み対象のStructがnullの場合、NullPointerException発生を確認
	 */
	@Test public void
	testSet_Exception_NullStruct() {

		LongArrayType m = TestStruct.ME;

		try {
			m.set(null, 0, 0); fail();
		} catch (NullPointerException e) {
			// 成功
		}
	}

	/**
	 * 書き込み対象インデックスにアンダーフローを指定するとIndexOutOfBoundsExceptionの発生を確認
	 */
	@Test public void
	testSet_Exception_UnderflowIndex() {

		TestStruct s = new TestStruct();
		LongArrayType m = TestStruct.ME;

		try {
			// The failure cases pass 0 as the value, so only the struct or the index can cause the
			// exception.
			m.set(s, -1, 0); fail();
		} catch (IndexOutOfBoundsException e) {
			// 成功
		}
	}

	/**
	 * 書き込み対象インデックスにオーバーフローを指定するとIndexOutOfBoundsExceptionの発生を確認
	 */
	@Test public void
	testSet_Exception_OverflowIndex() {

		TestStruct s = new TestStruct();
		LongArrayType m = TestStruct.ME;

		try {
			m.set(s, m.count(), 0); fail();
		} catch (IndexOutOfBoundsException e) {
			// 成功
		}
	}

	/**
	 * 書き込み対象のStructが読み込み専用の場合、IllegalStateExceptionを確認
	 */
	@Test public void
	testSet_Exception_ReadOnlyStruct() {

		TestStruct s = new TestStruct();
		LongArrayType m = TestStruct.ME;

		// Locking comes before the write, so the set call is rejected instead of storing.
		s.lock();

		try {
			m.set(s, 0, 0); fail();
		} catch (IllegalStateException e) {
			// 成功
		}
	}
}
