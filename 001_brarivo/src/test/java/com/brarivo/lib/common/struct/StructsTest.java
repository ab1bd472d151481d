package com.brarivo.lib.common.struct;

import static org.junit.Assert.*;

import org.junit.Test;

public class StructsTest {
    private static class TestStruct extends StructArray {
        private static final Typedef T = TypeBuilder.struct(
                TypeBuilder.byte_t("byteValue"),
                TypeBuilder.short_t("shortValue"),
                TypeBuilder.int_t("intValue"),
                TypeBuilder.long_t("longValue"),
                TypeBuilder.float_t("floatValue"),
                TypeBuilder.double_t("doubleValue")
            );

        TestStruct() {
            super(T, 1);
        }

        TestStruct(int count) {
            super(T, count);
        }

        final byte getByte() {
            return getFromByteValue(0);
        }
        final short getShort() {
            return getFromShortValue(1);
        }
        final int getInt() {
            return getFromIntValue(2);
        }
        final long getLong() {
            return getFromLongValue(3);
        }
        final float getFloat() {
            return getFromFloatValue(4);
        }
        final double getDouble() {
            return getFromDoubleValue(5);
        }

        static TestStruct i8(int... va) {
            TestStruct s = new TestStruct(va.length);
            for (int i = 0; i < va.length; i++) {
                s.index(i);
                s.setToByteValue(0, (byte)va[i]);
            }
            return s;
        }

        static TestStruct i16(int... va) {
            TestStruct s = new TestStruct(va.length);
            for (int i = 0; i < va.length; i++) {
                s.index(i);
                s.setToShortValue(1, (short)va[i]);
            }
            return s;
        }

        static TestStruct i32(int... va) {
            TestStruct s = new TestStruct(va.length);
            for (int i = 0; i < va.length; i++) {
                s.index(i);
                s.setToIntValue(2, va[i]);
            }
            return s;
        }

        static TestStruct i64(long... va) {
            TestStruct s = new TestStruct(va.length);
            for (int i = 0; i < va.length; i++) {
                s.index(i);
                s.setToLongValue(3, va[i]);
            }
            return s;
        }

        static TestStruct f32(float... va) {
            TestStruct s = new TestStruct(va.length);
            for (int i = 0; i < va.length; i++) {
                s.index(i);
                s.setToFloatValue(4, va[i]);
            }
            return s;
        }

        static TestStruct f64(double... va) {
            TestStruct s = new TestStruct(va.length);
            for (int i = 0; i < va.length; i++) {
                s.index(i);
                s.setToDoubleValue(5, va[i]);
            }
            return s;
        }
    }

    @Test
    public void testPointer1_Normal_IndexIsZero() {
        TestStruct s = new TestStruct(5);
        s.index(3);

        Pointer<TestStruct> p = Structs.pointer(s);
        assertEquals(0, (long)p.ref().index());
    }

    @Test
    public void testPointer1_Normal_NewInstance() {
        TestStruct s = new TestStruct(5);
        Pointer<TestStruct> p1 = Structs.pointer(s);
        Pointer<TestStruct> p2 = Structs.pointer(s);
        assertNotSame(p1, p2);
    }

    @Test
    public void testPointer1_Exception_NullStruct() {
        assertThrows(NullPointerException.class, () -> Structs.pointer(null));
    }

    @Test
    public void testPointer2_Normal_InitialIndex() {
        TestStruct s = new TestStruct(5);
        Pointer<TestStruct> p = Structs.pointer(s, 2);
        assertEquals(2, (long)p.ref().index());
    }

    @Test
    public void testPointer2_Normal_NewInstance() {
        TestStruct s = new TestStruct(5);
        Pointer<TestStruct> p1 = Structs.pointer(s, 3);
        Pointer<TestStruct> p2 = Structs.pointer(s, 3);
        assertNotSame(p1, p2);
    }

    @Test
    public void testPointer2_Exception_NullStruct() {
        assertThrows(NullPointerException.class, () -> Structs.pointer(null, 0));
    }

    @Test
    public void testPointer2_Exception_MinusIndex() {
        TestStruct s = new TestStruct(5);
        assertThrows(IndexOutOfBoundsException.class, () -> Structs.pointer(s, -1));
    }

    @Test
    public void testPointer2_Exception_OverflowIndex() {
        TestStruct s = new TestStruct(5);
        assertThrows(IndexOutOfBoundsException.class, () -> Structs.pointer(s, s.count()));
    }

    @Test
    public void testPtr_Normal_ReturnSameInstance() {
        TestStruct s = new TestStruct(10);
        TestStruct r = Structs.ptr(s, 3);
        assertSame(s, r);
    }

    @Test
    public void testPtr_Normal_ReturnInstanceWithSetIndex() {
        TestStruct s = new TestStruct(10);
        TestStruct r = Structs.ptr(s, 5);
        assertEquals(5, (long)r.index());
    }

    @Test
    public void testPtr_Exception_NullArray() {
        assertThrows(NullPointerException.class, () -> Structs.ptr(null, 0));
    }

    @Test
    public void testPtr_Exception_MinusIndex() {
        TestStruct s = new TestStruct(10);
        assertThrows(IndexOutOfBoundsException.class, () -> Structs.ptr(s, -1));
    }

    @Test
    public void testPtr_Exception_OverflowIndex() {
        TestStruct s = new TestStruct(10);
        assertThrows(IndexOutOfBoundsException.class, () -> Structs.ptr(s, s.count()));
    }

    @Test
    public void testBsearchEqualsByte_Normal() {
        TestStruct s = null;

        s = TestStruct.i8(10);
        assertEquals(-1, Structs.bsearchEqualsByte(s, (byte)0, o -> o.getByte()));
        assertEquals( 0, Structs.bsearchEqualsByte(s, (byte)10, o -> o.getByte()));

        s = TestStruct.i8(10, 20);
        assertEquals(-1, Structs.bsearchEqualsByte(s, (byte)0, o -> o.getByte()));
        assertEquals( 0, Structs.bsearchEqualsByte(s, (byte)10, o -> o.getByte()));
        assertEquals( 1, Structs.bsearchEqualsByte(s, (byte)20, o -> o.getByte()));

        s = TestStruct.i8(10, 20, 30);
        assertEquals(-1, Structs.bsearchEqualsByte(s, (byte)0, o -> o.getByte()));
        assertEquals( 0, Structs.bsearchEqualsByte(s, (byte)10, o -> o.getByte()));
        assertEquals( 1, Structs.bsearchEqualsByte(s, (byte)20, o -> o.getByte()));
        assertEquals( 2, Structs.bsearchEqualsByte(s, (byte)30, o -> o.getByte()));

        s = TestStruct.i8(10, 20, 30, 40);
        assertEquals(-1, Structs.bsearchEqualsByte(s, (byte)0, o -> o.getByte()));
        assertEquals( 0, Structs.bsearchEqualsByte(s, (byte)10, o -> o.getByte()));
        assertEquals( 1, Structs.bsearchEqualsByte(s, (byte)20, o -> o.getByte()));
        assertEquals( 2, Structs.bsearchEqualsByte(s, (byte)30, o -> o.getByte()));
        assertEquals( 3, Structs.bsearchEqualsByte(s, (byte)40, o -> o.getByte()));

        s = TestStruct.i8(10, 20, 30, 40, 50);
        assertEquals(-1, Structs.bsearchEqualsByte(s, (byte)0, o -> o.getByte()));
        assertEquals( 0, Structs.bsearchEqualsByte(s, (byte)10, o -> o.getByte()));
        assertEquals( 1, Structs.bsearchEqualsByte(s, (byte)20, o -> o.getByte()));
        assertEquals( 2, Structs.bsearchEqualsByte(s, (byte)30, o -> o.getByte()));
        assertEquals( 3, Structs.bsearchEqualsByte(s, (byte)40, o -> o.getByte()));
        assertEquals( 4, Structs.bsearchEqualsByte(s, (byte)50, o -> o.getByte()));

        s = TestStruct.i8(10, 20, 30, 40, 50, 60);
        assertEquals(-1, Structs.bsearchEqualsByte(s, (byte)0, o -> o.getByte()));
        assertEquals( 0, Structs.bsearchEqualsByte(s, (byte)10, o -> o.getByte()));
        assertEquals( 1, Structs.bsearchEqualsByte(s, (byte)20, o -> o.getByte()));
        assertEquals( 2, Structs.bsearchEqualsByte(s, (byte)30, o -> o.getByte()));
        assertEquals( 3, Structs.bsearchEqualsByte(s, (byte)40, o -> o.getByte()));
        assertEquals( 4, Structs.bsearchEqualsByte(s, (byte)50, o -> o.getByte()));
        assertEquals( 5, Structs.bsearchEqualsByte(s, (byte)60, o -> o.getByte()));
    }

    @Test
    public void testBsearchEqualsByte_Exception_NullStruct() {
        assertThrows(NullPointerException.class, () -> Structs.bsearchEqualsByte(null, (byte)0, o -> (byte)0));
    }

    @Test
    public void testBsearchEqualsByte_Exception_NullGetter() {
        TestStruct s = new TestStruct(10);
        assertThrows(NullPointerException.class, () -> Structs.bsearchEqualsByte(s, (byte)0, null));
    }

    @Test
    public void testBsearchEqualsByte_Exception_ZeroData() {
    }

    @Test
    public void testBsearchEqualsShort_Normal() {
        TestStruct s = null;

        s = TestStruct.i16(10);
        assertEquals(-1, Structs.bsearchEqualsShort(s, (short)0, o -> o.getShort()));
        assertEquals( 0, Structs.bsearchEqualsShort(s, (short)10, o -> o.getShort()));

        s = TestStruct.i16(10, 20);
        assertEquals(-1, Structs.bsearchEqualsShort(s, (short)0, o -> o.getShort()));
        assertEquals( 0, Structs.bsearchEqualsShort(s, (short)10, o -> o.getShort()));
        assertEquals( 1, Structs.bsearchEqualsShort(s, (short)20, o -> o.getShort()));

        s = TestStruct.i16(10, 20, 30);
        assertEquals(-1, Structs.bsearchEqualsShort(s, (short)0, o -> o.getShort()));
        assertEquals( 0, Structs.bsearchEqualsShort(s, (short)10, o -> o.getShort()));
        assertEquals( 1, Structs.bsearchEqualsShort(s, (short)20, o -> o.getShort()));
        assertEquals( 2, Structs.bsearchEqualsShort(s, (short)30, o -> o.getShort()));

        s = TestStruct.i16(10, 20, 30, 40);
        assertEquals(-1, Structs.bsearchEqualsShort(s, (short)0, o -> o.getShort()));
        assertEquals( 0, Structs.bsearchEqualsShort(s, (short)10, o -> o.getShort()));
        assertEquals( 1, Structs.bsearchEqualsShort(s, (short)20, o -> o.getShort()));
        assertEquals( 2, Structs.bsearchEqualsShort(s, (short)30, o -> o.getShort()));
        assertEquals( 3, Structs.bsearchEqualsShort(s, (short)40, o -> o.getShort()));

        s = TestStruct.i16(10, 20, 30, 40, 50);
        assertEquals(-1, Structs.bsearchEqualsShort(s, (short)0, o -> o.getShort()));
        assertEquals( 0, Structs.bsearchEqualsShort(s, (short)10, o -> o.getShort()));
        assertEquals( 1, Structs.bsearchEqualsShort(s, (short)20, o -> o.getShort()));
        assertEquals( 2, Structs.bsearchEqualsShort(s, (short)30, o -> o.getShort()));
        assertEquals( 3, Structs.bsearchEqualsShort(s, (short)40, o -> o.getShort()));
        assertEquals( 4, Structs.bsearchEqualsShort(s, (short)50, o -> o.getShort()));

        s = TestStruct.i16(10, 20, 30, 40, 50, 60);
        assertEquals(-1, Structs.bsearchEqualsShort(s, (short)0, o -> o.getShort()));
        assertEquals( 0, Structs.bsearchEqualsShort(s, (short)10, o -> o.getShort()));
        assertEquals( 1, Structs.bsearchEqualsShort(s, (short)20, o -> o.getShort()));
        assertEquals( 2, Structs.bsearchEqualsShort(s, (short)30, o -> o.getShort()));
        assertEquals( 3, Structs.bsearchEqualsShort(s, (short)40, o -> o.getShort()));
        assertEquals( 4, Structs.bsearchEqualsShort(s, (short)50, o -> o.getShort()));
        assertEquals( 5, Structs.bsearchEqualsShort(s, (short)60, o -> o.getShort()));
    }

    @Test
    public void testBsearchEqualsShort_Exception_NullStruct() {
        assertThrows(NullPointerException.class, () -> Structs.bsearchEqualsShort(null, (short)0, o -> (short)0));
    }

    @Test
    public void testBsearchEqualsShort_Exception_NullGetter() {
        TestStruct s = new TestStruct(10);
        assertThrows(NullPointerException.class, () -> Structs.bsearchEqualsShort(s, (short)0, null));
    }

    @Test
    public void testBsearchEqualsShort_Exception_ZeroData() {
    }

    @Test
    public void testBsearchEqualsInt_Normal() {
        TestStruct s = null;

        s = TestStruct.i32(10);
        assertEquals(-1, Structs.bsearchEqualsInt(s, 0, o -> o.getInt()));
        assertEquals( 0, Structs.bsearchEqualsInt(s, 10, o -> o.getInt()));

        s = TestStruct.i32(10, 20);
        assertEquals(-1, Structs.bsearchEqualsInt(s, 0, o -> o.getInt()));
        assertEquals( 0, Structs.bsearchEqualsInt(s, 10, o -> o.getInt()));
        assertEquals( 1, Structs.bsearchEqualsInt(s, 20, o -> o.getInt()));

        s = TestStruct.i32(10, 20, 30);
        assertEquals(-1, Structs.bsearchEqualsInt(s, 0, o -> o.getInt()));
        assertEquals( 0, Structs.bsearchEqualsInt(s, 10, o -> o.getInt()));
        assertEquals( 1, Structs.bsearchEqualsInt(s, 20, o -> o.getInt()));
        assertEquals( 2, Structs.bsearchEqualsInt(s, 30, o -> o.getInt()));

        s = TestStruct.i32(10, 20, 30, 40);
        assertEquals(-1, Structs.bsearchEqualsInt(s, 0, o -> o.getInt()));
        assertEquals( 0, Structs.bsearchEqualsInt(s, 10, o -> o.getInt()));
        assertEquals( 1, Structs.bsearchEqualsInt(s, 20, o -> o.getInt()));
        assertEquals( 2, Structs.bsearchEqualsInt(s, 30, o -> o.getInt()));
        assertEquals( 3, Structs.bsearchEqualsInt(s, 40, o -> o.getInt()));

        s = TestStruct.i32(10, 20, 30, 40, 50);
        assertEquals(-1, Structs.bsearchEqualsInt(s, 0, o -> o.getInt()));
        assertEquals( 0, Structs.bsearchEqualsInt(s, 10, o -> o.getInt()));
        assertEquals( 1, Structs.bsearchEqualsInt(s, 20, o -> o.getInt()));
        assertEquals( 2, Structs.bsearchEqualsInt(s, 30, o -> o.getInt()));
        assertEquals( 3, Structs.bsearchEqualsInt(s, 40, o -> o.getInt()));
        assertEquals( 4, Structs.bsearchEqualsInt(s, 50, o -> o.getInt()));

        s = TestStruct.i32(10, 20, 30, 40, 50, 60);
        assertEquals(-1, Structs.bsearchEqualsInt(s, 0, o -> o.getInt()));
        assertEquals( 0, Structs.bsearchEqualsInt(s, 10, o -> o.getInt()));
        assertEquals( 1, Structs.bsearchEqualsInt(s, 20, o -> o.getInt()));
        assertEquals( 2, Structs.bsearchEqualsInt(s, 30, o -> o.getInt()));
        assertEquals( 3, Structs.bsearchEqualsInt(s, 40, o -> o.getInt()));
        assertEquals( 4, Structs.bsearchEqualsInt(s, 50, o -> o.getInt()));
        assertEquals( 5, Structs.bsearchEqualsInt(s, 60, o -> o.getInt()));
    }

    @Test
    public void testBsearchEqualsInt_Exception_NullStruct() {
        assertThrows(NullPointerException.class, () -> Structs.bsearchEqualsInt(null, 0, o -> 0));
    }

    @Test
    public void testBsearchEqualsInt_Exception_NullGetter() {
        TestStruct s = new TestStruct(10);
        assertThrows(NullPointerException.class, () -> Structs.bsearchEqualsInt(s, 0, null));
    }

    @Test
    public void testBsearchEqualsInt_Exception_ZeroData() {
    }

    @Test
    public void testBsearchEqualsLong_Normal() {
        TestStruct s = null;

        s = TestStruct.i64(10L);
        assertEquals(-1, Structs.bsearchEqualsLong(s, 0L, o -> o.getLong()));
        assertEquals( 0, Structs.bsearchEqualsLong(s, 10L, o -> o.getLong()));

        s = TestStruct.i64(10L, 20L);
        assertEquals(-1, Structs.bsearchEqualsLong(s, 0L, o -> o.getLong()));
        assertEquals( 0, Structs.bsearchEqualsLong(s, 10L, o -> o.getLong()));
        assertEquals( 1, Structs.bsearchEqualsLong(s, 20L, o -> o.getLong()));

        s = TestStruct.i64(10L, 20L, 30L);
        assertEquals(-1, Structs.bsearchEqualsLong(s, 0L, o -> o.getLong()));
        assertEquals( 0, Structs.bsearchEqualsLong(s, 10L, o -> o.getLong()));
        assertEquals( 1, Structs.bsearchEqualsLong(s, 20L, o -> o.getLong()));
        assertEquals( 2, Structs.bsearchEqualsLong(s, 30L, o -> o.getLong()));

        s = TestStruct.i64(10L, 20L, 30L, 40L);
        assertEquals(-1, Structs.bsearchEqualsLong(s, 0L, o -> o.getLong()));
        assertEquals( 0, Structs.bsearchEqualsLong(s, 10L, o -> o.getLong()));
        assertEquals( 1, Structs.bsearchEqualsLong(s, 20L, o -> o.getLong()));
        assertEquals( 2, Structs.bsearchEqualsLong(s, 30L, o -> o.getLong()));
        assertEquals( 3, Structs.bsearchEqualsLong(s, 40L, o -> o.getLong()));

        s = TestStruct.i64(10L, 20L, 30L, 40L, 50L);
        assertEquals(-1, Structs.bsearchEqualsLong(s, 0L, o -> o.getLong()));
        assertEquals( 0, Structs.bsearchEqualsLong(s, 10L, o -> o.getLong()));
        assertEquals( 1, Structs.bsearchEqualsLong(s, 20L, o -> o.getLong()));
        assertEquals( 2, Structs.bsearchEqualsLong(s, 30L, o -> o.getLong()));
        assertEquals( 3, Structs.bsearchEqualsLong(s, 40L, o -> o.getLong()));
        assertEquals( 4, Structs.bsearchEqualsLong(s, 50L, o -> o.getLong()));

        s = TestStruct.i64(10L, 20L, 30L, 40L, 50L, 60L);
        assertEquals(-1, Structs.bsearchEqualsLong(s, 0L, o -> o.getLong()));
        assertEquals( 0, Structs.bsearchEqualsLong(s, 10L, o -> o.getLong()));
        assertEquals( 1, Structs.bsearchEqualsLong(s, 20L, o -> o.getLong()));
        assertEquals( 2, Structs.bsearchEqualsLong(s, 30L, o -> o.getLong()));
        assertEquals( 3, Structs.bsearchEqualsLong(s, 40L, o -> o.getLong()));
        assertEquals( 4, Structs.bsearchEqualsLong(s, 50L, o -> o.getLong()));
        assertEquals( 5, Structs.bsearchEqualsLong(s, 60L, o -> o.getLong()));
    }

    @Test
    public void testBsearchEqualsLong_Exception_NullStruct() {
        assertThrows(NullPointerException.class, () -> Structs.bsearchEqualsLong(null, 0L, o -> 0L));
    }

    @Test
    public void testBsearchEqualsLong_Exception_NullGetter() {
        TestStruct s = new TestStruct(10);
        assertThrows(NullPointerException.class, () -> Structs.bsearchEqualsLong(s, 0L, null));
    }

    @Test
    public void testBsearchEqualsLong_Exception_ZeroData() {
    }

}
