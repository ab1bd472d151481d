/*
 * Checks Pointer, a cursor over the elements of a StructArray that keeps its own index apart from
 * the array's current index. Construction only records an index and leaves the array's index
 * unchanged. ref() and the movement calls ptr, first, last, prev and next store their target in
 * the pointer, copy it into the array and return the array. Bounds are checked against count() on
 * each call, so shrinking the array with resize can make an existing pointer throw or change what
 * hasPrev and hasNext report.
 */
package com.brarivo.lib.common.struct;

import org.junit.Assert;
import org.junit.Test;

public class PointerTest {
    /**
     * Array of three int members. The tests use only its element count and index, never member
     * values.
     */
    private static class TestStruct extends StructArray {
        private static final Typedef T =
                TypeBuilder.struct(
                        TypeBuilder.int_t("m1"),
                        TypeBuilder.int_t("m2"),
                        TypeBuilder.int_t("m3")
                );

        TestStruct(int count) {
            super(T, count);
        }
    }

    @Test
    public void testPointerStruct_Normal_InitialIndex() {
        TestStruct s = new TestStruct(3);
        Pointer<TestStruct> p = new Pointer<>(s);
        Assert.assertSame(s, p.ref());
        // The pointer's own index is read by reflection through TestUtil.getField. A pointer built
        // without an index starts at 0.
        Assert.assertEquals(Integer.valueOf(0), (Integer)TestUtil.getField(p, "mIndex"));
    }

    @Test
    public void testPointerStruct_Normal_StructIndex() {
        // Building the pointer leaves the array's index at 2.
        TestStruct s = new TestStruct(3);
        s.index(2);
        Pointer<TestStruct> p = new Pointer<>(s);
        Assert.assertEquals(2, s.index());
        Assert.assertSame(s, p.ref());
    }

    @Test
    public void testPointerStruct_Exception_NullStruct() {
        try {
            new Pointer<TestStruct>((TestStruct)null);
        } catch(NullPointerException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testPointerStructInt_Normal_InitialIndex() {
        TestStruct s = new TestStruct(3);
        Pointer<TestStruct> p = new Pointer<>(s, 2);
        Assert.assertSame(s, p.ref());
        Assert.assertEquals(Integer.valueOf(2), (Integer)TestUtil.getField(p, "mIndex"));
    }

    @Test
    public void testPointerStructInt_Normal_StructIndex() {
        // The pointer records 1 while the array keeps 2, so the two indexes stay independent until
        // ref or a move is called.
        TestStruct s = new TestStruct(3);
        s.index(2);
        Pointer<TestStruct> p = new Pointer<>(s, 1);
        Assert.assertEquals(Integer.valueOf(1), (Integer)TestUtil.getField(p, "mIndex"));
        Assert.assertEquals(2, s.index());
        Assert.assertSame(s, p.ref());
    }

    @Test
    public void testPointerStructInt_Exception_NullStruct() {
        try {
            new Pointer<TestStruct>((TestStruct)null, 1);
        } catch(NullPointerException e) {
            return;
        }
        Assert.fail();
    }

    /**
     * Index -1 and index count, checked next, both fail at construction, which limits valid
     * indexes to 0 through count - 1.
     */
    @Test
    public void testPointerStructInt_Exception_NegativeIndex() {
        TestStruct s = new TestStruct(3);
        try {
            new Pointer<>(s, -1);
        } catch(IndexOutOfBoundsException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testPointerStructInt_Exception_OverflowIndex() {
        TestStruct s = new TestStruct(3);
        try {
            new Pointer<>(s, s.count());
        } catch(IndexOutOfBoundsException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testRef_Normal_GetStructObject() {
        TestStruct s = new TestStruct(3);
        Pointer<TestStruct> p = new Pointer<>(s);
        Assert.assertSame(s, p.ref());
    }

    /**
     * ref() moves the array's index from 1 to the pointer's 2.
     */
    @Test
    public void testRef_Normal_UpdateStructIndex() {
        TestStruct s = new TestStruct(3);
        s.index(1);
        Pointer<TestStruct> p = new Pointer<>(s, 2);
        Assert.assertEquals(2, p.ref().index());
    }

    /**
     * Index 4 was valid for five elements. After resize(4) it equals count, so ref() throws even
     * though construction succeeded.
     */
    @Test
    public void testRef_Exception_OverflowIndex() {
        TestStruct s = new TestStruct(5);
        Pointer<TestStruct> p = new Pointer<>(s, 4);
        s.resize(4);
        try {
            p.ref();
        } catch(IndexOutOfBoundsException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testPtr_Normal_ReturnStructObject() {
        TestStruct s = new TestStruct(3);
        s.index(0);
        Pointer<TestStruct> p = new Pointer<>(s);
        Assert.assertEquals(2, p.ptr(2).index());
    }

    @Test
    public void testPtr_Exception_NegativeIndex() {
        TestStruct s = new TestStruct(3);
        Pointer<TestStruct> p = new Pointer<>(s);
        try {
            p.ptr(-1);
        } catch(IndexOutOfBoundsException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testPtr_Exception_OverflowIndex() {
        TestStruct s = new TestStruct(3);
        Pointer<TestStruct> p = new Pointer<>(s);
        try {
            p.ptr(s.count());
        } catch(IndexOutOfBoundsException e) {
            return;
        }
        Assert.fail();
    }

    /**
     * first() yields 0 whatever the pointer's earlier 3 and the array's 2 were.
     */
    @Test
    public void testFirst_Normal_ZeroIndex() {
        TestStruct s = new TestStruct(5);
        Pointer<TestStruct> p = new Pointer<>(s, 3);
        s.index(2);
        Assert.assertEquals(0, p.first().index());
    }

    @Test
    public void testLast_Normal_LastIndex() {
        TestStruct s = new TestStruct(5);
        Pointer<TestStruct> p = new Pointer<>(s, 0);
        Assert.assertEquals(s.count() - 1, p.last().index());
    }

    @Test
    public void testLast_Normal_OneDataStruct() {
        TestStruct s = new TestStruct(1);
        Pointer<TestStruct> p = new Pointer<>(s);
        Assert.assertEquals(0, p.last().index());
    }

    /**
     * prev from 3 gives 2. last() then moves the pointer itself to 4, so the following prev gives
     * 3, which shows that movement calls update the pointer's stored index.
     */
    @Test
    public void testPrev_Normal_PreviousIndex() {
        TestStruct s = new TestStruct(5);
        Pointer<TestStruct> p = new Pointer<>(s, 3);
        Assert.assertEquals(2, p.prev().index());
        p.last();
        Assert.assertEquals(3, p.prev().index());
    }

    /**
     * After resize(4), index 4 sits one past the end, yet prev still succeeds and lands on 3, the
     * last valid element.
     */
    @Test
    public void testPrev_Normal_WithinCount() {
        TestStruct s = new TestStruct(5);
        Pointer<TestStruct> p = new Pointer<>(s, 4);
        s.resize(4);
        try {
            Assert.assertEquals(3, p.prev().index());
        } catch(Exception e) {
            Assert.fail();
        }
    }

    /**
     * At index 0 there is no earlier element, so prev throws instead of going to -1.
     */
    @Test
    public void testPrev_Exception_FirstIndex() {
        TestStruct s = new TestStruct(5);
        Pointer<TestStruct> p = new Pointer<>(s, 0);
        try {
            p.prev();
        } catch(IndexOutOfBoundsException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testNext_Normal_NextIndex() {
        TestStruct s = new TestStruct(5);
        Pointer<TestStruct> p = new Pointer<>(s, 1);
        Assert.assertEquals(2, p.next().index());
        Assert.assertEquals(3, p.next().index());
    }

    /**
     * At index 4 of five elements, next would reach 5, which equals count, so it throws.
     */
    @Test
    public void testNext_Exception_OverCount() {
        TestStruct s = new TestStruct(5);
        Pointer<TestStruct> p = new Pointer<>(s, 4);
        try {
            p.next();
        } catch(IndexOutOfBoundsException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testHasPrev_Normal_CenterIsTrue() {
        TestStruct s = new TestStruct(5);
        Pointer<TestStruct> p = new Pointer<>(s, 2);
        Assert.assertTrue(p.hasPrev());
    }

    @Test
    public void testHasPrev_Normal_FirstIsFalse() {
        TestStruct s = new TestStruct(5);
        Pointer<TestStruct> p = new Pointer<>(s, 0);
        Assert.assertFalse(p.hasPrev());
    }

    @Test
    public void testHasPrev_Normal_OneIsTrue() {
        TestStruct s = new TestStruct(5);
        Pointer<TestStruct> p = new Pointer<>(s, 1);
        Assert.assertTrue(p.hasPrev());
    }

    @Test
    public void testHasPrev_Normal_CountMinus1IsTrue() {
        TestStruct s = new TestStruct(5);
        Pointer<TestStruct> p = new Pointer<>(s, 4);
        Assert.assertTrue(p.hasPrev());
    }

    /**
     * An index equal to count still has a previous element: 4 - 1 = 3 lies inside count 4,
     * matching the prev case above.
     */
    @Test
    public void testHasPrev_Normal_CountIsTrue() {
        TestStruct s = new TestStruct(5);
        Pointer<TestStruct> p = new Pointer<>(s, 4);
        s.resize(4);
        Assert.assertTrue(p.hasPrev());
    }

    /**
     * With index 4 and count 3, index - 1 = 3 is outside 0 to 2, so hasPrev is false.
     */
    @Test
    public void testHasPrev_Normal_CountPlus1IsFalse() {
        TestStruct s = new TestStruct(5);
        Pointer<TestStruct> p = new Pointer<>(s, 4);
        s.resize(3);
        Assert.assertFalse(p.hasPrev());
    }

    @Test
    public void testHasNext_Normal_CenterIsTrue() {
        TestStruct s = new TestStruct(5);
        Pointer<TestStruct> p = new Pointer<>(s, 2);
        Assert.assertTrue(p.hasNext());
    }

    @Test
    public void testHasNext_Normal_FirstIsTrue() {
        TestStruct s = new TestStruct(5);
        Pointer<TestStruct> p = new Pointer<>(s, 0);
        Assert.assertTrue(p.hasNext());
    }

    @Test
    public void testHasNext_Normal_CountMinus2IsTrue() {
        TestStruct s = new TestStruct(5);
        Pointer<TestStruct> p = new Pointer<>(s, 3);
        Assert.assertTrue(p.hasNext());
    }

    /**
     * hasNext is false once index + 1 reaches count: 4 + 1 = 5 for five elements. The next two
     * cases show the same for counts 4 and 3.
     */
    @Test
    public void testHasNext_Normal_CountMinus1IsFalse() {
        TestStruct s = new TestStruct(5);
        Pointer<TestStruct> p = new Pointer<>(s, 4);
        Assert.assertFalse(p.hasNext());
    }

    @Test
    public void testHasNext_Normal_CountIsFalse() {
        TestStruct s = new TestStruct(5);
        Pointer<TestStruct> p = new Pointer<>(s, 4);
        s.resize(4);
        Assert.assertFalse(p.hasNext());
    }

    @Test
    public void testHasNext_Normal_CountPlus1IsFalse() {
        TestStruct s = new TestStruct(5);
        Pointer<TestStruct> p = new Pointer<>(s, 4);
        s.resize(3);
        Assert.assertFalse(p.hasNext());
    }
}
