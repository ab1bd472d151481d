/*
 * Tests a fixed-size string member stored in a struct's bytes with a chosen charset, which is
 * US-ASCII when none is given. Each test writes through set, then checks get for the decoded text,
 * length for the count of encoded bytes before the terminator, and get(Struct, byte[]) for the raw
 * 20 bytes as hex. The cases cover truncation to the field size, a multibyte character cut at the
 * edge, and a shorter string written over a longer one. They also cover null and locked-struct
 * errors.
 */
package com.brarivo.lib.common.struct;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.junit.Assert;
import org.junit.Test;

public class CStringTypeTest {

    /**
     * テスト用構造体
     *
     */
    private static class TestStruct extends Struct {

        /**
         * The three string members are 20 bytes each and differ only in charset. The byte and
         * short before them, and the int and byte after them, keep the strings away from the
         * struct's edges.
         */
        private static final Typedef T = TypeBuilder.struct(
            TypeBuilder.byte_t("dummy1"),
            TypeBuilder.short_t("dummy2"),
            TypeBuilder.cstr_t("test", 20),
            TypeBuilder.cstr_t("test2", 20, StandardCharsets.UTF_8),
            TypeBuilder.cstr_t("test3", 20, Charset.forName("MS932")),
            TypeBuilder.int_t("dummy3"),
            TypeBuilder.byte_t("dummy4")
        );

        /**
         * These member references are instance fields looked up by name, so the tests reach them
         * through a struct instance. All of them refer to members of the one static Typedef.
         */
        CStringType m = T.member("test");
        CStringType mUtf8 = T.member("test2");
        CStringType mMs932 = T.member("test3");

        TestStruct() {
            super(T);
        }
    }

    // ================================================================================
    // テスト対象：charset()
    // ================================================================================

    /**
     * {@link CStringType#charset()} のテスト
     * <p>
     * 正常系テスト。
     * <br>文字セット未指定時にデフォルト文字セットが設定されている事を確認する。
     * </p>
     */
    @Test
    public void testCharset_Normal_DefaultCharset() {
        // A member built directly by TypeBuilder, outside any struct, still reports a charset.
        // With no charset argument the test expects US-ASCII.
        CStringType m = TypeBuilder.cstr_t("m", 10);
        Assert.assertEquals(
                StandardCharsets.US_ASCII,
                m.charset()
        );
    }

    /**
     * {@link CStringType#charset()} のテスト
     * <p>
     * 正常系テスト。
     * <br>文字セットを指定して定義された型に対して、指定した文字セットが取得できるかテストする。
     * </p>
     */
    @Test
    public void testCharset_Normal_SpecifyCharset() {
        CStringType m1 = TypeBuilder.cstr_t("m", 10, StandardCharsets.UTF_8);
        Assert.assertEquals(
                StandardCharsets.UTF_8,
                m1.charset()
        );

        CStringType m2 = TypeBuilder.cstr_t("m", 20, Charset.forName("MS932"));
        Assert.assertEquals(
                Charset.forName("MS932"),
                m2.charset()
        );
    }

    // ================================================================================
    // テスト対象：get(Struct)
    // ================================================================================

    /**
     * {@link CStringType#get(Struct)} のテスト
     * <p>
     * 正常系テスト。
     * <br>ASCII文字のみの文字列が取得できる事を確認する。
     * </p>
     */
    @Test
    public void testGetSet_Normal_AsciiOnly() {
        TestStruct s = new TestStruct();
        CStringType m = s.m;

        m.set(s, "hoge");
        Assert.assertEquals(
                "hoge",
                m.get(s)
        );
        // The raw bytes of "hoge" are 68 6f 67 65, and the remaining 16 of the 20 bytes are
        // expected to be zero.
        TestUtil.assertBytes(
                "686f676500000000000000000000000000000000",
                m.get(s, new byte[m.size()])
        );
    }

    /**
     * {@link CStringType#get(Struct)} のテスト
     * <p>
     * 正常系テスト。
     * <br>空文字が設定された場合の動作テスト
     * </p>
     */
    @Test
    public void testGetSet_Normal_EmptyString() {
        TestStruct s = new TestStruct();
        CStringType m = s.m;

        m.set(s, "");
        Assert.assertEquals(
                "",
                m.get(s)
        );
        TestUtil.assertBytes(
                "0000000000000000000000000000000000000000",
                m.get(s, new byte[m.size()])
        );
    }

    /**
     * {@link CStringType#get(Struct)} のテスト
     * <p>
     * 正常系テスト。
     * <br>設定した文字列の切り詰めが行われるかテストする。
     * <br>m.size() より長い文字列が入力された場合は、m.size() を超える部分が切り詰められる。
     * </p>
     */
    @Test
    public void testGetSet_Normal_TruncateTail() {
        TestStruct s = new TestStruct();
        CStringType m = s.m;

        // The 25-character input is cut to its first 20 bytes. The expected raw bytes contain no
        // zero at all, so a string may fill the whole field, and get then ends at the field end
        // rather than at a terminator.
        m.set(s, "0123456789ABCDEFGHIJ-----");
        Assert.assertEquals(
                "0123456789ABCDEFGHIJ",
                m.get(s)
        );
        TestUtil.assertBytes(
                "303132333435363738394142434445464748494a",
                m.get(s, new byte[m.size()])
        );
    }

    /**
     * {@link CStringType#get(Struct)} のテスト
     * <p>
     * 正常系テスト。
     * <br>ASCII/SJIS以外で文字列が取得できる事を確認する。
     * </p>
     */
    @Test
    public void testGetSet_Normal_OtherCharset() {
        TestStruct s = new TestStruct();
        CStringType m = s.mUtf8;

        m.set(s, "あいうえお");
        Assert.assertEquals(
                "あいうえお",
                m.get(s)
        );
        // In UTF-8 each of these five hiragana takes 3 bytes, giving 15 bytes followed by 5 zero
        // bytes.
        TestUtil.assertBytes(
                "e38182e38184e38186e38188e3818a0000000000",
                m.get(s, new byte[m.size()])
        );
    }

    /**
     * {@link CStringType#get(Struct)} のテスト
     * <p>
     * 正常系テスト。
     * <br>文字長さが超える場合に不完全な文字が正規化された文字列が取得できる事を確認する。
     * </p>
     */
    @Test
    public void testGetSet_Normal_NormalizeIncompleteChar() {
        TestStruct s = new TestStruct();
        CStringType m = s.mUtf8;

        // Ten 3-byte characters need 30 bytes, but the field holds only 20. Six whole characters
        // use 18 bytes, and the 2 bytes that would start the seventh are expected as zeros, so get
        // decodes no partial character.
        m.set(s, "あいうえおかきくけこ");
        Assert.assertEquals(
            "あいうえおか",
            m.get(s)
        );
        TestUtil.assertBytes(
                "e38182e38184e38186e38188e3818ae3818b0000",
                m.get(s, new byte[m.size()])
        );
    }

    /**
     * {@link CStringType#get(Struct)} のテスト
     * <p>
     * 正常系テスト。
     * <br>バッファに入力済みである長い文字列に対して、より短い文字列を設定した場合に期待動作であることを確認する
     * </p>
     */
    @Test
    public void testGetSet_Normal_LongStringToShortString() {
        TestStruct s = new TestStruct();
        CStringType m = s.m;

        // After "abcdefghijklmn" and then "012345", the old bytes 68 to 6e (h to n) remain after
        // the new terminator. So set writes only the new bytes plus one zero, and get stops at
        // that first zero.
        m.set(s, "abcdefghijklmn");
        m.set(s, "012345");
        Assert.assertEquals(
                "012345",
                m.get(s)
        );
        TestUtil.assertBytes(
                "3031323334350068696a6b6c6d6e000000000000",
                m.get(s, new byte[m.size()])
        );
    }

    /**
     * {@link CStringType#get(Struct)} のテスト
     * <p>
     * 例外系テスト。
     * <br>・第1引数が null の場合に、 {@link NullPointerException} がスローされる。
     * </p>
     */
    @Test
    public void testGet_Exception_NullStruct() {
        TestStruct s = new TestStruct();
        CStringType m = s.m;

        try {
            m.get(null);
        } catch (NullPointerException e) {
            return;
        }
        Assert.fail();
    }

    // ================================================================================
    // テスト対象：set(Struct, String)
    // ================================================================================

    /**
     * {@link CStringType#set(Struct, String)} のテスト
     * <p>
     * 例外系テスト。
     * <br>・第1引数が null の場合に、 {@link NullPointerException} がスローされる。
     * </p>
     */
    @Test
    public void testSet_Exception_NullStruct() {
        TestStruct s = new TestStruct();
        CStringType m = s.m;

        try {
            m.set(null, "");
        } catch (NullPointerException e) {
            return;
        }
        Assert.fail();
    }

    /**
     * {@link CStringType#set(Struct, String)} のテスト
     * <p>
     * 例外系テスト。
     * <br>・第2引数が null の場合に、 {@link NullPointerException} がスローされる。
     * </p>
     */
    @Test
    public void testSet_Exception_NullValue() {
        TestStruct s = new TestStruct();
        CStringType m = s.m;

        try {
            // A null string is expected to raise NullPointerException, separately from the
            // null-struct case.
            m.set(s, null);
        } catch (NullPointerException e) {
            return;
        }
        Assert.fail();
    }

    /**
     * {@link CStringType#set(Struct, String)} のテスト
     * <p>
     * 例外系テスト。
     * <br>・第1引数が readOnly の場合に、 {@link IllegalStateException} がスローされる。
     * </p>
     */
    @Test
    public void testSet_Exception_ReadOnlyStruct() {
        TestStruct s = new TestStruct();
        CStringType m = s.m;

        s.lock();

        try {
            m.set(s, "a");
        } catch (IllegalStateException e) {
            return;
        }
        Assert.fail();
    }

    // ================================================================================
    // テスト対象：length(Struct)
    // ================================================================================

    /**
     * {@link CStringType#length(Struct)} のテスト
     * <p>
     * 正常系テスト。
     * <br>文字長さが取得できる事を確認する。
     * </p>
     */
    @Test
    public void testLength_Normal_AsciiString() {
        TestStruct s = new TestStruct();
        CStringType m = s.m;

        // length counts encoded bytes, which for ASCII equals the character count: 12.
        m.set(s, "hogehagehige");
        Assert.assertEquals(
                12,
                m.length(s)
        );
    }

    /**
     * {@link CStringType#length(Struct)} のテスト
     * <p>
     * 正常系テスト。
     * <br>マルチバイト文字列に対して文字長さが取得できる事を確認する。
     * </p>
     */
    @Test
    public void testLength_Normal_OtherCharsetString() {
        TestStruct s = new TestStruct();
        CStringType m1;
        CStringType m2;

        m1 = s.mUtf8;
        // length reports bytes, not characters. Five hiragana take 15 bytes in UTF-8 and 10 in
        // MS932, which uses 2 bytes for each of them.
        m1.set(s, "あいうえお");
        Assert.assertEquals(
                15,
                m1.length(s)
        );

        m2 = s.mMs932;
        m2.set(s, "あいうえお");
        Assert.assertEquals(
                10,
                m2.length(s)
        );
    }

    /**
     * {@link CStringType#length(Struct)} のテスト
     * <p>
     * 正常系テスト。
     * <br>空文字の文字長さが取得できる事を確認する。
     * </p>
     */
    @Test
    public void testLength_Normal_EmptyString() {
        TestStruct s = new TestStruct();
        CStringType m = s.m;

        m.set(s, "");
        Assert.assertEquals(
                0,
                m.length(s)
        );
    }

    /**
     * {@link CStringType#length(Struct)} のテスト
     * <p>
     * 正常系テスト。
     * <br>設定した文字列の切り詰めが行われ、文字長さが取得できるかテストする。
     * <br>m.size() より長い文字列が入力された場合は、m.size() を超える部分が切り詰められる。
     * </p>
     */
    @Test
    public void testLength_Normal_MaxBuffer() {
        TestStruct s = new TestStruct();
        CStringType m = s.m;

        // The 30 characters are cut to the field size, so the length is 20: the whole field, with
        // no terminator.
        m.set(s, "012345678901234567890123456789");
        Assert.assertEquals(
                20,
                m.length(s)
        );
    }

    /**
     * {@link CStringType#length(Struct)} のテスト
     * <p>
     * 正常系テスト。
     * <br>文字長さが超える場合に不完全な文字が正規化された文字列と同じ文字長さが取得できる事を確認する。
     * <br>・不完全な文字は含まれず、完全な文字までの文字長さとなる。
     * </p>
     */
    @Test
    public void testLength_Normal_NormalizeIncompleteChar() {
        TestStruct s = new TestStruct();
        CStringType m1;
        CStringType m2;

        m1 = s.mUtf8;
        // In UTF-8, 6 complete characters take 18 bytes and the 2 leftover bytes are dropped, so
        // the length is 18, not 20.
        m1.set(s, "あいうえおかきくけこ");
        Assert.assertEquals(
                18,
                m1.length(s)
        );

        m2 = s.mMs932;
        // In MS932 the leading A takes 1 byte, leaving 19 bytes for 2-byte characters. Nine of
        // them fill 18 bytes for a total of 19, and the single remaining byte cannot hold another
        // character.
        m2.set(s, "Aあいうえおかきくけこ");
        Assert.assertEquals(
                19,
                m2.length(s)
        );
    }

    /**
     * {@link CStringType#length(Struct)} のテスト
     * <p>
     * 正常系テスト。
     * <br>バッファに入力済みである長い文字列に対して、より短い文字列を設定した場合に
     * <br>期待動作であり新たな文字列の文字長さが取得できる事を確認する。
     * </p>
     */
    @Test
    public void testLength_Normal_LongStringToShortString() {
        TestStruct s = new TestStruct();
        CStringType m = s.m;

        m.set(s, "abcdefghijklmn");
        // The length comes from the later, shorter write, even though older bytes remain after its
        // terminator.
        m.set(s, "012345");
        Assert.assertEquals(
                6,
                m.length(s)
        );
    }

    /**
     * {@link CStringType#length(Struct)} のテスト
     * <p>
     * 例外系テスト。
     * <br>・第1引数が null の場合に、 {@link NullPointerException} がスローされる。
     * </p>
     */
    @Test
    public void testLength_Exception_NullStruct() {
        TestStruct s = new TestStruct();
        CStringType m = s.m;

        try {
            m.length(null);
        } catch (NullPointerException e) {
            return;
        }
        Assert.fail();
    }
}
