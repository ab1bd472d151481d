package com.brarivo.lib.common.struct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class StructsTest {

    //
    // bsearchFloor()
    //
    @Test
    public void testBsearchFloor_Exception_NullGetter() {
        final TestStruct s = new TestStruct(10);
        assertThrows(NullPointerException.class, () -> {
            Structs.bsearchFloor(s, 0, null);
        });
    }

    @Test
    public void testBsearchFloor_Exception_ZeroData() {
    }

    //
    // bsearchCeilByte()
    //
    @Test
    public void testBsearchCeilByte_Normal() {
        TestStruct s = null;

        s = TestStruct.i8(10);
        assertEquals(-1, Structs.bsearchCeilByte(s, (byte)9, o -> o.getByte()));
        assertEquals(0, Structs.bsearchCeilByte(s, (byte)10, o -> o.getByte()));

        s = TestStruct.i8(10, 20);
        assertEquals(-1, Structs.bsearchCeilByte(s, (byte)9, o -> o.getByte()));
        assertEquals(0, Structs.bsearchCeilByte(s, (byte)10, o -> o.getByte()));
        assertEquals(0, Structs.bsearchCeilByte(s, (byte)15, o -> o.getByte()));
        assertEquals(1, Structs.bsearchCeilByte(s, (byte)20, o -> o.getByte()));
        assertEquals(1, Structs.bsearchCeilByte(s, (byte)25, o -> o.getByte()));

        s = TestStruct.i8(10, 20, 30);
        assertEquals(-1, Structs.bsearchCeilByte(s, (byte)9, o -> o.getByte()));
        assertEquals(0, Structs.bsearchCeilByte(s, (byte)10, o -> o.getByte()));
        assertEquals(0, Structs.bsearchCeilByte(s, (byte)15, o -> o.getByte()));
        assertEquals(1, Structs.bsearchCeilByte(s, (byte)20, o -> o.getByte()));
        assertEquals(1, Structs.bsearchCeilByte(s, (byte)25, o -> o.getByte()));
        assertEquals(2, Structs.bsearchCeilByte(s, (byte)30, o -> o.getByte()));
        assertEquals(2, Structs.bsearchCeilByte(s, (byte)35, o -> o.getByte()));

        s = TestStruct.i8(10, 20, 30, 40);
        assertEquals(-1, Structs.bsearchCeilByte(s, (byte)9, o -> o.getByte()));
        assertEquals(0, Structs.bsearchCeilByte(s, (byte)10, o -> o.getByte()));
        assertEquals(0, Structs.bsearchCeilByte(s, (byte)15, o -> o.getByte()));
        assertEquals(1, Structs.bsearchCeilByte(s, (byte)20, o -> o.getByte()));
        assertEquals(1, Structs.bsearchCeilByte(s, (byte)25, o -> o.getByte()));
        assertEquals(2, Structs.bsearchCeilByte(s, (byte)30, o -> o.getByte()));
        assertEquals(2, Structs.bsearchCeilByte(s, (byte)35, o -> o.getByte()));
        assertEquals(3, Structs.bsearchCeilByte(s, (byte)40, o -> o.getByte()));
        assertEquals(3, Structs.bsearchCeilByte(s, (byte)45, o -> o.getByte()));

        s = TestStruct.i8(10, 20, 30, 40, 50);
        assertEquals(-1, Structs.bsearchCeilByte(s, (byte)9, o -> o.getByte()));
        assertEquals(0, Structs.bsearchCeilByte(s, (byte)10, o -> o.getByte()));
        assertEquals(0, Structs.bsearchCeilByte(s, (byte)15, o -> o.getByte()));
        assertEquals(1, Structs.bsearchCeilByte(s, (byte)20, o -> o.getByte()));
        assertEquals(1, Structs.bsearchCeilByte(s, (byte)25, o -> o.getByte()));
        assertEquals(2, Structs.bsearchCeilByte(s, (byte)30, o -> o.getByte()));
        assertEquals(2, Structs.bsearchCeilByte(s, (byte)35, o -> o.getByte()));
        assertEquals(3, Structs.bsearchCeilByte(s, (byte)40, o -> o.getByte()));
        assertEquals(3, Structs.bsearchCeilByte(s, (byte)45, o -> o.getByte()));
        assertEquals(4, Structs.bsearchCeilByte(s, (byte)50, o -> o.getByte()));
        assertEquals(4, Structs.bsearchCeilByte(s, (byte)55, o -> o.getByte()));

        s = TestStruct.i8(10, 20, 30, 40, 50, 60);
        assertEquals(-1, Structs.bsearchCeilByte(s, (byte)9, o -> o.getByte()));
        assertEquals(0, Structs.bsearchCeilByte(s, (byte)10, o -> o.getByte()));
        assertEquals(0, Structs.bsearchCeilByte(s, (byte)15, o -> o.getByte()));
        assertEquals(1, Structs.bsearchCeilByte(s, (byte)20, o -> o.getByte()));
        assertEquals(1, Structs.bsearchCeilByte(s, (byte)25, o -> o.getByte()));
        assertEquals(2, Structs.bsearchCeilByte(s, (byte)30, o -> o.getByte()));
        assertEquals(2, Structs.bsearchCeilByte(s, (byte)35, o -> o.getByte()));
        assertEquals(3, Structs.bsearchCeilByte(s, (byte)40, o -> o.getByte()));
        assertEquals(3, Structs.bsearchCeilByte(s, (byte)45, o -> o.getByte()));
        assertEquals(4, Structs.bsearchCeilByte(s, (byte)50, o -> o.getByte()));
        assertEquals(4, Structs.bsearchCeilByte(s, (byte)55, o -> o.getByte()));
        assertEquals(5, Structs.bsearchCeilByte(s, (byte)60, o -> o.getByte()));
        assertEquals(5, Structs.bsearchCeilByte(s, (byte)65, o -> o.getByte()));
    }

    @Test
    public void testBsearchCeilByte_Exception_NullStruct() {
        assertThrows(NullPointerException.class, () -> {
            Structs.bsearchCeilByte(null, (byte)1, o -> 0);
        });
    }

    @Test
    public void testBsearchCeilByte_Exception_NullGetter() {
        final TestStruct s = new TestStruct(10);
        assertThrows(NullPointerException.class, () -> {
            Structs.bsearchCeilByte(s, (byte)0, null);
        });
    }

    @Test
    public void testBsearchCeilByte_Exception_ZeroData() {
    }

    //
    // bsearchCeilShort()
    //
    @Test
    public void testBsearchCeilShort_Normal() {
        TestStruct s = null;

        s = TestStruct.i16(10);
        assertEquals(-1, Structs.bsearchCeilShort(s, (short)9, o -> o.getShort()));
        assertEquals(0, Structs.bsearchCeilShort(s, (short)10, o -> o.getShort()));

        s = TestStruct.i16(10, 20);
        assertEquals(-1, Structs.bsearchCeilShort(s, (short)9, o -> o.getShort()));
        assertEquals(0, Structs.bsearchCeilShort(s, (short)10, o -> o.getShort()));
        assertEquals(0, Structs.bsearchCeilShort(s, (short)15, o -> o.getShort()));
        assertEquals(1, Structs.bsearchCeilShort(s, (short)20, o -> o.getShort()));
        assertEquals(1, Structs.bsearchCeilShort(s, (short)25, o -> o.getShort()));

        s = TestStruct.i16(10, 20, 30);
        assertEquals(-1, Structs.bsearchCeilShort(s, (short)9, o -> o.getShort()));
        assertEquals(0, Structs.bsearchCeilShort(s, (short)10, o -> o.getShort()));
        assertEquals(0, Structs.bsearchCeilShort(s, (short)15, o -> o.getShort()));
        assertEquals(1, Structs.bsearchCeilShort(s, (short)20, o -> o.getShort()));
        assertEquals(1, Structs.bsearchCeilShort(s, (short)25, o -> o.getShort()));
        assertEquals(2, Structs.bsearchCeilShort(s, (short)30, o -> o.getShort()));
        assertEquals(2, Structs.bsearchCeilShort(s, (short)35, o -> o.getShort()));

        s = TestStruct.i16(10, 20, 30, 40);
        assertEquals(-1, Structs.bsearchCeilShort(s, (short)9, o -> o.getShort()));
        assertEquals(0, Structs.bsearchCeilShort(s, (short)10, o -> o.getShort()));
        assertEquals(0, Structs.bsearchCeilShort(s, (short)15, o -> o.getShort()));
        assertEquals(1, Structs.bsearchCeilShort(s, (short)20, o -> o.getShort()));
        assertEquals(1, Structs.bsearchCeilShort(s, (short)25, o -> o.getShort()));
        assertEquals(2, Structs.bsearchCeilShort(s, (short)30, o -> o.getShort()));
        assertEquals(2, Structs.bsearchCeilShort(s, (short)35, o -> o.getShort()));
        assertEquals(3, Structs.bsearchCeilShort(s, (short)40, o -> o.getShort()));
        assertEquals(3, Structs.bsearchCeilShort(s, (short)45, o -> o.getShort()));

        s = TestStruct.i16(10, 20, 30, 40, 50);
        assertEquals(-1, Structs.bsearchCeilShort(s, (short)9, o -> o.getShort()));
        assertEquals(0, Structs.bsearchCeilShort(s, (short)10, o -> o.getShort()));
        assertEquals(0, Structs.bsearchCeilShort(s, (short)15, o -> o.getShort()));
        assertEquals(1, Structs.bsearchCeilShort(s, (short)20, o -> o.getShort()));
        assertEquals(1, Structs.bsearchCeilShort(s, (short)25, o -> o.getShort()));
        assertEquals(2, Structs.bsearchCeilShort(s, (short)30, o -> o.getShort()));
        assertEquals(2, Structs.bsearchCeilShort(s, (short)35, o -> o.getShort()));
        assertEquals(3, Structs.bsearchCeilShort(s, (short)40, o -> o.getShort()));
        assertEquals(3, Structs.bsearchCeilShort(s, (short)45, o -> o.getShort()));
        assertEquals(4, Structs.bsearchCeilShort(s, (short)50, o -> o.getShort()));
        assertEquals(4, Structs.bsearchCeilShort(s, (short)55, o -> o.getShort()));

        s = TestStruct.i16(10, 20, 30, 40, 50, 60);
        assertEquals(-1, Structs.bsearchCeilShort(s, (short)9, o -> o.getShort()));
        assertEquals(0, Structs.bsearchCeilShort(s, (short)10, o -> o.getShort()));
        assertEquals(0, Structs.bsearchCeilShort(s, (short)15, o -> o.getShort()));
        assertEquals(1, Structs.bsearchCeilShort(s, (short)20, o -> o.getShort()));
        assertEquals(1, Structs.bsearchCeilShort(s, (short)25, o -> o.getShort()));
        assertEquals(2, Structs.bsearchCeilShort(s, (short)30, o -> o.getShort()));
        assertEquals(2, Structs.bsearchCeilShort(s, (short)35, o -> o.getShort()));
        assertEquals(3, Structs.bsearchCeilShort(s, (short)40, o -> o.getShort()));
        assertEquals(3, Structs.bsearchCeilShort(s, (short)45, o -> o.getShort()));
        assertEquals(4, Structs.bsearchCeilShort(s, (short)50, o -> o.getShort()));
        assertEquals(4, Structs.bsearchCeilShort(s, (short)55, o -> o.getShort()));
        assertEquals(5, Structs.bsearchCeilShort(s, (short)60, o -> o.getShort()));
        assertEquals(5, Structs.bsearchCeilShort(s, (short)65, o -> o.getShort()));
    }

    @Test
    public void testBsearchCeilShort_Exception_NullStruct() {
        assertThrows(NullPointerException.class, () -> {
            Structs.bsearchCeilShort(null, (short)1, o -> 0);
        });
    }

    @Test
    public void testBsearchCeilShort_Exception_NullGetter() {
        final TestStruct s = new TestStruct(10);
        assertThrows(NullPointerException.class, () -> {
            Structs.bsearchCeilShort(s, (short)0, null);
        });
    }

    @Test
    public void testBsearchCeilShort_Exception_ZeroData() {
    }

    //
    // bsearchCeilInt()
    //
    @Test
    public void testBsearchCeilInt_Normal() {
        TestStruct s = null;

        s = TestStruct.i32(10);
        assertEquals(-1, Structs.bsearchCeilInt(s, 9, o -> o.getInt()));
        assertEquals(0, Structs.bsearchCeilInt(s, 10, o -> o.getInt()));

        s = TestStruct.i32(10, 20);
        assertEquals(-1, Structs.bsearchCeilInt(s, 9, o -> o.getInt()));
        assertEquals(0, Structs.bsearchCeilInt(s, 10, o -> o.getInt()));
        assertEquals(0, Structs.bsearchCeilInt(s, 15, o -> o.getInt()));
        assertEquals(1, Structs.bsearchCeilInt(s, 20, o -> o.getInt()));
        assertEquals(1, Structs.bsearchCeilInt(s, 25, o -> o.getInt()));

        s = TestStruct.i32(10, 20, 30);
        assertEquals(-1, Structs.bsearchCeilInt(s, 9, o -> o.getInt()));
        assertEquals(0, Structs.bsearchCeilInt(s, 10, o -> o.getInt()));
        assertEquals(0, Structs.bsearchCeilInt(s, 15, o -> o.getInt()));
        assertEquals(1, Structs.bsearchCeilInt(s, 20, o -> o.getInt()));
        assertEquals(1, Structs.bsearchCeilInt(s, 25, o -> o.getInt()));
        assertEquals(2, Structs.bsearchCeilInt(s, 30, o -> o.getInt()));
        assertEquals(2, Structs.bsearchCeilInt(s, 35, o -> o.getInt()));

        s = TestStruct.i32(10, 20, 30, 40);
        assertEquals(-1, Structs.bsearchCeilInt(s, 9, o -> o.getInt()));
        assertEquals(0, Structs.bsearchCeilInt(s, 10, o -> o.getInt()));
        assertEquals(0, Structs.bsearchCeilInt(s, 15, o -> o.getInt()));
        assertEquals(1, Structs.bsearchCeilInt(s, 20, o -> o.getInt()));
        assertEquals(1, Structs.bsearchCeilInt(s, 25, o -> o.getInt()));
        assertEquals(2, Structs.bsearchCeilInt(s, 30, o -> o.getInt()));
        assertEquals(2, Structs.bsearchCeilInt(s, 35, o -> o.getInt()));
        assertEquals(3, Structs.bsearchCeilInt(s, 40, o -> o.getInt()));
        assertEquals(3, Structs.bsearchCeilInt(s, 45, o -> o.getInt()));

        s = TestStruct.i32(10, 20, 30, 40, 50);
        assertEquals(-1, Structs.bsearchCeilInt(s, 9, o -> o.getInt()));
        assertEquals(0, Structs.bsearchCeilInt(s, 10, o -> o.getInt()));
        assertEquals(0, Structs.bsearchCeilInt(s, 15, o -> o.getInt()));
        assertEquals(1, Structs.bsearchCeilInt(s, 20, o -> o.getInt()));
        assertEquals(1, Structs.bsearchCeilInt(s, 25, o -> o.getInt()));
        assertEquals(2, Structs.bsearchCeilInt(s, 30, o -> o.getInt()));
        assertEquals(2, Structs.bsearchCeilInt(s, 35, o -> o.getInt()));
        assertEquals(3, Structs.bsearchCeilInt(s, 40, o -> o.getInt()));
        assertEquals(3, Structs.bsearchCeilInt(s, 45, o -> o.getInt()));
        assertEquals(4, Structs.bsearchCeilInt(s, 50, o -> o.getInt()));
        assertEquals(4, Structs.bsearchCeilInt(s, 55, o -> o.getInt()));

        s = TestStruct.i32(10, 20, 30, 40, 50, 60);
        assertEquals(-1, Structs.bsearchCeilInt(s, 9, o -> o.getInt()));
        assertEquals(0, Structs.bsearchCeilInt(s, 10, o -> o.getInt()));
        assertEquals(0, Structs.bsearchCeilInt(s, 15, o -> o.getInt()));
        assertEquals(1, Structs.bsearchCeilInt(s, 20, o -> o.getInt()));
        assertEquals(1, Structs.bsearchCeilInt(s, 25, o -> o.getInt()));
        assertEquals(2, Structs.bsearchCeilInt(s, 30, o -> o.getInt()));
        assertEquals(2, Structs.bsearchCeilInt(s, 35, o -> o.getInt()));
        assertEquals(3, Structs.bsearchCeilInt(s, 40, o -> o.getInt()));
        assertEquals(3, Structs.bsearchCeilInt(s, 45, o -> o.getInt()));
        assertEquals(4, Structs.bsearchCeilInt(s, 50, o -> o.getInt()));
        assertEquals(4, Structs.bsearchCeilInt(s, 55, o -> o.getInt()));
        assertEquals(5, Structs.bsearchCeilInt(s, 60, o -> o.getInt()));
        assertEquals(5, Structs.bsearchCeilInt(s, 65, o -> o.getInt()));
    }

    @Test
    public void testBsearchCeilInt_Exception_NullStruct() {
        assertThrows(NullPointerException.class, () -> {
            Structs.bsearchCeilInt(null, 1, o -> 0);
        });
    }

    @Test
    public void testBsearchCeilInt_Exception_NullGetter() {
        final TestStruct s = new TestStruct(10);
        assertThrows(NullPointerException.class, () -> {
            Structs.bsearchCeilInt(s, 0, null);
        });
    }

    @Test
    public void testBsearchCeilInt_Exception_ZeroData() {
    }

}
