/*
 * Tests FloatValueType on one float member placed after a short, an int array and a double, with a
 * long after it. It checks an exact set/get round trip, and that get still works after lock(). It
 * also checks NullPointerException on a null struct and IllegalStateException for set on a locked
 * struct.
 */
package com.brarivo.lib.common.struct;

import org.junit.Assert;
import org.junit.Test;

public class FloatValueTypeTest {

    private static class TestStruct extends Struct {
        /**
         * TEST is member 3 because each declared member takes the next index. The double before it
         * and the long after it mean a wrong offset or width would read neighbouring bytes.
         */
        private static final Typedef T = TypeBuilder.struct(
            TypeBuilder.short_t("dummy1"),
            TypeBuilder.int_a("dummy2", 3),
            TypeBuilder.double_t("dummy3"),
            TypeBuilder.float_t("test"),
            TypeBuilder.long_t("dummy4")
        );

        public TestStruct() {
            super(T);
        }
        public static final FloatValueType TEST
                                           = T.member(3);
    }

    @Test
    public void testGetSet_Normal() {
        final TestStruct s  = new TestStruct();
        final FloatValueType m = TestStruct.TEST;
        float v;

        v = Float.MAX_VALUE;
        m.set(s, v);
        Assert.assertEquals(v, m.get(s), 0f);

        // Float.MIN_VALUE is the smallest positive subnormal float, so this confirms tiny values
        // are not turned into zero on the way through storage.
        v = Float.MIN_VALUE;
        m.set(s, v);
        Assert.assertEquals(v, m.get(s), 0f);
    }

    @Test
    public void testGet_Normal_FromReadOnlyStruct() {
        final TestStruct s  = new TestStruct();
        final FloatValueType m = TestStruct.TEST;
        float v;

        v = -1f;
        m.set(s, v);
        // The value is written before lock(), and get afterwards must still return -1, showing
        // that locking affects only writes.
        s.lock();
        Assert.assertEquals(v, m.get(s), 0f);
    }

    @Test
    public void testGet_Exception_NullStruct() {
        final FloatValueType v = TestStruct.TEST;
        try {
            v.get(null);
        } catch (NullPointerException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testSet_Exception_NullStruct() {
        final FloatValueType v = TestStruct.TEST;
        final float value = 0;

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
        final FloatValueType v = TestStruct.TEST;
        final float value = 0;

        s.lock();

        try {
            v.set(s, value);
        } catch (IllegalStateException e) {
            return;
        }
        Assert.fail();
    }

}
