/*
 * Checks the base `Struct` contract, using one-int layouts created through every constructor form:
 * the typedef alone, with a byte buffer, with buffer and offset, with buffer, offset and read-only
 * flag, and by copying another struct with or without the flag. The tests check `typedef()`,
 * `capacity()`, `constant()`, `raw()` and `offset()` for each form. Other tests check that
 * `lock()` switches a struct to read-only and may be called repeatedly. `assign` must keep the
 * caller's buffer and reject a null buffer, a negative offset, too few bytes from the offset, or a
 * locked struct.
 */
package com.brarivo.lib.common.struct;

import org.junit.Assert;
import org.junit.Test;

public class StructTest {
	/**
	 * Shared layout with a single int member. Most nested test classes build on it, and buffers
	 * are sized from its `alignedSize()`.
	 */
	private static final Typedef T = TypeBuilder.struct(
		TypeBuilder.int_t("a"));

	private static class TestCommon extends Struct {
		TestCommon() {
			super(T);
		}
	}

	private static class TestTypedef extends Struct {
		/**
		 * This `T` hides the outer one inside `TestTypedef`, so the test can tell whether
		 * `typedef()` returns the exact instance passed to the constructor.
		 */
		static final Typedef T = TypeBuilder.struct(
			TypeBuilder.int_t("a"));

		TestTypedef() {
			super(T);
		}
	}

	@Test
	public void testTypedef_Normal() {
		TestTypedef s = new TestTypedef();
		Assert.assertSame(s.typedef(), TestTypedef.T);
	}

	private static class TestCapacity1 extends Struct {
		TestCapacity1() {
			super(T);
		}
	}
	private static class TestCapacity2 extends Struct {
		TestCapacity2() {
			// A buffer of exactly `alignedSize()` bytes is the smallest one this layout can use.
			super(T, new byte[StructTest.T.alignedSize()]);
		}
	}
	private static class TestCapacity3 extends Struct {
		TestCapacity3() {
			super(T, new byte[StructTest.T.alignedSize()], 0);
		}
	}
	private static class TestCapacity4 extends Struct {
		TestCapacity4() {
			super(T, new byte[StructTest.T.alignedSize()], 0, false);
		}
	}
	private static class TestCapacity5 extends Struct {
		TestCapacity5() {
			super(T);
		}
		TestCapacity5(TestCapacity5 src) {
			// Copy-constructor form: the new struct is built from an existing struct of the same
			// class.
			super(T, src);
		}
	}
	private static class TestCapacity6 extends Struct {
		TestCapacity6() {
			super(T);
		}
		TestCapacity6(TestCapacity6 src) {
			super(T, src, false);
		}
	}

	@Test
	public void testCapacity_Normal() {
		// Every construction route, whether by allocation, a one-struct buffer or a copy, must
		// report a capacity of 1.
		Assert.assertEquals(1, (new TestCapacity1()).capacity());
		Assert.assertEquals(1, (new TestCapacity2()).capacity());
		Assert.assertEquals(1, (new TestCapacity3()).capacity());
		Assert.assertEquals(1, (new TestCapacity4()).capacity());
		Assert.assertEquals(1, (new TestCapacity5(new TestCapacity5())).capacity());
		Assert.assertEquals(1, (new TestCapacity6(new TestCapacity6())).capacity());
	}

	private static class TestConstant1 extends Struct {
		TestConstant1() {
			super(T);
		}
	}
	private static class TestConstant2 extends Struct {
		TestConstant2() {
			super(T, new byte[StructTest.T.alignedSize()]);
		}
	}
	private static class TestConstant3 extends Struct {
		TestConstant3() {
			super(T, new byte[StructTest.T.alignedSize()], 0);
		}
	}
	private static class TestConstant4 extends Struct {
		TestConstant4() {
			super(T);
		}
		TestConstant4(TestConstant4 src) {
			super(T, src);
		}
	}

	@Test
	public void testConstant_Normal_Unspecify() {
		// Without an explicit flag a struct is writable, including one copied from a writable
		// source.
		Assert.assertFalse((new TestConstant1()).constant());
		Assert.assertFalse((new TestConstant2()).constant());
		Assert.assertFalse((new TestConstant3()).constant());
		Assert.assertFalse((new TestConstant4(new TestConstant4())).constant());
	}

	private static class TestConstant2_1 extends Struct {
		TestConstant2_1() {
			super(T, new byte[StructTest.T.alignedSize()], 0, false);
		}
	}
	private static class TestConstant2_2 extends Struct {
		TestConstant2_2() {
			super(T);
		}
		TestConstant2_2(TestConstant2_2 src) {
			super(T, src, false);
		}
	}

	@Test
	public void testConstant_Normal_SpecifyWriteable() {
		Assert.assertFalse((new TestConstant2_1()).constant());
		Assert.assertFalse((new TestConstant2_2(new TestConstant2_2())).constant());
	}

	private static class TestConstant3_1 extends Struct {
		TestConstant3_1() {
			super(T, new byte[StructTest.T.alignedSize()], 0, true);
		}
	}
	private static class TestConstant3_2 extends Struct {
		TestConstant3_2() {
			super(T);
		}
		TestConstant3_2(TestConstant3_2 src) {
			super(T, src, true);
		}
	}

	@Test
	public void testConstant_Normal_SpecifyReadOnly() {
		// Passing `true` makes the struct read-only from construction, with no `lock()` call
		// needed.
		Assert.assertTrue((new TestConstant3_1()).constant());
		Assert.assertTrue((new TestConstant3_2(new TestConstant3_2())).constant());
	}

	@Test
	public void testConstant_Normal_Lock() {
		TestCommon s = new TestCommon();

		/* Struct生成時は書き込み可能 */
		Assert.assertFalse(s.constant());
		s.lock();

		/* lockメソッド呼び出し後は読み込み専用 */
		Assert.assertTrue(s.constant());
	}

	@Test
	public void testLock_Normal() {}

	@Test
	public void testLock_Normal_MultiCall() {
		try {
			TestCommon s = new TestCommon();
			s.lock();
			// A second `lock()` on an already locked struct must neither throw nor undo the
			// read-only state.
			s.lock();
			Assert.assertTrue(s.constant());
		} catch(Exception e) {
			/* 例外を投げないのが期待値 */
			Assert.fail();
		}
	}

	@Test
	public void testRaw_Normal_NoSpecifyBuffer() {
		TestCommon s = new TestCommon();
		// Even without a caller-supplied buffer, the struct exposes a non-null backing array.
		Assert.assertNotNull(s.raw());
	}

	private static class TestRaw1_1 extends Struct {
		TestRaw1_1(byte[] b) {
			super(T, b);
		}
	}

	@Test
	public void testRaw_Normal_SpecifyBuffer() {
		byte[] b = new byte[T.alignedSize()];
		TestRaw1_1 s = new TestRaw1_1(b);

		/* 同じインスタンスが取得できる */
		Assert.assertSame(b, s.raw());
	}

	private static class TestRaw2_1 extends Struct {
		TestRaw2_1(byte[] b, int o) {
			super(T, b, o);
		}
	}

	@Test
	public void testRaw_Normal_SpecifyBufferAndOffset() {
		byte[] b = new byte[T.alignedSize()];
		TestRaw2_1 s = new TestRaw2_1(b, 0);

		/* 同じインスタンスが取得できる */
		Assert.assertSame(b, s.raw());
	}

	@Test
	public void testAssign1_Normal() {
		byte[] b = new byte[T.alignedSize()];
		TestCommon s = new TestCommon();

		/* 現状、正常に終了することの確認 */
		s.assign(b);

		/* 同じインスタンスが取得できる */
		Assert.assertSame(b, s.raw());
	}

	@Test
	public void testAssign1_Exception_NullBuffer() {
		TestCommon s = new TestCommon();

		try {
			s.assign(null);
		} catch(NullPointerException e) {
			/* 期待した例外 */
			return;
		}
		Assert.fail();
	}

	@Test
	public void testAssign1_Exception_TooSmallBuffer() {
		TestCommon s = new TestCommon();
		// One byte fewer than `alignedSize()` cannot hold the layout, so `assign` must throw
		// `IllegalArgumentException`.
		byte[] b = new byte[s.typedef().alignedSize() - 1];

		try {
			s.assign(b);
		} catch(IllegalArgumentException e) {
			/* 期待した例外 */
			return;
		}
		Assert.fail();
	}

	@Test
	public void testAssign1_Exception_ReadOnlyStruct() {
		TestCommon s = new TestCommon();
		byte[] b = new byte[s.typedef().alignedSize()];

		// `assign` counts as a modification, so it is refused once the struct is locked.
		s.lock();

		try {
			s.assign(b);
		} catch(IllegalStateException e) {
			/* 期待した例外 */
			return;
		}
		Assert.fail();
	}

	@Test
	public void testAssign2_Normal_ZeroOffset() {
		TestCommon s = new TestCommon();
		byte[] b = new byte[s.typedef().alignedSize()];

		/* 現状、正常に終了することの確認 */
		s.assign(b, 0);

		/* 同じインスタンスが取得できる */
		Assert.assertSame(b, s.raw());
	}

	@Test
	public void testAssign2_Normal_NotZeroOffset() {
		TestCommon s = new TestCommon();
		// With 3 extra bytes and offset 3, exactly `alignedSize()` bytes remain from the offset,
		// the smallest amount that fits.
		byte[] b = new byte[s.typedef().alignedSize() + 3];

		/* 現状、正常に終了することの確認 */
		s.assign(b, 3);

		/* 同じインスタンスが取得できる */
		Assert.assertSame(b, s.raw());
	}

	@Test
	public void testAssign2_Exception_NullBuffer() {
		TestCommon s = new TestCommon();

		try {
			s.assign(null, 0);
		} catch(NullPointerException e) {
			/* 期待した例外 */
			return;
		}
		Assert.fail();
	}

	@Test
	public void testAssign2_Exception_MinusOffset() {
		TestCommon s = new TestCommon();
		byte[] b = new byte[s.typedef().alignedSize()];

		try {
			// A negative offset is rejected with `IllegalArgumentException` even though the buffer
			// itself is large enough.
			s.assign(b, -1);
		} catch(IllegalArgumentException e) {
			/* 期待した例外 */
			return;
		}
		Assert.fail();
	}

	@Test
	public void testAssign2_Exception_BufferOutOfRange() {
		TestCommon s = new TestCommon();
		byte[] b = new byte[s.typedef().alignedSize()];

		try {
			// Offset 1 in a buffer of exactly `alignedSize()` leaves `alignedSize() - 1` bytes,
			// one too few.
			s.assign(b, 1);
		} catch(IllegalArgumentException e) {
			/* 期待した例外 */
			return;
		}
		Assert.fail();
	}

	@Test
	public void testAssign2_Exception_ReadOnlyStruct() {
		TestCommon s = new TestCommon();
		byte[] b = new byte[s.typedef().alignedSize()];

		s.lock();

		try {
			s.assign(b, 0);
		} catch(IllegalStateException e) {
			/* 期待した例外 */
			return;
		}
		Assert.fail();
	}

	private static class TestOffset1_1 extends Struct {
		TestOffset1_1() {
			super(T);
		}
	}
	private static class TestOffset1_2 extends Struct {
		TestOffset1_2() {
			super(T, new byte[StructTest.T.alignedSize()]);
		}
	}
	private static class TestOffset1_3 extends Struct {
		TestOffset1_3() {
			super(T);
		}
		TestOffset1_3(TestOffset1_3 src) {
			super(T, src);
		}
	}
	private static class TestOffset1_4 extends Struct {
		TestOffset1_4() {
			super(T);
		}
		TestOffset1_4(TestOffset1_4 src) {
			super(T, src, false);
		}
	}

	@Test
	public void testOffset_Normal_NotSpecifyOffset() {
		// If no offset is given, including copies of structs built at offset 0, the struct starts
		// at offset 0.
		Assert.assertEquals(0, (new TestOffset1_1()).offset());
		Assert.assertEquals(0, (new TestOffset1_2()).offset());
		Assert.assertEquals(0, (new TestOffset1_3(new TestOffset1_3())).offset());
		Assert.assertEquals(0, (new TestOffset1_4(new TestOffset1_4())).offset());
	}

	private static class TestOffset2_1 extends Struct {
		TestOffset2_1(byte[] b, int o) {
			super(T, b, o);
		}
	}
	private static class TestOffset2_2 extends Struct {
		TestOffset2_2(byte[] b, int o) {
			super(T, b, o, false);
		}
	}

	@Test
	public void testOffset_Normal_SpecifyOffset() {
		// Each buffer has 10 spare bytes, so offsets 3 and 5 both fit, and `offset()` must return
		// the value passed in.
		Assert.assertEquals(3, (new TestOffset2_1(new byte[T.alignedSize() + 10], 3)).offset());
		Assert.assertEquals(5, (new TestOffset2_2(new byte[T.alignedSize() + 10], 5)).offset());
	}
}
