/*
 * Tests a plain byte member placed fourth in a struct. A value written with set must come back
 * from get. A locked struct must still allow get but reject set with IllegalStateException. A null
 * struct must raise NullPointerException for both calls.
 */
package com.brarivo.lib.common.struct;

import org.junit.Assert;
import org.junit.Test;

public class ByteValueTypeTest {

    /**
     * テスト用構造体
     *
     */
    private static class TestStruct extends Struct {

        /**
         * The tested byte sits after a short, three ints and a double, and before a long, so the
         * accessor must use the member's own offset. Member index 3 counts the int array as a
         * single member.
         */
        private static final Typedef T = TypeBuilder.struct(
                TypeBuilder.short_t("dummy1"),
                TypeBuilder.int_a("dummy2", 3),
                TypeBuilder.double_t("dummy3"),
                TypeBuilder.byte_t("test"),
                TypeBuilder.long_t("dummy4")
        );

        public static final ByteValueType TEST = T.member(3);

        public TestStruct() {
            super(T);
        }
    }

    // ================================================================================
    // テスト対象：get(Struct)
    // ================================================================================

    /**
     * {@link ByteValueType#get(Struct)} のテスト
     * <p>
     * 正常系テスト。
     * <br>設定した値が取得できる事を確認する。
     * </p>
     */
    @Test
    public void testGetSet_Normal() {
        TestStruct s = new TestStruct();
        ByteValueType m = TestStruct.TEST;
        byte v = (byte)0;

        // 0xff narrowed to a byte is -1, the all-ones pattern. The following write of 0x00 checks
        // that the member can also be cleared.
        v = (byte)0xff;
        m.set(s, v);
        Assert.assertEquals(
                v,
                m.get(s)
        );

        v = (byte)0x00;
        m.set(s, v);
        Assert.assertEquals(
                v,
                m.get(s)
        );
    }

    /**
     * {@link ByteValueType#get(Struct)} のテスト
     * <p>
     * 正常系テスト。
     * <br>readOnly 構造体に対して get 操作ができる事を確認する。
     * </p>
     */
    @Test
    public void testGet_Normal_FromReadOnlyStruct() {
        TestStruct s = new TestStruct();
        ByteValueType m = TestStruct.TEST;
        byte v = (byte)0;

        v = (byte)0xff;
        m.set(s, v);

        // The lock comes after the write because set is rejected on a locked struct. The read that
        // follows shows that lock blocks writes only.
        s.lock();
        Assert.assertEquals(
                v,
                m.get(s)
        );
    }

    /**
     * {@link ByteValueType#get(Struct)} のテスト
     * <p>
     * 例外系テスト。
     * <br>・第1引数が null の場合に、 {@link NullPointerException} がスローされる。
     * </p>
     */
    @Test
    public void testGet_Exception_NullStruct() {
        ByteValueType m = TestStruct.TEST;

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
     * {@link ByteValueType#set(Struct, byte)} のテスト
     * <p>
     * 例外系テスト。
     * <br>・第1引数が null の場合に、 {@link NullPointerException} がスローされる。
     * </p>
     */
    @Test
    public void testSet_Exception_NullStruct() {
        ByteValueType m = TestStruct.TEST;
        byte v = (byte)0;

        try {
            m.set(null, v);
        } catch (NullPointerException e) {
            return;
        }
        Assert.fail();
    }

    /**
     * {@link ByteValueType#set(Struct, byte)} のテスト
     * <p>
     * 例外系テスト。
     * <br>・第1引数が readOnly の場合に、 {@link IllegalStateException} がスローされる。
     * </p>
     */
    @Test
    public void testSet_Exception_ReadOnlyStruct() {
        TestStruct s = new TestStruct();
        ByteValueType m = TestStruct.TEST;
        byte v = (byte)0;

        s.lock();

        try {
            m.set(s, v);
        } catch (IllegalStateException e) {
            return;
        }
        Assert.fail();
    }
}
