package com.brarivo.lib.common.struct;

import org.junit.Assert;
import org.junit.Test;

/**
 * バイト配列型のテスト
 *
 */
public class ByteArrayTypeTest {

    /**
     * テスト用構造体
     *
     */
    private static class TestStruct extends Struct {

        /**
         * Byte arrays of sizes 1, 5 and 3 sit between members of other types, and tm is the last
         * member, so offsets after other members and at the very end of the struct are both
         * exercised.
         */
        private static final Typedef T = TypeBuilder.struct(
                TypeBuilder.byte_a("se", 1),
                TypeBuilder.short_t("dummy1"),
                TypeBuilder.byte_a("me", 5),
                TypeBuilder.float_t("dummy2"),
                TypeBuilder.byte_a("tm", 3)
        );

        public TestStruct() {
            super(T);
        }

        /**
         * T.member takes the index in declaration order. 0, 2 and 4 skip the short and the float,
         * so adding or reordering members changes which member these constants refer to.
         */
        public static final ByteArrayType SE = T.member(0);
        public static final ByteArrayType ME = T.member(2);
        public static final ByteArrayType TM = T.member(4);
    }

    // ================================================================================
    // テスト対象：get(Struct, int)
    // ================================================================================

    /**
     * {@link ByteArrayType#get(Struct, int)} のテスト
     * <p>
     * 正常系テスト。
     * <br>・サイズが1の配列に対して実行できる
     * </p>
     */
    @Test
    public void testGetSet_Normal_SingleElement() {
        // Index 0 is the only valid index of a size-1 array.
        TestStruct s = new TestStruct();
        ByteArrayType m = TestStruct.SE;

        int i = 0;
        byte v = 0;

        i = 0;
        v = 31;
        m.set(s, i, v);

        Assert.assertEquals(
                m.get(s, i),
                v
        );
    }

    /**
     * {@link ByteArrayType#get(Struct, int)} のテスト
     * <p>
     * 正常系テスト。
     * <br>・サイズが5の配列に対して実行できる
     * </p>
     */
    @Test
    public void testGetSet_Normal_MultipleElements() {
        TestStruct s = new TestStruct();
        ByteArrayType m = TestStruct.ME;

        int i = 0;
        byte v = 0;

        // Each element is read back right after it is written. This checks the round trip per
        // index, not that a write leaves the other indices unchanged.
        i = 0;
        v = 46;
        m.set(s, i, v);
        Assert.assertEquals(
                m.get(s, i),
                v
        );

        i = 1;
        v = 61;
        m.set(s, i, v);
        Assert.assertEquals(
                m.get(s, i),
                v
        );

        i = 2;
        v = 76;
        m.set(s, i, v);
        Assert.assertEquals(
                m.get(s, i),
                v
        );

        i = 3;
        v = 91;
        m.set(s, i, v);
        Assert.assertEquals(
                m.get(s, i),
                v
        );

        i = 4;
        v = 106;
        m.set(s, i, v);
        Assert.assertEquals(
                m.get(s, i),
                v
        );
    }

    /**
     * {@link ByteArrayType#get(Struct, int)} のテスト
     * <p>
     * 正常系テスト。
     * <br>・最後のメンバーデータの操作ができる
     * </p>
     */
    @Test
    public void testGetSet_Normal_TailMember() {
        TestStruct s = new TestStruct();
        ByteArrayType m = TestStruct.TM;

        int i = 0;
        byte v = 0;

        // These values have the top bit set, so they are negative bytes and must come back with
        // the same sign. Index 2 is the last byte of the last member.
        i = 0;
        v = (byte)0xd8;
        m.set(s, i, v);
        Assert.assertEquals(
                m.get(s, i),
                v
        );

        i = 1;
        v = (byte)0xb0;
        m.set(s, i, v);
        Assert.assertEquals(
                m.get(s, i),
                v
        );

        i = 2;
        v = (byte)0x88;
        m.set(s, i, v);
        Assert.assertEquals(
                m.get(s, i),
                v
        );
    }

    /**
     * {@link ByteArrayType#get(Struct, int)} のテスト
     * <p>
     * 例外系テスト。
     * <br>・ get 対象の構造体が null の場合に {@link NullPointerException} がスローされる
     * </p>
     */
    @Test
    public void testGet_Exception_NullStruct() {
        ByteArrayType m = TestStruct.ME;

        try {
            // A null struct must fail with NullPointerException before any index handling.
            m.get(null, 0);
        } catch (NullPointerException e) {
            return;
        }
        Assert.fail();
    }

    /**
     * {@link ByteArrayType#get(Struct, int)} のテスト
     * <p>
     * 例外系テスト。
     * <br>・ get 対象のインデックスがアンダーフローする場合に {@link IndexOutOfBoundsException} がスローされる
     * </p>
     */
    @Test
    public void testGet_Exception_UnderflowIndex() {
        TestStruct s = new TestStruct();
        ByteArrayType m = TestStruct.ME;

        try {
            // -1 is the first index below the valid range 0 to count() - 1.
            m.get(s, -1);
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        Assert.fail();
    }

    /**
     * {@link ByteArrayType#get(Struct, int)} のテスト
     * <p>
     * 例外系テスト。
     * <br>・ get 対象のインデックスがオーバーフローする場合に {@link IndexOutOfBoundsException} がスローされる
     * </p>
     */
    @Test
    public void testGet_Exception_OverflowIndex() {
        TestStruct s = new TestStruct();
        ByteArrayType m = TestStruct.ME;

        try {
            // count() is 5 for me, so this is the first index past the end. It must be rejected
            // even though the float member's bytes follow in the struct.
            m.get(s, m.count());
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        Assert.fail();
    }

    // ================================================================================
    // テスト対象：set(Struct, int, byte)
    // ================================================================================

    /**
     * {@link ByteArrayType#set(Struct, int, byte)} のテスト
     * <p>
     * 例外系テスト。
     * <br>・ set 対象の構造体が null の場合に {@link NullPointerException} がスローされる
     * </p>
     */
    @Test
    public void testSet_Exception_NullStruct() {
        ByteArrayType m = TestStruct.ME;

        try {
            m.set(null, 0, (byte)0);
        } catch (NullPointerException e) {
            return;
        }
        Assert.fail();
    }

    /**
     * {@link ByteArrayType#set(Struct, int, byte)} のテスト
     * <p>
     * 例外系テスト。
     * <br>・ set 対象のインデックスがアンダーフローする場合に {@link IndexOutOfBoundsException} がスローされる
     * </p>
     */
    @Test
    public void testSet_Exception_UnderflowIndex() {
        TestStruct s = new TestStruct();
        ByteArrayType m = TestStruct.ME;

        try {
            m.set(s, -1, (byte)0);
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        Assert.fail();
    }

    /**
     * {@link ByteArrayType#set(Struct, int, byte)} のテスト
     * <p>
     * 例外系テスト。
     * <br>・ set 対象のインデックスがオーバーフローする場合に {@link IndexOutOfBoundsException} がスローされる
     * </p>
     */
    @Test
    public void testSet_Exception_OverflowIndex() {
        TestStruct s = new TestStruct();
        ByteArrayType m = TestStruct.ME;

        try {
            m.set(s, m.count(), (byte)0);
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        Assert.fail();
    }

    /**
     * {@link ByteArrayType#set(Struct, int, byte)} のテスト
     * <p>
     * 例外系テスト。
     * <br>・ set 対象の構造体が readOnly の場合に {@link IllegalStateException} がスローされる
     * </p>
     */
    @Test
    public void testSet_Exception_ReadOnlyStruct() {
        TestStruct s = new TestStruct();
        ByteArrayType m = TestStruct.ME;

        // lock() makes the struct read-only, so set must throw IllegalStateException instead of
        // writing.
        s.lock();

        try {
            m.set(s, 0, (byte)0);
        } catch (IllegalStateException e) {
            return;
        }
        Assert.fail();
    }
}
