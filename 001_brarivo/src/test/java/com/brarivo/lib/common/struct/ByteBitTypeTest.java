/*
 * Tests a one-byte bit group split into a 2-bit high field h, a 2-bit middle field m and a 4-bit
 * low field l. The struct tests first clear the whole byte through the group member, write one
 * field, then read all three fields to show the write stayed inside its own bits. The static tests
 * use the raw-byte get and set overloads, which take no struct, and set returns the updated byte
 * instead of storing it. Each group ends with masking, null-struct and locked-struct cases.
 */
package com.brarivo.lib.common.struct;

import org.junit.Assert;
import org.junit.Test;

public class ByteBitTypeTest {

    /**
     * テスト用構造体
     *
     */
    private static class TestStruct extends Struct {

        /**
         * The bit group is member index 0 and its three fields take indices 1 to 3 in declaration
         * order, which is why the constants below pick members 0 to 3. The widths 2 + 2 + 4 add up
         * to all 8 bits of the byte.
         */
        private static final Typedef T = TypeBuilder.struct(
                TypeBuilder.bit("all",
                        TypeBuilder.byte_b("h", 2),
                        TypeBuilder.byte_b("m", 2),
                        TypeBuilder.byte_b("l", 4)
                )
        );

        public static final DefBit ALL = T.member(0);
        public static final ByteBitType H = T.member(1);
        public static final ByteBitType M = T.member(2);
        public static final ByteBitType L = T.member(3);

        public TestStruct() {
            super(T);
        }
    }

    // ================================================================================
    // テスト対象：get(Struct)
    // ================================================================================

    /**
     * {@link ByteBitType#get(Struct)} のテスト
     * <p>
     * 正常系テスト。
     * <br>上位Bitの値が取得、設定ができる事を確認する。
     * </p>
     */
    @Test
    public void testGetSet_Normal_HighBits() {
        TestStruct s = new TestStruct();
        ByteBitType h = TestStruct.H;
        ByteBitType m = TestStruct.M;
        ByteBitType l = TestStruct.L;
        byte v = (byte)0;

        // Clearing the full byte through the group member gives a known zero baseline. Any nonzero
        // value later read from m or l would then mean that a write to h reached outside its 2
        // bits.
        TestStruct.ALL.set(s, 0x00L);

        // Member-h to max value
        v = 3;
        // Writing 3, the largest 2-bit value, sets both h bits, while m and l must still read 0.
        h.set(s, v);

        Assert.assertEquals(
                v,
                h.get(s)
        );
        Assert.assertEquals(
                0L,
                m.get(s)
        );
        Assert.assertEquals(
                0L,
                l.get(s)
        );

        // Member-h to 0
        v = 0;
        h.set(s, v);

        Assert.assertEquals(
                v,
                h.get(s)
        );
        Assert.assertEquals(
                0L,
                m.get(s)
        );
        Assert.assertEquals(
                0L,
                l.get(s)
        );

        // Member-h with all bits set (masked to the member width)
        v = -1;
        // As a byte, -1 has all eight bits set. The expected read of 3 shows that set keeps only
        // as many low bits of the argument as the member is wide, and the neighbouring fields
        // still read 0.
        h.set(s, v);

        Assert.assertEquals(
                3L,
                h.get(s)
        );
        Assert.assertEquals(
                0L,
                m.get(s)
        );
        Assert.assertEquals(
                0L,
                l.get(s)
        );
    }

    /**
     * {@link ByteBitType#get(Struct)} のテスト
     * <p>
     * 正常系テスト。
     * <br>中間Bitの値が取得、設定ができる事を確認する。
     * </p>
     */
    @Test
    public void testGetSet_Normal_MiddleBits() {
        TestStruct s = new TestStruct();
        ByteBitType h = TestStruct.H;
        ByteBitType m = TestStruct.M;
        ByteBitType l = TestStruct.L;
        byte v = (byte)0;

        TestStruct.ALL.set(s, 0x00L);

        // Member-m to max value
        v = 3;
        m.set(s, v);

        Assert.assertEquals(
                0L,
                h.get(s)
        );
        Assert.assertEquals(
                v,
                m.get(s)
        );
        Assert.assertEquals(
                0L,
                l.get(s)
        );

        // Member-m to 0
        v = 0;
        m.set(s, v);

        Assert.assertEquals(
                0L,
                h.get(s)
        );
        Assert.assertEquals(
                v,
                m.get(s)
        );
        Assert.assertEquals(
                0L,
                l.get(s)
        );

        // Member-m with all bits set (masked to the member width)
        v = -1;
        // This is the same masking at the middle position: of the all-ones input only two bits
        // land in m, which reads back as 3, while h and l stay 0.
        m.set(s, v);

        Assert.assertEquals(
                0L,
                h.get(s)
        );
        Assert.assertEquals(
                3L,
                m.get(s)
        );
        Assert.assertEquals(
                0L,
                l.get(s)
        );
    }

    /**
     * {@link ByteBitType#get(Struct)} のテスト
     * <p>
     * 正常系テスト。
     * <br>下位Bitの値が取得、設定ができる事を確認する。
     * </p>
     */
    @Test
    public void testGetSet_Normal_LowBits() {
        TestStruct s = new TestStruct();
        ByteBitType h = TestStruct.H;
        ByteBitType m = TestStruct.M;
        ByteBitType l = TestStruct.L;
        byte v = (byte)0;

        TestStruct.ALL.set(s, 0x00L);

        // Member-l to 3
        v = 3;
        l.set(s, v);

        Assert.assertEquals(
                0L,
                h.get(s)
        );
        Assert.assertEquals(
                0L,
                m.get(s)
        );
        Assert.assertEquals(
                v,
                l.get(s)
        );

        // Member-l to 0
        v = 0;
        l.set(s, v);

        Assert.assertEquals(
                0L,
                h.get(s)
        );
        Assert.assertEquals(
                0L,
                m.get(s)
        );
        Assert.assertEquals(
                v,
                l.get(s)
        );

        // Member-l with all bits set (masked to the member width)
        v = -1;
        // For the 4-bit low field the all-ones input reads back as 15 (0b1111), the largest value
        // l can hold.
        l.set(s, v);

        Assert.assertEquals(
                0L,
                h.get(s)
        );
        Assert.assertEquals(
                0L,
                m.get(s)
        );
        Assert.assertEquals(
                15L,
                l.get(s)
        );
    }

    /**
     * {@link ByteBitType#get(Struct)} のテスト
     * <p>
     * 例外系テスト。
     * <br>・第1引数が null の場合に、NullPointerException がスローされる。
     * </p>
     */
    @Test
    public void testGet_Exception_NullStruct() {
        ByteBitType m = TestStruct.H;

        // The test passes only by returning from the catch. If get returns normally, Assert.fail
        // runs, and any other exception type escapes and fails the test as an error.
        try {
            m.get(null);
        } catch (NullPointerException e) {
            return;
        }
        Assert.fail();
    }

    // ================================================================================
    // テスト対象：set(Struct, byte)
    // ================================================================================

    /**
     * {@link ByteBitType#set(Struct, byte)} のテスト
     * <p>
     * 例外系テスト。
     * <br>・第1引数が null の場合に、NullPointerException がスローされる。
     * </p>
     */
    @Test
    public void testSet_Exception_NullStruct() {
        ByteBitType m = TestStruct.H;

        try {
            m.set(null, (byte)0);
        } catch (NullPointerException e) {
            return;
        }
        Assert.fail();
    }

    /**
     * {@link ByteBitType#set(Struct, byte)} のテスト
     * <p>
     * 例外系テスト。
     * <br>・第1引数が readOnly の場合に、IllegalStateException がスローされる。
     * </p>
     */
    @Test
    public void testSet_Exception_ReadOnlyStruct() {
        TestStruct s = new TestStruct();
        ByteBitType m = TestStruct.H;

        // Locking makes the struct read-only, and set is then expected to throw
        // IllegalStateException.
        s.lock();

        try {
            m.set(s, (byte)0);
        } catch (IllegalStateException e) {
            return;
        }
        Assert.fail();
    }

    // ================================================================================
    // テスト対象：get(byte)
    // ================================================================================

    /**
     * {@link ByteBitType#get(byte)} のテスト
     * <p>
     * 正常系テスト。
     * <br>各部の値が取得できる事を確認する。
     * </p>
     */
    @Test
    public void testStaticGet_Normal() {
        byte v = (byte)0;
        ByteBitType h = TestStruct.H;
        ByteBitType m = TestStruct.M;
        ByteBitType l = TestStruct.L;

        // Because -1 has every bit set, each field reads its own maximum: 3, 3 and 15.
        v = -1;
        Assert.assertEquals(
                3L,
                h.get(v)
        );
        Assert.assertEquals(
                3L,
                m.get(v)
        );
        Assert.assertEquals(
                15L,
                l.get(v)
        );

        v = 0;
        Assert.assertEquals(
                0L,
                h.get(v)
        );
        Assert.assertEquals(
                0L,
                m.get(v)
        );
        Assert.assertEquals(
                0L,
                l.get(v)
        );

        // Worked split of 0b10010110: the top bits 10 give h = 2, the next bits 01 give m = 1, and
        // the low bits 0110 give l = 6.
        v = (byte)0b10010110; // -106
        Assert.assertEquals(
                2L,
                h.get(v)
        );
        Assert.assertEquals(
                1L,
                m.get(v)
        );
        Assert.assertEquals(
                6L,
                l.get(v)
        );
    }

    // ================================================================================
    // テスト対象：set(byte, byte)
    // ================================================================================

    /**
     * {@link ByteBitType#set(byte, byte)} のテスト
     * <p>
     * 正常系テスト。
     * <br>各部の値が設定できる事を確認する。
     * </p>
     */
    @Test
    public void testStaticSet_Normal() {
        ByteBitType h = TestStruct.H;
        ByteBitType m = TestStruct.M;
        ByteBitType l = TestStruct.L;

        // Placing the maximum value into a zero byte shows where each field sits: h is bits 7-6, m
        // is bits 5-4 and l is bits 3-0.
        Assert.assertEquals(
                (byte)0b11000000,
                h.set((byte)0b00000000, (byte)3)
        );
        Assert.assertEquals(
                (byte)0b00110000,
                m.set((byte)0b00000000, (byte)3)
        );
        Assert.assertEquals(
                (byte)0x0f,
                l.set((byte)0b00000000, (byte)(0x0f))
        );

        // Writing 0 into an all-ones byte clears only that field's bits and leaves every other bit
        // set.
        Assert.assertEquals(
                (byte)0b00111111,
                h.set((byte)0b11111111, (byte)0)
        );
        Assert.assertEquals(
                (byte)0b11001111,
                m.set((byte)0b11111111, (byte)0)
        );
        Assert.assertEquals(
                (byte)0b11110000,
                l.set((byte)0b11111111, (byte)0)
        );

        // In these mixed cases every other bit is kept. h.set(0b10111111, 1) replaces the top bits
        // 10 with 01. m.set(0b11011111, 2) turns bits 5-4 from 01 into 10. l.set(0b11110110, 9)
        // replaces 0110 with 1001.
        Assert.assertEquals(
                (byte)0b01111111,
                h.set((byte)0b10111111, (byte)1)
        );
        Assert.assertEquals(
                (byte)0b11101111,
                m.set((byte)0b11011111, (byte)2)
        );
        Assert.assertEquals(
                (byte)0b11111001,
                l.set((byte)0b11110110, (byte)(0x09))
        );
    }
}
