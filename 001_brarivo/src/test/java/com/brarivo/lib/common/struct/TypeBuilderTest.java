/*
 * JUnit 4 tests for the static factory methods of TypeBuilder, which build member descriptions
 * with a name, a byte size and an alignment. The first group covers the scalar, array and
 * bit-width factories for byte, short, int, long, float and double, plus cstr_t. For each one it
 * checks that the name comes back unchanged, the size, align, count or bits values, and which
 * arguments are rejected. The second group covers the composite builders bit, union, named struct
 * and anonymous struct. These checks cover child order and which member lists are refused. Every
 * test builds its own objects and shares no state, so the tests can run in any order.
 */
package com.brarivo.lib.common.struct;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.junit.Assert;
import org.junit.Test;

/**
 * TypeBuilder テスト
 *
 */
public class TypeBuilderTest {

    // テスト対象
    // com.brarivo.lib.common.struct.TypeBuilder

    /**
     * TypeBuilder#byte_t(String) テスト
     */
    @Test
    public void testByteT_Normal_Name() {
        // Each assertion checks that byte_t keeps the given name unchanged. Together the three
        // accepted names show the allowed alphabet: a single letter, underscores only, and one
        // identifier that uses every ASCII letter, digit and underscore.
        String n = "";
        ByteValueType t = null;

        n = "a";
        t = TypeBuilder.byte_t(n);
        Assert.assertEquals(n, t.name());

        n = "___";
        t = TypeBuilder.byte_t(n);
        Assert.assertEquals(n, t.name());

        // Digits are accepted here after the first character, which sets up the contrast with
        // "1member", rejected in testByteT_Exception_IllegalName only because of its leading
        // digit.
        n = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";
        t = TypeBuilder.byte_t(n);
        Assert.assertEquals(n, t.name());
    }

    /**
     * TypeBuilder#byte_t(String) テスト
     */
    @Test
    public void testByteT_Normal_SizeAndAlign() {
        ByteValueType t = null;
        // A byte_t member reports size 1 and align 1. Later tests compare array, bit and composite
        // results against these per-element figures.
        t = TypeBuilder.byte_t("value");
        Assert.assertEquals(1,  t.size());
        Assert.assertEquals(1, t.align());
    }

    /**
     * TypeBuilder#byte_t(String) テスト
     */
    @Test
    public void testByteT_Exception_NullName() {
        // Only NullPointerException counts as success. An IllegalArgumentException or any other
        // exception escapes the catch and errors the test, and a normal return falls through to
        // Assert.fail. A null name is therefore expected to fail in a different way from a
        // malformed one.
        try {
            TypeBuilder.byte_t(null);
        } catch (NullPointerException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#byte_t(String) テスト
     */
    @Test
    public void testByteT_Exception_IllegalName() {
        // A single variable collects the outcome of each one-line case. It is reset to null before
        // every call, so an exception left over from an earlier case cannot satisfy a later
        // assertion.
        Exception e = null;

        // The catch takes Exception and not Error, so the AssertionError thrown inside finally is
        // not swallowed by the next case. If the call returns normally, e stays null and "null
        // instanceof IllegalArgumentException" is false, so the assertion fails.
        try { e = null; TypeBuilder.byte_t(""); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.byte_t("   "); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        // A leading digit is refused even though digits are accepted after the first character, so
        // the first character has its own stricter rule.
        try { e = null; TypeBuilder.byte_t("1member"); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        // Leading and trailing spaces are each refused on their own, so names are not trimmed
        // before they are checked.
        try { e = null; TypeBuilder.byte_t(" value"); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.byte_t("value "); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        // A punctuation character in the middle of an otherwise valid name is enough to reject it.
        try { e = null; TypeBuilder.byte_t("myVa#lue"); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        // Full-width letters are refused, so only the ASCII set shown in the normal-name test is
        // accepted. The trailing return in finally just ends the method, and a failed assertion
        // still throws before it is reached.
        try { e = null; TypeBuilder.byte_t("ｍｅｍｂｅｒ"); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#byte_a(String, int) テスト
     */
    @Test
    public void testByteA_Normal_Name() {
        String n = "";
        ByteArrayType t = null;
        // A count of 1 is the smallest count that testByteA_Exception_BadCount leaves accepted, so
        // the name checks here do not depend on the array length.
        int c = 1;

        n = "a";
        t = TypeBuilder.byte_a(n, c);
        Assert.assertEquals(n, t.name());

        n = "___";
        t = TypeBuilder.byte_a(n, c);
        Assert.assertEquals(n, t.name());

        n = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";
        t = TypeBuilder.byte_a(n, c);
        Assert.assertEquals(n, t.name());
    }

    /**
     * TypeBuilder#byte_a(String, int) テスト
     */
    @Test
    public void testByteA_Normal_SizeAndAlignAndCount() {
        // Here s is the per-element byte size. The array's size() must equal c * s, and align()
        // must equal s rather than the total, so alignment follows the element type and not the
        // array length.
        int s = 1;
        int c = 0;
        ByteArrayType t = null;

        // With c = 1 the array has the same size as a single byte_t, 1 × 1 = 1 byte.
        c = 1;
        t = TypeBuilder.byte_a("value", c);
        Assert.assertEquals(c * s, t.size());
        Assert.assertEquals(s, t.align());
        Assert.assertEquals(c, t.count());

        // With c = 1000 the size is 1000 × 1 = 1000 bytes, while align stays 1 and count() returns
        // 1000.
        c = 1000;
        t = TypeBuilder.byte_a("value", c);
        Assert.assertEquals(c * s, t.size());
        Assert.assertEquals(s, t.align());
        Assert.assertEquals(c, t.count());
    }

    /**
     * TypeBuilder#byte_a(String, int) テスト
     */
    @Test
    public void testByteA_Exception_NullName() {
        // The name check for byte_a must fail with NullPointerException for a null name even when
        // the count is valid. Any other outcome ends in an error or in Assert.fail.
        try {
            TypeBuilder.byte_a(null, 1);
        } catch (NullPointerException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#byte_a(String, int) テスト
     */
    @Test
    public void testByteA_Exception_IllegalName() {
        Exception e = null;

        // The same seven malformed names as for byte_t are refused here, so the name rule is
        // shared across factories rather than tied to the value kind. A count of 1 keeps the count
        // check from being the cause.
        try { e = null; TypeBuilder.byte_a("", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.byte_a("   ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.byte_a("1member", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.byte_a(" value", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.byte_a("value ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.byte_a("myVa#lue", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.byte_a("ｍｅｍｂｅｒ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#byte_a(String, int) テスト
     */
    @Test
    public void testByteA_Exception_BadCount() {
        Exception e = null;

        // Zero elements are refused, so the smallest accepted count is 1, which matches the normal
        // tests.
        try { e = null; TypeBuilder.byte_a("a", 0); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        // Negative counts are refused as well. No size is ever computed from a count below 1.
        try { e = null; TypeBuilder.byte_a("a", -1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#byte_b(String, int) テスト
     */
    @Test
    public void testByteB_Normal_Name() {
        String n = "";
        ByteBitType t = null;
        // For byte_b the second argument is a bit width, not a count. A width of 1 is the smallest
        // accepted value according to testByteB_Exception_IllegalBits.
        int c = 1;

        n = "a";
        t = TypeBuilder.byte_b(n, c);
        Assert.assertEquals(n, t.name());

        n = "___";
        t = TypeBuilder.byte_b(n, c);
        Assert.assertEquals(n, t.name());

        n = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";
        t = TypeBuilder.byte_b(n, c);
        Assert.assertEquals(n, t.name());
    }

    /**
     * TypeBuilder#byte_b(String, int) テスト
     */
    @Test
    public void testByteB_Normal_Bits() {
        // bits() returns the requested width unchanged. Widths 1 and 8 are both accepted, which
        // bounds the range of widths byte_b takes at 1 to 8.
        int b = 0;
        ByteBitType t = null;

        b = 1;
        t = TypeBuilder.byte_b("value", b);
        Assert.assertEquals(b, t.bits());

        b = 8;
        t = TypeBuilder.byte_b("value", b);
        Assert.assertEquals(b, t.bits());
    }

    /**
     * TypeBuilder#byte_b(String, int) テスト
     */
    @Test
    public void testByteB_Normal_SizeAndAlign() {
        // A byte_b of any width still reports size 1 and align 1. Its storage is one whole byte,
        // and the width only says how many of its bits belong to the member.
        ByteBitType t = TypeBuilder.byte_b("value", 1);
        Assert.assertEquals(1,  t.size());
        Assert.assertEquals(1, t.align());
    }

    /**
     * TypeBuilder#byte_b(String, int) テスト
     */
    @Test
    public void testByteB_Exception_NullName() {
        try {
            TypeBuilder.byte_b(null, 1);
        } catch (NullPointerException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#byte_b(String, int) テスト
     */
    @Test
    public void testByteB_Exception_IllegalName() {
        Exception e = null;

        try { e = null; TypeBuilder.byte_b("", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.byte_b("   ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.byte_b("1member", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.byte_b(" value", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.byte_b("value ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.byte_b("myVa#lue", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.byte_b("ｍｅｍｂｅｒ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#byte_b(String, int) テスト
     */
    @Test
    public void testByteB_Exception_IllegalBits() {
        Exception e = null;

        // A width of 0 is refused, so a member with no bits cannot be made.
        try { e = null; TypeBuilder.byte_b("a", 0); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.byte_b("a", -1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        // A width of 9 is one more than the 8 bits of a byte and is refused.
        // testBit_Exception_ByteBitType_BadBits relies on this.
        try { e = null; TypeBuilder.byte_b("a", 9); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#short_t(String) テスト
     */
    @Test
    public void testShortT_Normal_Name() {
        // short_t keeps the given name unchanged, just as byte_t does. The same three names probe
        // single-letter, underscore-only and full-alphabet identifiers.
        String n = "";
        ShortValueType t = null;

        n = "a";
        t = TypeBuilder.short_t(n);
        Assert.assertEquals(n, t.name());

        n = "___";
        t = TypeBuilder.short_t(n);
        Assert.assertEquals(n, t.name());

        n = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";
        t = TypeBuilder.short_t(n);
        Assert.assertEquals(n, t.name());
    }

    /**
     * TypeBuilder#short_t(String) テスト
     */
    @Test
    public void testShortT_Normal_SizeAndAlign() {
        // A short_t member reports size 2 and align 2. Arrays and bit members of this kind are
        // checked against these figures.
        ShortValueType t = TypeBuilder.short_t("value");
        Assert.assertEquals(2,  t.size());
        Assert.assertEquals(2, t.align());
    }

    /**
     * TypeBuilder#short_t(String) テスト
     */
    @Test
    public void testShortT_Exception_NullName() {
        // A null name must cause NullPointerException. Catching only that type means a wrong
        // exception type errors the test instead of passing it.
        try {
            TypeBuilder.short_t(null);
        } catch (NullPointerException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#short_t(String) テスト
     */
    @Test
    public void testShortT_Exception_IllegalName() {
        Exception e = null;

        // The short_t name rule matches byte_t: empty, blank, leading digit, padded, punctuated
        // and full-width names are each expected to throw IllegalArgumentException.
        try { e = null; TypeBuilder.short_t(""); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.short_t("   "); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.short_t("1member"); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.short_t(" value"); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.short_t("value "); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.short_t("myVa#lue"); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.short_t("ｍｅｍｂｅｒ"); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#short_a(String, int) テスト
     */
    @Test
    public void testShortA_Normal_Name() {
        String n = "";
        ShortArrayType t = null;
        int c = 1;

        // A count of 1 keeps the count check out of the way while the three accepted names are
        // tried.
        n = "a";
        t = TypeBuilder.short_a(n, c);
        Assert.assertEquals(n, t.name());

        n = "___";
        t = TypeBuilder.short_a(n, c);
        Assert.assertEquals(n, t.name());

        n = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";
        t = TypeBuilder.short_a(n, c);
        Assert.assertEquals(n, t.name());
    }

    /**
     * TypeBuilder#short_a(String, int) テスト
     */
    @Test
    public void testShortA_Normal_SizeAndAlignAndCount() {
        // The element size is 2, so size() must be c × 2 and align() must stay at 2, not the
        // total.
        int s = 2;
        int c = 0;
        ShortArrayType t = null;

        // c = 1 gives 1 × 2 = 2 bytes, the same as one short_t.
        c = 1;
        t = TypeBuilder.short_a("value", c);
        Assert.assertEquals(c * s, t.size());
        Assert.assertEquals(s, t.align());
        Assert.assertEquals(c, t.count());

        // c = 1000 gives 1000 × 2 = 2000 bytes, with align 2 and count 1000.
        c = 1000;
        t = TypeBuilder.short_a("value", c);
        Assert.assertEquals(c * s, t.size());
        Assert.assertEquals(s, t.align());
        Assert.assertEquals(c, t.count());
    }

    /**
     * TypeBuilder#short_a(String, int) テスト
     */
    @Test
    public void testShortA_Exception_NullName() {
        try {
            // A null name must give NullPointerException even though the count of 1 is valid.
            TypeBuilder.short_a(null, 1);
        } catch (NullPointerException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#short_a(String, int) テスト
     */
    @Test
    public void testShortA_Exception_IllegalName() {
        Exception e = null;

        // short_a uses the same name rule as the other factories. The count of 1 keeps every
        // failure down to the name alone.
        try { e = null; TypeBuilder.short_a("", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.short_a("   ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.short_a("1member", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.short_a(" value", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.short_a("value ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.short_a("myVa#lue", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.short_a("ｍｅｍｂｅｒ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#short_a(String, int) テスト
     */
    @Test
    public void testShortA_Exception_BadCount() {
        Exception e = null;

        // Counts 0 and -1 are both refused, so short_a needs at least one element, like byte_a.
        try { e = null; TypeBuilder.short_a("a", 0); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.short_a("a", -1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#short_b(String, int) テスト
     */
    @Test
    public void testShortB_Normal_Name() {
        String n = "";
        ShortBitType t = null;
        int c = 1;

        n = "a";
        // The second argument is a bit width of 1, the smallest accepted, so only the name varies
        // here.
        t = TypeBuilder.short_b(n, c);
        Assert.assertEquals(n, t.name());

        n = "___";
        t = TypeBuilder.short_b(n, c);
        Assert.assertEquals(n, t.name());

        n = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";
        t = TypeBuilder.short_b(n, c);
        Assert.assertEquals(n, t.name());
    }

    /**
     * TypeBuilder#short_b(String, int) テスト
     */
    @Test
    public void testShortB_Normal_Bits() {
        int b = 0;
        ShortBitType t = null;

        // short_b accepts widths from 1 up to 16. bits() returns the width it was given.
        b = 1;
        t = TypeBuilder.short_b("value", b);
        Assert.assertEquals(b, t.bits());

        // 16, the full width of a short, is the upper bound and is accepted.
        b = 16;
        t = TypeBuilder.short_b("value", b);
        Assert.assertEquals(b, t.bits());
    }

    /**
     * TypeBuilder#short_b(String, int) テスト
     */
    @Test
    public void testShortB_Normal_SizeAndAlign() {
        // A short_b of width 1 still takes the full 2 bytes with align 2, so the width does not
        // change the storage size.
        ShortBitType t = TypeBuilder.short_b("value", 1);
        Assert.assertEquals(2,  t.size());
        Assert.assertEquals(2, t.align());
    }

    /**
     * TypeBuilder#short_b(String, int) テスト
     */
    @Test
    public void testShortB_Exception_NullName() {
        try {
            // A null name must fail with NullPointerException, which is checked apart from the
            // IllegalArgumentException cases.
            TypeBuilder.short_b(null, 1);
        } catch (NullPointerException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#short_b(String, int) テスト
     */
    @Test
    public void testShortB_Exception_IllegalName() {
        Exception e = null;

        // The name rule is the same as for every other factory in this class, and width 1 keeps
        // the bits check from being the cause.
        try { e = null; TypeBuilder.short_b("", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.short_b("   ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.short_b("1member", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.short_b(" value", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.short_b("value ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.short_b("myVa#lue", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.short_b("ｍｅｍｂｅｒ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#short_b(String, int) テスト
     */
    @Test
    public void testShortB_Exception_IllegalBits() {
        Exception e = null;

        // Width 0 is below the range and is refused.
        try { e = null; TypeBuilder.short_b("a", 0); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.short_b("a", -1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        // 17 is one more than the 16 bits of a short and is refused, matching the upper bound
        // accepted in testShortB_Normal_Bits.
        try { e = null; TypeBuilder.short_b("a", 17); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#int_t(String) テスト
     */
    @Test
    public void testIntT_Normal_Name() {
        String n = "";
        IntValueType t = null;

        // int_t keeps the name unchanged. These are the same three accepted identifiers used for
        // the byte and short factories.
        n = "a";
        t = TypeBuilder.int_t(n);
        Assert.assertEquals(n, t.name());

        n = "___";
        t = TypeBuilder.int_t(n);
        Assert.assertEquals(n, t.name());

        n = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";
        t = TypeBuilder.int_t(n);
        Assert.assertEquals(n, t.name());
    }

    /**
     * TypeBuilder#int_t(String) テスト
     */
    @Test
    public void testIntT_Normal_SizeAndAlign() {
        // An int_t member reports size 4 and align 4.
        IntValueType t = TypeBuilder.int_t("value");
        Assert.assertEquals(4,  t.size());
        Assert.assertEquals(4, t.align());
    }

    /**
     * TypeBuilder#int_t(String) テスト
     */
    @Test
    public void testIntT_Exception_NullName() {
        try {
            // A null name must fail with NullPointerException. No other exception type satisfies
            // this test.
            TypeBuilder.int_t(null);
        } catch (NullPointerException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#int_t(String) テスト
     */
    @Test
    public void testIntT_Exception_IllegalName() {
        Exception e = null;

        // int_t rejects the same malformed names with IllegalArgumentException, so the name check
        // is shared across the factories.
        try { e = null; TypeBuilder.int_t(""); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.int_t("   "); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.int_t("1member"); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.int_t(" value"); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.int_t("value "); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.int_t("myVa#lue"); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.int_t("ｍｅｍｂｅｒ"); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#int_a(String, int) テスト
     */
    @Test
    public void testIntA_Normal_Name() {
        String n = "";
        IntArrayType t = null;
        int c = 1;

        n = "a";
        // A count of 1 is used so only the name decides the outcome.
        t = TypeBuilder.int_a(n, c);
        Assert.assertEquals(n, t.name());

        n = "___";
        t = TypeBuilder.int_a(n, c);
        Assert.assertEquals(n, t.name());

        n = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";
        t = TypeBuilder.int_a(n, c);
        Assert.assertEquals(n, t.name());
    }

    /**
     * TypeBuilder#int_a(String, int) テスト
     */
    @Test
    public void testIntA_Normal_SizeAndAlignAndCount() {
        // The element size is 4, so size() must be c × 4 and align() must stay 4.
        int s = 4;
        int c = 0;
        IntArrayType t = null;

        // c = 1 gives 4 bytes, equal to one int_t.
        c = 1;
        t = TypeBuilder.int_a("value", c);
        Assert.assertEquals(c * s, t.size());
        Assert.assertEquals(s, t.align());
        Assert.assertEquals(c, t.count());

        // c = 1000 gives 1000 × 4 = 4000 bytes, with align 4 and count 1000.
        c = 1000;
        t = TypeBuilder.int_a("value", c);
        Assert.assertEquals(c * s, t.size());
        Assert.assertEquals(s, t.align());
        Assert.assertEquals(c, t.count());
    }

    /**
     * TypeBuilder#int_a(String, int) テスト
     */
    @Test
    public void testIntA_Exception_NullName() {
        try {
            // A null name must fail with NullPointerException even with a valid count.
            TypeBuilder.int_a(null, 1);
        } catch (NullPointerException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#int_a(String, int) テスト
     */
    @Test
    public void testIntA_Exception_IllegalName() {
        Exception e = null;

        // These are the same malformed-name cases as for the other factories, each expected to
        // throw IllegalArgumentException.
        try { e = null; TypeBuilder.int_a("", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.int_a("   ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.int_a("1member", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.int_a(" value", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.int_a("value ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.int_a("myVa#lue", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.int_a("ｍｅｍｂｅｒ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#int_a(String, int) テスト
     */
    @Test
    public void testIntA_Exception_BadCount() {
        Exception e = null;

        // Counts 0 and -1 are refused, so int_a also needs at least one element.
        try { e = null; TypeBuilder.int_a("a", 0); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.int_a("a", -1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#int_b(String, int) テスト
     */
    @Test
    public void testIntB_Normal_Name() {
        String n = "";
        IntBitType t = null;
        int c = 1;

        n = "a";
        // A bit width of 1 is the smallest accepted value, so only the name is under test here.
        t = TypeBuilder.int_b(n, c);
        Assert.assertEquals(n, t.name());

        n = "___";
        t = TypeBuilder.int_b(n, c);
        Assert.assertEquals(n, t.name());

        n = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";
        t = TypeBuilder.int_b(n, c);
        Assert.assertEquals(n, t.name());
    }

    /**
     * TypeBuilder#int_b(String, int) テスト
     */
    @Test
    public void testIntB_Normal_Bits() {
        int b = 0;
        IntBitType t = null;

        // int_b accepts widths from 1 to 32. bits() returns exactly the requested width.
        b = 1;
        t = TypeBuilder.int_b("value", b);
        Assert.assertEquals(b, t.bits());

        // 32, the full width of an int, is the upper bound and is accepted.
        b = 32;
        t = TypeBuilder.int_b("value", b);
        Assert.assertEquals(b, t.bits());
    }

    /**
     * TypeBuilder#int_b(String, int) テスト
     */
    @Test
    public void testIntB_Normal_SizeAndAlign() {
        // Even a 1-bit int_b reports the full 4-byte size and align 4.
        IntBitType t = TypeBuilder.int_b("value", 1);
        Assert.assertEquals(4,  t.size());
        Assert.assertEquals(4, t.align());
    }

    /**
     * TypeBuilder#int_b(String, int) テスト
     */
    @Test
    public void testIntB_Exception_NullName() {
        try {
            // A null name must fail with NullPointerException.
            TypeBuilder.int_b(null, 1);
        } catch (NullPointerException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#int_b(String, int) テスト
     */
    @Test
    public void testIntB_Exception_IllegalName() {
        Exception e = null;

        // Malformed names are refused with IllegalArgumentException, using the same seven cases as
        // the other factories.
        try { e = null; TypeBuilder.int_b("", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.int_b("   ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.int_b("1member", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.int_b(" value", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.int_b("value ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.int_b("myVa#lue", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.int_b("ｍｅｍｂｅｒ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#int_b(String, int) テスト
     */
    @Test
    public void testIntB_Exception_IllegalBits() {
        Exception e = null;

        // Width 0 is refused.
        try { e = null; TypeBuilder.int_b("a", 0); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.int_b("a", -1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        // 33 exceeds the 32 bits of an int and is refused.
        try { e = null; TypeBuilder.int_b("a", 33); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#long_t(String) テスト
     */
    @Test
    public void testLongT_Normal_Name() {
        String n = "";
        LongValueType t = null;

        // long_t keeps the name unchanged for the three accepted identifier shapes.
        n = "a";
        t = TypeBuilder.long_t(n);
        Assert.assertEquals(n, t.name());

        n = "___";
        t = TypeBuilder.long_t(n);
        Assert.assertEquals(n, t.name());

        n = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";
        t = TypeBuilder.long_t(n);
        Assert.assertEquals(n, t.name());
    }

    /**
     * TypeBuilder#long_t(String) テスト
     */
    @Test
    public void testLongT_Normal_SizeAndAlign() {
        // A long_t member reports size 8 and align 8.
        LongValueType t = TypeBuilder.long_t("value");
        Assert.assertEquals(8,  t.size());
        Assert.assertEquals(8, t.align());
    }

    /**
     * TypeBuilder#long_t(String) テスト
     */
    @Test
    public void testLongT_Exception_NullName() {
        try {
            // A null name must fail with NullPointerException.
            TypeBuilder.long_t(null);
        } catch (NullPointerException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#long_t(String) テスト
     */
    @Test
    public void testLongT_Exception_IllegalName() {
        Exception e = null;

        // long_t uses the shared name rule, so each of these seven names must throw
        // IllegalArgumentException.
        try { e = null; TypeBuilder.long_t(""); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.long_t("   "); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.long_t("1member"); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.long_t(" value"); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.long_t("value "); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.long_t("myVa#lue"); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.long_t("ｍｅｍｂｅｒ"); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#long_a(String, int) テスト
     */
    @Test
    public void testLongA_Normal_Name() {
        String n = "";
        LongArrayType t = null;
        int c = 1;

        n = "a";
        // A count of 1 isolates the name check.
        t = TypeBuilder.long_a(n, c);
        Assert.assertEquals(n, t.name());

        n = "___";
        t = TypeBuilder.long_a(n, c);
        Assert.assertEquals(n, t.name());

        n = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";
        t = TypeBuilder.long_a(n, c);
        Assert.assertEquals(n, t.name());
    }

    /**
     * TypeBuilder#long_a(String, int) テスト
     */
    @Test
    public void testLongA_Normal_SizeAndAlignAndCount() {
        // The element size is 8, so size() must be c × 8 and align() must stay 8.
        int s = 8;
        int c = 0;
        LongArrayType t = null;

        // c = 1 gives 8 bytes, equal to one long_t.
        c = 1;
        t = TypeBuilder.long_a("value", c);
        Assert.assertEquals(c * s, t.size());
        Assert.assertEquals(s, t.align());
        Assert.assertEquals(c, t.count());

        // c = 1000 gives 1000 × 8 = 8000 bytes, with align 8 and count 1000.
        c = 1000;
        t = TypeBuilder.long_a("value", c);
        Assert.assertEquals(c * s, t.size());
        Assert.assertEquals(s, t.align());
        Assert.assertEquals(c, t.count());
    }

    /**
     * TypeBuilder#long_a(String, int) テスト
     */
    @Test
    public void testLongA_Exception_NullName() {
        try {
            // A null name must fail with NullPointerException.
            TypeBuilder.long_a(null, 1);
        } catch (NullPointerException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#long_a(String, int) テスト
     */
    @Test
    public void testLongA_Exception_IllegalName() {
        Exception e = null;

        // These are the same malformed-name cases, each expected to throw
        // IllegalArgumentException.
        try { e = null; TypeBuilder.long_a("", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.long_a("   ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.long_a("1member", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.long_a(" value", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.long_a("value ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.long_a("myVa#lue", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.long_a("ｍｅｍｂｅｒ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#long_a(String, int) テスト
     */
    @Test
    public void testLongA_Exception_BadCount() {
        Exception e = null;

        // Counts 0 and -1 are refused, so long_a needs at least one element.
        try { e = null; TypeBuilder.long_a("a", 0); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.long_a("a", -1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#long_b(String, int) テスト
     */
    @Test
    public void testLongB_Normal_Name() {
        String n = "";
        LongBitType t = null;
        int c = 1;

        n = "a";
        // Width 1 isolates the name check.
        t = TypeBuilder.long_b(n, c);
        Assert.assertEquals(n, t.name());

        n = "___";
        t = TypeBuilder.long_b(n, c);
        Assert.assertEquals(n, t.name());

        n = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";
        t = TypeBuilder.long_b(n, c);
        Assert.assertEquals(n, t.name());
    }

    /**
     * TypeBuilder#long_b(String, int) テスト
     */
    @Test
    public void testLongB_Normal_Bits() {
        int b = 0;
        LongBitType t = null;

        // long_b accepts widths from 1 to 63. bits() returns the requested width.
        b = 1;
        t = TypeBuilder.long_b("value", b);
        Assert.assertEquals(b, t.bits());

        // 63 is the largest width tested as accepted. byte_b, short_b and int_b are each tested as
        // accepting their full carrier width, but here the largest is one less than 64.
        b = 63;
        t = TypeBuilder.long_b("value", b);
        Assert.assertEquals(b, t.bits());
    }

    /**
     * TypeBuilder#long_b(String, int) テスト
     */
    @Test
    public void testLongB_Normal_SizeAndAlign() {
        // A 1-bit long_b reports size 8 and align 8, the storage of a whole long.
        LongBitType t = TypeBuilder.long_b("value", 1);
        Assert.assertEquals(8,  t.size());
        Assert.assertEquals(8, t.align());
    }

    /**
     * TypeBuilder#long_b(String, int) テスト
     */
    @Test
    public void testLongB_Exception_NullName() {
        try {
            // A null name must fail with NullPointerException.
            TypeBuilder.long_b(null, 1);
        } catch (NullPointerException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#long_b(String, int) テスト
     */
    @Test
    public void testLongB_Exception_IllegalName() {
        Exception e = null;

        // The shared name rule applies, so each of these seven names must throw
        // IllegalArgumentException.
        try { e = null; TypeBuilder.long_b("", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.long_b("   ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.long_b("1member", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.long_b(" value", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.long_b("value ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.long_b("myVa#lue", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.long_b("ｍｅｍｂｅｒ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#long_b(String, int) テスト
     */
    @Test
    public void testLongB_Exception_IllegalBits() {
        Exception e = null;

        // Width 0 is refused.
        try { e = null; TypeBuilder.long_b("a", 0); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.long_b("a", -1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        // 64 is refused, so one long_b member cannot cover a whole long.
        // testBit_Normal_LongBitType reaches 64 bits by combining several members instead.
        try { e = null; TypeBuilder.long_b("a", 64); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#float_t(String) テスト
     */
    @Test
    public void testFloatT_Normal_Name() {
        String n = "";
        FloatValueType t = null;

        // float_t keeps the name unchanged for the three accepted identifier shapes.
        n = "a";
        t = TypeBuilder.float_t(n);
        Assert.assertEquals(n, t.name());

        n = "___";
        t = TypeBuilder.float_t(n);
        Assert.assertEquals(n, t.name());

        n = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";
        t = TypeBuilder.float_t(n);
        Assert.assertEquals(n, t.name());
    }

    /**
     * TypeBuilder#float_t(String) テスト
     */
    @Test
    public void testFloatT_Normal_SizeAndAlign() {
        // A float_t member reports size 4 and align 4, the same figures as int_t.
        FloatValueType t = TypeBuilder.float_t("value");
        Assert.assertEquals(4,  t.size());
        Assert.assertEquals(4, t.align());
    }

    /**
     * TypeBuilder#float_t(String) テスト
     */
    @Test
    public void testFloatT_Exception_NullName() {
        try {
            // A null name must fail with NullPointerException.
            TypeBuilder.float_t(null);
        } catch (NullPointerException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#float_t(String) テスト
     */
    @Test
    public void testFloatT_Exception_IllegalName() {
        Exception e = null;

        // float_t rejects the same seven malformed names with IllegalArgumentException.
        try { e = null; TypeBuilder.float_t(""); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.float_t("   "); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.float_t("1member"); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.float_t(" value"); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.float_t("value "); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.float_t("myVa#lue"); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.float_t("ｍｅｍｂｅｒ"); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#float_a(String, int) テスト
     */
    @Test
    public void testFloatA_Normal_Name() {
        String n = "";
        FloatArrayType t = null;
        int c = 1;

        n = "a";
        // A count of 1 isolates the name check.
        t = TypeBuilder.float_a(n, c);
        Assert.assertEquals(n, t.name());

        n = "___";
        t = TypeBuilder.float_a(n, c);
        Assert.assertEquals(n, t.name());

        n = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";
        t = TypeBuilder.float_a(n, c);
        Assert.assertEquals(n, t.name());
    }

    /**
     * TypeBuilder#float_a(String, int) テスト
     */
    @Test
    public void testFloatA_Normal_SizeAndAlignAndCount() {
        // The element size is 4, so size() must be c × 4 and align() must stay 4.
        int s = 4;
        int c = 0;
        FloatArrayType t = null;

        // c = 1 gives 4 bytes, one float.
        c = 1;
        t = TypeBuilder.float_a("value", c);
        Assert.assertEquals(c * s, t.size());
        Assert.assertEquals(s, t.align());
        Assert.assertEquals(c, t.count());

        // c = 1000 gives 4000 bytes, with align 4 and count 1000.
        c = 1000;
        t = TypeBuilder.float_a("value", c);
        Assert.assertEquals(c * s, t.size());
        Assert.assertEquals(s, t.align());
        Assert.assertEquals(c, t.count());
    }

    /**
     * TypeBuilder#float_a(String, int) テスト
     */
    @Test
    public void testFloatA_Exception_NullName() {
        try {
            // A null name must fail with NullPointerException.
            TypeBuilder.float_a(null, 1);
        } catch (NullPointerException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#float_a(String, int) テスト
     */
    @Test
    public void testFloatA_Exception_IllegalName() {
        Exception e = null;

        // These are the same malformed-name cases, each expected to throw
        // IllegalArgumentException.
        try { e = null; TypeBuilder.float_a("", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.float_a("   ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.float_a("1member", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.float_a(" value", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.float_a("value ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.float_a("myVa#lue", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.float_a("ｍｅｍｂｅｒ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#float_a(String, int) テスト
     */
    @Test
    public void testFloatA_Exception_BadCount() {
        Exception e = null;

        // Counts 0 and -1 are refused, so float_a needs at least one element.
        try { e = null; TypeBuilder.float_a("a", 0); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.float_a("a", -1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#double_t(String) テスト
     */
    @Test
    public void testDoubleT_Normal_Name() {
        String n = "";
        DoubleValueType t = null;

        n = "a";
        // double_t keeps the name unchanged for the three accepted identifier shapes.
        t = TypeBuilder.double_t(n);
        Assert.assertEquals(n, t.name());

        n = "___";
        t = TypeBuilder.double_t(n);
        Assert.assertEquals(n, t.name());

        n = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";
        t = TypeBuilder.double_t(n);
        Assert.assertEquals(n, t.name());
    }

    /**
     * TypeBuilder#double_t(String) テスト
     */
    @Test
    public void testDoubleT_Normal_SizeAndAlign() {
        // A double_t member reports size 8 and align 8, the same figures as long_t.
        DoubleValueType t = TypeBuilder.double_t("value");
        Assert.assertEquals(8,  t.size());
        Assert.assertEquals(8, t.align());
    }

    /**
     * TypeBuilder#double_t(String) テスト
     */
    @Test
    public void testDoubleT_Exception_NullName() {
        try {
            // A null name must fail with NullPointerException.
            TypeBuilder.double_t(null);
        } catch (NullPointerException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#double_t(String) テスト
     */
    @Test
    public void testDoubleT_Exception_IllegalName() {
        Exception e = null;

        // double_t rejects the same seven malformed names with IllegalArgumentException.
        try { e = null; TypeBuilder.double_t(""); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.double_t("   "); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.double_t("1member"); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.double_t(" value"); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.double_t("value "); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.double_t("myVa#lue"); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.double_t("ｍｅｍｂｅｒ"); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#double_a(String, int) テスト
     */
    @Test
    public void testDoubleA_Normal_Name() {
        String n = "";
        DoubleArrayType t = null;
        int c = 1;

        n = "a";
        // A count of 1 isolates the name check.
        t = TypeBuilder.double_a(n, c);
        Assert.assertEquals(n, t.name());

        n = "___";
        t = TypeBuilder.double_a(n, c);
        Assert.assertEquals(n, t.name());

        n = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";
        t = TypeBuilder.double_a(n, c);
        Assert.assertEquals(n, t.name());
    }

    /**
     * TypeBuilder#double_a(String, int) テスト
     */
    @Test
    public void testDoubleA_Normal_SizeAndAlignAndCount() {
        // The element size is 8, so size() must be c × 8 and align() must stay 8.
        int s = 8;
        int c = 0;
        DoubleArrayType t = null;

        // c = 1 gives 8 bytes, one double.
        c = 1;
        t = TypeBuilder.double_a("value", c);
        Assert.assertEquals(c * s, t.size());
        Assert.assertEquals(s, t.align());
        Assert.assertEquals(c, t.count());

        // c = 1000 gives 8000 bytes, with align 8 and count 1000.
        c = 1000;
        t = TypeBuilder.double_a("value", c);
        Assert.assertEquals(c * s, t.size());
        Assert.assertEquals(s, t.align());
        Assert.assertEquals(c, t.count());
    }

    /**
     * TypeBuilder#double_a(String, int) テスト
     */
    @Test
    public void testDoubleA_Exception_NullName() {
        try {
            // A null name must fail with NullPointerException.
            TypeBuilder.double_a(null, 1);
        } catch (NullPointerException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#double_a(String, int) テスト
     */
    @Test
    public void testDoubleA_Exception_IllegalName() {
        Exception e = null;

        // These are the same malformed-name cases, each expected to throw
        // IllegalArgumentException.
        try { e = null; TypeBuilder.double_a("", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.double_a("   ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.double_a("1member", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.double_a(" value", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.double_a("value ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.double_a("myVa#lue", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.double_a("ｍｅｍｂｅｒ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#double_a(String, int) テスト
     */
    @Test
    public void testDoubleA_Exception_BadCount() {
        Exception e = null;

        // Counts 0 and -1 are refused, so double_a needs at least one element.
        try { e = null; TypeBuilder.double_a("a", 0); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.double_a("a", -1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#cstr_t(String, int) テスト
     */
    @Test
    public void testCstrT1_Normal_Name() {
        String n = "";
        CStringType t = null;
        int c = 1;

        n = "a";
        // For cstr_t the second argument is a count. A count of 1 keeps the count check from
        // affecting the name assertions.
        t = TypeBuilder.cstr_t(n, c);
        Assert.assertEquals(n, t.name());

        n = "___";
        t = TypeBuilder.cstr_t(n, c);
        Assert.assertEquals(n, t.name());

        n = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";
        t = TypeBuilder.cstr_t(n, c);
        Assert.assertEquals(n, t.name());
    }

    /**
     * TypeBuilder#cstr_t(String, int) テスト
     */
    @Test
    public void testCstrT1_Normal_SizeAndAlignAndCount() {
        // cstr_t behaves like a byte array here: size() is c × 1, align() is 1, and count()
        // returns c.
        int s = 1;
        int c = 0;
        CStringType t = null;

        // c = 1 gives a 1-byte member with align 1.
        c = 1;
        t = TypeBuilder.cstr_t("value", c);
        Assert.assertEquals(c * s, t.size());
        Assert.assertEquals(s, t.align());
        Assert.assertEquals(c, t.count());

        // c = 1000 gives 1000 bytes, with align 1 and count 1000.
        c = 1000;
        t = TypeBuilder.cstr_t("value", c);
        Assert.assertEquals(c * s, t.size());
        Assert.assertEquals(s, t.align());
        Assert.assertEquals(c, t.count());
    }

    /**
     * TypeBuilder#cstr_t(String, int) テスト
     */
    @Test
    public void testCstrT1_Normal_Charset() {
        // When the two-argument overload is used, charset() must be StandardCharsets.US_ASCII.
        // That overload supplies this charset itself.
        CStringType t = TypeBuilder.cstr_t("value", 1);
        Assert.assertEquals(StandardCharsets.US_ASCII, t.charset());
    }

    /**
     * TypeBuilder#cstr_t(String, int) テスト
     */
    @Test
    public void testCstrT1_Exception_NullName() {
        try {
            // A null name must fail with NullPointerException.
            TypeBuilder.cstr_t(null, 1);
        } catch (NullPointerException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#cstr_t(String, int) テスト
     */
    @Test
    public void testCstrT1_Exception_IllegalName() {
        Exception e = null;

        // cstr_t uses the same name rule as the numeric factories, so each of these names must
        // throw IllegalArgumentException.
        try { e = null; TypeBuilder.cstr_t("", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.cstr_t("   ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.cstr_t("1member", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.cstr_t(" value", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.cstr_t("value ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.cstr_t("myVa#lue", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.cstr_t("ｍｅｍｂｅｒ", 1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#cstr_t(String, int) テスト
     */
    @Test
    public void testCstrT1_Exception_BadCount() {
        Exception e = null;

        // Counts 0 and -1 are refused, so cstr_t needs at least one byte.
        try { e = null; TypeBuilder.cstr_t("a", 0); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.cstr_t("a", -1); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#cstr_t(String, int, Charset) テスト
     */
    @Test
    public void testCstrT2_Normal_Name() {
        String n = "";
        CStringType t = null;
        // The three-argument overload is given UTF_8 here, and a count of 1 keeps the focus on the
        // name.
        Charset cs = StandardCharsets.UTF_8;
        int c = 1;

        n = "a";
        t = TypeBuilder.cstr_t(n, c, cs);
        Assert.assertEquals(n, t.name());

        n = "___";
        t = TypeBuilder.cstr_t(n, c, cs);
        Assert.assertEquals(n, t.name());

        n = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";
        t = TypeBuilder.cstr_t(n, c, cs);
        Assert.assertEquals(n, t.name());
    }

    /**
     * TypeBuilder#cstr_t(String, int, Charset) テスト
     */
    @Test
    public void testCstrT2_Normal_SizeAndAlignAndCount() {
        int s = 1;
        int c = 0;
        CStringType t = null;
        Charset cs = StandardCharsets.UTF_8;

        // With UTF_8 and c = 1 the size is 1 byte and align 1, so an explicit charset does not
        // change the byte count, which stays count × 1.
        c = 1;
        t = TypeBuilder.cstr_t("value", c, cs);
        Assert.assertEquals(c * s, t.size());
        Assert.assertEquals(s, t.align());
        Assert.assertEquals(c, t.count());

        c = 1000;
        t = TypeBuilder.cstr_t("value", c);
        Assert.assertEquals(c * s, t.size());
        Assert.assertEquals(s, t.align());
        Assert.assertEquals(c, t.count());
    }

    /**
     * TypeBuilder#cstr_t(String, int, Charset) テスト
     */
    @Test
    public void testCstrT2_Normal_Charset() {
        CStringType t = null;
        Charset cs = null;

        // Both US_ASCII and UTF_8 must come back from charset() exactly as passed. The charset is
        // stored as given and not replaced by the two-argument default.
        cs = StandardCharsets.US_ASCII;
        t = TypeBuilder.cstr_t("value", 1, cs);
        Assert.assertEquals(cs, t.charset());

        cs = StandardCharsets.UTF_8;
        t = TypeBuilder.cstr_t("value", 1, cs);
        Assert.assertEquals(cs, t.charset());
    }

    /**
     * TypeBuilder#cstr_t(String, int, Charset) テスト
     */
    @Test
    public void testCstrT2_Exception_NullName() {
        try {
            // A null name must fail with NullPointerException even when a charset and a valid
            // count are supplied.
            TypeBuilder.cstr_t(null, 1, StandardCharsets.UTF_8);
        } catch (NullPointerException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#cstr_t(String, int, Charset) テスト
     */
    @Test
    public void testCstrT2_Exception_IllegalName() {
        Charset cs = StandardCharsets.UTF_8;
        Exception e = null;

        // The three-argument overload applies the same name rule, so each case must throw
        // IllegalArgumentException.
        try { e = null; TypeBuilder.cstr_t("", 1, cs); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.cstr_t("   ", 1, cs); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.cstr_t("1member", 1, cs); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.cstr_t(" value", 1, cs); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.cstr_t("value ", 1, cs); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.cstr_t("myVa#lue", 1, cs); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.cstr_t("ｍｅｍｂｅｒ", 1, cs); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#cstr_t(String, int, Charset) テスト
     */
    @Test
    public void testCstrT2_Exception_BadCount() {
        Charset cs = StandardCharsets.UTF_8;
        Exception e = null;

        // Counts 0 and -1 are refused by the three-argument overload as well.
        try { e = null; TypeBuilder.cstr_t("a", 0, cs); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.cstr_t("a", -1, cs); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#bit テスト
     */
    @Test
    public void testBit_Normal_ByteBitType_Single() {
        String n = "bits";
        // A single 8-bit byte_b fills its byte exactly. The resulting DefBit must report the group
        // name, bits() of 8 and one child named "b1".
        ByteBitType t1 = TypeBuilder.byte_b("b1", 8);
        DefBit b = TypeBuilder.bit(n, t1);

        Assert.assertEquals(n, b.name());
        Assert.assertEquals(8, b.bits());
        Assert.assertEquals(1, b.childCount());
        Assert.assertEquals("b1", b.child(0).name());
    }

    /**
     * TypeBuilder#bit テスト
     */
    @Test
    public void testBit_Normal_ByteBitType_Multi() {
        String n = "bits";
        // The widths 2 + 1 + 5 = 8 fill exactly one byte. bits() is the total width, 8, and
        // children keep the order in which they were passed.
        ByteBitType t1 = TypeBuilder.byte_b("b1", 2);
        ByteBitType t2 = TypeBuilder.byte_b("b2", 1);
        ByteBitType t3 = TypeBuilder.byte_b("b3", 5);
        DefBit b = TypeBuilder.bit(n, t1, t2, t3);

        Assert.assertEquals(n, b.name());
        Assert.assertEquals(8, b.bits());
        Assert.assertEquals(3, b.childCount());
        Assert.assertEquals("b1", b.child(0).name());
        Assert.assertEquals("b2", b.child(1).name());
        Assert.assertEquals("b3", b.child(2).name());
    }

    /**
     * TypeBuilder#bit テスト
     */
    @Test
    public void testBit_Normal_ShortBitType_Single() {
        String n = "bits";
        // A single 16-bit short_b fills a short on its own, so bits() is 16 with one child.
        ShortBitType t1 = TypeBuilder.short_b("b1", 16);
        DefBit b = TypeBuilder.bit(n, t1);

        Assert.assertEquals(n, b.name());
        Assert.assertEquals(16, b.bits());
        Assert.assertEquals(1, b.childCount());
        Assert.assertEquals("b1", b.child(0).name());
    }

    /**
     * TypeBuilder#bit テスト
     */
    @Test
    public void testBit_Normal_ShortBitType_Multi() {
        String n = "bits";
        // The widths 1 + 3 + 8 + 4 = 16 fill one short. The four children must come back in
        // argument order.
        ShortBitType t1 = TypeBuilder.short_b("b1", 1);
        ShortBitType t2 = TypeBuilder.short_b("b2", 3);
        ShortBitType t3 = TypeBuilder.short_b("b3", 8);
        ShortBitType t4 = TypeBuilder.short_b("b4", 4);
        DefBit b = TypeBuilder.bit(n, t1, t2, t3, t4);

        Assert.assertEquals(n, b.name());
        Assert.assertEquals(16, b.bits());
        Assert.assertEquals(4, b.childCount());
        Assert.assertEquals("b1", b.child(0).name());
        Assert.assertEquals("b2", b.child(1).name());
        Assert.assertEquals("b3", b.child(2).name());
        Assert.assertEquals("b4", b.child(3).name());
    }

    /**
     * TypeBuilder#bit テスト
     */
    @Test
    public void testBit_Normal_IntBitType_Single() {
        String n = "bits";
        // A single 32-bit int_b fills an int, so bits() is 32 with one child.
        IntBitType t1 = TypeBuilder.int_b("b1", 32);
        DefBit b = TypeBuilder.bit(n, t1);

        Assert.assertEquals(n, b.name());
        Assert.assertEquals(32, b.bits());
        Assert.assertEquals(1, b.childCount());
        Assert.assertEquals("b1", b.child(0).name());
    }

    /**
     * TypeBuilder#bit テスト
     */
    @Test
    public void testBit_Normal_IntBitType_Multi() {
        String n = "bits";
        // The widths 6 + 2 + 3 + 9 + 11 + 1 = 32 fill one int. The six children keep argument
        // order.
        IntBitType t1 = TypeBuilder.int_b("b1", 6);
        IntBitType t2 = TypeBuilder.int_b("b2", 2);
        IntBitType t3 = TypeBuilder.int_b("b3", 3);
        IntBitType t4 = TypeBuilder.int_b("b4", 9);
        IntBitType t5 = TypeBuilder.int_b("b5", 11);
        IntBitType t6 = TypeBuilder.int_b("b6", 1);
        DefBit b = TypeBuilder.bit(n, t1, t2, t3, t4, t5, t6);

        Assert.assertEquals(n, b.name());
        Assert.assertEquals(32, b.bits());
        Assert.assertEquals(6, b.childCount());
        Assert.assertEquals("b1", b.child(0).name());
        Assert.assertEquals("b2", b.child(1).name());
        Assert.assertEquals("b3", b.child(2).name());
        Assert.assertEquals("b4", b.child(3).name());
        Assert.assertEquals("b5", b.child(4).name());
        Assert.assertEquals("b6", b.child(5).name());
    }

    /**
     * TypeBuilder#bit テスト
     */
    @Test
    public void testBit_Normal_LongBitType() {
        String n = "bits";
        // long_b takes at most 63 bits, so several members are needed to fill 64. The widths 3 +
        // 15 + 8 + 7 + 18 + 1 + 2 + 10 = 64, and bits() reports 64.
        LongBitType t1 = TypeBuilder.long_b("b1", 3);
        LongBitType t2 = TypeBuilder.long_b("b2", 15);
        LongBitType t3 = TypeBuilder.long_b("b3", 8);
        LongBitType t4 = TypeBuilder.long_b("b4", 7);
        LongBitType t5 = TypeBuilder.long_b("b5", 18);
        LongBitType t6 = TypeBuilder.long_b("b6", 1);
        LongBitType t7 = TypeBuilder.long_b("b7", 2);
        LongBitType t8 = TypeBuilder.long_b("b8", 10);
        DefBit b = TypeBuilder.bit(n, t1, t2, t3, t4, t5, t6, t7, t8);

        Assert.assertEquals(n, b.name());
        Assert.assertEquals(64, b.bits());
        Assert.assertEquals(8, b.childCount());
        Assert.assertEquals("b1", b.child(0).name());
        Assert.assertEquals("b2", b.child(1).name());
        Assert.assertEquals("b3", b.child(2).name());
        Assert.assertEquals("b4", b.child(3).name());
        Assert.assertEquals("b5", b.child(4).name());
        Assert.assertEquals("b6", b.child(5).name());
        Assert.assertEquals("b7", b.child(6).name());
        Assert.assertEquals("b8", b.child(7).name());
    }

    /**
     * TypeBuilder#bit テスト
     */
    @Test
    public void testBit_Exception_NullName() {
        try {
            // A null group name must fail with NullPointerException even though the member is
            // valid.
            TypeBuilder.bit(null, TypeBuilder.byte_b("a", 8));
        } catch (NullPointerException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#bit テスト
     */
    @Test
    public void testBit_Exception_IllegalName() {
        Exception e = null;
        // One valid 8-bit member is built once and reused, so only the group name varies between
        // cases.
        ByteBitType b = TypeBuilder.byte_b("a", 8);

        // bit applies the same name rule as the scalar factories, so each malformed group name
        // must throw IllegalArgumentException.
        try { e = null; TypeBuilder.bit("", b); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.bit("   ", b); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.bit("1member", b); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.bit(" value", b); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.bit("value ", b); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.bit("myVa#lue", b); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.bit("ｍｅｍｂｅｒ", b); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#bit テスト
     */
    @Test
    public void testBit_Exception_ZeroMembers() {
        try {
            // With no bit members the varargs array is empty, and bit must refuse it with
            // IllegalArgumentException.
            TypeBuilder.bit("a");
        } catch (IllegalArgumentException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#bit テスト
     */
    @Test
    public void testBit_Exception_HasNullMembers() {
        try {
            // A null entry among the members gives IllegalArgumentException, not the
            // NullPointerException used for a null name.
            TypeBuilder.bit("a", TypeBuilder.byte_b("b1", 4), null, TypeBuilder.byte_b("b2", 4));
        } catch (IllegalArgumentException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#bit テスト
     */
    @Test
    public void testBit_Exception_SameNameMembers() {
        try {
            // The widths 4 + 3 + 1 = 8 would fill a byte, so the repeated name "b1" is the only
            // thing that can cause the rejection. Member names must be unique within one bit
            // group.
            TypeBuilder.bit("a",
                    TypeBuilder.byte_b("b1", 4),
                    TypeBuilder.byte_b("b2", 3),
                    TypeBuilder.byte_b("b1", 1));
        } catch (IllegalArgumentException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#bit テスト
     */
    @Test
    public void testBit_Exception_DifferentTypeMembers() {
        try {
            // The widths 4 + 3 + 1 = 8 would fit, so mixing byte_b members with a short_b member
            // is itself the cause. All members of one group must share a carrier kind.
            TypeBuilder.bit("a",
                    TypeBuilder.byte_b("b1", 4),
                    TypeBuilder.byte_b("b2", 3),
                    TypeBuilder.short_b("b3", 1));
        } catch (IllegalArgumentException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#bit テスト
     */
    @Test
    public void testBit_Exception_ByteBitType_BadBits() {
        try {
            // Java evaluates arguments before calling bit, and byte_b refuses a width of 9 (see
            // testByteB_Exception_IllegalBits). The IllegalArgumentException therefore comes from
            // byte_b while the arguments are being built.
            TypeBuilder.bit("a",
                    TypeBuilder.byte_b("b1", 4),
                    TypeBuilder.byte_b("b2", 3),
                    TypeBuilder.byte_b("b3", 9));
        } catch (IllegalArgumentException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#bit テスト
     */
    @Test
    public void testBit_Exception_ShortBitType_BadBits() {
        try {
            // Each width is valid for a short alone, but 9 + 11 + 12 = 32 exceeds the 16 bits of a
            // short, so bit refuses the group.
            TypeBuilder.bit("a",
                    TypeBuilder.short_b("b1", 9),
                    TypeBuilder.short_b("b2", 11),
                    TypeBuilder.short_b("b3", 12));
        } catch (IllegalArgumentException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#bit テスト
     */
    @Test
    public void testBit_Exception_IntBitType_BadBits() {
        try {
            // Each width is valid for an int, but 25 + 29 + 10 = 64 exceeds the 32 bits of an int,
            // so bit refuses the group.
            TypeBuilder.bit("a",
                    TypeBuilder.int_b("b1", 25),
                    TypeBuilder.int_b("b2", 29),
                    TypeBuilder.int_b("b3", 10));
        } catch (IllegalArgumentException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#bit テスト
     */
    @Test
    public void testBit_Exception_LongBitType_BadBits() {
        try {
            // Here 1 + 4 + 3 = 8, well under 64, and the group is still refused. Together with the
            // normal tests, which all sum to exactly the carrier width, this shows the total must
            // equal the width, not merely fit within it.
            TypeBuilder.bit("a",
                    TypeBuilder.long_b("b1", 1),
                    TypeBuilder.long_b("b2", 4),
                    TypeBuilder.long_b("b3", 3));
        } catch (IllegalArgumentException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#union(String, Member...) テスト
     */
    @Test
    public void testDefUnion_Normal_Single() {
        String n = "defUnionMember";
        // A union with one int member keeps its own name and reports that member as its only
        // child.
        DefUnion u = TypeBuilder.union(n, TypeBuilder.int_t("v1"));

        Assert.assertEquals(n, u.name());
        Assert.assertEquals(1, u.childCount());
        Assert.assertEquals("v1", u.child(0).name());
    }

    /**
     * TypeBuilder#union(String, Member...) テスト
     */
    @Test
    public void testDefUnion_Normal_Multi() {
        String n = "defUnionMember";
        // A union accepts scalar and array members of different kinds and sizes side by side. The
        // ten children come back in argument order.
        DefUnion u = TypeBuilder.union(n,
                TypeBuilder.byte_t("v1"),
                TypeBuilder.byte_a("a1", 10),
                TypeBuilder.short_t("v2"),
                TypeBuilder.short_a("a2", 5),
                TypeBuilder.int_t("v3"),
                TypeBuilder.int_a("a3", 3),
                TypeBuilder.float_t("v4"),
                TypeBuilder.float_a("a4", 3),
                TypeBuilder.double_t("v5"),
                TypeBuilder.double_a("a5", 2));

        Assert.assertEquals(n, u.name());
        Assert.assertEquals(10, u.childCount());
        Assert.assertEquals("v1", u.child(0).name());
        Assert.assertEquals("a1", u.child(1).name());
        Assert.assertEquals("v2", u.child(2).name());
        Assert.assertEquals("a2", u.child(3).name());
        Assert.assertEquals("v3", u.child(4).name());
        Assert.assertEquals("a3", u.child(5).name());
        Assert.assertEquals("v4", u.child(6).name());
        Assert.assertEquals("a4", u.child(7).name());
        Assert.assertEquals("v5", u.child(8).name());
        Assert.assertEquals("a5", u.child(9).name());
    }

    /**
     * TypeBuilder#union(String, Member...) テスト
     */
    @Test
    public void testDefUnion_Normal_HasStructMember() {
        String n = "defUnionMember";
        // Named structs are accepted as union members. childCount counts only direct children, so
        // s1 with three members and s2 with four count as one child each, giving 3.
        DefUnion u = TypeBuilder.union(n,
                TypeBuilder.cstr_t("v1", 32),
                TypeBuilder.struct("s1",
                        TypeBuilder.int_t("s1v1"),
                        TypeBuilder.int_t("s1v2"),
                        TypeBuilder.double_t("s1v3")),
                TypeBuilder.struct("s2",
                        TypeBuilder.byte_a("s2a1", 16),
                        TypeBuilder.byte_a("s2a2", 8),
                        TypeBuilder.byte_a("s2a3", 5),
                        TypeBuilder.byte_a("s2a4", 3)));

        Assert.assertEquals(n, u.name());
        Assert.assertEquals(3, u.childCount());
        Assert.assertEquals("v1", u.child(0).name());
        Assert.assertEquals("s1", u.child(1).name());
        Assert.assertEquals("s2", u.child(2).name());
    }

    /**
     * TypeBuilder#union(String, Member...) テスト
     */
    @Test
    public void testDefUnion_Normal_HasStructMemberWithUnion() {
        String n = "defUnionMember";
        // A union may be nested inside a struct that is itself a union member, even though a union
        // passed directly to union is refused (see testDefUnion_Exception_HasUnionMembers). Only
        // the three direct children are counted.
        DefUnion u = TypeBuilder.union(n,
                TypeBuilder.struct("s1",
                        TypeBuilder.int_t("s1v1"),
                        TypeBuilder.int_t("s1v2")),
                TypeBuilder.struct("s2",
                        TypeBuilder.byte_a("bufferB", 128),
                        TypeBuilder.long_a("bufferL", 16),
                        TypeBuilder.union("detail",
                                TypeBuilder.int_t("identifier"),
                                TypeBuilder.int_t("reserved"),
                                TypeBuilder.cstr_t("name", 56),
                                TypeBuilder.int_t("dataCount"),
                                TypeBuilder.short_a("data", 30))),
                TypeBuilder.struct("s3",
                        TypeBuilder.byte_a("s3a1", 16),
                        TypeBuilder.byte_a("s3a2", 8),
                        TypeBuilder.byte_a("s3a3", 5),
                        TypeBuilder.byte_a("s3a4", 3)));

        Assert.assertEquals(n, u.name());
        Assert.assertEquals(3, u.childCount());
        Assert.assertEquals("s1", u.child(0).name());
        Assert.assertEquals("s2", u.child(1).name());
        Assert.assertEquals("s3", u.child(2).name());
    }

    /**
     * TypeBuilder#union(String, Member...) テスト
     */
    @Test
    public void testDefUnion_Exception_NullName() {
        try {
            // A null union name must fail with NullPointerException.
            TypeBuilder.union(null, TypeBuilder.int_t("a"));
        } catch (NullPointerException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#union(String, Member...) テスト
     */
    @Test
    public void testDefUnion_Exception_IllegalName() {
        Exception e = null;
        // One valid member is reused, so only the union name varies across the malformed-name
        // cases.
        IntValueType m = TypeBuilder.int_t("a");

        // union applies the shared name rule, so each of these names must throw
        // IllegalArgumentException.
        try { e = null; TypeBuilder.union("", m); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.union("   ", m); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.union("1member", m); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.union(" value", m); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.union("value ", m); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.union("myVa#lue", m); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.union("ｍｅｍｂｅｒ", m); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#union(String, Member...) テスト
     */
    @Test
    public void testDefUnion_Exception_ZeroMembers() {
        try {
            // A union with an empty member list is refused with IllegalArgumentException.
            TypeBuilder.union("a");
        } catch (IllegalArgumentException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#union(String, Member...) テスト
     */
    @Test
    public void testDefUnion_Exception_HasNullMembers() {
        try {
            // A null entry among the members gives IllegalArgumentException, not
            // NullPointerException.
            TypeBuilder.union("a", TypeBuilder.byte_t("m1"), null, TypeBuilder.byte_t("m2"));
        } catch (IllegalArgumentException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#union(String, Member...) テスト
     */
    @Test
    public void testDefUnion_Exception_SameNameMembers() {
        try {
            // A repeated direct member name "m1" makes union refuse the list.
            TypeBuilder.union("a", 
                    TypeBuilder.byte_t("m1"),
                    TypeBuilder.byte_t("m2"),
                    TypeBuilder.byte_t("m1"));
        } catch (IllegalArgumentException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#union(String, Member...) テスト
     */
    @Test
    public void testDefUnion_Exception_HasTypedefMembers() {
        try {
            // The anonymous struct(Member...) result is a Typedef, and a union refuses it as a
            // direct member even among otherwise valid members.
            TypeBuilder.union("a",
                    TypeBuilder.byte_t("m1"),
                    TypeBuilder.byte_t("m2"),
                    TypeBuilder.struct(TypeBuilder.int_t("x")),
                    TypeBuilder.byte_t("m3"));
        } catch (IllegalArgumentException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#union(String, Member...) テスト
     */
    @Test
    public void testDefUnion_Exception_HasUnionMembers() {
        try {
            // A union passed directly as a member of another union is refused. A union inside a
            // named struct is accepted, as testDefUnion_Normal_HasStructMemberWithUnion shows.
            TypeBuilder.union("a",
                    TypeBuilder.byte_t("m1"),
                    TypeBuilder.byte_t("m2"),
                    TypeBuilder.union("x", TypeBuilder.int_t("m")),
                    TypeBuilder.byte_t("m3"));
        } catch (IllegalArgumentException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#union(String, Member...) テスト
     */
    @Test
    public void testDefUnion_Exception_HasBitTypeMembers() {
        try {
            // A bare byte_b member is refused by union. Bit members are accepted in containers
            // only after being grouped by bit, as testStruct_Normal_Multi does.
            TypeBuilder.union("a",
                    TypeBuilder.byte_t("m1"),
                    TypeBuilder.byte_t("m2"),
                    TypeBuilder.byte_b("b", 8),
                    TypeBuilder.byte_t("m3"));
        } catch (IllegalArgumentException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#struct(String, Member...) テスト
     */
    @Test
    public void testStruct_Normal_Single() {
        String n = "defStructMember";
        // A named struct with one int member keeps its name and reports one child.
        DefStruct u = TypeBuilder.struct(n, TypeBuilder.int_t("v1"));

        Assert.assertEquals(n, u.name());
        Assert.assertEquals(1, u.childCount());
        Assert.assertEquals("v1", u.child(0).name());
    }

    /**
     * TypeBuilder#struct(String, Member...) テスト
     */
    @Test
    public void testStruct_Normal_Multi() {
        String n = "defStructMember";
        // A named struct accepts scalars, arrays, a nested named struct, a union and a bit group.
        // The bit group's 20 + 30 + 14 = 64 fills a long. Each composite counts as one child, so
        // there are 13 children in argument order.
        DefStruct u = TypeBuilder.struct(n,
                TypeBuilder.byte_t("v1"),
                TypeBuilder.byte_a("a1", 10),
                TypeBuilder.short_t("v2"),
                TypeBuilder.short_a("a2", 5),
                TypeBuilder.int_t("v3"),
                TypeBuilder.int_a("a3", 3),
                TypeBuilder.float_t("v4"),
                TypeBuilder.float_a("a4", 3),
                TypeBuilder.double_t("v5"),
                TypeBuilder.double_a("a5", 2),
                TypeBuilder.struct("v6",
                        TypeBuilder.int_t("i1"),
                        TypeBuilder.int_t("i2"),
                        TypeBuilder.int_t("i3")),
                TypeBuilder.union("v7",
                        TypeBuilder.byte_t("u1"),
                        TypeBuilder.short_t("u2"),
                        TypeBuilder.int_t("u3")),
                TypeBuilder.bit("v8",
                        TypeBuilder.long_b("b1", 20),
                        TypeBuilder.long_b("b2", 30),
                        TypeBuilder.long_b("b3", 14)));

        Assert.assertEquals(n, u.name());
        Assert.assertEquals(13, u.childCount());
        Assert.assertEquals("v1", u.child(0).name());
        Assert.assertEquals("a1", u.child(1).name());
        Assert.assertEquals("v2", u.child(2).name());
        Assert.assertEquals("a2", u.child(3).name());
        Assert.assertEquals("v3", u.child(4).name());
        Assert.assertEquals("a3", u.child(5).name());
        Assert.assertEquals("v4", u.child(6).name());
        Assert.assertEquals("a4", u.child(7).name());
        Assert.assertEquals("v5", u.child(8).name());
        Assert.assertEquals("a5", u.child(9).name());
        Assert.assertEquals("v6", u.child(10).name());
        Assert.assertEquals("v7", u.child(11).name());
        Assert.assertEquals("v8", u.child(12).name());
    }

    /**
     * TypeBuilder#struct(String, Member...) テスト
     */
    @Test
    public void testStruct_Normal_Nested() {
        String n = "defStructMember";
        // Names such as "m1" appear both in nest3 and in its inner struct nest3_1, and again under
        // nest1_1, nest2_1 and nest2_1_1. These are accepted, so names only need to be unique
        // within one member list.
        DefStruct u = TypeBuilder.struct(n,

                TypeBuilder.struct("nest1",
                        TypeBuilder.struct("nest1_1",
                                TypeBuilder.byte_t("m1"),
                                TypeBuilder.byte_t("m2"),
                                TypeBuilder.byte_t("m3")),
                        TypeBuilder.union("nest1_2",
                                TypeBuilder.long_t("l1"),
                                TypeBuilder.byte_a("ba", 8))),

                TypeBuilder.union("nest2",
                        TypeBuilder.struct("nest2_1",
                                TypeBuilder.cstr_t("m1", 128),
                                TypeBuilder.union("nest2_1_1",
                                        TypeBuilder.byte_a("m1", 64),
                                        TypeBuilder.long_a("m2", 8))),
                        TypeBuilder.int_t("v1"),
                        TypeBuilder.int_t("v2")),

                TypeBuilder.struct("nest3",
                        TypeBuilder.byte_t("m1"),
                        TypeBuilder.struct("nest3_1",
                                TypeBuilder.byte_t("m1"),
                                TypeBuilder.byte_t("m2"),
                                TypeBuilder.byte_t("m3"))));

        Assert.assertEquals(n, u.name());
        Assert.assertEquals(3, u.childCount());
        Assert.assertEquals("nest1", u.child(0).name());
        Assert.assertEquals("nest2", u.child(1).name());
        Assert.assertEquals("nest3", u.child(2).name());
    }

    /**
     * TypeBuilder#struct(String, Member...) テスト
     */
    @Test
    public void testStruct_Exception_NullName() {
        try {
            // The explicit Member[] lets this two-argument call match struct(String, Member...)
            // directly. With a bare null first argument, the anonymous struct(Member...) overload
            // would also be applicable. The call must then throw NullPointerException for the null
            // name.
            TypeBuilder.struct(null, new Member[] { TypeBuilder.int_t("a") });
        } catch (NullPointerException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#struct(String, Member...) テスト
     */
    @Test
    public void testStruct_Exception_IllegalName() {
        Exception e = null;
        // One valid member is reused, so only the struct name varies across the malformed-name
        // cases.
        IntValueType m = TypeBuilder.int_t("a");

        // The named struct applies the shared name rule, so each of these names must throw
        // IllegalArgumentException.
        try { e = null; TypeBuilder.struct("", m); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.struct("   ", m); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.struct("1member", m); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.struct(" value", m); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.struct("value ", m); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.struct("myVa#lue", m); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); }
        try { e = null; TypeBuilder.struct("ｍｅｍｂｅｒ", m); } catch (Exception x) { e = x; } finally { Assert.assertTrue(e instanceof IllegalArgumentException); return; }
    }

    /**
     * TypeBuilder#struct(String, Member...) テスト
     */
    @Test
    public void testStruct_Exception_ZeroMembers() {
        try {
            // A struct("a") call binds to the named overload with an empty member array, which
            // must be refused with IllegalArgumentException.
            TypeBuilder.struct("a");
        } catch (IllegalArgumentException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#struct(String, Member...) テスト
     */
    @Test
    public void testStruct_Exception_HasNullMembers() {
        try {
            // A null entry among the members gives IllegalArgumentException.
            TypeBuilder.struct("a", TypeBuilder.byte_t("m1"), null, TypeBuilder.byte_t("m2"));
        } catch (IllegalArgumentException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#struct(String, Member...) テスト
     */
    @Test
    public void testStruct_Exception_SameNameMembers() {
        try {
            // A repeated direct member name "m1" makes struct refuse the list.
            TypeBuilder.struct("a", 
                    TypeBuilder.byte_t("m1"),
                    TypeBuilder.byte_t("m2"),
                    TypeBuilder.byte_t("m1"));
        } catch (IllegalArgumentException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#struct(String, Member...) テスト
     */
    @Test
    public void testStruct_Exception_HasTypedefMembers() {
        try {
            // An anonymous struct is refused as a direct member of a named struct, although named
            // structs and unions are accepted there.
            TypeBuilder.struct("a",
                    TypeBuilder.byte_t("m1"),
                    TypeBuilder.byte_t("m2"),
                    TypeBuilder.struct(TypeBuilder.int_t("x")),
                    TypeBuilder.byte_t("m3"));
        } catch (IllegalArgumentException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#struct(String, Member...) テスト
     */
    @Test
    public void testStruct_Exception_HasBitTypeMembers() {
        try {
            // A bare byte_b member is refused by struct. Bit members must first be grouped with
            // bit.
            TypeBuilder.struct("a",
                    TypeBuilder.byte_t("m1"),
                    TypeBuilder.byte_t("m2"),
                    TypeBuilder.byte_b("b", 8),
                    TypeBuilder.byte_t("m3"));
        } catch (IllegalArgumentException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#struct(Member...) テスト
     */
    @Test
    public void testTypedef_Normal_Single() {
        // The anonymous overload returns a Typedef whose name() is the empty string. An empty name
        // passed explicitly to any named builder is refused.
        Typedef u = TypeBuilder.struct(TypeBuilder.int_t("v1"));

        Assert.assertEquals("", u.name());
        Assert.assertEquals(1,  u.childCount());
        Assert.assertEquals("v1", u.child(0).name());
    }

    /**
     * TypeBuilder#struct(Member...) テスト
     */
    @Test
    public void testTypedef_Normal_Multi() {
        // The anonymous struct accepts the same 13 mixed members as testStruct_Normal_Multi,
        // including a bit group of 20 + 30 + 14 = 64 bits, and keeps them in argument order.
        Typedef u = TypeBuilder.struct(
                TypeBuilder.byte_t("v1"),
                TypeBuilder.byte_a("a1", 10),
                TypeBuilder.short_t("v2"),
                TypeBuilder.short_a("a2", 5),
                TypeBuilder.int_t("v3"),
                TypeBuilder.int_a("a3", 3),
                TypeBuilder.float_t("v4"),
                TypeBuilder.float_a("a4", 3),
                TypeBuilder.double_t("v5"),
                TypeBuilder.double_a("a5", 2),
                TypeBuilder.struct("v6",
                        TypeBuilder.int_t("i1"),
                        TypeBuilder.int_t("i2"),
                        TypeBuilder.int_t("i3")),
                TypeBuilder.union("v7",
                        TypeBuilder.byte_t("u1"),
                        TypeBuilder.short_t("u2"),
                        TypeBuilder.int_t("u3")),
                TypeBuilder.bit("v8",
                        TypeBuilder.long_b("b1", 20),
                        TypeBuilder.long_b("b2", 30),
                        TypeBuilder.long_b("b3", 14)));

        Assert.assertEquals("",   u.name());
        Assert.assertEquals(13,   u.childCount());
        Assert.assertEquals("v1", u.child(0).name());
        Assert.assertEquals("a1", u.child(1).name());
        Assert.assertEquals("v2", u.child(2).name());
        Assert.assertEquals("a2", u.child(3).name());
        Assert.assertEquals("v3", u.child(4).name());
        Assert.assertEquals("a3", u.child(5).name());
        Assert.assertEquals("v4", u.child(6).name());
        Assert.assertEquals("a4", u.child(7).name());
        Assert.assertEquals("v5", u.child(8).name());
        Assert.assertEquals("a5", u.child(9).name());
        Assert.assertEquals("v6", u.child(10).name());
        Assert.assertEquals("v7", u.child(11).name());
        Assert.assertEquals("v8", u.child(12).name());
    }

    /**
     * TypeBuilder#struct(Member...) テスト
     */
    @Test
    public void testTypedef_Exception_ZeroMembers() {
        try {
            // struct() with no arguments can only match the anonymous overload. It receives an
            // empty array and must throw IllegalArgumentException.
            TypeBuilder.struct();
        } catch (IllegalArgumentException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#struct(Member...) テスト
     */
    @Test
    public void testTypedef_Exception_NullMembers() {
        try {
            // A null entry among the members gives IllegalArgumentException, as in the named
            // builders.
            TypeBuilder.struct(TypeBuilder.byte_t("m1"), null, TypeBuilder.byte_t("m2"));
        } catch (IllegalArgumentException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#struct(Member...) テスト
     */
    @Test
    public void testTypedef_Exception_SameNameMembers() {
        try {
            // Duplicate direct member names are refused in the anonymous struct as well.
            TypeBuilder.struct(
                    TypeBuilder.byte_t("m1"),
                    TypeBuilder.byte_t("m2"),
                    TypeBuilder.byte_t("m1"));
        } catch (IllegalArgumentException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#struct(Member...) テスト
     */
    @Test
    public void testTypedef_Exception_HasTypedefMembers() {
        try {
            // An anonymous struct cannot hold another anonymous struct as a direct member.
            TypeBuilder.struct(
                    TypeBuilder.byte_t("m1"),
                    TypeBuilder.byte_t("m2"),
                    TypeBuilder.struct(TypeBuilder.int_t("x")),
                    TypeBuilder.byte_t("m3"));
        } catch (IllegalArgumentException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

    /**
     * TypeBuilder#struct(Member...) テスト
     */
    @Test
    public void testTypedef_Exception_HasBitTypeMembers() {
        try {
            // A bare byte_b member is refused by the anonymous struct, as it is by the named
            // struct and by union.
            TypeBuilder.struct(
                    TypeBuilder.byte_t("m1"),
                    TypeBuilder.byte_t("m2"),
                    TypeBuilder.byte_b("b", 8),
                    TypeBuilder.byte_t("m3"));
        } catch (IllegalArgumentException e) {
            // OK.
            return;
        }

        Assert.fail();
    }

}
