/*
 * Tests a 64-bit bit group split into three long bit fields. Going by the expected values in the
 * static set test, h holds the top 16 bits, m the next 12 and l the low 36. Fields are read and
 * written both through a Struct and directly on a raw long, where set returns the updated long.
 * Each struct test first zeroes the whole group through ALL. It then checks that writing one field
 * leaves the other two at zero and that oversized values keep only that field's bits.
 */
package com.brarivo.lib.common.struct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class LongBitTypeTest {

	private static class TestStruct extends Struct {

		/**
		 * 16 + 12 + 36 = 64, so the three fields fill the long exactly.
		 */
		private static final Typedef T = TypeBuilder.struct(
				TypeBuilder.bit("all",
						TypeBuilder.long_b("h", 16),
						TypeBuilder.long_b("m", 12),
						TypeBuilder.long_b("l", 36)));

		public TestStruct() {
			super(T);
		}

		/**
		 * The bit group takes member index 0, and its fields follow as indices 1 to 3.
		 */
		public static final DefBit ALL = T.member(0);
		public static final LongBitType H = T.member(1);
		public static final LongBitType M = T.member(2);
		public static final LongBitType L = T.member(3);
	}

	/**
	 * 最上位16ビットのみの値をセット→ゲットして、セットした値が返ってくることを確認
	 */
	@Test public void
	testGetSet_Normal_HighBits() {

		TestStruct s = new TestStruct();
		LongBitType h = TestStruct.H;
		LongBitType m = TestStruct.M;
		LongBitType l = TestStruct.L;

		long v = 0;

		// Zeroing the whole group gives a known starting point, so the zero checks on the
		// neighbouring fields do not depend on the struct's initial contents.
		TestStruct.ALL.set(s, 0L);

		v = 0xFFFF;
		h.set(s, v); assertEquals(v, h.get(s));
		assertEquals(0, m.get(s));
		assertEquals(0, l.get(s));

		v = 0x0;
		h.set(s, v); assertEquals(v, h.get(s));
		assertEquals(0, m.get(s));
		assertEquals(0, l.get(s));

		// With all 64 bits set, h stores only its 16 bits, 0xFFFF, and m and l stay 0, so the
		// excess bits do not spill into them.
		v = 0xFFFFFFFFFFFFFFFFL;
		h.set(s, v); assertEquals(0xFFFF, h.get(s));
		assertEquals(0, m.get(s));
		assertEquals(0, l.get(s));
	}

	/**
	 * 中位12ビットのみの値をセット→ゲットして、セットした値が返ってくることを確認
	 */
	@Test public void
	testGetSet_Normal_MiddleBits() {

		TestStruct s = new TestStruct();
		LongBitType h = TestStruct.H;
		LongBitType m = TestStruct.M;
		LongBitType l = TestStruct.L;

		long v = 0;

		TestStruct.ALL.set(s, 0L);

		v = 0xFFF;
		m.set(s, v); assertEquals(0, h.get(s));
		assertEquals(v, m.get(s));
		assertEquals(0, l.get(s));

		v = 0x0;
		m.set(s, v); assertEquals(0, h.get(s));
		assertEquals(v, m.get(s));
		assertEquals(0, l.get(s));

		v = 0xFFFFFFFFFFFFFFFFL;
		m.set(s, v); assertEquals(0, h.get(s));
		assertEquals(0xFFF, m.get(s));
		assertEquals(0, l.get(s));
	}

	/**
	 * 最下位36ビットのみの値をセット→ゲットして、セットした値が返ってくることを確認
	 */
	@Test public void
	testGetSet_Normal_LowBits() {

		TestStruct s = new TestStruct();
		LongBitType h = TestStruct.H;
		LongBitType m = TestStruct.M;
		LongBitType l = TestStruct.L;

		long v = 0;

		TestStruct.ALL.set(s, 0L);

		v = 0xFFFFFFFFFL;
		l.set(s, v); assertEquals(0, h.get(s));
		assertEquals(0, m.get(s));
		assertEquals(v, l.get(s));

		v = 0x0;
		l.set(s, v); assertEquals(0, h.get(s));
		assertEquals(0, m.get(s));
		assertEquals(v, l.get(s));

		v = 0xFFFFFFFFFFFFFFFFL;
		l.set(s, v); assertEquals(0, h.get(s));
		assertEquals(0, m.get(s));
		assertEquals(0xFFFFFFFFFL, l.get(s));
	}

	/**
	 * 読み出し対象のStructがnullの場合、NullPointerException発生を確認
	 */
	@Test public void
	testGet_Exception_NullStruct() {

		LongBitType m = TestStruct.H;

		try {
			// The cast selects the Struct overload, because get and set also accept a raw long.
			m.get((Struct)null);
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

		LongBitType m = TestStruct.H;

		try {
			m.set((Struct)null, 0L);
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
		LongBitType m = TestStruct.H;

		s.lock();

		try {
			m.set(s, 0L);
			fail();
		} catch (IllegalStateException e) {
			// 成功
		}
	}

	/**
	 * 外部から示したフィールドから値が読み出せることを確認
	 */
	@Test public void
	testStaticGet_Normal() {

		long v = 0L;

		LongBitType h = TestStruct.H;
		LongBitType m = TestStruct.M;
		LongBitType l = TestStruct.L;

		v = 0xFFFFFFFFFFFFFFFFL;
		// Reading an all-ones long yields each field's full mask: 0xFFFF for 16 bits, 0xFFF for 12
		// and 0xFFFFFFFFF for 36.
		assertEquals(0xFFFFL, h.get(v));
		assertEquals(0xFFFL, m.get(v));
		assertEquals(0xFFFFFFFFFL, l.get(v));

		v = 0x0L;
		assertEquals(0L, h.get(v));
		assertEquals(0L, m.get(v));
		assertEquals(0L, l.get(v));

		v = -3956295373333430718L;
		assertEquals(0xC918L, h.get(v));
		assertEquals(0x6A5L, m.get(v));
		assertEquals(0x1BDF07E42L, l.get(v));
	}

	/**
	 * 外部から示したフィールドを使って値をセットできることを確認
	 */
	@Test public void
	testStaticSet_Normal() {

		LongBitType h = TestStruct.H;
		LongBitType m = TestStruct.M;
		LongBitType l = TestStruct.L;

		assertEquals(0xFFFF000000000000L, h.set(0L, 0xFFFF));
		assertEquals(0x0000FFF000000000L, m.set(0L, 0xFFF));
		assertEquals(0x0000000FFFFFFFFFL, l.set(0L, 0xFFFFFFFFFL));

		// Clearing one field of an all-ones long leaves every other bit set. For example, clearing
		// m gives 0xFFFF000FFFFFFFFF, which has zeros only in bits 36 to 47.
		assertEquals(0x0000FFFFFFFFFFFFL, h.set(0xFFFFFFFFFFFFFFFFL, 0x0));
		assertEquals(0xFFFF000FFFFFFFFFL, m.set(0xFFFFFFFFFFFFFFFFL, 0x0));
		assertEquals(0xFFFFFFF000000000L, l.set(0xFFFFFFFFFFFFFFFFL, 0x0));

		assertEquals(287104476244869120L, h.set(-287385951221579776L, 1020L));
		assertEquals(241274082820096L, m.set(40132174413824L, 3511L));
		assertEquals(306773723L, l.set(68412703012L, 306773723L));
	}
}
