package com.brarivo.lib.common.struct;

import org.junit.Assert;
import org.junit.Test;

/**
 * {@link Structs} のテストクラス
 *
 */
public class StructsTest {
    @Test
    public void testFindLastOfShort_Normal() {
        TestStruct s = null;

        /*
         * データ1個
         */
        s = TestStruct.i16(10);

        // 該当する値が見つからない場合は -1
        Assert.assertEquals(-1, Structs.findLastOfShort(s, (short)9, o -> o.getShort()));

        // 1番目に該当
        Assert.assertEquals(0, Structs.findLastOfShort(s, (short)10, o -> o.getShort()));

        /*
         * データ2個
         */
        s = TestStruct.i16(10, 10);

        // 該当する値が見つからない場合は -1
        Assert.assertEquals(-1, Structs.findLastOfShort(s, (short)9, o -> o.getShort()));

        // 2番目で見つかることの検証
        Assert.assertEquals(1, Structs.findLastOfShort(s, (short)10, o -> o.getShort()));

        /*
         * データ3個
         */
        s = TestStruct.i16(10, 20, 20);

        // 該当する値が見つからない場合は -1
        Assert.assertEquals(-1, Structs.findLastOfShort(s, (short)9, o -> o.getShort()));

        // 1番目に該当
        Assert.assertEquals(0, Structs.findLastOfShort(s, (short)10, o -> o.getShort()));

        // 3番目に該当
        Assert.assertEquals(2, Structs.findLastOfShort(s, (short)20, o -> o.getShort()));
    }

    @Test
    public void testFindLastOfShort_Exception_NullStruct() {
        // StructData
        Assert.assertThrows(NullPointerException.class, () -> { Structs.findLastOfShort(null, (short)1, o -> 0); });
    }

    @Test
    public void testFindLastOfShort_Exception_NullGetter() {
        // getter
        TestStruct s = new TestStruct(10);
        Assert.assertThrows(NullPointerException.class, () -> { Structs.findLastOfShort(s, (short)0, null); });
    }

    @Test
    public void testFindLastOfByte_Normal() {
        TestStruct s = null;

        /*
         * データ1個
         */
        s = TestStruct.i8(10);

        // 該当する値が見つからない場合は -1
        Assert.assertEquals(-1, Structs.findLastOfByte(s, (byte)9, o -> o.getByte()));

        // 1番目に該当
        Assert.assertEquals(0, Structs.findLastOfByte(s, (byte)10, o -> o.getByte()));

        /*
         * データ2個
         */
        s = TestStruct.i8(10, 10);

        // 該当する値が見つからない場合は -1
        Assert.assertEquals(-1, Structs.findLastOfByte(s, (byte)9, o -> o.getByte()));

        // 2番目で見つかることの検証
        Assert.assertEquals(1, Structs.findLastOfByte(s, (byte)10, o -> o.getByte()));

        /*
         * データ3個
         */
        s = TestStruct.i8(10, 20, 20);

        // 該当する値が見つからない場合は -1
        Assert.assertEquals(-1, Structs.findLastOfByte(s, (byte)9, o -> o.getByte()));

        // 1番目に該当
        Assert.assertEquals(0, Structs.findLastOfByte(s, (byte)10, o -> o.getByte()));

        // 3番目に該当
        Assert.assertEquals(2, Structs.findLastOfByte(s, (byte)20, o -> o.getByte()));
    }

    @Test
    public void testFindLastOfByte_Exception_NullStruct() {
        // StructData
        Assert.assertThrows(NullPointerException.class, () -> { Structs.findLastOfByte(null, (byte)1, o -> 0); });
    }

    @Test
    public void testFindLastOfByte_Exception_NullGetter() {
        // getter
        TestStruct s = new TestStruct(10);
        Assert.assertThrows(NullPointerException.class, () -> { Structs.findLastOfByte(s, (byte)0, null); });
    }

    @Test
    public void testFindFirstOf_Normal() {
        TestStruct s = null;

        /*
         * データ1個
         */
        s = TestStruct.i32(10);

        // 該当する値が見つからない場合は -1
        Assert.assertEquals(-1, Structs.findFirstOf(s, 9, (t, o) -> Integer.compare(t, o.getInt())));

        // 1番目に該当
        Assert.assertEquals(0, Structs.findFirstOf(s, 10, (t, o) -> Integer.compare(t, o.getInt())));

        /*
         * データ2個
         */
        s = TestStruct.i32(10, 10);

        // 該当する値が見つからない場合は -1
        Assert.assertEquals(-1, Structs.findFirstOf(s, 9, (t, o) -> Integer.compare(t, o.getInt())));

        // 1番目で見つかることの検証
        Assert.assertEquals(0, Structs.findFirstOf(s, 10, (t, o) -> Integer.compare(t, o.getInt())));

        /*
         * データ3個
         */
        s = TestStruct.i32(10, 20, 20);

        // 該当する値が見つからない場合は -1
        Assert.assertEquals(-1, Structs.findFirstOf(s, 9, (t, o) -> Integer.compare(t, o.getInt())));

        // 1番目に該当
        Assert.assertEquals(0, Structs.findFirstOf(s, 10, (t, o) -> Integer.compare(t, o.getInt())));

        // 2番目に該当
        Assert.assertEquals(1, Structs.findFirstOf(s, 20, (t, o) -> Integer.compare(t, o.getInt())));
    }

    @Test
    public void testFindFirstOf_Exception_NullStruct() {
        // StructData
        Assert.assertThrows(NullPointerException.class, () -> { Structs.findFirstOf(null, 1, (t, o) -> 0); });
    }

    @Test
    public void testFindFirstOf_Exception_NullGetter() {
        // getter
        TestStruct s = new TestStruct(10);
        Assert.assertThrows(NullPointerException.class, () -> { Structs.findFirstOfDouble(s, 0, null); });
    }

    @Test
    public void testFindFirstOfDouble_Normal() {
        TestStruct s = null;

        /*
         * データ1個
         */
        s = TestStruct.f64(10);

        // 該当する値が見つからない場合は -1
        Assert.assertEquals(-1, Structs.findFirstOfDouble(s, 9, o -> o.getDouble()));

        // 1番目に該当
        Assert.assertEquals(0, Structs.findFirstOfDouble(s, 10, o -> o.getDouble()));

        /*
         * データ2個
         */
        s = TestStruct.f64(10, 10);

        // 該当する値が見つからない場合は -1
        Assert.assertEquals(-1, Structs.findFirstOfDouble(s, 9, o -> o.getDouble()));

        // 1番目で見つかることの検証
        Assert.assertEquals(0, Structs.findFirstOfDouble(s, 10, o -> o.getDouble()));

        /*
         * データ3個
         */
        s = TestStruct.f64(10, 20, 20);

        // 該当する値が見つからない場合は -1
        Assert.assertEquals(-1, Structs.findFirstOfDouble(s, 9, o -> o.getDouble()));

        // 1番目に該当
        Assert.assertEquals(0, Structs.findFirstOfDouble(s, 10, o -> o.getDouble()));

        // 2番目に該当
        Assert.assertEquals(1, Structs.findFirstOfDouble(s, 20, o -> o.getDouble()));
    }

    @Test
    public void testFindFirstOfDouble_Exception_NullStruct() {
        // StructData
        Assert.assertThrows(NullPointerException.class, () -> { Structs.findFirstOfDouble(null, 1, o -> 0); });
    }

    @Test
    public void testFindFirstOfDouble_Exception_NullGetter() {
        // getter
        TestStruct s = new TestStruct(10);
        Assert.assertThrows(NullPointerException.class, () -> { Structs.findFirstOfDouble(s, 0, null); });
    }

    @Test
    public void testFindFirstOfFloat_Normal() {
        TestStruct s = null;

        /*
         * データ1個
         */
        s = TestStruct.f32(10);

        // 該当する値が見つからない場合は -1
        Assert.assertEquals(-1, Structs.findFirstOfFloat(s, 9, o -> o.getFloat()));

        // 1番目に該当
        Assert.assertEquals(0, Structs.findFirstOfFloat(s, 10, o -> o.getFloat()));

        /*
         * データ2個
         */
        s = TestStruct.f32(10, 10);

        // 該当する値が見つからない場合は -1
        Assert.assertEquals(-1, Structs.findFirstOfFloat(s, 9, o -> o.getFloat()));

        // 1番目で見つかることの検証
        Assert.assertEquals(0, Structs.findFirstOfFloat(s, 10, o -> o.getFloat()));

        /*
         * データ3個
         */
        s = TestStruct.f32(10, 20, 20);

        // 該当する値が見つからない場合は -1
        Assert.assertEquals(-1, Structs.findFirstOfFloat(s, 9, o -> o.getFloat()));

        // 1番目に該当
        Assert.assertEquals(0, Structs.findFirstOfFloat(s, 10, o -> o.getFloat()));

        // 2番目に該当
        Assert.assertEquals(1, Structs.findFirstOfFloat(s, 20, o -> o.getFloat()));
    }

    @Test
    public void testFindFirstOfFloat_Exception_NullStruct() {
        // StructData
        Assert.assertThrows(NullPointerException.class, () -> { Structs.findFirstOfFloat(null, 1, o -> 0); });
    }

    @Test
    public void testFindFirstOfFloat_Exception_NullGetter() {
        // getter
        TestStruct s = new TestStruct(10);
        Assert.assertThrows(NullPointerException.class, () -> { Structs.findFirstOfFloat(s, 0, null); });
    }

    @Test
    public void testFindFirstOfLong_Normal() {
        TestStruct s = null;

        /*
         * データ1個
         */
        s = TestStruct.i64(10);

        // 該当する値が見つからない場合は -1
        Assert.assertEquals(-1, Structs.findFirstOfLong(s, 9, o -> o.getLong()));

        // 1番目に該当
        Assert.assertEquals(0, Structs.findFirstOfLong(s, 10, o -> o.getLong()));

        /*
         * データ2個
         */
        s = TestStruct.i64(10, 10);

        // 該当する値が見つからない場合は -1
        Assert.assertEquals(-1, Structs.findFirstOfLong(s, 9, o -> o.getLong()));

        // 1番目で見つかることの検証
        Assert.assertEquals(0, Structs.findFirstOfLong(s, 10, o -> o.getLong()));

        /*
         * データ3個
         */
        s = TestStruct.i64(10, 20, 20);

        // 該当する値が見つからない場合は -1
        Assert.assertEquals(-1, Structs.findFirstOfLong(s, 9, o -> o.getLong()));

        // 1番目に該当
        Assert.assertEquals(0, Structs.findFirstOfLong(s, 10, o -> o.getLong()));

        // 2番目に該当
        Assert.assertEquals(1, Structs.findFirstOfLong(s, 20, o -> o.getLong()));
    }

    @Test
    public void testFindFirstOfLong_Exception_NullStruct() {
        // StructData
        Assert.assertThrows(NullPointerException.class, () -> { Structs.findFirstOfLong(null, 1, o -> 0); });
    }

    @Test
    public void testFindFirstOfLong_Exception_NullGetter() {
        // getter
        TestStruct s = new TestStruct(10);
        Assert.assertThrows(NullPointerException.class, () -> { Structs.findFirstOfLong(s, 0, null); });
    }

    @Test
    public void testFindFirstOfInt_Normal() {
        TestStruct s = null;

        /*
         * データ1個
         */
        s = TestStruct.i32(10);

        // 該当する値が見つからない場合は -1
        Assert.assertEquals(-1, Structs.findFirstOfInt(s, 9, o -> o.getInt()));

        // 1番目に該当
        Assert.assertEquals(0, Structs.findFirstOfInt(s, 10, o -> o.getInt()));

        /*
         * データ2個
         */
        s = TestStruct.i32(10, 10);

        // 該当する値が見つからない場合は -1
        Assert.assertEquals(-1, Structs.findFirstOfInt(s, 9, o -> o.getInt()));

        // 1番目で見つかることの検証
        Assert.assertEquals(0, Structs.findFirstOfInt(s, 10, o -> o.getInt()));

        /*
         * データ3個
         */
        s = TestStruct.i32(10, 20, 20);

        // 該当する値が見つからない場合は -1
        Assert.assertEquals(-1, Structs.findFirstOfInt(s, 9, o -> o.getInt()));

        // 1番目に該当
        Assert.assertEquals(0, Structs.findFirstOfInt(s, 10, o -> o.getInt()));

        // 2番目に該当
        Assert.assertEquals(1, Structs.findFirstOfInt(s, 20, o -> o.getInt()));
    }

    @Test
    public void testFindFirstOfInt_Exception_NullStruct() {
        // StructData
        Assert.assertThrows(NullPointerException.class, () -> { Structs.findFirstOfInt(null, 1, o -> 0); });
    }

    @Test
    public void testFindFirstOfInt_Exception_NullGetter() {
        // getter
        TestStruct s = new TestStruct(10);
        Assert.assertThrows(NullPointerException.class, () -> { Structs.findFirstOfInt(s, 0, null); });
    }

    @Test
    public void testFindFirstOfShort_Normal() {
        TestStruct s = null;

        /*
         * データ1個
         */
        s = TestStruct.i16(10);

        // 該当する値が見つからない場合は -1
        Assert.assertEquals(-1, Structs.findFirstOfShort(s, (short)9, o -> o.getShort()));

        // 1番目に該当
        Assert.assertEquals(0, Structs.findFirstOfShort(s, (short)10, o -> o.getShort()));

        /*
         * データ2個
         */
        s = TestStruct.i16(10, 10);

        // 該当する値が見つからない場合は -1
        Assert.assertEquals(-1, Structs.findFirstOfShort(s, (short)9, o -> o.getShort()));

        // 1番目で見つかることの検証
        Assert.assertEquals(0, Structs.findFirstOfShort(s, (short)10, o -> o.getShort()));

        /*
         * データ3個
         */
        s = TestStruct.i16(10, 20, 20);

        // 該当する値が見つからない場合は -1
        Assert.assertEquals(-1, Structs.findFirstOfShort(s, (short)9, o -> o.getShort()));

        // 1番目に該当
        Assert.assertEquals(0, Structs.findFirstOfShort(s, (short)10, o -> o.getShort()));

        // 2番目に該当
        Assert.assertEquals(1, Structs.findFirstOfShort(s, (short)20, o -> o.getShort()));
    }

    @Test
    public void testFindFirstOfShort_Exception_NullStruct() {
        // StructData
        Assert.assertThrows(NullPointerException.class, () -> { Structs.findFirstOfShort(null, (short)1, o -> 0); });
    }

    @Test
    public void testFindFirstOfShort_Exception_NullGetter() {
        // getter
        TestStruct s = new TestStruct(10);
        Assert.assertThrows(NullPointerException.class, () -> { Structs.findFirstOfShort(s, (short)0, null); });
    }

    @Test
    public void testFindFirstOfByte_Normal() {
        TestStruct s = null;

        /*
         * データ1個
         */
        s = TestStruct.i8(10);

        // 該当する値が見つからない場合は -1
        Assert.assertEquals(-1, Structs.findFirstOfByte(s, (byte)9, o -> o.getByte()));

        // 1番目に該当
        Assert.assertEquals(0, Structs.findFirstOfByte(s, (byte)10, o -> o.getByte()));

        /*
         * データ2個
         */
        s = TestStruct.i8(10, 10);

        // 該当する値が見つからない場合は -1
        Assert.assertEquals(-1, Structs.findFirstOfByte(s, (byte)9, o -> o.getByte()));

        // 1番目で見つかることの検証
        Assert.assertEquals(0, Structs.findFirstOfByte(s, (byte)10, o -> o.getByte()));

        /*
         * データ3個
         */
        s = TestStruct.i8(10, 20, 20);

        // 該当する値が見つからない場合は -1
        Assert.assertEquals(-1, Structs.findFirstOfByte(s, (byte)9, o -> o.getByte()));

        // 1番目に該当
        Assert.assertEquals(0, Structs.findFirstOfByte(s, (byte)10, o -> o.getByte()));

        // 2番目に該当
        Assert.assertEquals(1, Structs.findFirstOfByte(s, (byte)20, o -> o.getByte()));
    }

    @Test
    public void testFindFirstOfByte_Exception_NullStruct() {
        // StructData
        Assert.assertThrows(NullPointerException.class, () -> { Structs.findFirstOfByte(null, (byte)1, o -> 0); });
    }

    @Test
    public void testFindFirstOfByte_Exception_NullGetter() {
        // getter
        TestStruct s = new TestStruct(10);
        Assert.assertThrows(NullPointerException.class, () -> { Structs.findFirstOfByte(s, (byte)0, null); });
    }

    @Test
    public void testBsearchCeil_Normal() {
        TestStruct s = null;

        /*
         * データ1個
         */
        s = TestStruct.i32(10);

        // 指定値より小さい最初の位置がない場合は、全要素を越えている -1
        Assert.assertEquals(-1, Structs.bsearchCeil(s, 9, (t, o) -> Integer.compare(t, o.getInt())));

        // 1番目に該当
        Assert.assertEquals(0, Structs.bsearchCeil(s, 10, (t, o) -> Integer.compare(t, o.getInt())));

        /*
         * データ2個
         */
        s = TestStruct.i32(10, 20);

        // 指定値より小さい最初の位置がない場合は、全要素を越えている -1
        Assert.assertEquals(-1, Structs.bsearchCeil(s, 9, (t, o) -> Integer.compare(t, o.getInt())));
        
        // 1番目に該当
        Assert.assertEquals(0, Structs.bsearchCeil(s, 10, (t, o) -> Integer.compare(t, o.getInt())));
        Assert.assertEquals(0, Structs.bsearchCeil(s, 15, (t, o) -> Integer.compare(t, o.getInt())));

        // 2番目に該当
        Assert.assertEquals(1, Structs.bsearchCeil(s, 20, (t, o) -> Integer.compare(t, o.getInt())));
        Assert.assertEquals(1, Structs.bsearchCeil(s, 25, (t, o) -> Integer.compare(t, o.getInt())));

        /*
         * データ3個
         */
        s = TestStruct.i32(10, 20, 30);

        // 指定値より小さい最初の位置がない場合は、全要素を越えている -1
        Assert.assertEquals(-1, Structs.bsearchCeil(s, 9, (t, o) -> Integer.compare(t, o.getInt())));

        // 1番目に該当
        Assert.assertEquals(0, Structs.bsearchCeil(s, 10, (t, o) -> Integer.compare(t, o.getInt())));

        // 2番目に該当
        Assert.assertEquals(0, Structs.bsearchCeil(s, 15, (t, o) -> Integer.compare(t, o.getInt())));
        Assert.assertEquals(1, Structs.bsearchCeil(s, 20, (t, o) -> Integer.compare(t, o.getInt())));
        Assert.assertEquals(1, Structs.bsearchCeil(s, 25, (t, o) -> Integer.compare(t, o.getInt())));

        // 3番目に該当
        Assert.assertEquals(2, Structs.bsearchCeil(s, 30, (t, o) -> Integer.compare(t, o.getInt())));

        Assert.assertEquals(2, Structs.bsearchCeil(s, 35, (t, o) -> Integer.compare(t, o.getInt())));

        /*
         * データ4個
         */
        s = TestStruct.i32(10, 20, 30, 40);

        // 指定値より小さい最初の位置がない場合は、全要素を越えている -1
        Assert.assertEquals(-1, Structs.bsearchCeil(s, 9, (t, o) -> Integer.compare(t, o.getInt())));

        // 1番目に該当
        Assert.assertEquals(0, Structs.bsearchCeil(s, 10, (t, o) -> Integer.compare(t, o.getInt())));

        // 2番目に該当
        Assert.assertEquals(0, Structs.bsearchCeil(s, 15, (t, o) -> Integer.compare(t, o.getInt())));
        Assert.assertEquals(1, Structs.bsearchCeil(s, 20, (t, o) -> Integer.compare(t, o.getInt())));
        Assert.assertEquals(1, Structs.bsearchCeil(s, 25, (t, o) -> Integer.compare(t, o.getInt())));

        // 3番目に該当
        Assert.assertEquals(2, Structs.bsearchCeil(s, 30, (t, o) -> Integer.compare(t, o.getInt())));
        Assert.assertEquals(2, Structs.bsearchCeil(s, 35, (t, o) -> Integer.compare(t, o.getInt())));

        // 4番目に該当
        Assert.assertEquals(3, Structs.bsearchCeil(s, 40, (t, o) -> Integer.compare(t, o.getInt())));

        Assert.assertEquals(3, Structs.bsearchCeil(s, 45, (t, o) -> Integer.compare(t, o.getInt())));

        /*
         * データ5個
         */
        s = TestStruct.i32(10, 20, 30, 40, 50);

        // 指定値より小さい最初の位置がない場合は、全要素を越えている -1
        Assert.assertEquals(-1, Structs.bsearchCeil(s, 9, (t, o) -> Integer.compare(t, o.getInt())));

        // 1番目に該当
        Assert.assertEquals(0, Structs.bsearchCeil(s, 10, (t, o) -> Integer.compare(t, o.getInt())));

        // 2番目に該当
        Assert.assertEquals(0, Structs.bsearchCeil(s, 15, (t, o) -> Integer.compare(t, o.getInt())));
        Assert.assertEquals(1, Structs.bsearchCeil(s, 20, (t, o) -> Integer.compare(t, o.getInt())));
        Assert.assertEquals(1, Structs.bsearchCeil(s, 25, (t, o) -> Integer.compare(t, o.getInt())));

        // 3番目に該当
        Assert.assertEquals(2, Structs.bsearchCeil(s, 30, (t, o) -> Integer.compare(t, o.getInt())));
        Assert.assertEquals(2, Structs.bsearchCeil(s, 35, (t, o) -> Integer.compare(t, o.getInt())));

        // 4番目に該当
        Assert.assertEquals(3, Structs.bsearchCeil(s, 40, (t, o) -> Integer.compare(t, o.getInt())));
        Assert.assertEquals(3, Structs.bsearchCeil(s, 45, (t, o) -> Integer.compare(t, o.getInt())));

        // 5番目に該当
        Assert.assertEquals(4, Structs.bsearchCeil(s, 50, (t, o) -> Integer.compare(t, o.getInt())));

        Assert.assertEquals(4, Structs.bsearchCeil(s, 55, (t, o) -> Integer.compare(t, o.getInt())));

        /*
         * データ6個
         */
        s = TestStruct.i32(10, 20, 30, 40, 50, 60);

        // 指定値より小さい最初の位置がない場合は、全要素を越えている -1
        Assert.assertEquals(-1, Structs.bsearchCeil(s, 9, (t, o) -> Integer.compare(t, o.getInt())));

        // 1番目に該当
        Assert.assertEquals(0, Structs.bsearchCeil(s, 10, (t, o) -> Integer.compare(t, o.getInt())));

        // 2番目に該当
        Assert.assertEquals(0, Structs.bsearchCeil(s, 15, (t, o) -> Integer.compare(t, o.getInt())));
        Assert.assertEquals(1, Structs.bsearchCeil(s, 20, (t, o) -> Integer.compare(t, o.getInt())));
        Assert.assertEquals(1, Structs.bsearchCeil(s, 25, (t, o) -> Integer.compare(t, o.getInt())));

        // 3番目に該当
        Assert.assertEquals(2, Structs.bsearchCeil(s, 30, (t, o) -> Integer.compare(t, o.getInt())));
        Assert.assertEquals(2, Structs.bsearchCeil(s, 35, (t, o) -> Integer.compare(t, o.getInt())));

        // 4番目に該当
        Assert.assertEquals(3, Structs.bsearchCeil(s, 40, (t, o) -> Integer.compare(t, o.getInt())));
        Assert.assertEquals(3, Structs.bsearchCeil(s, 45, (t, o) -> Integer.compare(t, o.getInt())));

        // 5番目に該当
        Assert.assertEquals(4, Structs.bsearchCeil(s, 50, (t, o) -> Integer.compare(t, o.getInt())));
        Assert.assertEquals(4, Structs.bsearchCeil(s, 55, (t, o) -> Integer.compare(t, o.getInt())));

        // 6番目に該当
        Assert.assertEquals(5, Structs.bsearchCeil(s, 60, (t, o) -> Integer.compare(t, o.getInt())));
        Assert.assertEquals(5, Structs.bsearchCeil(s, 65, (t, o) -> Integer.compare(t, o.getInt())));
    }

    @Test
    public void testBsearchCeil_Exception_NullStruct() {
        // StructData
        Assert.assertThrows(NullPointerException.class, () -> { Structs.bsearchCeil(null, 1, (t, o) -> 0); });
    }

    @Test
    public void testBsearchCeil_Exception_NullGetter() {
        // getter
        TestStruct s = new TestStruct(10);
        Assert.assertThrows(NullPointerException.class, () -> { Structs.bsearchCeil(s, 0, null); });
    }

    @Test
    public void testBsearchCeil_Exception_ZeroData() {
    }
}
