/*
 * Exercises DoubleArrayType element accessors on a layout with three double arrays of lengths 1, 5
 * and 3, separated by a short and a float member. Round-trip tests write an element with set and
 * read it back with get, and require exact equality. Failure tests require NullPointerException
 * for a null struct and IndexOutOfBoundsException for index -1 or count(). A set on a struct after
 * lock() must throw IllegalStateException.
 */
package com.brarivo.lib.common.struct;

import org.junit.Assert;
import org.junit.Test;

public class DoubleArrayTypeTest {

    private static class TestStruct extends Struct {
        /**
         * Member indices count every declared member in order, so the arrays are members 0, 2 and
         * 4 and the dummies are 1 and 3. The dummies put each tested array after members of other
         * types, so its offset must come from the preceding members.
         */
        private static final Typedef T = TypeBuilder.struct(
            TypeBuilder.double_a("se", 1),
            TypeBuilder.short_t("dummy1"),
            TypeBuilder.double_a("me", 5),
            TypeBuilder.float_t("dummy2"),
            TypeBuilder.double_a("tm", 3)
        );

        public TestStruct() {
            super(T);
        }

        public static final DoubleArrayType SE
                                            = T.member(0);
        public static final DoubleArrayType ME
                                            = T.member(2);
        public static final DoubleArrayType TM
                                            = T.member(4);
    }

    @Test
    public void testGetSet_Normal_SingleElement() {
        final TestStruct s  = new TestStruct();
        final DoubleArrayType m = TestStruct.SE;

        int i;
        double v;

        i = 0;
        v = 1.111111112E09d;
        m.set(s, i, v);
        // A delta of 0 means the stored double must come back with exactly the value written, so
        // any narrowing in storage fails here.
        Assert.assertEquals(m.get(s, i), v, 0d);
    }

    @Test
    public void testGetSet_Normal_MultipleElements() {
        final TestStruct s  = new TestStruct();
        final DoubleArrayType m = TestStruct.ME;

        int i;
        double v;

        i = 0;
        // Each of the five elements gets a distinct value and is read back right after its own
        // write, which checks that get and set agree on where each index lives.
        v = 2.222222222888889E09d;
        m.set(s, i, v);
        Assert.assertEquals(m.get(s, i), v, 0d);

        i = 1;
        v = 3.3333333337777777E09d;
        m.set(s, i, v);
        Assert.assertEquals(m.get(s, i), v, 0d);

        i = 2;
        v = 4.444444444666667E09d;
        m.set(s, i, v);
        Assert.assertEquals(m.get(s, i), v, 0d);

        i = 3;
        v = 5.555555555555555E09d;
        m.set(s, i, v);
        Assert.assertEquals(m.get(s, i), v, 0d);

        i = 4;
        v = 6.666666666444445E09d;
        m.set(s, i, v);
        Assert.assertEquals(m.get(s, i), v, 0d);
    }

    @Test
    public void testGetSet_Normal_TailMember() {
        final TestStruct s  = new TestStruct();
        final DoubleArrayType m = TestStruct.TM;

        int i;
        double v;

        i = 0;
        // TM is the last member declared, so index 2 is the final element of the whole layout. The
        // negative magnitudes near 1e15 also check that the sign survives the round trip.
        v = -1E15d;
        m.set(s, i, v);
        Assert.assertEquals(m.get(s, i), v, 0d);

        i = 1;
        v = -2E15d;
        m.set(s, i, v);
        Assert.assertEquals(m.get(s, i), v, 0d);

        i = 2;
        v = -3E15d;
        m.set(s, i, v);
        Assert.assertEquals(m.get(s, i), v, 0d);
    }

    @Test
    public void testGet_Exception_NullStruct() {
        final DoubleArrayType m = TestStruct.ME;

        // The test passes only when the expected exception is caught. If nothing is thrown it
        // reaches Assert.fail, and any other exception type escapes and errors the test.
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
        final DoubleArrayType m = TestStruct.ME;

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
        final DoubleArrayType m = TestStruct.ME;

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
        final DoubleArrayType m = TestStruct.ME;

        try {
            m.set(null, 0, 0d);
        } catch (NullPointerException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testSet_Exception_UnderflowIndex() {
        final TestStruct s = new TestStruct();
        final DoubleArrayType m = TestStruct.ME;

        try {
            m.set(s, -1, 0d);
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testSet_Exception_OverflowIndex() {
        final TestStruct s = new TestStruct();
        final DoubleArrayType m = TestStruct.ME;

        try {
            m.set(s, m.count(), 0d);
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testSet_Exception_ReadOnlyStruct() {
        final TestStruct s = new TestStruct();
        final DoubleArrayType m = TestStruct.ME;

        // After lock() the struct is read-only, so the following set must throw
        // IllegalStateException.
        s.lock();

        try {
            m.set(s, 0, 0d);
        } catch (IllegalStateException e) {
            return;
        }
        Assert.fail();
    }

}
