/*
 * Tests DoubleValueType on one double member that follows a short, an int array and another
 * double. Set then get must return the value exactly, and get still works after lock(). A null
 * struct throws NullPointerException on both get and set, and set on a locked struct throws
 * IllegalStateException.
 */
package com.brarivo.lib.common.struct;

import org.junit.Assert;
import org.junit.Test;

public class DoubleValueTypeTest {

    private static class TestStruct extends Struct {
        /**
         * TEST is member 3 because indices count declared members in order. The neighbouring
         * double dummy3 makes sure the right one of two same-typed members is addressed.
         */
        private static final Typedef T = TypeBuilder.struct(
            TypeBuilder.short_t("dummy1"),
            TypeBuilder.int_a("dummy2", 3),
            TypeBuilder.double_t("dummy3"),
            TypeBuilder.double_t("test"),
            TypeBuilder.long_t("dummy4")
        );

        public TestStruct() {
            super(T);
        }
        public static final DoubleValueType TEST
                                            = T.member(3);
    }

    @Test
    public void testGetSet_Normal() {
        final TestStruct s  = new TestStruct();
        final DoubleValueType m = TestStruct.TEST;
        double v;

        v = Double.MAX_VALUE;
        m.set(s, v);
        Assert.assertEquals(v, m.get(s), 0d);

        // Double.MIN_VALUE is the smallest positive subnormal, so this checks that a tiny value is
        // not turned into zero by storage.
        v = Double.MIN_VALUE;
        m.set(s, v);
        Assert.assertEquals(v, m.get(s), 0d);
    }

    @Test
    public void testGet_Normal_FromReadOnlyStruct() {
        final TestStruct s  = new TestStruct();
        final DoubleValueType m = TestStruct.TEST;
        double v;

        v = -1d;
        m.set(s, v);
        // Locking after the write shows that lock() blocks only writes: get on the locked struct
        // must still return -1.
        s.lock();
        Assert.assertEquals(v, m.get(s), 0d);
    }

    @Test
    public void testGet_Exception_NullStruct() {
        final DoubleValueType v = TestStruct.TEST;
        try {
            v.get(null);
        } catch (NullPointerException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testSet_Exception_NullStruct() {
        final DoubleValueType v = TestStruct.TEST;
        final double value = 0;

        try {
            v.set(null, value);
        } catch (NullPointerException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testSet_Exception_ReadOnlyStruct() {
        final TestStruct s = new TestStruct();
        final DoubleValueType v = TestStruct.TEST;
        final double value = 0;

        s.lock();

        try {
            v.set(s, value);
        } catch (IllegalStateException e) {
            return;
        }
        Assert.fail();
    }

}
