/*
 * Exercises the static helpers of Structs over StructArray-backed records: pointer creation and
 * index positioning, typed and comparator-driven binary searches for an equal, floor or ceiling
 * match, first and last occurrence lookups, and record-wise memset, memcpy and memcmp. Two nested
 * fixtures supply the data. TestStruct is a six-member record whose varargs factories write
 * ascending values into one member per record. TestMemoryStruct is an eight-record short-plus-byte
 * layout whose raw bytes are checked as hex text. The search getters read the record at the
 * struct's current index, and each test builds fresh arrays, so only the static type definitions
 * are shared between tests.
 */
package com.brarivo.lib.common.struct;

import static com.brarivo.lib.common.struct.Structs.*;
import static org.junit.Assert.*;

import org.junit.Assert;
import org.junit.Test;

/**
 * {@link Structs} のテスト。
 *
 */
public class StructsTest {
    /**
     * Record type behind all pointer, search and find tests. It pairs one typed getter with one
     * factory per member type, and each factory writes only its own member, so a single layout
     * serves every primitive variant of the searches without the other columns affecting the
     * result.
     */
    private static class TestStruct extends StructArray {
        /**
         * Members are numbered in declaration order: byteValue is 0, shortValue 1, intValue 2,
         * longValue 3, floatValue 4 and doubleValue 5. The getters and factories below address
         * members by these positions rather than by name, so reordering or inserting an entry here
         * would make them read and write the wrong member.
         */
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

        /**
         * Allocates count records of layout T. The factories pass the number of varargs, so the
         * array is exactly as long as the data, and the null-argument tests pass 10 so the
         * argument checks run against a non-empty array.
         */
        TestStruct(int count) {
            super(T, count);
        }

        /**
         * Reads member 0 of whichever record the array's current index points at, so the result
         * depends on the last index() call on this object. This is what lets a search helper probe
         * different records through one object and a getter lambda such as o -> o.getByte().
         */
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

        /**
         * Builds one record per argument and stores argument i in the byte member of record i, so
         * ascending arguments give an ascending column for the searches. After the loop the
         * current index is left on the last record written; with no arguments the loop body does
         * not run.
         */
        static TestStruct i8(int... va) {
            TestStruct s = new TestStruct(va.length);
            for (int i = 0; i < va.length; i++) {
                // The setters write to the record at the current index, so the index has to move
                // before each write; without this step every value would land in the same record
                // and only the last one would remain.
                s.index(i);
                // The cast keeps the low eight bits of the int, so arguments outside -128..127
                // would wrap around; the values used in these tests, 9 through 65, fit unchanged.
                s.setToByteValue(0, (byte)va[i]);
            }
            return s;
        }

        /**
         * Same pattern for the short member at position 1; the cast keeps the low sixteen bits,
         * and every value passed here fits without change.
         */
        static TestStruct i16(int... va) {
            TestStruct s = new TestStruct(va.length);
            for (int i = 0; i < va.length; i++) {
                s.index(i);
                s.setToShortValue(1, (short)va[i]);
            }
            return s;
        }

        /**
         * Writes the int member at position 2 with no cast. The comparator-based searches and
         * finds also read this member through getInt, so they share these factory arrays with the
         * int-typed variants.
         */
        static TestStruct i32(int... va) {
            TestStruct s = new TestStruct(va.length);
            for (int i = 0; i < va.length; i++) {
                s.index(i);
                s.setToIntValue(2, va[i]);
            }
            return s;
        }

        /**
         * Writes the long member at position 3. int arguments widen to long at the call site,
         * which is why both i64(10) and i64(10L) appear in the tests and build identical arrays.
         */
        static TestStruct i64(long... va) {
            TestStruct s = new TestStruct(va.length);
            for (int i = 0; i < va.length; i++) {
                s.index(i);
                s.setToLongValue(3, va[i]);
            }
            return s;
        }

        /**
         * Writes the float member at position 4. int arguments such as f32(10) widen to float, and
         * small whole numbers like 10 through 60 are exactly representable, so stored values
         * compare equal to literals such as 10f.
         */
        static TestStruct f32(float... va) {
            TestStruct s = new TestStruct(va.length);
            for (int i = 0; i < va.length; i++) {
                s.index(i);
                s.setToFloatValue(4, va[i]);
            }
            return s;
        }

        /**
         * Writes the double member at position 5. Both int and float arguments widen to double
         * exactly for the values used, so a key written as 10f matches a record built from 10.
         */
        static TestStruct f64(double... va) {
            TestStruct s = new TestStruct(va.length);
            for (int i = 0; i < va.length; i++) {
                s.index(i);
                s.setToDoubleValue(5, va[i]);
            }
            return s;
        }
    }

    /**
     * pointer(s) does not take over the array's current index: the array is moved to record 3
     * first, and the struct reached through the new pointer still reports index 0.
     */
    @Test
    public void testPointer1_Normal_IndexIsZero() {
        TestStruct s = new TestStruct(5);
        s.index(3);

        Pointer<TestStruct> p = Structs.pointer(s);
        // The cast makes the call resolve to assertEquals(long, long), so the index is compared as
        // a number rather than as a boxed object whose type might differ from the expected
        // literal.
        assertEquals(0, (long)p.ref().index());
    }

    /**
     * Two calls on the same array must yield two distinct Pointer objects, checked by reference
     * with assertNotSame rather than by equality.
     */
    @Test
    public void testPointer1_Normal_NewInstance() {
        TestStruct s = new TestStruct(5);
        Pointer<TestStruct> p1 = Structs.pointer(s);
        Pointer<TestStruct> p2 = Structs.pointer(s);
        assertNotSame(p1, p2);
    }

    /**
     * Passing no array must fail with NullPointerException instead of producing a pointer that
     * refers to nothing.
     */
    @Test
    public void testPointer1_Exception_NullStruct() {
        assertThrows(NullPointerException.class, () -> Structs.pointer(null));
    }

    /**
     * The two-argument form starts the pointer at the given position, here record 2 of five, as
     * seen through the struct the pointer refers to.
     */
    @Test
    public void testPointer2_Normal_InitialIndex() {
        TestStruct s = new TestStruct(5);
        Pointer<TestStruct> p = Structs.pointer(s, 2);
        assertEquals(2, (long)p.ref().index());
    }

    /**
     * Even with the same array and the same starting index, each call returns its own Pointer
     * object.
     */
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

    /**
     * The lower bound of the index is 0; -1 is rejected with IndexOutOfBoundsException when the
     * pointer is created.
     */
    @Test
    public void testPointer2_Exception_MinusIndex() {
        TestStruct s = new TestStruct(5);
        assertThrows(IndexOutOfBoundsException.class, () -> Structs.pointer(s, -1));
    }

    /**
     * count() is the first invalid position: with five records the valid range is 0..4, so asking
     * for index 5 must throw IndexOutOfBoundsException.
     */
    @Test
    public void testPointer2_Exception_OverflowIndex() {
        TestStruct s = new TestStruct(5);
        assertThrows(IndexOutOfBoundsException.class, () -> Structs.pointer(s, s.count()));
    }

    /**
     * ptr returns its argument itself, checked by identity with assertSame, whereas pointer
     * returns a separate Pointer object.
     */
    @Test
    public void testPtr_Normal_ReturnSameInstance() {
        TestStruct s = new TestStruct(10);
        TestStruct r = Structs.ptr(s, 3);
        assertSame(s, r);
    }

    /**
     * The returned array has its current index moved to the requested position, here 5 of 10;
     * because it is the same object as the argument, the caller's array has been moved too.
     */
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

    /**
     * ptr applies the same bounds as pointer: -1 below the range is rejected here and count()
     * above it in the next test, both with IndexOutOfBoundsException.
     */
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

    /**
     * The byte-keyed search returns the index of the record whose byte member equals the key, or
     * -1 when none does. Arrays of one to six records make every position, including the first and
     * last of both odd and even lengths, the expected hit at least once, which checks that the
     * halving reaches every slot.
     */
    @Test
    public void testBsearchEqualsByte_Normal() {
        TestStruct s = null;

        s = TestStruct.i8(10);
        // Key 0 is smaller than the only stored value 10, so no record matches and -1 is returned.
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

        // With five records the middle record 30 sits at index 2; the remaining asserts require
        // the search to reach both ends as well as the middle.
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
        // The getter lambda returns a constant and never reads its argument, so the
        // NullPointerException has to be raised by the search itself on the null array.
        assertThrows(NullPointerException.class, () -> Structs.bsearchEqualsByte(null, (byte)0, o -> (byte)0));
    }

    @Test
    public void testBsearchEqualsByte_Exception_NullGetter() {
        TestStruct s = new TestStruct(10);
        // Ten records are present, so the search has records to probe; a null getter must still
        // surface as NullPointerException.
        assertThrows(NullPointerException.class, () -> Structs.bsearchEqualsByte(s, (byte)0, null));
    }

    @Test
    public void testBsearchEqualsByte_Exception_ZeroData() {
    }

    /**
     * Same table of sizes and keys as the byte case, with the values held in the short member at
     * position 1; since i16 touches no other member, only the getter decides which column is
     * searched.
     */
    @Test
    public void testBsearchEqualsShort_Normal() {
        TestStruct s = null;

        s = TestStruct.i16(10);
        // 0 is below the smallest stored value, so the search reports -1 rather than an insertion
        // point.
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
        // The constant getter keeps the lambda from dereferencing anything, leaving the null array
        // as the only source of the exception.
        assertThrows(NullPointerException.class, () -> Structs.bsearchEqualsShort(null, (short)0, o -> (short)0));
    }

    @Test
    public void testBsearchEqualsShort_Exception_NullGetter() {
        TestStruct s = new TestStruct(10);
        // A null getter on a ten-record array must be reported as NullPointerException.
        assertThrows(NullPointerException.class, () -> Structs.bsearchEqualsShort(s, (short)0, null));
    }

    @Test
    public void testBsearchEqualsShort_Exception_ZeroData() {
    }

    /**
     * int variant: the factory stores values without any cast and the key is a plain int literal,
     * so no narrowing is involved anywhere in these assertions.
     */
    @Test
    public void testBsearchEqualsInt_Normal() {
        TestStruct s = null;

        s = TestStruct.i32(10);
        // No record holds 0, so -1 comes back for the single-record array.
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

        // Six records give an even length with no single middle; the asserts require indices 0
        // through 5 to all be found.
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
        // The getter returns a constant 0 and ignores its argument, so the null array alone
        // triggers the exception.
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

    /**
     * long variant: the L suffix keeps both the stored values and the keys long, so the comparison
     * runs in 64-bit arithmetic.
     */
    @Test
    public void testBsearchEqualsLong_Normal() {
        TestStruct s = null;

        s = TestStruct.i64(10L);
        // 0L matches nothing in the one-record array, so -1 is expected.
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
        // The constant getter 0L never touches its argument, so the exception comes from the null
        // array.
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


	/**
	 * float variant, called unqualified through the static import of Structs.*; it reaches the
	 * same method as the qualified calls above. Values 10f..60f are exact in binary floating
	 * point, so equality holds without any tolerance.
	 */
	@Test
	public void testBsearchEqualsFloat_Normal() {
		// 要素数が変化してもうまく動くことの確認
		TestStruct struct = null;
		struct = TestStruct.f32(10f);
		// Expected values are long literals such as -1L, which makes the call resolve to
		// assertEquals(long, long) with the int result widened.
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
		// (var o) declares the parameter with an inferred type; the body never reads it, so the
		// NullPointerException must come from the null array.
		assertThrows(NullPointerException.class, () -> bsearchEqualsFloat(null, 0f, (var o) -> 0f));
	}


	@Test
	public void testBsearchEqualsFloat_Exception_NullGetter() {
		var struct = new TestStruct(10);
		// Ten records are present, so a null getter must be reported as NullPointerException.
		assertThrows(NullPointerException.class, () -> bsearchEqualsFloat(struct, 0f, null));
	}

	@Test
	public void testBsearchEqualsFloat_Exception_ZeroData() {
	}

	/**
	 * double variant of the equality search; keys such as 10d and 60d are exact in binary floating
	 * point, so the equality test needs no tolerance.
	 */
	@Test
	public void testBsearchEqualsDouble_Normal() {
		// 要素数が変化してもうまく動くことの確認
		TestStruct struct = null;
		struct = TestStruct.f64(10d);
		// 0d is below every stored value, so -1 comes back.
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
		// The constant getter ignores its argument, so the exception originates from the null
		// array.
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

	/**
	 * The generic search takes the key as an object and a comparator called as (key, record);
	 * Integer.compare(t, o.getInt()) is negative when the key is below the record's value. These
	 * assertions hold with this key-first sign convention, so a comparator written the other way
	 * round would be asked to steer the search in the opposite direction.
	 */
	@Test
	public void testBsearchEquals_Normal() {
		// 要素数が変化してもうまく動くことの確認
		TestStruct struct = null;
		struct = TestStruct.i32(10);
		// Comparing key 0 with the only value 10 gives a negative result; nothing compares equal,
		// so -1 is returned.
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
		// Both comparator parameters are ignored, so the null array is the only thing that can
		// raise the exception.
		assertThrows(NullPointerException.class, () -> bsearchEquals(null, 1, (var o, var t) -> 0));
	}

	@Test
	public void testBsearchEquals_Exception_NullValue() {
		var struct = new TestStruct(10);
		// The key is passed as a boxed null. The comparator returns 0 without unboxing it, so the
		// NullPointerException must come from bsearchEquals itself rather than from the lambda.
		assertThrows(NullPointerException.class, () -> bsearchEquals(struct, null, (var o, var t) -> 0));
	}

	@Test
	public void testBsearchEquals_Exception_NullGetter() {
		var struct = new TestStruct(10);
		// A null comparator with ten records present must be rejected with NullPointerException.
		assertThrows(NullPointerException.class, () -> bsearchEquals(struct, 0, null));
	}

	@Test
	public void testBsearchEquals_Exception_ZeroData() {
	}

	/**
	 * Floor variant: an exact key returns its own index, and a key one above the largest stored
	 * value returns -1. These assertions use only exact keys and that one key above the range.
	 */
	@Test
	public void testBsearchFloorByte_Normal() {
		// 要素数が変化してもうまく動くことの確認
		TestStruct struct = null;
		// The (byte) casts widen back to int on the call, because i8 takes int varargs.
		struct = TestStruct.i8((byte)10);
		// 11 exceeds the only stored value 10, so the result is -1; the ceiling searches further
		// down instead return -1 for a key below the smallest value.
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
		// 51 lies above the largest value 50 of five records, giving -1 just as 11 does for one
		// record.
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
		// The getter lambda returns a constant, so the NullPointerException must come from the
		// null array.
		assertThrows(NullPointerException.class, () -> bsearchFloorByte(null, (byte)1, (var o) -> 0));
	}

	@Test
	public void testBsearchFloorByte_Exception_NullGetter() {
		var struct = new TestStruct(10);
		// A null getter with ten records present must be rejected with NullPointerException.
		assertThrows(NullPointerException.class, () -> bsearchFloorByte(struct, (byte)0, null));
	}

	@Test
	public void testBsearchFloorByte_Exception_ZeroData() {
	}

	/**
	 * Short-member floor search with the same key layout: exact keys return their index, and the
	 * largest value plus one returns -1.
	 */
	@Test
	public void testBsearchFloorShort_Normal() {
		// 要素数が変化してもうまく動くことの確認
		TestStruct struct = null;
		struct = TestStruct.i16((short)10);
		// 11 is above the single stored value, so no record qualifies and -1 comes back.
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


    @Test
    public void testBsearchFloorShort_Exception_NullStruct() {
        // The constant getter leaves the null array as the only source of the exception.
        assertThrows(NullPointerException.class, () -> Structs.bsearchFloorShort(null, (short)1, o -> (short)0));
    }

    @Test
    public void testBsearchFloorShort_Exception_NullGetter() {
        var s = new TestStruct(10);

        // A null getter is rejected even though ten records are available to probe.
        assertThrows(NullPointerException.class, () -> Structs.bsearchFloorShort(s, (short)0, null));
    }

    @Test
    public void testBsearchFloorShort_Exception_ZeroData() {
        // TODO 個数０の場合
    }

    /**
     * int floor search; each array size uses its largest value plus one as the key expected to
     * give -1.
     */
    @Test
    public void testBsearchFloorInt_Normal() {
        // データの中を全探索する

        var s = (TestStruct)null;
        s = TestStruct.i32(10);

        // Key 11 is above 10, the only stored value, so -1 results.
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
        // The constant getter 0 never touches its argument, so the null array raises the
        // exception.
        assertThrows(NullPointerException.class, () -> Structs.bsearchFloorInt(null, 1, o -> 0));
    }

    @Test
    public void testBsearchFloorInt_Exception_NullGetter() {
        var s = new TestStruct(10);

        // Ten records present; a null getter must be rejected with NullPointerException.
        assertThrows(NullPointerException.class, () -> Structs.bsearchFloorInt(s, 0, null));
    }

    @Test
    public void testBsearchFloorInt_Exception_ZeroData() {
        // TODO 個数０の場合
    }

    /**
     * long floor search; i64(10) passes int arguments that widen to long, so these arrays match
     * those built from long literals elsewhere.
     */
    @Test
    public void testBsearchFloorLong_Normal() {
        // データの中を全探索する

        var s = (TestStruct)null;

        s = TestStruct.i64(10);

        // The int key 11 widens to long and exceeds the only value 10, giving -1.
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
        // The int arguments 1 and 0 widen to the long key and the long getter result; the constant
        // getter leaves the null array as the cause.
        assertThrows(NullPointerException.class, () -> Structs.bsearchFloorLong(null, 1, o -> 0));
    }

    @Test
    public void testBsearchFloorLong_Exception_NullGetter() {
        var s = new TestStruct(10);

        // A null getter on ten records must be rejected with NullPointerException.
        assertThrows(NullPointerException.class, () -> Structs.bsearchFloorLong(s, 0, null));
    }

    @Test
    public void testBsearchFloorLong_Exception_ZeroData() {
        // TODO 個数０の場合
    }

    /**
     * float floor search; f32(10, ...) widens its int arguments to float exactly, and keys such as
     * 11f sit one whole unit above the largest value.
     */
    @Test
    public void testBsearchFloorFloat_Normal() {
        // データの中を全探索する

        var s = (TestStruct)null;
        s = TestStruct.f32(10);

        // 11f is above the only value 10f, so -1 is expected.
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
        // The int key 1 widens to float; the constant getter means the null array is the cause of
        // the exception.
        assertThrows(NullPointerException.class, () -> Structs.bsearchFloorFloat(null, 1, o -> 0));
    }

    @Test
    public void testBsearchFloorFloat_Exception_NullGetter() {
        var s = new TestStruct(10);

        // A null getter with ten records must surface as NullPointerException.
        assertThrows(NullPointerException.class, () -> Structs.bsearchFloorFloat(s, 0, null));
    }

    @Test
    public void testBsearchFloorFloat_Exception_ZeroData() {
        // TODO 個数０の場合
    }

    /**
     * double floor search with float-literal keys such as 11f; they widen to double exactly, so
     * 10f equals the stored 10.0 and 61f is precisely one above 60.0.
     */
    @Test
    public void testBsearchFloorDouble_Normal() {
        // データの中を全探索する

        var s = (TestStruct)null;
        s = TestStruct.f64(10);

        // 11f widened to 11.0 exceeds the only value 10.0, so -1 results.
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
        // The key 1 and the getter result 0 widen to double; the constant getter leaves the null
        // array as the cause.
        assertThrows(NullPointerException.class, () -> Structs.bsearchFloorDouble(null, 1, o -> 0));
    }

    @Test
    public void testBsearchFloorDouble_Exception_NullGetter() {
        var s = new TestStruct(10);

        // A null getter with ten records must be rejected with NullPointerException.
        assertThrows(NullPointerException.class, () -> Structs.bsearchFloorDouble(s, 0, null));
    }

    @Test
    public void testBsearchFloorDouble_Exception_ZeroData() {
        // TODO 個数０の場合
    }

    /**
     * Comparator-driven floor search over the int member, with the same key-first sign convention
     * as bsearchEquals: exact keys give their index, and a key above the largest value gives -1.
     */
    @Test
    public void testBsearchFloor_Normal() {
        // データの中を全探索する

        var s = (TestStruct)null;

        s = TestStruct.i32(10);

        // Integer.compare(11, 10) is positive for the only record, no record qualifies, and -1 is
        // returned.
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
        // The comparator ignores both parameters and returns 0, so the null array must raise the
        // exception.
        assertThrows(NullPointerException.class, () -> Structs.bsearchFloor(null, 1, (o, t) -> 0));
    }


    //
    // bsearchFloor()
    //
    @Test
    public void testBsearchFloor_Exception_NullGetter() {
        // The local is final so the lambda can capture it; ten records are present while the
        // comparator passed is null.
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
        // Ceiling search over the byte member: it returns the index of the largest stored value
        // not above the key. Exact keys return their own index, a key between two values returns
        // the lower neighbour, a key above everything returns the last index, and a key below the
        // smallest returns -1.
        TestStruct s = null;

        s = TestStruct.i8(10);
        // 9 is below the smallest value 10, so nothing qualifies and -1 is returned.
        assertEquals(-1, Structs.bsearchCeilByte(s, (byte)9, o -> o.getByte()));
        assertEquals(0, Structs.bsearchCeilByte(s, (byte)10, o -> o.getByte()));

        s = TestStruct.i8(10, 20);
        assertEquals(-1, Structs.bsearchCeilByte(s, (byte)9, o -> o.getByte()));
        assertEquals(0, Structs.bsearchCeilByte(s, (byte)10, o -> o.getByte()));
        // 15 lies between 10 at index 0 and 20 at index 1; the lower neighbour, index 0, is
        // chosen.
        assertEquals(0, Structs.bsearchCeilByte(s, (byte)15, o -> o.getByte()));
        assertEquals(1, Structs.bsearchCeilByte(s, (byte)20, o -> o.getByte()));
        // 25 is above the largest value 20, so the last index 1 is returned rather than -1.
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

        // Six records with keys 5 above each value check that every gap, and the space past the
        // end, maps back to the record just below it.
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
            // The constant getter ignores its argument, so the null array raises the exception.
            Structs.bsearchCeilByte(null, (byte)1, o -> 0);
        });
    }

    @Test
    public void testBsearchCeilByte_Exception_NullGetter() {
        final TestStruct s = new TestStruct(10);
        assertThrows(NullPointerException.class, () -> {
            // A null getter with ten records present must be rejected with NullPointerException.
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
        // Short-member ceiling search with the same keys: 9 gives -1, each in-between key gives
        // the lower index, and keys above the top give the last index.
        TestStruct s = null;

        s = TestStruct.i16(10);
        assertEquals(-1, Structs.bsearchCeilShort(s, (short)9, o -> o.getShort()));
        assertEquals(0, Structs.bsearchCeilShort(s, (short)10, o -> o.getShort()));

        s = TestStruct.i16(10, 20);
        assertEquals(-1, Structs.bsearchCeilShort(s, (short)9, o -> o.getShort()));
        assertEquals(0, Structs.bsearchCeilShort(s, (short)10, o -> o.getShort()));
        // 15 falls between 10 and 20, so index 0, the record holding 10, is expected.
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
            // The constant getter leaves the null array as the only source of the exception.
            Structs.bsearchCeilShort(null, (short)1, o -> 0);
        });
    }

    @Test
    public void testBsearchCeilShort_Exception_NullGetter() {
        final TestStruct s = new TestStruct(10);
        assertThrows(NullPointerException.class, () -> {
            // Ten records are present while the getter is null, which must raise
            // NullPointerException.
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
        // int ceiling search; for instance with 10..60, key 35 falls between 30 at index 2 and 40
        // at index 3, so index 2 is expected.
        TestStruct s = null;

        s = TestStruct.i32(10);
        // 9 is below 10, so no stored value is at or under the key and -1 comes back.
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
            // The constant getter ignores its argument, so the exception comes from the null
            // array.
            Structs.bsearchCeilInt(null, 1, o -> 0);
        });
    }

    @Test
    public void testBsearchCeilInt_Exception_NullGetter() {
        final TestStruct s = new TestStruct(10);
        assertThrows(NullPointerException.class, () -> {
            // A null getter on ten records must be rejected with NullPointerException.
            Structs.bsearchCeilInt(s, 0, null);
        });
    }

    @Test
    public void testBsearchCeilInt_Exception_ZeroData() {
    }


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
		// long ceiling search; the int arguments and keys widen to long, and the expected indices
		// follow the same lower-neighbour rule as the other ceiling searches.
		TestStruct s = null;
		
		s = TestStruct.i64(10);
		// 9 widened to long is below the only value 10, so -1 results.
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
			// The constant getter 0 widens to long and ignores its parameter, so the null array
			// raises the exception.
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
			// A null getter with ten records must be rejected with NullPointerException.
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
		// float ceiling search; 15.0f, 25.0f and the other in-between keys are exact, so each
		// lands strictly between two stored values and picks the lower one.
		TestStruct s = null;
		
		s = TestStruct.f32(10.0f);
		// 9.0f is below 10.0f, so -1 is expected.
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
			// The constant getter 0.0f means the null array is the cause of the exception.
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
			// A null getter on ten records must surface as NullPointerException.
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
		// double ceiling search with keys five units apart, so each stored value and each gap
		// above it are both checked.
		TestStruct s = null;
		
		s = TestStruct.f64(10.0);
		// 9.0 is below the only value 10.0, so -1 results.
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
			// The constant getter 0.0 ignores its argument, leaving the null array as the source
			// of the exception.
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
			// A null getter with ten records must be rejected with NullPointerException.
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

	

    /**
     * findLastOfShort returns the index of the last record whose short member equals the key, or
     * -1 if none does. The arrays 10,10 and 10,20,20 end in duplicates, so the expected 1 and 2
     * separate the last match from the first.
     */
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

    /**
     * The getter returns a constant 0, so the null array is what raises the exception.
     */
    @Test
    public void testFindLastOfShort_Exception_NullStruct() {
        // StructData
        Assert.assertThrows(NullPointerException.class, () -> { Structs.findLastOfShort(null, (short)1, o -> 0); });
    }

    @Test
    public void testFindLastOfShort_Exception_NullGetter() {
        // getter
        TestStruct s = new TestStruct(10);
        // Ten records present with a null getter must give NullPointerException.
        Assert.assertThrows(NullPointerException.class, () -> { Structs.findLastOfShort(s, (short)0, null); });
    }

    /**
     * Byte-member counterpart of the previous last-occurrence test; for 10,20,20 and key 20 the
     * expected index is 2, the second of the two equal records.
     */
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

    /**
     * The constant getter leaves the null array as the only cause of the exception.
     */
    @Test
    public void testFindLastOfByte_Exception_NullStruct() {
        // StructData
        Assert.assertThrows(NullPointerException.class, () -> { Structs.findLastOfByte(null, (byte)1, o -> 0); });
    }

    @Test
    public void testFindLastOfByte_Exception_NullGetter() {
        // getter
        TestStruct s = new TestStruct(10);
        // A null getter with ten records present must be rejected with NullPointerException.
        Assert.assertThrows(NullPointerException.class, () -> { Structs.findLastOfByte(s, (byte)0, null); });
    }

    /**
     * Comparator-driven first-occurrence search over the int member. For 10,10 it must return 0,
     * and for 10,20,20 with key 20 it must return 1, the first of the pair, where findLastOf
     * returns 2 on the same data.
     */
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

    /**
     * First-occurrence search over the double member; for 10,20,20 with key 20 the expected index
     * is 1, the earlier of the two equal records.
     */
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
        // A null getter with ten records must be rejected with NullPointerException.
        Assert.assertThrows(NullPointerException.class, () -> { Structs.findFirstOfDouble(s, 0, null); });
    }

    /**
     * First-occurrence search over the float member; the int arguments widen to float exactly, so
     * key 10 matches the stored 10f.
     */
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
        // Ten records with a null getter must raise NullPointerException.
        Assert.assertThrows(NullPointerException.class, () -> { Structs.findFirstOfFloat(s, 0, null); });
    }

    /**
     * First-occurrence search over the long member; with 10,10 and key 10 the result must be 0
     * even though index 1 also matches.
     */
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
        // A null getter with ten records must be rejected with NullPointerException.
        Assert.assertThrows(NullPointerException.class, () -> { Structs.findFirstOfLong(s, 0, null); });
    }

    /**
     * First-occurrence search over the int member through a typed getter instead of a comparator;
     * the expected results match the comparator form on the same data.
     */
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
        // Ten records with a null getter must surface as NullPointerException.
        Assert.assertThrows(NullPointerException.class, () -> { Structs.findFirstOfInt(s, 0, null); });
    }

    /**
     * First-occurrence search over the short member; key 20 in 10,20,20 must give 1, not 2.
     */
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
        // A null getter with ten records present must be rejected with NullPointerException.
        Assert.assertThrows(NullPointerException.class, () -> { Structs.findFirstOfShort(s, (short)0, null); });
    }

    /**
     * First-occurrence search over the byte member; the duplicate pairs make the first match
     * differ from the last match.
     */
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
        // A null getter with ten records must give NullPointerException.
        Assert.assertThrows(NullPointerException.class, () -> { Structs.findFirstOfByte(s, (byte)0, null); });
    }

    /**
     * Comparator-driven ceiling search over the int member; it follows the same rule as the typed
     * ceiling searches, returning the index of the largest value not above the key, or -1 when the
     * key is below them all.
     */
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
        // 15 sits between 10 and 20, so the lower neighbour at index 0 is returned.
        Assert.assertEquals(0, Structs.bsearchCeil(s, 15, (t, o) -> Integer.compare(t, o.getInt())));

        // 2番目に該当
        Assert.assertEquals(1, Structs.bsearchCeil(s, 20, (t, o) -> Integer.compare(t, o.getInt())));
        // 25 is above the largest value 20, so the last index 1 is returned instead of -1.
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
        // With three records, 20 is an exact hit at index 1 and 25 falls in the gap above it,
        // which also maps to index 1.
        Assert.assertEquals(1, Structs.bsearchCeil(s, 20, (t, o) -> Integer.compare(t, o.getInt())));
        Assert.assertEquals(1, Structs.bsearchCeil(s, 25, (t, o) -> Integer.compare(t, o.getInt())));

        // 3番目に該当
        Assert.assertEquals(2, Structs.bsearchCeil(s, 30, (t, o) -> Integer.compare(t, o.getInt())));

        // 35 exceeds the top value 30, so the last index 2 is returned.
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

        // 45 is above 40, the largest of four values, giving the last index 3.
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

        // 55 is above 50, the largest of five values, so index 4 is returned.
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
        // 65 is above 60, the largest of six values, so index 5 is returned.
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
        // A null comparator with ten records must be rejected with NullPointerException.
        Assert.assertThrows(NullPointerException.class, () -> { Structs.bsearchCeil(s, 0, null); });
    }

    @Test
    public void testBsearchCeil_Exception_ZeroData() {
    }

    /**
     * Byte-level fixture for memset, memcpy and memcmp. The expected hex strings show each record
     * occupies four bytes: the short at offsets 0-1, the byte at offset 2, and one byte at offset
     * 3 that no member covers. Eight records therefore span 32 bytes, written as 64 hex digits.
     */
    private static class TestMemoryStruct extends StructArray {
        /**
         * Declaring the short before the byte is what leaves the uncovered byte at offset 3 of
         * each record, which the padding tests for memcmp rely on.
         */
        private static final Typedef T = TypeBuilder.struct(
                TypeBuilder.short_t("i16"),
                TypeBuilder.byte_t("i8"));

        /**
         * The fixed count of 8 underlies the range tests: a pointer at index 7 is the last valid
         * one, and any count that runs past index 7 overflows.
         */
        TestMemoryStruct() {
            super(T, 8);
        }

        /**
         * Writes zero through both members of the record at the current index, clearing bytes 0 to
         * 2 of that record but not its byte at offset 3. The padding tests use this to make two
         * arrays equal member by member while their raw bytes still differ.
         */
        void zeroAllMembers() {
            setToShortValue(0, (short) 0); // i16
            setToByteValue(1, (byte) 0);   // i8
        }
    }

    /**
     * findLastOfInt through a typed getter: on 10,20,20 key 20 must give 2, the later of the equal
     * pair, and on 10,10 key 10 must give 1.
     */
    @Test public void testFindLastOfInt_Normal() {
        TestStruct s = null;
        // no match
        s = TestStruct.i32(10);
        // 9 matches none of the records, so -1 is returned.
        Assert.assertEquals(-1, Structs.findLastOfInt(s, 9, t -> t.getInt()));
        // match: last 1st element
        Assert.assertEquals(0, Structs.findLastOfInt(s, 10, t -> t.getInt()));
        // match: 2nd element
        s = TestStruct.i32(10, 10);
        Assert.assertEquals(-1, Structs.findLastOfInt(s, 9, t -> t.getInt()));
        Assert.assertEquals(1, Structs.findLastOfInt(s, 10, t -> t.getInt()));
        // match: last 2nd element
        s = TestStruct.i32(10, 20, 20);
        Assert.assertEquals(-1, Structs.findLastOfInt(s, 9, t -> t.getInt()));
        Assert.assertEquals(0, Structs.findLastOfInt(s, 10, t -> t.getInt()));
        Assert.assertEquals(2, Structs.findLastOfInt(s, 20, t -> t.getInt()));
    }
    @Test public void testFindLastOfInt_Exception_NullStruct() {
        Assert.assertThrows(NullPointerException.class, () -> {
            // The getter returns a constant, so the null array must raise the exception.
            Structs.findLastOfInt(null, 1, t -> 0);
        });
    }
    @Test public void testFindLastOfInt_Exception_NullGetter() {
        TestStruct s = new TestStruct(10);
        Assert.assertThrows(NullPointerException.class, () -> {
            // Ten records with a null getter must give NullPointerException.
            Structs.findLastOfInt(s, 0, null);
        });
    }

    /**
     * Last-occurrence search over the long member; the duplicate pairs place the expected index at
     * the end of each run of equal values.
     */
    @Test public void testFindLastOfLong_Normal() {
        TestStruct s = null;
        // no match
        s = TestStruct.i64(10L);
        Assert.assertEquals(-1, Structs.findLastOfLong(s, 9L, t -> t.getLong()));
        // match: last 1st element
        Assert.assertEquals(0, Structs.findLastOfLong(s, 10L, t -> t.getLong()));
        // match: 2nd element
        s = TestStruct.i64(10L, 10L);
        Assert.assertEquals(-1, Structs.findLastOfLong(s, 9L, t -> t.getLong()));
        Assert.assertEquals(1, Structs.findLastOfLong(s, 10L, t -> t.getLong()));
        // match: last 2nd element
        s = TestStruct.i64(10L, 20L, 20L);
        Assert.assertEquals(-1, Structs.findLastOfLong(s, 9L, t -> t.getLong()));
        Assert.assertEquals(0, Structs.findLastOfLong(s, 10L, t -> t.getLong()));
        Assert.assertEquals(2, Structs.findLastOfLong(s, 20L, t -> t.getLong()));
    }
    @Test public void testFindLastOfLong_Exception_NullStruct() {
        Assert.assertThrows(NullPointerException.class, () -> {
            // The constant getter 0L leaves the null array as the only cause of the exception.
            Structs.findLastOfLong(null, 1L, t -> 0L);
        });
    }
    @Test public void testFindLastOfLong_Exception_NullGetter() {
        TestStruct s = new TestStruct(10);
        Assert.assertThrows(NullPointerException.class, () -> {
            // A null getter with ten records present must be rejected with NullPointerException.
            Structs.findLastOfLong(s, 0L, null);
        });
    }

    /**
     * Last-occurrence search over the float member; 10.0F and 20.0F are exact, so equality picks
     * out the duplicates reliably.
     */
    @Test public void testFindLastOfFloat_Normal() {
        TestStruct s = null;
        // no match
        s = TestStruct.f32(10.0F);
        Assert.assertEquals(-1, Structs.findLastOfFloat(s, 9.0F, t -> t.getFloat()));
        // match: last 1st element
        Assert.assertEquals(0, Structs.findLastOfFloat(s, 10.0F, t -> t.getFloat()));
        // match: 2nd element
        s = TestStruct.f32(10.0F, 10.0F);
        Assert.assertEquals(-1, Structs.findLastOfFloat(s, 9.0F, t -> t.getFloat()));
        Assert.assertEquals(1, Structs.findLastOfFloat(s, 10.0F, t -> t.getFloat()));
        // match: last 2nd element
        s = TestStruct.f32(10.0F, 20.0F, 20.0F);
        Assert.assertEquals(-1, Structs.findLastOfFloat(s, 9.0F, t -> t.getFloat()));
        Assert.assertEquals(0, Structs.findLastOfFloat(s, 10.0F, t -> t.getFloat()));
        Assert.assertEquals(2, Structs.findLastOfFloat(s, 20.0F, t -> t.getFloat()));
    }
    @Test public void testFindLastOfFloat_Exception_NullStruct() {
        Assert.assertThrows(NullPointerException.class, () -> {
            // The constant getter ignores its argument, so the exception comes from the null
            // array.
            Structs.findLastOfFloat(null, 1.0F, t -> 0.0F);
        });
    }
    @Test public void testFindLastOfFloat_Exception_NullGetter() {
        TestStruct s = new TestStruct(10);
        Assert.assertThrows(NullPointerException.class, () -> {
            // A null getter with ten records must surface as NullPointerException.
            Structs.findLastOfFloat(s, 0.0F, null);
        });
    }

    /**
     * Last-occurrence search over the double member, expecting index 1 for 10,10 and index 2 for
     * key 20 in 10,20,20.
     */
    @Test public void testFindLastOfDouble_Normal() {
        TestStruct s = null;
        // no match
        s = TestStruct.f64(10.0);
        Assert.assertEquals(-1, Structs.findLastOfDouble(s, 9.0, t -> t.getDouble()));
        // match: last 1st element
        Assert.assertEquals(0, Structs.findLastOfDouble(s, 10.0, t -> t.getDouble()));
        // match: 2nd element
        s = TestStruct.f64(10.0, 10.0);
        Assert.assertEquals(-1, Structs.findLastOfDouble(s, 9.0, t -> t.getDouble()));
        Assert.assertEquals(1, Structs.findLastOfDouble(s, 10.0, t -> t.getDouble()));
        // match: last 2nd element
        s = TestStruct.f64(10.0, 20.0, 20.0);
        Assert.assertEquals(-1, Structs.findLastOfDouble(s, 9.0, t -> t.getDouble()));
        Assert.assertEquals(0, Structs.findLastOfDouble(s, 10.0, t -> t.getDouble()));
        Assert.assertEquals(2, Structs.findLastOfDouble(s, 20.0, t -> t.getDouble()));
    }
    @Test public void testFindLastOfDouble_Exception_NullStruct() {
        Assert.assertThrows(NullPointerException.class, () -> {
            // The constant getter means the null array is the source of the exception.
            Structs.findLastOfDouble(null, 1.0, t -> 0.0);
        });
    }
    @Test public void testFindLastOfDouble_Exception_NullGetter() {
        TestStruct s = new TestStruct(10);
        Assert.assertThrows(NullPointerException.class, () -> {
            // Ten records with a null getter must raise NullPointerException.
            Structs.findLastOfDouble(s, 0.0, null);
        });
    }

    /**
     * Comparator-driven last-occurrence search; the comparator is called as (key, record) with the
     * same sign convention as the other comparator tests.
     */
    @Test public void testFindLastOf_Normal() {
        TestStruct s = null;
        // no match
        s = TestStruct.i32(10);
        Assert.assertEquals(-1, Structs.findLastOf(s, 9, (v, t) -> Integer.compare(v, t.getInt())));
        // match: last 1st element
        Assert.assertEquals(0, Structs.findLastOf(s, 10, (v, t) -> Integer.compare(v, t.getInt())));
        // match: 2nd element
        s = TestStruct.i32(10, 10);
        Assert.assertEquals(-1, Structs.findLastOf(s, 9, (v, t) -> Integer.compare(v, t.getInt())));
        Assert.assertEquals(1, Structs.findLastOf(s, 10, (v, t) -> Integer.compare(v, t.getInt())));
        // match: last 2nd element
        s = TestStruct.i32(10, 20, 20);
        Assert.assertEquals(-1, Structs.findLastOf(s, 9, (v, t) -> Integer.compare(v, t.getInt())));
        Assert.assertEquals(0, Structs.findLastOf(s, 10, (v, t) -> Integer.compare(v, t.getInt())));
        // Both records 1 and 2 hold 20, and the later one, index 2, is expected.
        Assert.assertEquals(2, Structs.findLastOf(s, 20, (v, t) -> Integer.compare(v, t.getInt())));
    }
    @Test public void testFindLastOf_Exception_NullStruct() {
        Assert.assertThrows(NullPointerException.class, () -> {
            // The comparator ignores both parameters, so the null array raises the exception.
            Structs.findLastOf(null, 1, (v, t) -> 0);
        });
    }
    @Test public void testFindLastOf_Exception_NullGetter() {
        TestStruct s = new TestStruct(10);
        Assert.assertThrows(NullPointerException.class, () -> {
            // A null comparator with ten records must be rejected with NullPointerException.
            Structs.findLastOf(s, 0, null);
        });
    }

    /**
     * The count given to memset is in records, not bytes: filling three records from index 4 sets
     * records 4, 5 and 6, which are bytes 16 to 27, to 0xFF. Every other byte stays zero, so a new
     * array starts zeroed and record 7 is left alone.
     */
    @Test public void testMemset_Normal_FillFromPointer() {
        TestMemoryStruct s = new TestMemoryStruct();
        Pointer<TestMemoryStruct> p = Structs.pointer(s, 4);
        Structs.memset(p, (byte) 0xFF, 3);
        // raw() yields the whole 32-byte buffer even though the pointer sits at record 4: 32 zero
        // digits for records 0-3, 24 f digits for records 4-6, then 8 zero digits for record 7.
        TestUtil.assertBytes("00000000000000000000000000000000ffffffffffffffffffffffff00000000", p.ref().raw());
    }
    @Test public void testMemset_Normal_FillSpecifiedByte() {
        TestMemoryStruct s = new TestMemoryStruct();
        Pointer<TestMemoryStruct> p = Structs.pointer(s);
        // Five records from index 0 are 20 bytes, shown as 40 hex digits of 3c, followed by 12
        // untouched zero bytes; the fill covers the padding byte of each record as well as the
        // members.
        Structs.memset(p, (byte) 0x3C, 5);
        TestUtil.assertBytes("3c3c3c3c3c3c3c3c3c3c3c3c3c3c3c3c3c3c3c3c000000000000000000000000", p.ref().raw());
    }
    @Test public void testMemset_Normal_FillSpecifiedCount() {
        TestMemoryStruct s = new TestMemoryStruct();
        Pointer<TestMemoryStruct> p = Structs.pointer(s, 1);
        // Two records from index 1 cover bytes 4 to 11: 8 zero digits for record 0, 16 digits of
        // be, then zeros for records 3 to 7.
        Structs.memset(p, (byte) 0xBE, 2);
        TestUtil.assertBytes("00000000bebebebebebebebe0000000000000000000000000000000000000000", p.ref().raw());
    }
    @Test public void testMemset_Exception_NullDestination() {
        Assert.assertThrows(NullPointerException.class, () -> {
            // A null destination pointer must be rejected with NullPointerException.
            Structs.memset(null, (byte) 0, 1);
        });
    }
    /**
     * A count of 0 is rejected with IllegalArgumentException, so memset needs at least one record
     * to write.
     */
    @Test public void testMemset_Exception_CountLessZero() {
        TestMemoryStruct s = new TestMemoryStruct();
        Pointer<TestMemoryStruct> p = Structs.pointer(s);
        Assert.assertThrows(IllegalArgumentException.class, () -> {
            Structs.memset(p, (byte) 0, 0);
        });
    }
    /**
     * The pointer is taken at index 6 while the array has eight records; resize(1) then leaves
     * that index past the end, so memset has to check the pointer against the array's current size
     * rather than its size when the pointer was made.
     */
    @Test public void testMemset_Exception_DestinationPointerIsOutOfRange() {
        TestMemoryStruct s = new TestMemoryStruct();
        Pointer<TestMemoryStruct> p = Structs.pointer(s, 6);
        s.resize(1);
        Assert.assertThrows(IndexOutOfBoundsException.class, () -> {
            Structs.memset(p, (byte) 1, 1);
        });
    }
    /**
     * From index 7, two records would need records 7 and 8, but the last valid one is 7 (7 + 2 = 9
     * > 8), so IndexOutOfBoundsException is expected.
     */
    @Test public void testMemset_Exception_DestinationIsOverflowCount() {
        TestMemoryStruct s = new TestMemoryStruct();
        Pointer<TestMemoryStruct> p = Structs.pointer(s, 7);
        Assert.assertThrows(IndexOutOfBoundsException.class, () -> {
            Structs.memset(p, (byte) 1, 2);
        });
    }
    /**
     * After lock() the array refuses the write, and memset throws IllegalStateException even
     * though the single record lies in range.
     */
    @Test public void testMemset_Exception_DestinationIsReadOnly() {
        TestMemoryStruct s = new TestMemoryStruct();
        Pointer<TestMemoryStruct> p = Structs.pointer(s);
        s.lock();
        Assert.assertThrows(IllegalStateException.class, () -> {
            Structs.memset(p, (byte) 1, 1);
        });
    }

    /**
     * memcpy copies whole records from one pointer position to another; this test places distinct
     * byte patterns on both sides so the expected buffer reveals exactly which records moved and
     * which stayed.
     */
    @Test public void testMemcpy_Normal() {
        TestMemoryStruct ss = new TestMemoryStruct();
        TestMemoryStruct ds = new TestMemoryStruct();
        // Source records 2, 3 and 4 receive 0x33, 0x11 and 0x22; records 0, 1, 5, 6 and 7 stay
        // zero.
        Structs.memset(Structs.pointer(ss, 2), (byte) 0x33, 1);
        Structs.memset(Structs.pointer(ss, 3), (byte) 0x11, 1);
        Structs.memset(Structs.pointer(ss, 4), (byte) 0x22, 1);
        // The destination is filled with 0xAA in all eight records so that copied records and
        // untouched ones can be told apart in the result.
        Structs.memset(Structs.pointer(ds, 0), (byte) 0xAA, 8);
        Pointer<TestMemoryStruct> sp = Structs.pointer(ss, 1);
        Pointer<TestMemoryStruct> dp = Structs.pointer(ds, 2);
        // Five records are copied from source index 1 to destination index 2, so source records 1
        // to 5 land in destination records 2 to 6.
        Structs.memcpy(dp, sp, 5);
        // Reading the hex: records 0-1 keep aa, record 2 gets source record 1 (zero), records 3-5
        // get 33, 11 and 22, record 6 gets source record 5 (zero), and record 7 keeps aa, so
        // exactly five records were written.
        TestUtil.assertBytes("aaaaaaaaaaaaaaaa0000000033333333111111112222222200000000aaaaaaaa", dp.ref().raw());
    }
    @Test public void testMemcpy_Exception_NullDestination() {
        TestMemoryStruct ss = new TestMemoryStruct();
        Pointer<TestMemoryStruct> sp = Structs.pointer(ss);
        Assert.assertThrows(NullPointerException.class, () -> {
            // A null destination must be rejected with NullPointerException.
            Structs.memcpy(null, sp, 1);
        });
    }
    @Test public void testMemcpy_Exception_NullSource() {
        TestMemoryStruct ds = new TestMemoryStruct();
        Pointer<TestMemoryStruct> dp = Structs.pointer(ds);
        Assert.assertThrows(NullPointerException.class, () -> {
            // A null source must be rejected with NullPointerException.
            Structs.memcpy(dp, null, 1);
        });
    }
    /**
     * A count of 0 is rejected with IllegalArgumentException, as for memset.
     */
    @Test public void testMemcpy_Exception_CountLessZero() {
        TestMemoryStruct ss = new TestMemoryStruct();
        TestMemoryStruct ds = new TestMemoryStruct();
        Pointer<TestMemoryStruct> sp = Structs.pointer(ss);
        Pointer<TestMemoryStruct> dp = Structs.pointer(ds);
        Assert.assertThrows(IllegalArgumentException.class, () -> {
            Structs.memcpy(dp, sp, 0);
        });
    }
    /**
     * The destination pointer is made at index 1 before the destination shrinks to one record, so
     * index 1 equals the new count and the copy must throw IndexOutOfBoundsException.
     */
    @Test public void testMemcpy_Exception_DestinationIsOutOfRange() {
        TestMemoryStruct ss = new TestMemoryStruct();
        TestMemoryStruct ds = new TestMemoryStruct();
        Pointer<TestMemoryStruct> sp = Structs.pointer(ss);
        Pointer<TestMemoryStruct> dp = Structs.pointer(ds, 1);
        ds.resize(1);
        Assert.assertThrows(IndexOutOfBoundsException.class, () -> {
            Structs.memcpy(dp, sp, 1);
        });
    }
    /**
     * Same situation on the source side: index 1 against a source of one record must throw
     * IndexOutOfBoundsException.
     */
    @Test public void testMemcpy_Exception_SourceIsOutOfRange() {
        TestMemoryStruct ss = new TestMemoryStruct();
        TestMemoryStruct ds = new TestMemoryStruct();
        Pointer<TestMemoryStruct> sp = Structs.pointer(ss, 1);
        Pointer<TestMemoryStruct> dp = Structs.pointer(ds);
        ss.resize(1);
        Assert.assertThrows(IndexOutOfBoundsException.class, () -> {
            Structs.memcpy(dp, sp, 1);
        });
    }
    /**
     * Three records from destination index 7 would need records 7 to 9 of eight (7 + 3 = 10 > 8),
     * so the copy is refused.
     */
    @Test public void testMemcpy_Exception_DestinationIsOverflow() {
        TestMemoryStruct ss = new TestMemoryStruct();
        TestMemoryStruct ds = new TestMemoryStruct();
        Pointer<TestMemoryStruct> sp = Structs.pointer(ss);
        Pointer<TestMemoryStruct> dp = Structs.pointer(ds, 7);
        Assert.assertThrows(IndexOutOfBoundsException.class, () -> {
            Structs.memcpy(dp, sp, 3);
        });
    }
    /**
     * Three records read from source index 7 would also run past record 7, so
     * IndexOutOfBoundsException is expected from the source side.
     */
    @Test public void testMemcpy_Exception_SourceIsOverflow() {
        TestMemoryStruct ss = new TestMemoryStruct();
        TestMemoryStruct ds = new TestMemoryStruct();
        Pointer<TestMemoryStruct> sp = Structs.pointer(ss, 7);
        Pointer<TestMemoryStruct> dp = Structs.pointer(ds);
        Assert.assertThrows(IndexOutOfBoundsException.class, () -> {
            Structs.memcpy(dp, sp, 3);
        });
    }
    /**
     * Only the destination is locked; the copy into it is refused with IllegalStateException.
     */
    @Test public void testMemcpy_Exception_DestinationIsReadOnly() {
        TestMemoryStruct ss = new TestMemoryStruct();
        TestMemoryStruct ds = new TestMemoryStruct();
        Pointer<TestMemoryStruct> sp = Structs.pointer(ss);
        Pointer<TestMemoryStruct> dp = Structs.pointer(ds);
        ds.lock();
        Assert.assertThrows(IllegalStateException.class, () -> {
            Structs.memcpy(dp, sp, 1);
        });
    }

    /**
     * memcmp returns 0 when two ranges of records hold the same bytes. Both arrays are filled
     * entirely with 0x11 first, so any in-range pair of positions compares equal.
     */
    @Test public void testMemcmp_Normal_Equals() {
        TestMemoryStruct s1 = new TestMemoryStruct();
        TestMemoryStruct s2 = new TestMemoryStruct();
        // count() is 8 for this fixture, so the fill covers every record of each array.
        Structs.memset(Structs.pointer(s1), (byte) 0x11, s1.count());
        Structs.memset(Structs.pointer(s2), (byte) 0x11, s2.count());
        // A single record from s1 index 1 against s2 index 5.
        Assert.assertEquals(0, Structs.memcmp(Structs.pointer(s1, 1), Structs.pointer(s2, 5), 1));
        // Four records from s1 index 0 against s2 records 3 to 6; 3 + 4 = 7 stays within the eight
        // records.
        Assert.assertEquals(0, Structs.memcmp(Structs.pointer(s1, 0), Structs.pointer(s2, 3), 4));
    }
    @Test public void testMemcmp_Normal_NotEquals() {
        TestMemoryStruct s1 = new TestMemoryStruct();
        TestMemoryStruct s2 = new TestMemoryStruct();
        Structs.memset(Structs.pointer(s1), (byte) 0x11, s1.count());
        Structs.memset(Structs.pointer(s2), (byte) 0x11, s2.count());
        // In s2, record 1 becomes all zero and record 6 becomes 0x22, while everything else keeps
        // 0x11.
        Structs.memset(Structs.pointer(s2, 1), (byte) 0, 1);
        Structs.memset(Structs.pointer(s2, 6), (byte) 0x22, 1);
        // Comparing records 0 and 1: record 0 matches, then s1 holds 0x11 where s2 holds 0x00 in
        // record 1, so the result is positive because the first argument has the larger byte at
        // the first difference.
        Assert.assertTrue(Structs.memcmp(Structs.pointer(s1, 0), Structs.pointer(s2, 0), 2) > 0);
        // s2 records 5 and 6 hold 0x11 then 0x22; the first difference is at record 6, where s1
        // has 0x11 below s2's 0x22, so the result is negative.
        Assert.assertTrue(Structs.memcmp(Structs.pointer(s1, 0), Structs.pointer(s2, 5), 2) < 0);
    }
    /**
     * Both arrays read zero in every member but differ in one padding byte, showing that memcmp
     * compares raw bytes rather than member values.
     */
    @Test public void testMemcmp_SemiNormal_DifferentStructPadding() {
        TestMemoryStruct s1 = new TestMemoryStruct();
        TestMemoryStruct s2 = new TestMemoryStruct();
        Structs.memset(Structs.pointer(s1, 0), (byte) 0, 8);
        Structs.memset(Structs.pointer(s2, 0), (byte) 0, 7);
        // s2's last record is filled with 0x11 in all four bytes before its members are cleared.
        Structs.memset(Structs.pointer(s2, 7), (byte) 0x11, 1);
        s2.index(7);
        // With the index on record 7, clearing the members zeroes bytes 28 to 30 but leaves byte
        // 31 at 0x11, visible as the final 11 of the expected string.
        s2.zeroAllMembers();
        TestUtil.assertBytes("0000000000000000000000000000000000000000000000000000000000000000", s1.raw());
        TestUtil.assertBytes("0000000000000000000000000000000000000000000000000000000000000011", s2.raw());
        // The lone padding byte makes the eight-record comparison non-zero even though every
        // member reads zero in both arrays.
        Assert.assertNotEquals(0, Structs.memcmp(Structs.pointer(s1), Structs.pointer(s2), 8));
    }
    /**
     * The two arrays differ only in the padding byte of record 0, checking that a difference
     * inside a record, not only at the end of the buffer, is detected.
     */
    @Test public void testMemcmp_SemiNormal_DifferentMemberPadding() {
        TestMemoryStruct s1 = new TestMemoryStruct();
        TestMemoryStruct s2 = new TestMemoryStruct();
        Structs.memset(Structs.pointer(s1), (byte) 0x11, s1.count());
        Structs.memset(Structs.pointer(s2), (byte) 0x11, s2.count());
        // s1's record 0 becomes 0x22 in all four bytes; after both arrays have their members in
        // record 0 cleared, only that padding byte differs, shown as 00000022 against 00000011.
        Structs.memset(Structs.pointer(s1), (byte) 0x22, 1);
        s1.index(0);
        s1.zeroAllMembers();
        s2.index(0);
        s2.zeroAllMembers();
        TestUtil.assertBytes("0000002211111111111111111111111111111111111111111111111111111111", s1.raw());
        TestUtil.assertBytes("0000001111111111111111111111111111111111111111111111111111111111", s2.raw());
        // A full eight-record comparison must report the padding difference as non-zero.
        Assert.assertNotEquals(0, Structs.memcmp(Structs.pointer(s1), Structs.pointer(s2), s1.count()));
    }
    @Test public void testMemcmp_Exception_NullPointer1() {
        TestMemoryStruct s2 = new TestMemoryStruct();
        Assert.assertThrows(NullPointerException.class, () -> {
            // A null first pointer must be rejected with NullPointerException.
            Structs.memcmp(null, Structs.pointer(s2), 1);
        });
    }
    @Test public void testMemcmp_Exception_NullPointer2() {
        TestMemoryStruct s1 = new TestMemoryStruct();
        Assert.assertThrows(NullPointerException.class, () -> {
            // A null second pointer must be rejected with NullPointerException.
            Structs.memcmp(Structs.pointer(s1), null, 1);
        });
    }
    /**
     * A count of 0 is rejected with IllegalArgumentException, matching memset and memcpy.
     */
    @Test public void testMemcmp_Exception_CountLessZero() {
        TestMemoryStruct s1 = new TestMemoryStruct();
        TestMemoryStruct s2 = new TestMemoryStruct();
        Assert.assertThrows(IllegalArgumentException.class, () -> {
            Structs.memcmp(Structs.pointer(s1), Structs.pointer(s2), 0);
        });
    }
    /**
     * p1 is taken before s1 shrinks to one record; comparing two records from index 0 would then
     * need record 1 of a one-record array, so IndexOutOfBoundsException is expected.
     */
    @Test public void testMemcmp_Exception_Pointer1IsOutOfRange() {
        TestMemoryStruct s1 = new TestMemoryStruct();
        TestMemoryStruct s2 = new TestMemoryStruct();
        Pointer<TestMemoryStruct> p1 = Structs.pointer(s1, 0);
        Pointer<TestMemoryStruct> p2 = Structs.pointer(s2, 0);
        s1.resize(1);
        Assert.assertThrows(IndexOutOfBoundsException.class, () -> {
            Structs.memcmp(p1, p2, 2);
        });
    }
    /**
     * Same check on the second pointer: s2 has one record left when two are compared from index 0.
     */
    @Test public void testMemcmp_Exception_Pointer2IsOutOfRange() {
        TestMemoryStruct s1 = new TestMemoryStruct();
        TestMemoryStruct s2 = new TestMemoryStruct();
        Pointer<TestMemoryStruct> p1 = Structs.pointer(s1, 0);
        Pointer<TestMemoryStruct> p2 = Structs.pointer(s2, 0);
        s2.resize(1);
        Assert.assertThrows(IndexOutOfBoundsException.class, () -> {
            Structs.memcmp(p1, p2, 2);
        });
    }
    /**
     * Two records from s1 index 7 would need record 8 of eight, so the first range overflows.
     */
    @Test public void testMemcmp_Exception_Pointer1IsOverflow() {
        TestMemoryStruct s1 = new TestMemoryStruct();
        TestMemoryStruct s2 = new TestMemoryStruct();
        Assert.assertThrows(IndexOutOfBoundsException.class, () -> {
            Structs.memcmp(Structs.pointer(s1, 7), Structs.pointer(s2), 2);
        });
    }
    /**
     * Two records from s2 index 7 overflow in the same way on the second argument.
     */
    @Test public void testMemcmp_Exception_Pointer2IsOverflow() {
        TestMemoryStruct s1 = new TestMemoryStruct();
        TestMemoryStruct s2 = new TestMemoryStruct();
        Assert.assertThrows(IndexOutOfBoundsException.class, () -> {
            Structs.memcmp(Structs.pointer(s1), Structs.pointer(s2, 7), 2);
        });
    }
}
