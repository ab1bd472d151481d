package com.brarivo.lib.common.struct;

import static com.brarivo.lib.common.struct.Structs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/**
 * {@link Structs} のテスト。
 *
 */
public class StructsTest {

	@Test
	public void testBsearchEqualsFloat_Normal() {
		// 要素数が変化してもうまく動くことの確認
		TestStruct struct = null;
		struct = TestStruct.f32(10f);
		assertEquals(-1L, bsearchEqualsFloat(struct,  0f, o -> o.getFloat()));
		assertEquals(0L, bsearchEqualsFloat(struct, 10f, o -> o.getFloat()));

		struct = TestStruct.f32(10f, 20f);
		assertEquals(-1L, bsearchEqualsFloat(struct,  0f, o -> o.getFloat()));
		assertEquals(0L, bsearchEqualsFloat(struct, 10f, o -> o.getFloat()));
		assertEquals(1L, bsearchEqualsFloat(struct, 20f, o -> o.getFloat()));

		struct = TestStruct.f32(10f, 20f, 30f);
		assertEquals(-1L, bsearchEqualsFloat(struct,  0f, o -> o.getFloat()));
		assertEquals(0L, bsearchEqualsFloat(struct, 10f, o -> o.getFloat()));
		assertEquals(1L, bsearchEqualsFloat(struct, 20f, o -> o.getFloat()));
		assertEquals(2L, bsearchEqualsFloat(struct, 30f, o -> o.getFloat()));

		struct = TestStruct.f32(10f, 20f, 30f, 40f);
		assertEquals(-1L, bsearchEqualsFloat(struct,  0f, o -> o.getFloat()));
		assertEquals(0L, bsearchEqualsFloat(struct, 10f, o -> o.getFloat()));
		assertEquals(1L, bsearchEqualsFloat(struct, 20f, o -> o.getFloat()));
		assertEquals(2L, bsearchEqualsFloat(struct, 30f, o -> o.getFloat()));
		assertEquals(3L, bsearchEqualsFloat(struct, 40f, o -> o.getFloat()));

		struct = TestStruct.f32(10f, 20f, 30f, 40f, 50f);
		assertEquals(-1L, bsearchEqualsFloat(struct,  0f, o -> o.getFloat()));
		assertEquals(0L, bsearchEqualsFloat(struct, 10f, o -> o.getFloat()));
		assertEquals(1L, bsearchEqualsFloat(struct, 20f, o -> o.getFloat()));
		assertEquals(2L, bsearchEqualsFloat(struct, 30f, o -> o.getFloat()));
		assertEquals(3L, bsearchEqualsFloat(struct, 40f, o -> o.getFloat()));
		assertEquals(4L, bsearchEqualsFloat(struct, 50f, o -> o.getFloat()));

		struct = TestStruct.f32(10f, 20f, 30f, 40f, 50f, 60f);
		assertEquals(-1L, bsearchEqualsFloat(struct,  0f, o -> o.getFloat()));
		assertEquals(0L, bsearchEqualsFloat(struct, 10f, o -> o.getFloat()));
		assertEquals(1L, bsearchEqualsFloat(struct, 20f, o -> o.getFloat()));
		assertEquals(2L, bsearchEqualsFloat(struct, 30f, o -> o.getFloat()));
		assertEquals(3L, bsearchEqualsFloat(struct, 40f, o -> o.getFloat()));
		assertEquals(4L, bsearchEqualsFloat(struct, 50f, o -> o.getFloat()));
		assertEquals(5L, bsearchEqualsFloat(struct, 60f, o -> o.getFloat()));
	}

	@Test
	public void testBsearchEqualsFloat_Exception_NullStruct() {
		assertThrows(NullPointerException.class, () -> bsearchEqualsFloat(null, 0f, (var o) -> 0f));
	}


	@Test
	public void testBsearchEqualsFloat_Exception_NullGetter() {
		var struct = new TestStruct(10);
		assertThrows(NullPointerException.class, () -> bsearchEqualsFloat(struct, 0f, null));
	}

	@Test
	public void testBsearchEqualsFloat_Exception_ZeroData() {
	}

	@Test
	public void testBsearchEqualsDouble_Normal() {
		// 要素数が変化してもうまく動くことの確認
		TestStruct struct = null;
		struct = TestStruct.f64(10d);
		assertEquals(-1L, bsearchEqualsDouble(struct,  0d, o -> o.getDouble()));
		assertEquals(0L, bsearchEqualsDouble(struct, 10d, o -> o.getDouble()));

		struct = TestStruct.f64(10d, 20d);
		assertEquals(-1L, bsearchEqualsDouble(struct,  0d, o -> o.getDouble()));
		assertEquals(0L, bsearchEqualsDouble(struct, 10d, o -> o.getDouble()));
		assertEquals(1L, bsearchEqualsDouble(struct, 20d, o -> o.getDouble()));

		struct = TestStruct.f64(10d, 20d, 30d);
		assertEquals(-1L, bsearchEqualsDouble(struct,  0d, o -> o.getDouble()));
		assertEquals(0L, bsearchEqualsDouble(struct, 10d, o -> o.getDouble()));
		assertEquals(1L, bsearchEqualsDouble(struct, 20d, o -> o.getDouble()));
		assertEquals(2L, bsearchEqualsDouble(struct, 30d, o -> o.getDouble()));

		struct = TestStruct.f64(10d, 20d, 30d, 40d);
		assertEquals(-1L, bsearchEqualsDouble(struct,  0d, o -> o.getDouble()));
		assertEquals(0L, bsearchEqualsDouble(struct, 10d, o -> o.getDouble()));
		assertEquals(1L, bsearchEqualsDouble(struct, 20d, o -> o.getDouble()));
		assertEquals(2L, bsearchEqualsDouble(struct, 30d, o -> o.getDouble()));
		assertEquals(3L, bsearchEqualsDouble(struct, 40d, o -> o.getDouble()));

		struct = TestStruct.f64(10d, 20d, 30d, 40d, 50d);
		assertEquals(-1L, bsearchEqualsDouble(struct,  0d, o -> o.getDouble()));
		assertEquals(0L, bsearchEqualsDouble(struct, 10d, o -> o.getDouble()));
		assertEquals(1L, bsearchEqualsDouble(struct, 20d, o -> o.getDouble()));
		assertEquals(2L, bsearchEqualsDouble(struct, 30d, o -> o.getDouble()));
		assertEquals(3L, bsearchEqualsDouble(struct, 40d, o -> o.getDouble()));
		assertEquals(4L, bsearchEqualsDouble(struct, 50d, o -> o.getDouble()));

		struct = TestStruct.f64(10d, 20d, 30d, 40d, 50d, 60d);
		assertEquals(-1L, bsearchEqualsDouble(struct,  0d, o -> o.getDouble()));
		assertEquals(0L, bsearchEqualsDouble(struct, 10d, o -> o.getDouble()));
		assertEquals(1L, bsearchEqualsDouble(struct, 20d, o -> o.getDouble()));
		assertEquals(2L, bsearchEqualsDouble(struct, 30d, o -> o.getDouble()));
		assertEquals(3L, bsearchEqualsDouble(struct, 40d, o -> o.getDouble()));
		assertEquals(4L, bsearchEqualsDouble(struct, 50d, o -> o.getDouble()));
		assertEquals(5L, bsearchEqualsDouble(struct, 60d, o -> o.getDouble()));
	}

	@Test
	public void testBsearchEqualsDouble_Exception_NullStruct() {
		assertThrows(NullPointerException.class, () -> bsearchEqualsDouble(null, 0d, (var o) -> 0d));
	}

	@Test
	public void testBsearchEqualsDouble_Exception_NullGetter() {
		var struct = new TestStruct(10);
		assertThrows(NullPointerException.class, () -> bsearchEqualsDouble(struct, 0d, null));
	}

	@Test
	public void testBsearchEqualsDouble_Exception_ZeroData() {
	}

	@Test
	public void testBsearchEquals_Normal() {
		// 要素数が変化してもうまく動くことの確認
		TestStruct struct = null;
		struct = TestStruct.i32(10);
		assertEquals(-1L, bsearchEquals(struct,  0, (t, o) -> Integer.compare(t, o.getInt())));
		assertEquals(0L, bsearchEquals(struct, 10, (t, o) -> Integer.compare(t, o.getInt())));

		struct = TestStruct.i32(10, 20);
		assertEquals(-1L, bsearchEquals(struct,  0, (t, o) -> Integer.compare(t, o.getInt())));
		assertEquals(0L, bsearchEquals(struct, 10, (t, o) -> Integer.compare(t, o.getInt())));
		assertEquals(1L, bsearchEquals(struct, 20, (t, o) -> Integer.compare(t, o.getInt())));

		struct = TestStruct.i32(10, 20, 30);
		assertEquals(-1L, bsearchEquals(struct,  0, (t, o) -> Integer.compare(t, o.getInt())));
		assertEquals(0L, bsearchEquals(struct, 10, (t, o) -> Integer.compare(t, o.getInt())));
		assertEquals(1L, bsearchEquals(struct, 20, (t, o) -> Integer.compare(t, o.getInt())));
		assertEquals(2L, bsearchEquals(struct, 30, (t, o) -> Integer.compare(t, o.getInt())));

		struct = TestStruct.i32(10, 20, 30, 40);
		assertEquals(-1L, bsearchEquals(struct,  0, (t, o) -> Integer.compare(t, o.getInt())));
		assertEquals(0L, bsearchEquals(struct, 10, (t, o) -> Integer.compare(t, o.getInt())));
		assertEquals(1L, bsearchEquals(struct, 20, (t, o) -> Integer.compare(t, o.getInt())));
		assertEquals(2L, bsearchEquals(struct, 30, (t, o) -> Integer.compare(t, o.getInt())));
		assertEquals(3L, bsearchEquals(struct, 40, (t, o) -> Integer.compare(t, o.getInt())));

		struct = TestStruct.i32(10, 20, 30, 40, 50);
		assertEquals(-1L, bsearchEquals(struct,  0, (t, o) -> Integer.compare(t, o.getInt())));
		assertEquals(0L, bsearchEquals(struct, 10, (t, o) -> Integer.compare(t, o.getInt())));
		assertEquals(1L, bsearchEquals(struct, 20, (t, o) -> Integer.compare(t, o.getInt())));
		assertEquals(2L, bsearchEquals(struct, 30, (t, o) -> Integer.compare(t, o.getInt())));
		assertEquals(3L, bsearchEquals(struct, 40, (t, o) -> Integer.compare(t, o.getInt())));
		assertEquals(4L, bsearchEquals(struct, 50, (t, o) -> Integer.compare(t, o.getInt())));

		struct = TestStruct.i32(10, 20, 30, 40, 50, 60);
		assertEquals(-1L, bsearchEquals(struct,  0, (t, o) -> Integer.compare(t, o.getInt())));
		assertEquals(0L, bsearchEquals(struct, 10, (t, o) -> Integer.compare(t, o.getInt())));
		assertEquals(1L, bsearchEquals(struct, 20, (t, o) -> Integer.compare(t, o.getInt())));
		assertEquals(2L, bsearchEquals(struct, 30, (t, o) -> Integer.compare(t, o.getInt())));
		assertEquals(3L, bsearchEquals(struct, 40, (t, o) -> Integer.compare(t, o.getInt())));
		assertEquals(4L, bsearchEquals(struct, 50, (t, o) -> Integer.compare(t, o.getInt())));
		assertEquals(5L, bsearchEquals(struct, 60, (t, o) -> Integer.compare(t, o.getInt())));
	}

	@Test
	public void testBsearchEquals_Exception_NullStruct() {
		assertThrows(NullPointerException.class, () -> bsearchEquals(null, 1, (var o, var t) -> 0));
	}

	@Test
	public void testBsearchEquals_Exception_NullValue() {
		var struct = new TestStruct(10);
		assertThrows(NullPointerException.class, () -> bsearchEquals(struct, null, (var o, var t) -> 0));
	}

	@Test
	public void testBsearchEquals_Exception_NullGetter() {
		var struct = new TestStruct(10);
		assertThrows(NullPointerException.class, () -> bsearchEquals(struct, 0, null));
	}

	@Test
	public void testBsearchEquals_Exception_ZeroData() {
	}

	@Test
	public void testBsearchFloorByte_Normal() {
		// 要素数が変化してもうまく動くことの確認
		TestStruct struct = null;
		struct = TestStruct.i8((byte)10);
		assertEquals(-1L, bsearchFloorByte(struct, (byte)11, o -> o.getByte()));
		assertEquals(0L, bsearchFloorByte(struct, (byte)10, o -> o.getByte()));

		struct = TestStruct.i8((byte)10, (byte)20);
		assertEquals(-1L, bsearchFloorByte(struct, (byte)21, o -> o.getByte()));
		assertEquals(0L, bsearchFloorByte(struct, (byte)10, o -> o.getByte()));
		assertEquals(1L, bsearchFloorByte(struct, (byte)20, o -> o.getByte()));

		struct = TestStruct.i8((byte)10, (byte)20, (byte)30);
		assertEquals(-1L, bsearchFloorByte(struct, (byte)31, o -> o.getByte()));
		assertEquals(0L, bsearchFloorByte(struct, (byte)10, o -> o.getByte()));
		assertEquals(1L, bsearchFloorByte(struct, (byte)20, o -> o.getByte()));
		assertEquals(2L, bsearchFloorByte(struct, (byte)30, o -> o.getByte()));

		struct = TestStruct.i8((byte)10, (byte)20, (byte)30, (byte)40);
		assertEquals(-1L, bsearchFloorByte(struct, (byte)41, o -> o.getByte()));
		assertEquals(0L, bsearchFloorByte(struct, (byte)10, o -> o.getByte()));
		assertEquals(1L, bsearchFloorByte(struct, (byte)20, o -> o.getByte()));
		assertEquals(2L, bsearchFloorByte(struct, (byte)30, o -> o.getByte()));
		assertEquals(3L, bsearchFloorByte(struct, (byte)40, o -> o.getByte()));

		struct = TestStruct.i8((byte)10, (byte)20, (byte)30, (byte)40, (byte)50);
		assertEquals(-1L, bsearchFloorByte(struct, (byte)51, o -> o.getByte()));
		assertEquals(0L, bsearchFloorByte(struct, (byte)10, o -> o.getByte()));
		assertEquals(1L, bsearchFloorByte(struct, (byte)20, o -> o.getByte()));
		assertEquals(2L, bsearchFloorByte(struct, (byte)30, o -> o.getByte()));
		assertEquals(3L, bsearchFloorByte(struct, (byte)40, o -> o.getByte()));
		assertEquals(4L, bsearchFloorByte(struct, (byte)50, o -> o.getByte()));

		struct = TestStruct.i8((byte)10, (byte)20, (byte)30, (byte)40, (byte)50, (byte)60);
		assertEquals(-1L, bsearchFloorByte(struct, (byte)61, o -> o.getByte()));
		assertEquals(0L, bsearchFloorByte(struct, (byte)10, o -> o.getByte()));
		assertEquals(1L, bsearchFloorByte(struct, (byte)20, o -> o.getByte()));
		assertEquals(2L, bsearchFloorByte(struct, (byte)30, o -> o.getByte()));
		assertEquals(3L, bsearchFloorByte(struct, (byte)40, o -> o.getByte()));
		assertEquals(4L, bsearchFloorByte(struct, (byte)50, o -> o.getByte()));
		assertEquals(5L, bsearchFloorByte(struct, (byte)60, o -> o.getByte()));
	}

	@Test
	public void testBsearchFloorByte_Exception_NullStruct() {
		assertThrows(NullPointerException.class, () -> bsearchFloorByte(null, (byte)1, (var o) -> 0));
	}

	@Test
	public void testBsearchFloorByte_Exception_NullGetter() {
		var struct = new TestStruct(10);
		assertThrows(NullPointerException.class, () -> bsearchFloorByte(struct, (byte)0, null));
	}

	@Test
	public void testBsearchFloorByte_Exception_ZeroData() {
	}

	@Test
	public void testBsearchFloorShort_Normal() {
		// 要素数が変化してもうまく動くことの確認
		TestStruct struct = null;
		struct = TestStruct.i16((short)10);
		assertEquals(-1L, bsearchFloorShort(struct, (short)11, o -> o.getShort()));
		assertEquals(0L, bsearchFloorShort(struct, (short)10, o -> o.getShort()));

		struct = TestStruct.i16((short)10, (short)20);
		assertEquals(-1L, bsearchFloorShort(struct, (short)21, o -> o.getShort()));
		assertEquals(0L, bsearchFloorShort(struct, (short)10, o -> o.getShort()));
		assertEquals(1L, bsearchFloorShort(struct, (short)20, o -> o.getShort()));

		struct = TestStruct.i16((short)10, (short)20, (short)30);
		assertEquals(-1L, bsearchFloorShort(struct, (short)31, o -> o.getShort()));
		assertEquals(0L, bsearchFloorShort(struct, (short)10, o -> o.getShort()));
		assertEquals(1L, bsearchFloorShort(struct, (short)20, o -> o.getShort()));
		assertEquals(2L, bsearchFloorShort(struct, (short)30, o -> o.getShort()));

		struct = TestStruct.i16((short)10, (short)20, (short)30, (short)40);
		assertEquals(-1L, bsearchFloorShort(struct, (short)41, o -> o.getShort()));
		assertEquals(0L, bsearchFloorShort(struct, (short)10, o -> o.getShort()));
		assertEquals(1L, bsearchFloorShort(struct, (short)20, o -> o.getShort()));
		assertEquals(2L, bsearchFloorShort(struct, (short)30, o -> o.getShort()));
		assertEquals(3L, bsearchFloorShort(struct, (short)40, o -> o.getShort()));

		struct = TestStruct.i16((short)10, (short)20, (short)30, (short)40, (short)50);
		assertEquals(-1L, bsearchFloorShort(struct, (short)51, o -> o.getShort()));
		assertEquals(0L, bsearchFloorShort(struct, (short)10, o -> o.getShort()));
		assertEquals(1L, bsearchFloorShort(struct, (short)20, o -> o.getShort()));
		assertEquals(2L, bsearchFloorShort(struct, (short)30, o -> o.getShort()));
		assertEquals(3L, bsearchFloorShort(struct, (short)40, o -> o.getShort()));
		assertEquals(4L, bsearchFloorShort(struct, (short)50, o -> o.getShort()));

		struct = TestStruct.i16((short)10, (short)20, (short)30, (short)40, (short)50, (short)60);
		assertEquals(-1L, bsearchFloorShort(struct, (short)61, o -> o.getShort()));
		assertEquals(0L, bsearchFloorShort(struct, (short)10, o -> o.getShort()));
		assertEquals(1L, bsearchFloorShort(struct, (short)20, o -> o.getShort()));
		assertEquals(2L, bsearchFloorShort(struct, (short)30, o -> o.getShort()));
		assertEquals(3L, bsearchFloorShort(struct, (short)40, o -> o.getShort()));
		assertEquals(4L, bsearchFloorShort(struct, (short)50, o -> o.getShort()));
		assertEquals(5L, bsearchFloorShort(struct, (short)60, o -> o.getShort()));
	}

}
