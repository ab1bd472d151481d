/*
 * Checks IntBitType fields packed into one 32-bit container: h uses the top 10 bits, m the next 8
 * and l the low 14, filling all 32. Struct tests zero the container through ALL, write one field
 * and confirm the other two still read 0. Static tests call get and set on a plain int: get
 * extracts a field, and set returns a new int with that field replaced. Null-struct and
 * locked-struct failures match the other member types.
 */
package com.brarivo.lib.common.struct;

import org.junit.Assert;
import org.junit.Test;

public class IntBitTypeTest {

    private static class TestStruct extends Struct {
        /**
         * bit groups its sub-fields under one container member. The container is member 0 and its
         * fields follow as members 1 to 3, declared from the high end of the word down.
         */
        private static final Typedef T = TypeBuilder.struct(
            TypeBuilder.bit("all", TypeBuilder.int_b("h", 10),
                                   TypeBuilder.int_b("m", 8),
                                   TypeBuilder.int_b("l", 14))
        );

        public static final DefBit    ALL = T.member(0);
        public static final IntBitType H   = T.member(1);
        public static final IntBitType M   = T.member(2);
        public static final IntBitType L   = T.member(3);

        public TestStruct() {
            super(T);
        }
    }

    @Test
    public void testGetSet_Normal_HighBits() {
        final TestStruct s  = new TestStruct();
        final IntBitType h = TestStruct.H;
        final IntBitType m = TestStruct.M;
        final IntBitType l = TestStruct.L;
        int val;

        /* max ('11 1111 1111(1023)') */
        TestStruct.ALL.set(s, 0);
        // With the whole word zeroed through ALL just before, 2^10 - 1 = 1023 fills h. m and l
        // still reading 0 shows the write stayed inside h's bits.
        val = (int)(Math.pow(2, 10) - 1);
        h.set(s, val);
        Assert.assertEquals(val, h.get(s));
        Assert.assertEquals(0, m.get(s));
        Assert.assertEquals(0, l.get(s));

        /* min ('00 0000 0000' is 0) */
        val = 0;
        h.set(s, val);
        Assert.assertEquals(val, h.get(s));
        Assert.assertEquals(0, m.get(s));
        Assert.assertEquals(0, l.get(s));

        /* '11 1111 1111(1023)' is -1 for setter */
        val = -1;
        // -1 is all ones, and set keeps only h's 10 bits, so the read gives 1023 while m and l
        // stay 0.
        h.set(s, val);
        Assert.assertEquals((int)(Math.pow(2, 10) - 1), h.get(s));
        Assert.assertEquals(0, m.get(s));
        Assert.assertEquals(0, l.get(s));
    }

    @Test
    public void testGetSet_Normal_MiddleBits() {
        final TestStruct s  = new TestStruct();
        final IntBitType h = TestStruct.H;
        final IntBitType m = TestStruct.M;
        final IntBitType l = TestStruct.L;
        int val;

        /* max ('1111 1111'(255)) */
        TestStruct.ALL.set(s, 0);
        val = (int)(Math.pow(2, 8) - 1);
        m.set(s, val);
        Assert.assertEquals(0, h.get(s));
        Assert.assertEquals(val, m.get(s));
        Assert.assertEquals(0, l.get(s));

        /* min ('0000 0000' is zero) */
        val = 0;
        m.set(s, val);
        Assert.assertEquals(0, h.get(s));
        Assert.assertEquals(val, m.get(s));
        Assert.assertEquals(0, l.get(s));

        /* '1111 1111'(255) is -1 for setter */
        val = -1;
        // As with h, -1 is cut to the 8-bit maximum 255 without spilling into h above or l below.
        m.set(s, val);
        Assert.assertEquals(0, h.get(s));
        Assert.assertEquals((int)(Math.pow(2, 8) - 1), m.get(s));
        Assert.assertEquals(0, l.get(s));
    }

    @Test
    public void testGetSet_Normal_LowBits() {
        final TestStruct s  = new TestStruct();
        final IntBitType h = TestStruct.H;
        final IntBitType m = TestStruct.M;
        final IntBitType l = TestStruct.L;
        int val;

        /* max ('11 1111 1111 1111'(16383)) */
        TestStruct.ALL.set(s, 0);
        val = (int)(Math.pow(2, 14) - 1);
        l.set(s, val);
        Assert.assertEquals(0, h.get(s));
        Assert.assertEquals(0, m.get(s));
        Assert.assertEquals(val, l.get(s));

        /* min ('00 0000 0000 0000' is 0) */
        val = 0;
        l.set(s, val);
        Assert.assertEquals(0, h.get(s));
        Assert.assertEquals(0, m.get(s));
        Assert.assertEquals(val, l.get(s));

        /* '11 1111 1111 1111'(16383) is -1 for setter */
        val = -1;
        // For l the cut to 14 bits gives 16383, and the high fields are untouched.
        l.set(s, val);
        Assert.assertEquals(0, h.get(s));
        Assert.assertEquals(0, m.get(s));
        Assert.assertEquals((int)(Math.pow(2, 14) - 1), l.get(s));
    }

    @Test
    public void testGet_Exception_NullStruct() {
        final IntBitType m = TestStruct.H;

        try {
            m.get(null);
        } catch (NullPointerException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testSet_Exception_NullStruct() {
        final IntBitType m = TestStruct.H;

        try {
            m.set(null, 0);
        } catch (NullPointerException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testSet_Exception_ReadOnlyStruct() {
        final TestStruct s = new TestStruct();
        final IntBitType m = TestStruct.H;

        s.lock();

        try {
            m.set(s, 0);
        } catch (IllegalStateException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testStaticGet_Normal() {
        int val;
        final IntBitType h = TestStruct.H;
        final IntBitType m = TestStruct.M;
        final IntBitType l = TestStruct.L;

        /* max (each bits are all 1) */
        val = 0xFFFFFFFF;
        // Every field reads its all-ones maximum from 0xFFFFFFFF, so get masks to the field width
        // and does not sign-extend h even though it holds the sign bit.
        Assert.assertEquals((int)(Math.pow(2, 10) - 1), h.get(val));
        Assert.assertEquals((int)(Math.pow(2, 8) - 1),  m.get(val));
        Assert.assertEquals((int)(Math.pow(2, 14) - 1), l.get(val));

        /* min (each bits are all 0) */
        val = 0x00000000;
        Assert.assertEquals(0, h.get(val));
        Assert.assertEquals(0, m.get(val));
        Assert.assertEquals(0, l.get(val));

        // Worked split: 0xe39a6aaa in binary is 1110001110 | 01101001 | 10101010101010, which
        // gives h = 910, m = 105 and l = 10922.
        val = 0xe39a6aaa;
        Assert.assertEquals(910, h.get(val));
        Assert.assertEquals(105, m.get(val));
        Assert.assertEquals(10922, l.get(val));
    }

    @Test
    public void testStaticSet_Normal() {
        final IntBitType h = TestStruct.H;
        final IntBitType m = TestStruct.M;
        final IntBitType l = TestStruct.L;

        // With h at bits 22-31, m at 14-21 and l at 0-13, a full-width value sets exactly
        // 0xFFC00000, 0x003FC000 or 0x00003FFF.
        Assert.assertEquals(0xFFC00000, h.set(0x00000000, (int)(Math.pow(2, 10) - 1)));
        Assert.assertEquals(0x003FC000, m.set(0x00000000, (int)(Math.pow(2, 8) - 1)));
        Assert.assertEquals(0x00003FFF, l.set(0x00000000, (int)(Math.pow(2, 14) - 1)));

        // Setting 0 into an all-ones word clears only that field's bits and leaves every other bit
        // at 1.
        Assert.assertEquals(0x003FFFFF, h.set(0xFFFFFFFF, (int)0));
        Assert.assertEquals(0xFFC03FFF, m.set(0xFFFFFFFF, (int)0));
        Assert.assertEquals(0xFFFFC000, l.set(0xFFFFFFFF, (int)0));

        // Each input has bits only inside the target field, yet the result holds just the new
        // value (0x155 << 22 = 0x55400000). This shows set clears the old field bits before
        // writing instead of OR-ing into them.
        Assert.assertEquals(0x55400000, h.set(0xAA800000, (int)0x155));
        Assert.assertEquals(0x000CC000, m.set(0x00330000, (int)0x033));
        Assert.assertEquals(0x0000007F, l.set(0x00003F80, (int)0x7F));
    }

}
