/*
 * Checks `ShortBitType` bit fields packed into one 16-bit container named `all`: `H` is the top 5
 * bits, `M` the next 4 and `L` the low 7. The struct-based tests clear the container through the
 * `DefBit` member, write one field, and check that the other two fields stay zero. Oversized
 * inputs must be cut to the field width without spilling into neighbouring fields. The static
 * forms `get(short)` and `set(short, short)` work on a raw short instead of a struct: they extract
 * a field, or return a copy with only that field replaced.
 */
package com.brarivo.lib.common.struct;

import org.junit.Assert;
import org.junit.Test;

public class ShortBitTypeTest {
	private static class TestStruct extends Struct {
		/**
		 * 5 + 4 + 7 = 16 bits, so the three fields fill the short container exactly. `T.member`
		 * numbers the container as 0 and then its fields as 1 to 3.
		 */
		private static final Typedef T = TypeBuilder.struct(
			TypeBuilder.bit("all",
				TypeBuilder.short_b("h", 5),
				TypeBuilder.short_b("m", 4),
				TypeBuilder.short_b("l", 7)));

		public TestStruct() {
			super(T);
		}

		public static final DefBit ALL = T.member(0);
		public static final ShortBitType H = T.member(1);
		public static final ShortBitType M = T.member(2);
		public static final ShortBitType L = T.member(3);
	};

	@Test
	public void testGetSet_Normal_HighBits() {
		TestStruct s = new TestStruct();
		ShortBitType h = TestStruct.H;
		ShortBitType m = TestStruct.M;
		ShortBitType l = TestStruct.L;
		short v = 0;

		/* 全部クリア */
		TestStruct.ALL.set(s, 0);

		/* 最大値 */
		v = (short)(0b11111);
		h.set(s, v);
		Assert.assertEquals(v, h.get(s));
		Assert.assertEquals(0, m.get(s));
		Assert.assertEquals(0, l.get(s));

		/* 最小値 */
		v = 0;
		h.set(s, v);
		Assert.assertEquals(v, h.get(s));
		Assert.assertEquals(0, m.get(s));
		Assert.assertEquals(0, l.get(s));

		/* オーバーフロー - 下位ビットが無変更であることの確認 */
		v = (short)0xffff;
		h.set(s, v);
		Assert.assertEquals(0b11111, h.get(s));
		Assert.assertEquals(0, m.get(s));
		Assert.assertEquals(0, l.get(s));
	}

	@Test
	public void testGetSet_Normal_MiddleBits() {
		TestStruct s = new TestStruct();
		ShortBitType h = TestStruct.H;
		ShortBitType m = TestStruct.M;
		ShortBitType l = TestStruct.L;
		short v = 0;

		/* 全部クリア */
		TestStruct.ALL.set(s, 0);

		/* 最大値 */
		v = (short)0b1111;
		m.set(s, v);
		Assert.assertEquals(0, h.get(s));
		Assert.assertEquals(v, m.get(s));
		Assert.assertEquals(0, l.get(s));

		/* 最小値 */
		v = 0;
		m.set(s, v);
		Assert.assertEquals(0, h.get(s));
		Assert.assertEquals(v, m.get(s));
		Assert.assertEquals(0, l.get(s));

		/* オーバーフロー - 上下位ビットが無変更であることの確認 */
		v = (short)0xffff;
		// `M` sits between the other two fields, so an all-ones input tests masking on both sides
		// at once.
		m.set(s, v);
		Assert.assertEquals(0, h.get(s));
		Assert.assertEquals(0b1111, m.get(s));
		Assert.assertEquals(0, l.get(s));
	}

	@Test
	public void testGetSet_Normal_LowBits() {
		TestStruct s = new TestStruct();
		ShortBitType h = TestStruct.H;
		ShortBitType m = TestStruct.M;
		ShortBitType l = TestStruct.L;
		short v = 0;

		/* 全部クリア */
		TestStruct.ALL.set(s, 0);

		/* 最大値 */
		v = (short)0b1111111;
		l.set(s, v);
		Assert.assertEquals(0, h.get(s));
		Assert.assertEquals(0, m.get(s));
		Assert.assertEquals(v, l.get(s));

		/* 最小値 */
		v = 0;
		l.set(s, v);
		Assert.assertEquals(0, h.get(s));
		Assert.assertEquals(0, m.get(s));
		Assert.assertEquals(v, l.get(s));

		/* オーバーフロー - 上位ビットが無変更であることの確認 */
		v = (short)0xffff;
		// For `L` the input would spill upward. The check is that the 9 higher bits (`H` and `M`)
		// remain zero.
		l.set(s, v);
		Assert.assertEquals(0, h.get(s));
		Assert.assertEquals(0, m.get(s));
		Assert.assertEquals(0b1111111, l.get(s));
	}

	@Test
	public void testGet_Exception_NullStruct() {
		ShortBitType m = TestStruct.H;

		try {
			// The cast picks the struct overload of `get` over the static `get(short)` form.
			m.get((Struct)null);
		} catch(NullPointerException e) {
			/* これが期待値 */
			return;
		}
		Assert.fail();
	}

	@Test
	public void testSet_Exception_NullStruct() {
		ShortBitType m = TestStruct.H;

		try {
			m.set((Struct)null, (short)0);
		} catch(NullPointerException e) {
			/* これが期待値 */
			return;
		}
		Assert.fail();
	}

	@Test
	public void testSet_Exception_ReadOnlyStruct() {
		TestStruct s = new TestStruct();
		ShortBitType m = TestStruct.H;

		s.lock();

		try {
			m.set(s, (short)0);
		} catch(IllegalStateException e) {
			/* これが期待値 */
			return;
		}
		Assert.fail();
	}

	@Test
	public void testStaticGet_Normal() {
		short v = 0;
		ShortBitType h = TestStruct.H;
		ShortBitType m = TestStruct.M;
		ShortBitType l = TestStruct.L;

		/* 全1 */
		v = (short)0b1111_1111_1111_1111;
		// With all 16 bits set, each field returns all ones at its own width.
		Assert.assertEquals(0b11111, h.get(v));
		Assert.assertEquals(0b1111, m.get(v));
		Assert.assertEquals(0b1111111, l.get(v));

		/* 全0 */
		v = 0;
		Assert.assertEquals(0, h.get(v));
		Assert.assertEquals(0, m.get(v));
		Assert.assertEquals(0, l.get(v));

		/* 0,1混合 */
		v = (short)0b1100_0001_1100_1000;
		// In 1100_0001_1100_1000 the top 5 bits are 11000, bits 10 to 7 are 0011, and the low 7
		// bits are 1001000.
		Assert.assertEquals(0b11000, h.get(v));
		Assert.assertEquals(0b0011, m.get(v));
		Assert.assertEquals(0b1001000, l.get(v));
	}

	@Test
	public void testStaticSet_Normal() {
		ShortBitType h = TestStruct.H;
		ShortBitType m = TestStruct.M;
		ShortBitType l = TestStruct.L;

		/* 全0 - 設定ビットが有効化される */
		Assert.assertEquals((short)0b1111100000000000, h.set((short)0b0000000000000000, (short)0b11111));
		// `M`'s field is bits 10 to 7, and bit 15 stays clear, so no cast is needed on the
		// expected value.
		Assert.assertEquals(0b0000011110000000, m.set((short)0b0000000000000000, (short)0b1111));
		Assert.assertEquals(0b0000000001111111, l.set((short)0b0000000000000000, (short)0b1111111));

		/* 全1 - 設定ビット以外が無効化される */
		Assert.assertEquals(0b0000011111111111, h.set((short)0b1111111111111111, (short)0b00000));
		Assert.assertEquals((short)0b1111100001111111, m.set((short)0b1111111111111111, (short)0b0000));
		Assert.assertEquals((short)0b1111111110000000, l.set((short)0b1111111111111111, (short)0b0000000));

		/* 0,1混合 - 全1,0混合時と同様 */
		Assert.assertEquals(0b0001100000000000, h.set((short)0b1110000000000000, (short)0b00011));
		// The input already holds 0101 in bits 10 to 7, so writing 0101 returns it unchanged.
		Assert.assertEquals(0b0000001010000000, m.set((short)0b0000001010000000, (short)0b0101));
		// The low 7 bits change from 1100110 to 0011001. The higher bits are zero in both, so
		// nothing else moves.
		Assert.assertEquals(0b0000000000011001, l.set((short)0b0000000001100110, (short)0b0011001));
	}
}
