/*
 * Exercises IntArrayType element accessors on a layout with int arrays of lengths 1, 5 and 3,
 * separated by a short and a float member. Round-trip tests set each element and require get to
 * return the same int. Error tests expect NullPointerException for a null struct and
 * IndexOutOfBoundsException for index -1 or count(). They also expect IllegalStateException for a
 * write after lock().
 */
package com.brarivo.lib.common.struct;

import org.junit.Assert;
import org.junit.Test;

public class IntArrayTypeTest {

    private static class TestStruct extends Struct {
        /**
         * Indices count each declared member in order, so SE, ME and TM are members 0, 2 and 4.
         * The short and float dummies place the second and third arrays after members of other
         * types.
         */
        private static final Typedef T = TypeBuilder.struct(
            TypeBuilder.int_a("se", 1),
            TypeBuilder.short_t("dummy1"),
            TypeBuilder.int_a("me", 5),
            TypeBuilder.float_t("dummy2"),
            TypeBuilder.int_a("tm", 3)
        );

        public TestStruct() {
            super(T);
        }

        public static final IntArrayType SE = T.member(0);
        public static final IntArrayType ME = T.member(2);
        public static final IntArrayType TM = T.member(4);
    }

    @Test
    public void testGetSet_Normal_SingleElement() {
        final TestStruct s  = new TestStruct();
        final IntArrayType m = TestStruct.SE;

        int i;
        int v;

        i = 0;
        // The value is well above 2^16, so all four bytes of the element must be stored and read
        // back in the same order.
        v = 286392319;
        m.set(s, i, v);
        // Both arguments are ints, so the comparison is exact with no delta.
        Assert.assertEquals(m.get(s, i), v);
    }

    @Test
    public void testGetSet_Normal_MultipleElements() {
        final TestStruct s  = new TestStruct();
        final IntArrayType m = TestStruct.ME;

        int i;
        int v;

        i = 0;
        // Each of the five elements gets a distinct large value and is read back straight after
        // its own write, so get and set must agree on every index's position.
        v = 572714734;
        m.set(s, i, v);
        Assert.assertEquals(m.get(s, i), v);

        i = 1;
        v = 859037149;
        m.set(s, i, v);
        Assert.assertEquals(m.get(s, i), v);

        i = 2;
        v = 1145359564;
        m.set(s, i, v);
        Assert.assertEquals(m.get(s, i), v);

        i = 3;
        v = 1431681979;
        m.set(s, i, v);
        Assert.assertEquals(m.get(s, i), v);

        i = 4;
        v = 1718004394;
        m.set(s, i, v);
        Assert.assertEquals(m.get(s, i), v);
    }

    @Test
    public void testGetSet_Normal_TailMember() {
        final TestStruct s  = new TestStruct();
        final IntArrayType m = TestStruct.TM;

        int i;
        int v;

        i = 0;
        // TM is the last declared member, so index 2 is the final int in the layout. The negative
        // values check that the sign bit and two's-complement form are kept.
        v = -40000000;
        m.set(s, i, v);
        Assert.assertEquals(m.get(s, i), v);

        i = 1;
        v = -80000000;
        m.set(s, i, v);
        Assert.assertEquals(m.get(s, i), v);

        i = 2;
        v = -120000000;
        m.set(s, i, v);
        Assert.assertEquals(m.get(s, i), v);
    }

    @Test
    public void testGet_Exception_NullStruct() {
        final IntArrayType m = TestStruct.ME;

        // Only the expected exception type passes. If no exception is thrown the test hits
        // Assert.fail, and any other type propagates as an error.
        try {
            m.get(null, 0);
        } catch (NullPointerException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testGet_Exception_UnderflowIndex() {
        final TestStruct s = new TestStruct();
        final IntArrayType m = TestStruct.ME;

        try {
            m.get(s, -1);
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testGet_Exception_OverflowIndex() {
        final TestStruct s = new TestStruct();
        final IntArrayType m = TestStruct.ME;

        try {
            // count() is 5 for ME, so index 5 is one past the last valid index 4.
            m.get(s, m.count());
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testSet_Exception_NullStruct() {
        final IntArrayType m = TestStruct.ME;

        try {
            m.set(null, 0, 0);
        } catch (NullPointerException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testSet_Exception_UnderflowIndex() {
        final TestStruct s = new TestStruct();
        final IntArrayType m = TestStruct.ME;

        try {
            m.set(s, -1, 0);
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testSet_Exception_OverflowIndex() {
        final TestStruct s = new TestStruct();
        final IntArrayType m = TestStruct.ME;

        try {
            m.set(s, m.count(), 0);
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testSet_Exception_ReadOnlyStruct() {
        final TestStruct s = new TestStruct();
        final IntArrayType m = TestStruct.ME;

        // After lock(), set on the struct must throw IllegalStateException.
        s.lock();

        try {
            m.set(s, 0, 0);
        } catch (IllegalStateException e) {
            return;
        }
        Assert.fail();
    }

}
