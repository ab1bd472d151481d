package com.brarivo.lib.common.struct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class StructsTest {

	//========================================================================
	// テストメソッド
	//========================================================================
	/**
	 * bsearchCeilLong()
	 * 正常動作の確認
	 * <p>
	 */
	@Test
	public void testBsearchCeilLong_Normal() {
		TestStruct s = null;
		
		s = TestStruct.i64(10);
		assertEquals(-1, Structs.bsearchCeilLong(s, 9, (o) -> o.getLong()));
		assertEquals(0, Structs.bsearchCeilLong(s, 10, (o) -> o.getLong()));

		s = TestStruct.i64(10, 20);
		assertEquals(-1, Structs.bsearchCeilLong(s, 9, (o) -> o.getLong()));
		assertEquals(0, Structs.bsearchCeilLong(s, 10, (o) -> o.getLong()));
		assertEquals(0, Structs.bsearchCeilLong(s, 15, (o) -> o.getLong()));
		assertEquals(1, Structs.bsearchCeilLong(s, 20, (o) -> o.getLong()));
		assertEquals(1, Structs.bsearchCeilLong(s, 25, (o) -> o.getLong()));

		s = TestStruct.i64(10, 20, 30);
		assertEquals(-1, Structs.bsearchCeilLong(s, 9, (o) -> o.getLong()));
		assertEquals(0, Structs.bsearchCeilLong(s, 10, (o) -> o.getLong()));
		assertEquals(0, Structs.bsearchCeilLong(s, 15, (o) -> o.getLong()));
		assertEquals(1, Structs.bsearchCeilLong(s, 20, (o) -> o.getLong()));
		assertEquals(1, Structs.bsearchCeilLong(s, 25, (o) -> o.getLong()));
		assertEquals(2, Structs.bsearchCeilLong(s, 30, (o) -> o.getLong()));
		assertEquals(2, Structs.bsearchCeilLong(s, 35, (o) -> o.getLong()));

		s = TestStruct.i64(10, 20, 30, 40);
		assertEquals(-1, Structs.bsearchCeilLong(s, 9, (o) -> o.getLong()));
		assertEquals(0, Structs.bsearchCeilLong(s, 10, (o) -> o.getLong()));
		assertEquals(0, Structs.bsearchCeilLong(s, 15, (o) -> o.getLong()));
		assertEquals(1, Structs.bsearchCeilLong(s, 20, (o) -> o.getLong()));
		assertEquals(1, Structs.bsearchCeilLong(s, 25, (o) -> o.getLong()));
		assertEquals(2, Structs.bsearchCeilLong(s, 30, (o) -> o.getLong()));
		assertEquals(2, Structs.bsearchCeilLong(s, 35, (o) -> o.getLong()));
		assertEquals(3, Structs.bsearchCeilLong(s, 40, (o) -> o.getLong()));
		assertEquals(3, Structs.bsearchCeilLong(s, 45, (o) -> o.getLong()));

		s = TestStruct.i64(10, 20, 30, 40, 50);
		assertEquals(-1, Structs.bsearchCeilLong(s, 9, (o) -> o.getLong()));
		assertEquals(0, Structs.bsearchCeilLong(s, 10, (o) -> o.getLong()));
		assertEquals(0, Structs.bsearchCeilLong(s, 15, (o) -> o.getLong()));
		assertEquals(1, Structs.bsearchCeilLong(s, 20, (o) -> o.getLong()));
		assertEquals(1, Structs.bsearchCeilLong(s, 25, (o) -> o.getLong()));
		assertEquals(2, Structs.bsearchCeilLong(s, 30, (o) -> o.getLong()));
		assertEquals(2, Structs.bsearchCeilLong(s, 35, (o) -> o.getLong()));
		assertEquals(3, Structs.bsearchCeilLong(s, 40, (o) -> o.getLong()));
		assertEquals(3, Structs.bsearchCeilLong(s, 45, (o) -> o.getLong()));
		assertEquals(4, Structs.bsearchCeilLong(s, 50, (o) -> o.getLong()));
		assertEquals(4, Structs.bsearchCeilLong(s, 55, (o) -> o.getLong()));

		s = TestStruct.i64(10, 20, 30, 40, 50, 60);
		assertEquals(-1, Structs.bsearchCeilLong(s, 9, (o) -> o.getLong()));
		assertEquals(0, Structs.bsearchCeilLong(s, 10, (o) -> o.getLong()));
		assertEquals(0, Structs.bsearchCeilLong(s, 15, (o) -> o.getLong()));
		assertEquals(1, Structs.bsearchCeilLong(s, 20, (o) -> o.getLong()));
		assertEquals(1, Structs.bsearchCeilLong(s, 25, (o) -> o.getLong()));
		assertEquals(2, Structs.bsearchCeilLong(s, 30, (o) -> o.getLong()));
		assertEquals(2, Structs.bsearchCeilLong(s, 35, (o) -> o.getLong()));
		assertEquals(3, Structs.bsearchCeilLong(s, 40, (o) -> o.getLong()));
		assertEquals(3, Structs.bsearchCeilLong(s, 45, (o) -> o.getLong()));
		assertEquals(4, Structs.bsearchCeilLong(s, 50, (o) -> o.getLong()));
		assertEquals(4, Structs.bsearchCeilLong(s, 55, (o) -> o.getLong()));
		assertEquals(5, Structs.bsearchCeilLong(s, 60, (o) -> o.getLong()));
		assertEquals(5, Structs.bsearchCeilLong(s, 65, (o) -> o.getLong()));
	}

	/**
	 * bsearchCeilLong()
	 * 例外の検出
	 * [例外系]
	 * ・struct が null
	 */
	@Test
	public void testBsearchCeilLong_Exception_NullStruct() {
		assertThrows(NullPointerException.class, () -> {
			Structs.bsearchCeilLong(null, 1, (p) -> 0);
		});
	}

	/**
	 * bsearchCeilLong()
	 * 例外の検出
	 * [例外系]
	 * ・getter が null
	 */
	@Test
	public void testBsearchCeilLong_Exception_NullGetter() {
		TestStruct s = new TestStruct(10);
		assertThrows(NullPointerException.class, () -> {
			Structs.bsearchCeilLong(s, 0, null);
		});
	}

	/**
	 * bsearchCeilLong()
	 * 例外の検出
	 * [例外系]
	 * ・Struct に要素が含まれていない
	 * <p>
	 * ※テスト未実装
	 */
	@Test
	public void testBsearchCeilLong_Exception_ZeroData() {
	}

	//==============================================
	/**
	 * bsearchCeilFloat()
	 * 正常動作の確認
	 * <p>
	 */
	@Test
	public void testBsearchCeilFloat_Normal() {
		TestStruct s = null;
		
		s = TestStruct.f32(10.0f);
		assertEquals(-1, Structs.bsearchCeilFloat(s, 9.0f, (o) -> o.getFloat()));
		assertEquals(0, Structs.bsearchCeilFloat(s, 10.0f, (o) -> o.getFloat()));

		s = TestStruct.f32(10.0f, 20.0f);
		assertEquals(-1, Structs.bsearchCeilFloat(s, 9.0f, (o) -> o.getFloat()));
		assertEquals(0, Structs.bsearchCeilFloat(s, 10.0f, (o) -> o.getFloat()));
		assertEquals(0, Structs.bsearchCeilFloat(s, 15.0f, (o) -> o.getFloat()));
		assertEquals(1, Structs.bsearchCeilFloat(s, 20.0f, (o) -> o.getFloat()));
		assertEquals(1, Structs.bsearchCeilFloat(s, 25.0f, (o) -> o.getFloat()));

		s = TestStruct.f32(10.0f, 20.0f, 30.0f);
		assertEquals(-1, Structs.bsearchCeilFloat(s, 9.0f, (o) -> o.getFloat()));
		assertEquals(0, Structs.bsearchCeilFloat(s, 10.0f, (o) -> o.getFloat()));
		assertEquals(0, Structs.bsearchCeilFloat(s, 15.0f, (o) -> o.getFloat()));
		assertEquals(1, Structs.bsearchCeilFloat(s, 20.0f, (o) -> o.getFloat()));
		assertEquals(1, Structs.bsearchCeilFloat(s, 25.0f, (o) -> o.getFloat()));
		assertEquals(2, Structs.bsearchCeilFloat(s, 30.0f, (o) -> o.getFloat()));
		assertEquals(2, Structs.bsearchCeilFloat(s, 35.0f, (o) -> o.getFloat()));

		s = TestStruct.f32(10.0f, 20.0f, 30.0f, 40.0f);
		assertEquals(-1, Structs.bsearchCeilFloat(s, 9.0f, (o) -> o.getFloat()));
		assertEquals(0, Structs.bsearchCeilFloat(s, 10.0f, (o) -> o.getFloat()));
		assertEquals(0, Structs.bsearchCeilFloat(s, 15.0f, (o) -> o.getFloat()));
		assertEquals(1, Structs.bsearchCeilFloat(s, 20.0f, (o) -> o.getFloat()));
		assertEquals(1, Structs.bsearchCeilFloat(s, 25.0f, (o) -> o.getFloat()));
		assertEquals(2, Structs.bsearchCeilFloat(s, 30.0f, (o) -> o.getFloat()));
		assertEquals(2, Structs.bsearchCeilFloat(s, 35.0f, (o) -> o.getFloat()));
		assertEquals(3, Structs.bsearchCeilFloat(s, 40.0f, (o) -> o.getFloat()));
		assertEquals(3, Structs.bsearchCeilFloat(s, 45.0f, (o) -> o.getFloat()));

		s = TestStruct.f32(10.0f, 20.0f, 30.0f, 40.0f, 50.0f);
		assertEquals(-1, Structs.bsearchCeilFloat(s, 9.0f, (o) -> o.getFloat()));
		assertEquals(0, Structs.bsearchCeilFloat(s, 10.0f, (o) -> o.getFloat()));
		assertEquals(0, Structs.bsearchCeilFloat(s, 15.0f, (o) -> o.getFloat()));
		assertEquals(1, Structs.bsearchCeilFloat(s, 20.0f, (o) -> o.getFloat()));
		assertEquals(1, Structs.bsearchCeilFloat(s, 25.0f, (o) -> o.getFloat()));
		assertEquals(2, Structs.bsearchCeilFloat(s, 30.0f, (o) -> o.getFloat()));
		assertEquals(2, Structs.bsearchCeilFloat(s, 35.0f, (o) -> o.getFloat()));
		assertEquals(3, Structs.bsearchCeilFloat(s, 40.0f, (o) -> o.getFloat()));
		assertEquals(3, Structs.bsearchCeilFloat(s, 45.0f, (o) -> o.getFloat()));
		assertEquals(4, Structs.bsearchCeilFloat(s, 50.0f, (o) -> o.getFloat()));
		assertEquals(4, Structs.bsearchCeilFloat(s, 55.0f, (o) -> o.getFloat()));

		s = TestStruct.f32(10.0f, 20.0f, 30.0f, 40.0f, 50.0f, 60.0f);
		assertEquals(-1, Structs.bsearchCeilFloat(s, 9.0f, (o) -> o.getFloat()));
		assertEquals(0, Structs.bsearchCeilFloat(s, 10.0f, (o) -> o.getFloat()));
		assertEquals(0, Structs.bsearchCeilFloat(s, 15.0f, (o) -> o.getFloat()));
		assertEquals(1, Structs.bsearchCeilFloat(s, 20.0f, (o) -> o.getFloat()));
		assertEquals(1, Structs.bsearchCeilFloat(s, 25.0f, (o) -> o.getFloat()));
		assertEquals(2, Structs.bsearchCeilFloat(s, 30.0f, (o) -> o.getFloat()));
		assertEquals(2, Structs.bsearchCeilFloat(s, 35.0f, (o) -> o.getFloat()));
		assertEquals(3, Structs.bsearchCeilFloat(s, 40.0f, (o) -> o.getFloat()));
		assertEquals(3, Structs.bsearchCeilFloat(s, 45.0f, (o) -> o.getFloat()));
		assertEquals(4, Structs.bsearchCeilFloat(s, 50.0f, (o) -> o.getFloat()));
		assertEquals(4, Structs.bsearchCeilFloat(s, 55.0f, (o) -> o.getFloat()));
		assertEquals(5, Structs.bsearchCeilFloat(s, 60.0f, (o) -> o.getFloat()));
		assertEquals(5, Structs.bsearchCeilFloat(s, 65.0f, (o) -> o.getFloat()));
	}

	/**
	 * bsearchCeilFloat()
	 * 例外の検出
	 * [例外系]
	 * ・struct が null
	 */
	@Test
	public void testBsearchCeilFloat_Exception_NullStruct() {
		assertThrows(NullPointerException.class, () -> {
			Structs.bsearchCeilFloat(null, 1.0f, (p) -> 0.0f);
		});
	}

	/**
	 * bsearchCeilFloat()
	 * 例外の検出
	 * [例外系]
	 * ・getter が null
	 */
	@Test
	public void testBsearchCeilFloat_Exception_NullGetter() {
		TestStruct s = new TestStruct(10);
		assertThrows(NullPointerException.class, () -> {
			Structs.bsearchCeilFloat(s, 0.0f, null);
		});
	}

	/**
	 * bsearchCeilFloat()
	 * 例外の検出
	 * [例外系]
	 * ・Struct に要素が含まれていない
	 * <p>
	 * ※テスト未実装
	 */
	@Test
	public void testBsearchCeilFloat_Exception_ZeroData() {
	}

	//==============================================
	/**
	 * bsearchCeilDouble()
	 * 正常動作の確認
	 * <p>
	 */
	@Test
	public void testBsearchCeilDouble_Normal() {
		TestStruct s = null;
		
		s = TestStruct.f64(10.0);
		assertEquals(-1, Structs.bsearchCeilDouble(s, 9.0, (o) -> o.getDouble()));
		assertEquals(0, Structs.bsearchCeilDouble(s, 10.0, (o) -> o.getDouble()));

		s = TestStruct.f64(10.0, 20.0);
		assertEquals(-1, Structs.bsearchCeilDouble(s, 9.0, (o) -> o.getDouble()));
		assertEquals(0, Structs.bsearchCeilDouble(s, 10.0, (o) -> o.getDouble()));
		assertEquals(0, Structs.bsearchCeilDouble(s, 15.0, (o) -> o.getDouble()));
		assertEquals(1, Structs.bsearchCeilDouble(s, 20.0, (o) -> o.getDouble()));
		assertEquals(1, Structs.bsearchCeilDouble(s, 25.0, (o) -> o.getDouble()));

		s = TestStruct.f64(10.0, 20.0, 30.0);
		assertEquals(-1, Structs.bsearchCeilDouble(s, 9.0, (o) -> o.getDouble()));
		assertEquals(0, Structs.bsearchCeilDouble(s, 10.0, (o) -> o.getDouble()));
		assertEquals(0, Structs.bsearchCeilDouble(s, 15.0, (o) -> o.getDouble()));
		assertEquals(1, Structs.bsearchCeilDouble(s, 20.0, (o) -> o.getDouble()));
		assertEquals(1, Structs.bsearchCeilDouble(s, 25.0, (o) -> o.getDouble()));
		assertEquals(2, Structs.bsearchCeilDouble(s, 30.0, (o) -> o.getDouble()));
		assertEquals(2, Structs.bsearchCeilDouble(s, 35.0, (o) -> o.getDouble()));

		s = TestStruct.f64(10.0, 20.0, 30.0, 40.0);
		assertEquals(-1, Structs.bsearchCeilDouble(s, 9.0, (o) -> o.getDouble()));
		assertEquals(0, Structs.bsearchCeilDouble(s, 10.0, (o) -> o.getDouble()));
		assertEquals(0, Structs.bsearchCeilDouble(s, 15.0, (o) -> o.getDouble()));
		assertEquals(1, Structs.bsearchCeilDouble(s, 20.0, (o) -> o.getDouble()));
		assertEquals(1, Structs.bsearchCeilDouble(s, 25.0, (o) -> o.getDouble()));
		assertEquals(2, Structs.bsearchCeilDouble(s, 30.0, (o) -> o.getDouble()));
		assertEquals(2, Structs.bsearchCeilDouble(s, 35.0, (o) -> o.getDouble()));
		assertEquals(3, Structs.bsearchCeilDouble(s, 40.0, (o) -> o.getDouble()));
		assertEquals(3, Structs.bsearchCeilDouble(s, 45.0, (o) -> o.getDouble()));

		s = TestStruct.f64(10.0, 20.0, 30.0, 40.0, 50.0);
		assertEquals(-1, Structs.bsearchCeilDouble(s, 9.0, (o) -> o.getDouble()));
		assertEquals(0, Structs.bsearchCeilDouble(s, 10.0, (o) -> o.getDouble()));
		assertEquals(0, Structs.bsearchCeilDouble(s, 15.0, (o) -> o.getDouble()));
		assertEquals(1, Structs.bsearchCeilDouble(s, 20.0, (o) -> o.getDouble()));
		assertEquals(1, Structs.bsearchCeilDouble(s, 25.0, (o) -> o.getDouble()));
		assertEquals(2, Structs.bsearchCeilDouble(s, 30.0, (o) -> o.getDouble()));
		assertEquals(2, Structs.bsearchCeilDouble(s, 35.0, (o) -> o.getDouble()));
		assertEquals(3, Structs.bsearchCeilDouble(s, 40.0, (o) -> o.getDouble()));
		assertEquals(3, Structs.bsearchCeilDouble(s, 45.0, (o) -> o.getDouble()));
		assertEquals(4, Structs.bsearchCeilDouble(s, 50.0, (o) -> o.getDouble()));
		assertEquals(4, Structs.bsearchCeilDouble(s, 55.0, (o) -> o.getDouble()));

		s = TestStruct.f64(10.0, 20.0, 30.0, 40.0, 50.0, 60.0);
		assertEquals(-1, Structs.bsearchCeilDouble(s, 9.0, (o) -> o.getDouble()));
		assertEquals(0, Structs.bsearchCeilDouble(s, 10.0, (o) -> o.getDouble()));
		assertEquals(0, Structs.bsearchCeilDouble(s, 15.0, (o) -> o.getDouble()));
		assertEquals(1, Structs.bsearchCeilDouble(s, 20.0, (o) -> o.getDouble()));
		assertEquals(1, Structs.bsearchCeilDouble(s, 25.0, (o) -> o.getDouble()));
		assertEquals(2, Structs.bsearchCeilDouble(s, 30.0, (o) -> o.getDouble()));
		assertEquals(2, Structs.bsearchCeilDouble(s, 35.0, (o) -> o.getDouble()));
		assertEquals(3, Structs.bsearchCeilDouble(s, 40.0, (o) -> o.getDouble()));
		assertEquals(3, Structs.bsearchCeilDouble(s, 45.0, (o) -> o.getDouble()));
		assertEquals(4, Structs.bsearchCeilDouble(s, 50.0, (o) -> o.getDouble()));
		assertEquals(4, Structs.bsearchCeilDouble(s, 55.0, (o) -> o.getDouble()));
		assertEquals(5, Structs.bsearchCeilDouble(s, 60.0, (o) -> o.getDouble()));
		assertEquals(5, Structs.bsearchCeilDouble(s, 65.0, (o) -> o.getDouble()));
	}

	/**
	 * bsearchCeilDouble()
	 * 例外の検出
	 * [例外系]
	 * ・struct が null
	 */
	@Test
	public void testBsearchCeilDouble_Exception_NullStruct() {
		assertThrows(NullPointerException.class, () -> {
			Structs.bsearchCeilDouble(null, 1.0, (p) -> 0.0);
		});
	}

	/**
	 * bsearchCeilDouble()
	 * 例外の検出
	 * [例外系]
	 * ・getter が null
	 */
	@Test
	public void testBsearchCeilDouble_Exception_NullGetter() {
		TestStruct s = new TestStruct(10);
		assertThrows(NullPointerException.class, () -> {
			Structs.bsearchCeilDouble(s, 0.0, null);
		});
	}

	/**
	 * bsearchCeilDouble()
	 * 例外の検出
	 * [例外系]
	 * ・Struct に要素が含まれていない
	 * <p>
	 * ※テスト未実装
	 */
	@Test
	public void testBsearchCeilDouble_Exception_ZeroData() {
	}

	
}
