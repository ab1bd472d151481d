package com.brarivo.lib.common.struct;

import org.junit.Assert;
import org.junit.Test;

public class StructsTest {

    private static class TestMemoryStruct extends StructArray {
        private static final Typedef T = TypeBuilder.struct(
                TypeBuilder.short_t("i16"),
                TypeBuilder.byte_t("i8"));

        TestMemoryStruct() {
            super(T, 8);
        }

        void zeroAllMembers() {
            setToShortValue(0, (short) 0); // i16
            setToByteValue(1, (byte) 0);   // i8
        }
    }

    @Test public void testFindLastOfInt_Normal() {
        TestStruct s = null;
        // no match
        s = TestStruct.i32(10);
        Assert.assertEquals(-1, Structs.findLastOfInt(s, 9, t -> t.getInt()));
        // match: last 1st element
        Assert.assertEquals(0, Structs.findLastOfInt(s, 10, t -> t.getInt()));
        // match: 2nd element
        s = TestStruct.i32(10, 10);
        Assert.assertEquals(-1, Structs.findLastOfInt(s, 9, t -> t.getInt()));
        Assert.assertEquals(1, Structs.findLastOfInt(s, 10, t -> t.getInt()));
        // match: last 2nd element
        s = TestStruct.i32(10, 20, 20);
        Assert.assertEquals(-1, Structs.findLastOfInt(s, 9, t -> t.getInt()));
        Assert.assertEquals(0, Structs.findLastOfInt(s, 10, t -> t.getInt()));
        Assert.assertEquals(2, Structs.findLastOfInt(s, 20, t -> t.getInt()));
    }
    @Test public void testFindLastOfInt_Exception_NullStruct() {
        Assert.assertThrows(NullPointerException.class, () -> {
            Structs.findLastOfInt(null, 1, t -> 0);
        });
    }
    @Test public void testFindLastOfInt_Exception_NullGetter() {
        TestStruct s = new TestStruct(10);
        Assert.assertThrows(NullPointerException.class, () -> {
            Structs.findLastOfInt(s, 0, null);
        });
    }

    @Test public void testFindLastOfLong_Normal() {
        TestStruct s = null;
        // no match
        s = TestStruct.i64(10L);
        Assert.assertEquals(-1, Structs.findLastOfLong(s, 9L, t -> t.getLong()));
        // match: last 1st element
        Assert.assertEquals(0, Structs.findLastOfLong(s, 10L, t -> t.getLong()));
        // match: 2nd element
        s = TestStruct.i64(10L, 10L);
        Assert.assertEquals(-1, Structs.findLastOfLong(s, 9L, t -> t.getLong()));
        Assert.assertEquals(1, Structs.findLastOfLong(s, 10L, t -> t.getLong()));
        // match: last 2nd element
        s = TestStruct.i64(10L, 20L, 20L);
        Assert.assertEquals(-1, Structs.findLastOfLong(s, 9L, t -> t.getLong()));
        Assert.assertEquals(0, Structs.findLastOfLong(s, 10L, t -> t.getLong()));
        Assert.assertEquals(2, Structs.findLastOfLong(s, 20L, t -> t.getLong()));
    }
    @Test public void testFindLastOfLong_Exception_NullStruct() {
        Assert.assertThrows(NullPointerException.class, () -> {
            Structs.findLastOfLong(null, 1L, t -> 0L);
        });
    }
    @Test public void testFindLastOfLong_Exception_NullGetter() {
        TestStruct s = new TestStruct(10);
        Assert.assertThrows(NullPointerException.class, () -> {
            Structs.findLastOfLong(s, 0L, null);
        });
    }

    @Test public void testFindLastOfFloat_Normal() {
        TestStruct s = null;
        // no match
        s = TestStruct.f32(10.0F);
        Assert.assertEquals(-1, Structs.findLastOfFloat(s, 9.0F, t -> t.getFloat()));
        // match: last 1st element
        Assert.assertEquals(0, Structs.findLastOfFloat(s, 10.0F, t -> t.getFloat()));
        // match: 2nd element
        s = TestStruct.f32(10.0F, 10.0F);
        Assert.assertEquals(-1, Structs.findLastOfFloat(s, 9.0F, t -> t.getFloat()));
        Assert.assertEquals(1, Structs.findLastOfFloat(s, 10.0F, t -> t.getFloat()));
        // match: last 2nd element
        s = TestStruct.f32(10.0F, 20.0F, 20.0F);
        Assert.assertEquals(-1, Structs.findLastOfFloat(s, 9.0F, t -> t.getFloat()));
        Assert.assertEquals(0, Structs.findLastOfFloat(s, 10.0F, t -> t.getFloat()));
        Assert.assertEquals(2, Structs.findLastOfFloat(s, 20.0F, t -> t.getFloat()));
    }
    @Test public void testFindLastOfFloat_Exception_NullStruct() {
        Assert.assertThrows(NullPointerException.class, () -> {
            Structs.findLastOfFloat(null, 1.0F, t -> 0.0F);
        });
    }
    @Test public void testFindLastOfFloat_Exception_NullGetter() {
        TestStruct s = new TestStruct(10);
        Assert.assertThrows(NullPointerException.class, () -> {
            Structs.findLastOfFloat(s, 0.0F, null);
        });
    }

    @Test public void testFindLastOfDouble_Normal() {
        TestStruct s = null;
        // no match
        s = TestStruct.f64(10.0);
        Assert.assertEquals(-1, Structs.findLastOfDouble(s, 9.0, t -> t.getDouble()));
        // match: last 1st element
        Assert.assertEquals(0, Structs.findLastOfDouble(s, 10.0, t -> t.getDouble()));
        // match: 2nd element
        s = TestStruct.f64(10.0, 10.0);
        Assert.assertEquals(-1, Structs.findLastOfDouble(s, 9.0, t -> t.getDouble()));
        Assert.assertEquals(1, Structs.findLastOfDouble(s, 10.0, t -> t.getDouble()));
        // match: last 2nd element
        s = TestStruct.f64(10.0, 20.0, 20.0);
        Assert.assertEquals(-1, Structs.findLastOfDouble(s, 9.0, t -> t.getDouble()));
        Assert.assertEquals(0, Structs.findLastOfDouble(s, 10.0, t -> t.getDouble()));
        Assert.assertEquals(2, Structs.findLastOfDouble(s, 20.0, t -> t.getDouble()));
    }
    @Test public void testFindLastOfDouble_Exception_NullStruct() {
        Assert.assertThrows(NullPointerException.class, () -> {
            Structs.findLastOfDouble(null, 1.0, t -> 0.0);
        });
    }
    @Test public void testFindLastOfDouble_Exception_NullGetter() {
        TestStruct s = new TestStruct(10);
        Assert.assertThrows(NullPointerException.class, () -> {
            Structs.findLastOfDouble(s, 0.0, null);
        });
    }

    @Test public void testFindLastOf_Normal() {
        TestStruct s = null;
        // no match
        s = TestStruct.i32(10);
        Assert.assertEquals(-1, Structs.findLastOf(s, 9, (v, t) -> Integer.compare(v, t.getInt())));
        // match: last 1st element
        Assert.assertEquals(0, Structs.findLastOf(s, 10, (v, t) -> Integer.compare(v, t.getInt())));
        // match: 2nd element
        s = TestStruct.i32(10, 10);
        Assert.assertEquals(-1, Structs.findLastOf(s, 9, (v, t) -> Integer.compare(v, t.getInt())));
        Assert.assertEquals(1, Structs.findLastOf(s, 10, (v, t) -> Integer.compare(v, t.getInt())));
        // match: last 2nd element
        s = TestStruct.i32(10, 20, 20);
        Assert.assertEquals(-1, Structs.findLastOf(s, 9, (v, t) -> Integer.compare(v, t.getInt())));
        Assert.assertEquals(0, Structs.findLastOf(s, 10, (v, t) -> Integer.compare(v, t.getInt())));
        Assert.assertEquals(2, Structs.findLastOf(s, 20, (v, t) -> Integer.compare(v, t.getInt())));
    }
    @Test public void testFindLastOf_Exception_NullStruct() {
        Assert.assertThrows(NullPointerException.class, () -> {
            Structs.findLastOf(null, 1, (v, t) -> 0);
        });
    }
    @Test public void testFindLastOf_Exception_NullGetter() {
        TestStruct s = new TestStruct(10);
        Assert.assertThrows(NullPointerException.class, () -> {
            Structs.findLastOf(s, 0, null);
        });
    }

    @Test public void testMemset_Normal_FillFromPointer() {
        TestMemoryStruct s = new TestMemoryStruct();
        Pointer<TestMemoryStruct> p = Structs.pointer(s, 4);
        Structs.memset(p, (byte) 0xFF, 3);
        TestUtil.assertBytes("00000000000000000000000000000000ffffffffffffffffffffffff00000000", p.ref().raw());
    }
    @Test public void testMemset_Normal_FillSpecifiedByte() {
        TestMemoryStruct s = new TestMemoryStruct();
        Pointer<TestMemoryStruct> p = Structs.pointer(s);
        Structs.memset(p, (byte) 0x3C, 5);
        TestUtil.assertBytes("3c3c3c3c3c3c3c3c3c3c3c3c3c3c3c3c3c3c3c3c000000000000000000000000", p.ref().raw());
    }
    @Test public void testMemset_Normal_FillSpecifiedCount() {
        TestMemoryStruct s = new TestMemoryStruct();
        Pointer<TestMemoryStruct> p = Structs.pointer(s, 1);
        Structs.memset(p, (byte) 0xBE, 2);
        TestUtil.assertBytes("00000000bebebebebebebebe0000000000000000000000000000000000000000", p.ref().raw());
    }
    @Test public void testMemset_Exception_NullDestination() {
        Assert.assertThrows(NullPointerException.class, () -> {
            Structs.memset(null, (byte) 0, 1);
        });
    }
    @Test public void testMemset_Exception_CountLessZero() {
        TestMemoryStruct s = new TestMemoryStruct();
        Pointer<TestMemoryStruct> p = Structs.pointer(s);
        Assert.assertThrows(IllegalArgumentException.class, () -> {
            Structs.memset(p, (byte) 0, 0);
        });
    }
    @Test public void testMemset_Exception_DestinationPointerIsOutOfRange() {
        TestMemoryStruct s = new TestMemoryStruct();
        Pointer<TestMemoryStruct> p = Structs.pointer(s, 6);
        s.resize(1);
        Assert.assertThrows(IndexOutOfBoundsException.class, () -> {
            Structs.memset(p, (byte) 1, 1);
        });
    }
    @Test public void testMemset_Exception_DestinationIsOverflowCount() {
        TestMemoryStruct s = new TestMemoryStruct();
        Pointer<TestMemoryStruct> p = Structs.pointer(s, 7);
        Assert.assertThrows(IndexOutOfBoundsException.class, () -> {
            Structs.memset(p, (byte) 1, 2);
        });
    }
    @Test public void testMemset_Exception_DestinationIsReadOnly() {
        TestMemoryStruct s = new TestMemoryStruct();
        Pointer<TestMemoryStruct> p = Structs.pointer(s);
        s.lock();
        Assert.assertThrows(IllegalStateException.class, () -> {
            Structs.memset(p, (byte) 1, 1);
        });
    }

    @Test public void testMemcpy_Normal() {
        TestMemoryStruct ss = new TestMemoryStruct();
        TestMemoryStruct ds = new TestMemoryStruct();
        Structs.memset(Structs.pointer(ss, 2), (byte) 0x33, 1);
        Structs.memset(Structs.pointer(ss, 3), (byte) 0x11, 1);
        Structs.memset(Structs.pointer(ss, 4), (byte) 0x22, 1);
        Structs.memset(Structs.pointer(ds, 0), (byte) 0xAA, 8);
        Pointer<TestMemoryStruct> sp = Structs.pointer(ss, 1);
        Pointer<TestMemoryStruct> dp = Structs.pointer(ds, 2);
        Structs.memcpy(dp, sp, 5);
        TestUtil.assertBytes("aaaaaaaaaaaaaaaa0000000033333333111111112222222200000000aaaaaaaa", dp.ref().raw());
    }
    @Test public void testMemcpy_Exception_NullDestination() {
        TestMemoryStruct ss = new TestMemoryStruct();
        Pointer<TestMemoryStruct> sp = Structs.pointer(ss);
        Assert.assertThrows(NullPointerException.class, () -> {
            Structs.memcpy(null, sp, 1);
        });
    }
    @Test public void testMemcpy_Exception_NullSource() {
        TestMemoryStruct ds = new TestMemoryStruct();
        Pointer<TestMemoryStruct> dp = Structs.pointer(ds);
        Assert.assertThrows(NullPointerException.class, () -> {
            Structs.memcpy(dp, null, 1);
        });
    }
    @Test public void testMemcpy_Exception_CountLessZero() {
        TestMemoryStruct ss = new TestMemoryStruct();
        TestMemoryStruct ds = new TestMemoryStruct();
        Pointer<TestMemoryStruct> sp = Structs.pointer(ss);
        Pointer<TestMemoryStruct> dp = Structs.pointer(ds);
        Assert.assertThrows(IllegalArgumentException.class, () -> {
            Structs.memcpy(dp, sp, 0);
        });
    }
    @Test public void testMemcpy_Exception_DestinationIsOutOfRange() {
        TestMemoryStruct ss = new TestMemoryStruct();
        TestMemoryStruct ds = new TestMemoryStruct();
        Pointer<TestMemoryStruct> sp = Structs.pointer(ss);
        Pointer<TestMemoryStruct> dp = Structs.pointer(ds, 1);
        ds.resize(1);
        Assert.assertThrows(IndexOutOfBoundsException.class, () -> {
            Structs.memcpy(dp, sp, 1);
        });
    }
    @Test public void testMemcpy_Exception_SourceIsOutOfRange() {
        TestMemoryStruct ss = new TestMemoryStruct();
        TestMemoryStruct ds = new TestMemoryStruct();
        Pointer<TestMemoryStruct> sp = Structs.pointer(ss, 1);
        Pointer<TestMemoryStruct> dp = Structs.pointer(ds);
        ss.resize(1);
        Assert.assertThrows(IndexOutOfBoundsException.class, () -> {
            Structs.memcpy(dp, sp, 1);
        });
    }
    @Test public void testMemcpy_Exception_DestinationIsOverflow() {
        TestMemoryStruct ss = new TestMemoryStruct();
        TestMemoryStruct ds = new TestMemoryStruct();
        Pointer<TestMemoryStruct> sp = Structs.pointer(ss);
        Pointer<TestMemoryStruct> dp = Structs.pointer(ds, 7);
        Assert.assertThrows(IndexOutOfBoundsException.class, () -> {
            Structs.memcpy(dp, sp, 3);
        });
    }
    @Test public void testMemcpy_Exception_SourceIsOverflow() {
        TestMemoryStruct ss = new TestMemoryStruct();
        TestMemoryStruct ds = new TestMemoryStruct();
        Pointer<TestMemoryStruct> sp = Structs.pointer(ss, 7);
        Pointer<TestMemoryStruct> dp = Structs.pointer(ds);
        Assert.assertThrows(IndexOutOfBoundsException.class, () -> {
            Structs.memcpy(dp, sp, 3);
        });
    }
    @Test public void testMemcpy_Exception_DestinationIsReadOnly() {
        TestMemoryStruct ss = new TestMemoryStruct();
        TestMemoryStruct ds = new TestMemoryStruct();
        Pointer<TestMemoryStruct> sp = Structs.pointer(ss);
        Pointer<TestMemoryStruct> dp = Structs.pointer(ds);
        ds.lock();
        Assert.assertThrows(IllegalStateException.class, () -> {
            Structs.memcpy(dp, sp, 1);
        });
    }

    @Test public void testMemcmp_Normal_Equals() {
        TestMemoryStruct s1 = new TestMemoryStruct();
        TestMemoryStruct s2 = new TestMemoryStruct();
        Structs.memset(Structs.pointer(s1), (byte) 0x11, s1.count());
        Structs.memset(Structs.pointer(s2), (byte) 0x11, s2.count());
        Assert.assertEquals(0, Structs.memcmp(Structs.pointer(s1, 1), Structs.pointer(s2, 5), 1));
        Assert.assertEquals(0, Structs.memcmp(Structs.pointer(s1, 0), Structs.pointer(s2, 3), 4));
    }
    @Test public void testMemcmp_Normal_NotEquals() {
        TestMemoryStruct s1 = new TestMemoryStruct();
        TestMemoryStruct s2 = new TestMemoryStruct();
        Structs.memset(Structs.pointer(s1), (byte) 0x11, s1.count());
        Structs.memset(Structs.pointer(s2), (byte) 0x11, s2.count());
        Structs.memset(Structs.pointer(s2, 1), (byte) 0, 1);
        Structs.memset(Structs.pointer(s2, 6), (byte) 0x22, 1);
        Assert.assertTrue(Structs.memcmp(Structs.pointer(s1, 0), Structs.pointer(s2, 0), 2) > 0);
        Assert.assertTrue(Structs.memcmp(Structs.pointer(s1, 0), Structs.pointer(s2, 5), 2) < 0);
    }
    @Test public void testMemcmp_SemiNormal_DifferentStructPadding() {
        TestMemoryStruct s1 = new TestMemoryStruct();
        TestMemoryStruct s2 = new TestMemoryStruct();
        Structs.memset(Structs.pointer(s1, 0), (byte) 0, 8);
        Structs.memset(Structs.pointer(s2, 0), (byte) 0, 7);
        Structs.memset(Structs.pointer(s2, 7), (byte) 0x11, 1);
        s2.index(7);
        s2.zeroAllMembers();
        TestUtil.assertBytes("0000000000000000000000000000000000000000000000000000000000000000", s1.raw());
        TestUtil.assertBytes("0000000000000000000000000000000000000000000000000000000000000011", s2.raw());
        Assert.assertNotEquals(0, Structs.memcmp(Structs.pointer(s1), Structs.pointer(s2), 8));
    }
    @Test public void testMemcmp_SemiNormal_DifferentMemberPadding() {
        TestMemoryStruct s1 = new TestMemoryStruct();
        TestMemoryStruct s2 = new TestMemoryStruct();
        Structs.memset(Structs.pointer(s1), (byte) 0x11, s1.count());
        Structs.memset(Structs.pointer(s2), (byte) 0x11, s2.count());
        Structs.memset(Structs.pointer(s1), (byte) 0x22, 1);
        s1.index(0);
        s1.zeroAllMembers();
        s2.index(0);
        s2.zeroAllMembers();
        TestUtil.assertBytes("0000002211111111111111111111111111111111111111111111111111111111", s1.raw());
        TestUtil.assertBytes("0000001111111111111111111111111111111111111111111111111111111111", s2.raw());
        Assert.assertNotEquals(0, Structs.memcmp(Structs.pointer(s1), Structs.pointer(s2), s1.count()));
    }
    @Test public void testMemcmp_Exception_NullPointer1() {
        TestMemoryStruct s2 = new TestMemoryStruct();
        Assert.assertThrows(NullPointerException.class, () -> {
            Structs.memcmp(null, Structs.pointer(s2), 1);
        });
    }
    @Test public void testMemcmp_Exception_NullPointer2() {
        TestMemoryStruct s1 = new TestMemoryStruct();
        Assert.assertThrows(NullPointerException.class, () -> {
            Structs.memcmp(Structs.pointer(s1), null, 1);
        });
    }
    @Test public void testMemcmp_Exception_CountLessZero() {
        TestMemoryStruct s1 = new TestMemoryStruct();
        TestMemoryStruct s2 = new TestMemoryStruct();
        Assert.assertThrows(IllegalArgumentException.class, () -> {
            Structs.memcmp(Structs.pointer(s1), Structs.pointer(s2), 0);
        });
    }
    @Test public void testMemcmp_Exception_Pointer1IsOutOfRange() {
        TestMemoryStruct s1 = new TestMemoryStruct();
        TestMemoryStruct s2 = new TestMemoryStruct();
        Pointer<TestMemoryStruct> p1 = Structs.pointer(s1, 0);
        Pointer<TestMemoryStruct> p2 = Structs.pointer(s2, 0);
        s1.resize(1);
        Assert.assertThrows(IndexOutOfBoundsException.class, () -> {
            Structs.memcmp(p1, p2, 2);
        });
    }
    @Test public void testMemcmp_Exception_Pointer2IsOutOfRange() {
        TestMemoryStruct s1 = new TestMemoryStruct();
        TestMemoryStruct s2 = new TestMemoryStruct();
        Pointer<TestMemoryStruct> p1 = Structs.pointer(s1, 0);
        Pointer<TestMemoryStruct> p2 = Structs.pointer(s2, 0);
        s2.resize(1);
        Assert.assertThrows(IndexOutOfBoundsException.class, () -> {
            Structs.memcmp(p1, p2, 2);
        });
    }
    @Test public void testMemcmp_Exception_Pointer1IsOverflow() {
        TestMemoryStruct s1 = new TestMemoryStruct();
        TestMemoryStruct s2 = new TestMemoryStruct();
        Assert.assertThrows(IndexOutOfBoundsException.class, () -> {
            Structs.memcmp(Structs.pointer(s1, 7), Structs.pointer(s2), 2);
        });
    }
    @Test public void testMemcmp_Exception_Pointer2IsOverflow() {
        TestMemoryStruct s1 = new TestMemoryStruct();
        TestMemoryStruct s2 = new TestMemoryStruct();
        Assert.assertThrows(IndexOutOfBoundsException.class, () -> {
            Structs.memcmp(Structs.pointer(s1), Structs.pointer(s2, 7), 2);
        });
    }
}
