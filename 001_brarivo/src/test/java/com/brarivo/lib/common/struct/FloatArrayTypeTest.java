/*
 * Exercises FloatArrayType element accessors on a layout with float arrays of lengths 1, 5 and 3,
 * separated by a short and a float member. Each round-trip test writes an element with set and
 * requires get to return exactly the same float. Error tests expect NullPointerException for a
 * null struct and IndexOutOfBoundsException for index -1 or count(). They also expect
 * IllegalStateException when writing to a struct after lock().
 */
package com.brarivo.lib.common.struct;

import org.junit.Assert;
import org.junit.Test;

public class FloatArrayTypeTest {

    private static class TestStruct extends Struct {
        /**
         * The arrays are members 0, 2 and 4 because every declared member, dummies included, takes
         * an index in order. The float dummy2 sits between ME and TM, so TM's offset must account
         * for a scalar of the same element type.
         */
        private static final Typedef T = TypeBuilder.struct(
            TypeBuilder.float_a("se", 1),
            TypeBuilder.short_t("dummy1"),
            TypeBuilder.float_a("me", 5),
            TypeBuilder.float_t("dummy2"),
            TypeBuilder.float_a("tm", 3)
        );

        public TestStruct() {
            super(T);
        }

        public static final FloatArrayType SE
                                           = T.member(0);
        public static final FloatArrayType ME
                                           = T.member(2);
        public static final FloatArrayType TM
                                           = T.member(4);
    }

    @Test
    public void testGetSet_Normal_SingleElement() {
        final TestStruct s  = new TestStruct();
        final FloatArrayType m = TestStruct.SE;

        int i;
        float v;

        i = 0;
        v = 11112.0f;
        m.set(s, i, v);
        // A zero delta requires an exact float match, so the stored value must be neither rounded
        // nor widened and narrowed lossily.
        Assert.assertEquals(m.get(s, i), v, 0f);
    }

    @Test
    public void testGetSet_Normal_MultipleElements() {
        final TestStruct s  = new TestStruct();
        final FloatArrayType m = TestStruct.ME;

        int i;
        float v;

        i = 0;
        // These literals use fractional digits near the limit of float precision, so any
        // conversion through a coarser form would change them and fail the exact comparison.
        v = 22222.889f;
        m.set(s, i, v);
        Assert.assertEquals(m.get(s, i), v, 0f);

        i = 1;
        v = 33333.777f;
        m.set(s, i, v);
        Assert.assertEquals(m.get(s, i), v, 0f);

        i = 2;
        v = 44444.668f;
        m.set(s, i, v);
        Assert.assertEquals(m.get(s, i), v, 0f);

        i = 3;
        v = 55555.555f;
        m.set(s, i, v);
        Assert.assertEquals(m.get(s, i), v, 0f);

        i = 4;
        v = 66666.445f;
        m.set(s, i, v);
        Assert.assertEquals(m.get(s, i), v, 0f);
    }

    @Test
    public void testGetSet_Normal_TailMember() {
        final TestStruct s  = new TestStruct();
        final FloatArrayType m = TestStruct.TM;

        int i;
        float v;

        i = 0;
        // TM is the last declared member, so index 2 is the final float in the layout. The
        // negative values confirm the sign bit is kept.
        v = -1E07f;
        m.set(s, i, v);
        Assert.assertEquals(m.get(s, i), v, 0f);

        i = 1;
        v = -2E07f;
        m.set(s, i, v);
        Assert.assertEquals(m.get(s, i), v, 0f);

        i = 2;
        v = -3E07f;
        m.set(s, i, v);
        Assert.assertEquals(m.get(s, i), v, 0f);
    }

    @Test
    public void testGet_Exception_NullStruct() {
        final FloatArrayType m = TestStruct.ME;

        // The test returns only when the expected exception is caught. Otherwise it falls through
        // to Assert.fail, and an unexpected exception type propagates as an error.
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
        final FloatArrayType m = TestStruct.ME;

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
        final FloatArrayType m = TestStruct.ME;

        try {
            // ME has count() of 5, so this index is one past the last valid index 4.
            m.get(s, m.count());
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testSet_Exception_NullStruct() {
        final FloatArrayType m = TestStruct.ME;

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
        final FloatArrayType m = TestStruct.ME;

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
        final FloatArrayType m = TestStruct.ME;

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
        final FloatArrayType m = TestStruct.ME;

        // lock() switches the struct to read-only, and any later set must throw
        // IllegalStateException.
        s.lock();

        try {
            m.set(s, 0, 0);
        } catch (IllegalStateException e) {
            return;
        }
        Assert.fail();
    }

}
