package com.brarivo.lib.common.struct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class StructsTest {
    @Test
    public void testBsearchFloorShort_Exception_NullStruct() {
        assertThrows(NullPointerException.class, () -> Structs.bsearchFloorShort(null, (short)1, o -> (short)0));
    }

    @Test
    public void testBsearchFloorShort_Exception_NullGetter() {
        var s = new TestStruct(10);

        assertThrows(NullPointerException.class, () -> Structs.bsearchFloorShort(s, (short)0, null));
    }

    @Test
    public void testBsearchFloorShort_Exception_ZeroData() {
        // TODO 個数０の場合
    }

    @Test
    public void testBsearchFloorInt_Normal() {
        // データの中を全探索する

        var s = (TestStruct)null;
        s = TestStruct.i32(10);

        assertEquals(-1, Structs.bsearchFloorInt(s, 11, o -> o.getInt()));
        assertEquals( 0, Structs.bsearchFloorInt(s, 10, o -> o.getInt()));

        s = TestStruct.i32(10, 20);

        assertEquals(-1, Structs.bsearchFloorInt(s, 21, o -> o.getInt()));
        assertEquals( 0, Structs.bsearchFloorInt(s, 10, o -> o.getInt()));
        assertEquals( 1, Structs.bsearchFloorInt(s, 20, o -> o.getInt()));

        s = TestStruct.i32(10, 20, 30);

        assertEquals(-1, Structs.bsearchFloorInt(s, 31, o -> o.getInt()));
        assertEquals( 0, Structs.bsearchFloorInt(s, 10, o -> o.getInt()));
        assertEquals( 1, Structs.bsearchFloorInt(s, 20, o -> o.getInt()));
        assertEquals( 2, Structs.bsearchFloorInt(s, 30, o -> o.getInt()));

        s = TestStruct.i32(10, 20, 30, 40);

        assertEquals(-1, Structs.bsearchFloorInt(s, 41, o -> o.getInt()));
        assertEquals( 0, Structs.bsearchFloorInt(s, 10, o -> o.getInt()));
        assertEquals( 1, Structs.bsearchFloorInt(s, 20, o -> o.getInt()));
        assertEquals( 2, Structs.bsearchFloorInt(s, 30, o -> o.getInt()));
        assertEquals( 3, Structs.bsearchFloorInt(s, 40, o -> o.getInt()));

        s = TestStruct.i32(10, 20, 30, 40, 50);

        assertEquals(-1, Structs.bsearchFloorInt(s, 51, o -> o.getInt()));
        assertEquals( 0, Structs.bsearchFloorInt(s, 10, o -> o.getInt()));
        assertEquals( 1, Structs.bsearchFloorInt(s, 20, o -> o.getInt()));
        assertEquals( 2, Structs.bsearchFloorInt(s, 30, o -> o.getInt()));
        assertEquals( 3, Structs.bsearchFloorInt(s, 40, o -> o.getInt()));
        assertEquals( 4, Structs.bsearchFloorInt(s, 50, o -> o.getInt()));

        s = TestStruct.i32(10, 20, 30, 40, 50, 60);

        assertEquals(-1, Structs.bsearchFloorInt(s, 61, o -> o.getInt()));
        assertEquals( 0, Structs.bsearchFloorInt(s, 10, o -> o.getInt()));
        assertEquals( 1, Structs.bsearchFloorInt(s, 20, o -> o.getInt()));
        assertEquals( 2, Structs.bsearchFloorInt(s, 30, o -> o.getInt()));
        assertEquals( 3, Structs.bsearchFloorInt(s, 40, o -> o.getInt()));
        assertEquals( 4, Structs.bsearchFloorInt(s, 50, o -> o.getInt()));
        assertEquals( 5, Structs.bsearchFloorInt(s, 60, o -> o.getInt()));
    }

    @Test
    public void testBsearchFloorInt_Exception_NullStruct() {
        assertThrows(NullPointerException.class, () -> Structs.bsearchFloorInt(null, 1, o -> 0));
    }

    @Test
    public void testBsearchFloorInt_Exception_NullGetter() {
        var s = new TestStruct(10);

        assertThrows(NullPointerException.class, () -> Structs.bsearchFloorInt(s, 0, null));
    }

    @Test
    public void testBsearchFloorInt_Exception_ZeroData() {
        // TODO 個数０の場合
    }

    @Test
    public void testBsearchFloorLong_Normal() {
        // データの中を全探索する

        var s = (TestStruct)null;

        s = TestStruct.i64(10);

        assertEquals(-1, Structs.bsearchFloorLong(s, 11, o -> o.getLong()));
        assertEquals( 0, Structs.bsearchFloorLong(s, 10, o -> o.getLong()));

        s = TestStruct.i64(10, 20);

        assertEquals(-1, Structs.bsearchFloorLong(s, 21, o -> o.getLong()));
        assertEquals( 0, Structs.bsearchFloorLong(s, 10, o -> o.getLong()));
        assertEquals( 1, Structs.bsearchFloorLong(s, 20, o -> o.getLong()));

        s = TestStruct.i64(10, 20, 30);

        assertEquals(-1, Structs.bsearchFloorLong(s, 31, o -> o.getLong()));
        assertEquals( 0, Structs.bsearchFloorLong(s, 10, o -> o.getLong()));
        assertEquals( 1, Structs.bsearchFloorLong(s, 20, o -> o.getLong()));
        assertEquals( 2, Structs.bsearchFloorLong(s, 30, o -> o.getLong()));

        s = TestStruct.i64(10, 20, 30, 40);

        assertEquals(-1, Structs.bsearchFloorLong(s, 41, o -> o.getLong()));
        assertEquals( 0, Structs.bsearchFloorLong(s, 10, o -> o.getLong()));
        assertEquals( 1, Structs.bsearchFloorLong(s, 20, o -> o.getLong()));
        assertEquals( 2, Structs.bsearchFloorLong(s, 30, o -> o.getLong()));
        assertEquals( 3, Structs.bsearchFloorLong(s, 40, o -> o.getLong()));

        s = TestStruct.i64(10, 20, 30, 40, 50);

        assertEquals(-1, Structs.bsearchFloorLong(s, 51, o -> o.getLong()));
        assertEquals( 0, Structs.bsearchFloorLong(s, 10, o -> o.getLong()));
        assertEquals( 1, Structs.bsearchFloorLong(s, 20, o -> o.getLong()));
        assertEquals( 2, Structs.bsearchFloorLong(s, 30, o -> o.getLong()));
        assertEquals( 3, Structs.bsearchFloorLong(s, 40, o -> o.getLong()));
        assertEquals( 4, Structs.bsearchFloorLong(s, 50, o -> o.getLong()));

        s = TestStruct.i64(10, 20, 30, 40, 50, 60);

        assertEquals(-1, Structs.bsearchFloorLong(s, 61, o -> o.getLong()));
        assertEquals( 0, Structs.bsearchFloorLong(s, 10, o -> o.getLong()));
        assertEquals( 1, Structs.bsearchFloorLong(s, 20, o -> o.getLong()));
        assertEquals( 2, Structs.bsearchFloorLong(s, 30, o -> o.getLong()));
        assertEquals( 3, Structs.bsearchFloorLong(s, 40, o -> o.getLong()));
        assertEquals( 4, Structs.bsearchFloorLong(s, 50, o -> o.getLong()));
        assertEquals( 5, Structs.bsearchFloorLong(s, 60, o -> o.getLong()));
    }

    @Test
    public void testBsearchFloorLong_Exception_NullStruct() {
        assertThrows(NullPointerException.class, () -> Structs.bsearchFloorLong(null, 1, o -> 0));
    }

    @Test
    public void testBsearchFloorLong_Exception_NullGetter() {
        var s = new TestStruct(10);

        assertThrows(NullPointerException.class, () -> Structs.bsearchFloorLong(s, 0, null));
    }

    @Test
    public void testBsearchFloorLong_Exception_ZeroData() {
        // TODO 個数０の場合
    }

    @Test
    public void testBsearchFloorFloat_Normal() {
        // データの中を全探索する

        var s = (TestStruct)null;
        s = TestStruct.f32(10);

        assertEquals(-1, Structs.bsearchFloorFloat(s, 11f, o -> o.getFloat()));
        assertEquals( 0, Structs.bsearchFloorFloat(s, 10f, o -> o.getFloat()));

        s = TestStruct.f32(10, 20);

        assertEquals(-1, Structs.bsearchFloorFloat(s, 21f, o -> o.getFloat()));
        assertEquals( 0, Structs.bsearchFloorFloat(s, 10f, o -> o.getFloat()));
        assertEquals( 1, Structs.bsearchFloorFloat(s, 20f, o -> o.getFloat()));

        s = TestStruct.f32(10, 20, 30);

        assertEquals(-1, Structs.bsearchFloorFloat(s, 31f, o -> o.getFloat()));
        assertEquals( 0, Structs.bsearchFloorFloat(s, 10f, o -> o.getFloat()));
        assertEquals( 1, Structs.bsearchFloorFloat(s, 20f, o -> o.getFloat()));
        assertEquals( 2, Structs.bsearchFloorFloat(s, 30f, o -> o.getFloat()));

        s = TestStruct.f32(10, 20, 30, 40);

        assertEquals(-1, Structs.bsearchFloorFloat(s, 41f, o -> o.getFloat()));
        assertEquals( 0, Structs.bsearchFloorFloat(s, 10f, o -> o.getFloat()));
        assertEquals( 1, Structs.bsearchFloorFloat(s, 20f, o -> o.getFloat()));
        assertEquals( 2, Structs.bsearchFloorFloat(s, 30f, o -> o.getFloat()));
        assertEquals( 3, Structs.bsearchFloorFloat(s, 40f, o -> o.getFloat()));

        s = TestStruct.f32(10, 20, 30, 40, 50);

        assertEquals(-1, Structs.bsearchFloorFloat(s, 51f, o -> o.getFloat()));
        assertEquals( 0, Structs.bsearchFloorFloat(s, 10f, o -> o.getFloat()));
        assertEquals( 1, Structs.bsearchFloorFloat(s, 20f, o -> o.getFloat()));
        assertEquals( 2, Structs.bsearchFloorFloat(s, 30f, o -> o.getFloat()));
        assertEquals( 3, Structs.bsearchFloorFloat(s, 40f, o -> o.getFloat()));
        assertEquals( 4, Structs.bsearchFloorFloat(s, 50f, o -> o.getFloat()));

        s = TestStruct.f32(10, 20, 30, 40, 50, 60);

        assertEquals(-1, Structs.bsearchFloorFloat(s, 61f, o -> o.getFloat()));
        assertEquals( 0, Structs.bsearchFloorFloat(s, 10f, o -> o.getFloat()));
        assertEquals( 1, Structs.bsearchFloorFloat(s, 20f, o -> o.getFloat()));
        assertEquals( 2, Structs.bsearchFloorFloat(s, 30f, o -> o.getFloat()));
        assertEquals( 3, Structs.bsearchFloorFloat(s, 40f, o -> o.getFloat()));
        assertEquals( 4, Structs.bsearchFloorFloat(s, 50f, o -> o.getFloat()));
        assertEquals( 5, Structs.bsearchFloorFloat(s, 60f, o -> o.getFloat()));
    }

    @Test
    public void testBsearchFloorFloat_Exception_NullStruct() {
        assertThrows(NullPointerException.class, () -> Structs.bsearchFloorFloat(null, 1, o -> 0));
    }

    @Test
    public void testBsearchFloorFloat_Exception_NullGetter() {
        var s = new TestStruct(10);

        assertThrows(NullPointerException.class, () -> Structs.bsearchFloorFloat(s, 0, null));
    }

    @Test
    public void testBsearchFloorFloat_Exception_ZeroData() {
        // TODO 個数０の場合
    }

    @Test
    public void testBsearchFloorDouble_Normal() {
        // データの中を全探索する

        var s = (TestStruct)null;
        s = TestStruct.f64(10);

        assertEquals(-1, Structs.bsearchFloorDouble(s, 11f, o -> o.getDouble()));
        assertEquals( 0, Structs.bsearchFloorDouble(s, 10f, o -> o.getDouble()));

        s = TestStruct.f64(10, 20);

        assertEquals(-1, Structs.bsearchFloorDouble(s, 21f, o -> o.getDouble()));
        assertEquals( 0, Structs.bsearchFloorDouble(s, 10f, o -> o.getDouble()));
        assertEquals( 1, Structs.bsearchFloorDouble(s, 20f, o -> o.getDouble()));

        s = TestStruct.f64(10, 20, 30);

        assertEquals(-1, Structs.bsearchFloorDouble(s, 31f, o -> o.getDouble()));
        assertEquals( 0, Structs.bsearchFloorDouble(s, 10f, o -> o.getDouble()));
        assertEquals( 1, Structs.bsearchFloorDouble(s, 20f, o -> o.getDouble()));
        assertEquals( 2, Structs.bsearchFloorDouble(s, 30f, o -> o.getDouble()));

        s = TestStruct.f64(10, 20, 30, 40);

        assertEquals(-1, Structs.bsearchFloorDouble(s, 41f, o -> o.getDouble()));
        assertEquals( 0, Structs.bsearchFloorDouble(s, 10f, o -> o.getDouble()));
        assertEquals( 1, Structs.bsearchFloorDouble(s, 20f, o -> o.getDouble()));
        assertEquals( 2, Structs.bsearchFloorDouble(s, 30f, o -> o.getDouble()));
        assertEquals( 3, Structs.bsearchFloorDouble(s, 40f, o -> o.getDouble()));

        s = TestStruct.f64(10, 20, 30, 40, 50);

        assertEquals(-1, Structs.bsearchFloorDouble(s, 51f, o -> o.getDouble()));
        assertEquals( 0, Structs.bsearchFloorDouble(s, 10f, o -> o.getDouble()));
        assertEquals( 1, Structs.bsearchFloorDouble(s, 20f, o -> o.getDouble()));
        assertEquals( 2, Structs.bsearchFloorDouble(s, 30f, o -> o.getDouble()));
        assertEquals( 3, Structs.bsearchFloorDouble(s, 40f, o -> o.getDouble()));
        assertEquals( 4, Structs.bsearchFloorDouble(s, 50f, o -> o.getDouble()));

        s = TestStruct.f64(10, 20, 30, 40, 50, 60);

        assertEquals(-1, Structs.bsearchFloorDouble(s, 61f, o -> o.getDouble()));
        assertEquals( 0, Structs.bsearchFloorDouble(s, 10f, o -> o.getDouble()));
        assertEquals( 1, Structs.bsearchFloorDouble(s, 20f, o -> o.getDouble()));
        assertEquals( 2, Structs.bsearchFloorDouble(s, 30f, o -> o.getDouble()));
        assertEquals( 3, Structs.bsearchFloorDouble(s, 40f, o -> o.getDouble()));
        assertEquals( 4, Structs.bsearchFloorDouble(s, 50f, o -> o.getDouble()));
        assertEquals( 5, Structs.bsearchFloorDouble(s, 60f, o -> o.getDouble()));
    }

    @Test
    public void testBsearchFloorDouble_Exception_NullStruct() {
        assertThrows(NullPointerException.class, () -> Structs.bsearchFloorDouble(null, 1, o -> 0));
    }

    @Test
    public void testBsearchFloorDouble_Exception_NullGetter() {
        var s = new TestStruct(10);

        assertThrows(NullPointerException.class, () -> Structs.bsearchFloorDouble(s, 0, null));
    }

    @Test
    public void testBsearchFloorDouble_Exception_ZeroData() {
        // TODO 個数０の場合
    }

    @Test
    public void testBsearchFloor_Normal() {
        // データの中を全探索する

        var s = (TestStruct)null;

        s = TestStruct.i32(10);

        assertEquals(-1, Structs.bsearchFloor(s, 11, (t, o) -> Integer.compare(t, o.getInt())));
        assertEquals( 0, Structs.bsearchFloor(s, 10, (t, o) -> Integer.compare(t, o.getInt())));

        s = TestStruct.i32(10, 20);

        assertEquals(-1, Structs.bsearchFloor(s, 21, (t, o) -> Integer.compare(t, o.getInt())));
        assertEquals( 0, Structs.bsearchFloor(s, 10, (t, o) -> Integer.compare(t, o.getInt())));
        assertEquals( 1, Structs.bsearchFloor(s, 20, (t, o) -> Integer.compare(t, o.getInt())));

        s = TestStruct.i32(10, 20, 30);

        assertEquals(-1, Structs.bsearchFloor(s, 31, (t, o) -> Integer.compare(t, o.getInt())));
        assertEquals( 0, Structs.bsearchFloor(s, 10, (t, o) -> Integer.compare(t, o.getInt())));
        assertEquals( 1, Structs.bsearchFloor(s, 20, (t, o) -> Integer.compare(t, o.getInt())));
        assertEquals( 2, Structs.bsearchFloor(s, 30, (t, o) -> Integer.compare(t, o.getInt())));

        s = TestStruct.i32(10, 20, 30, 40);

        assertEquals(-1, Structs.bsearchFloor(s, 41, (t, o) -> Integer.compare(t, o.getInt())));
        assertEquals( 0, Structs.bsearchFloor(s, 10, (t, o) -> Integer.compare(t, o.getInt())));
        assertEquals( 1, Structs.bsearchFloor(s, 20, (t, o) -> Integer.compare(t, o.getInt())));
        assertEquals( 2, Structs.bsearchFloor(s, 30, (t, o) -> Integer.compare(t, o.getInt())));
        assertEquals( 3, Structs.bsearchFloor(s, 40, (t, o) -> Integer.compare(t, o.getInt())));

        s = TestStruct.i32(10, 20, 30, 40, 50);

        assertEquals(-1, Structs.bsearchFloor(s, 51, (t, o) -> Integer.compare(t, o.getInt())));
        assertEquals( 0, Structs.bsearchFloor(s, 10, (t, o) -> Integer.compare(t, o.getInt())));
        assertEquals( 1, Structs.bsearchFloor(s, 20, (t, o) -> Integer.compare(t, o.getInt())));
        assertEquals( 2, Structs.bsearchFloor(s, 30, (t, o) -> Integer.compare(t, o.getInt())));
        assertEquals( 3, Structs.bsearchFloor(s, 40, (t, o) -> Integer.compare(t, o.getInt())));
        assertEquals( 4, Structs.bsearchFloor(s, 50, (t, o) -> Integer.compare(t, o.getInt())));

        s = TestStruct.i32(10, 20, 30, 40, 50, 60);

        assertEquals(-1, Structs.bsearchFloor(s, 61, (t, o) -> Integer.compare(t, o.getInt())));
        assertEquals( 0, Structs.bsearchFloor(s, 10, (t, o) -> Integer.compare(t, o.getInt())));
        assertEquals( 1, Structs.bsearchFloor(s, 20, (t, o) -> Integer.compare(t, o.getInt())));
        assertEquals( 2, Structs.bsearchFloor(s, 30, (t, o) -> Integer.compare(t, o.getInt())));
        assertEquals( 3, Structs.bsearchFloor(s, 40, (t, o) -> Integer.compare(t, o.getInt())));
        assertEquals( 4, Structs.bsearchFloor(s, 50, (t, o) -> Integer.compare(t, o.getInt())));
        assertEquals( 5, Structs.bsearchFloor(s, 60, (t, o) -> Integer.compare(t, o.getInt())));
    }

    @Test
    public void testBsearchFloor_Exception_NullStruct() {
        assertThrows(NullPointerException.class, () -> Structs.bsearchFloor(null, 1, (o, t) -> 0));
    }

}
