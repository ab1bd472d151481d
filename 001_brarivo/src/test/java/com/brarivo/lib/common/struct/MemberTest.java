/*
 * Exercises copying a whole struct described by a Typedef to and from byte arrays, both for a
 * single Struct and for one element of a StructArray reached through a Pointer. Every fixture
 * first fills its backing bytes with 0xff, so any byte the operation leaves alone shows up as ff
 * in the expected hex string. Normal cases compare byte images with TestUtil.assertBytes.
 * Exception cases pass only when the named exception type is thrown and call Assert.fail
 * otherwise.
 */
package com.brarivo.lib.common.struct;

import java.util.Arrays;

import org.junit.Assert;
import org.junit.Test;

public class MemberTest {
    // 構造体の型情報を用意
    static final Typedef T = TypeBuilder.struct(
            TypeBuilder.byte_t("a"),
            TypeBuilder.cstr_t("b", 3),
            TypeBuilder.short_t("c"),
            TypeBuilder.byte_t("d")
    );

    /**
     * 単体構造体
     */
    private static class TestStruct extends Struct {
        /**
         * The expected images of raw() for this fixture are eight bytes long, one more than the
         * seven bytes the members fill. That is why a trailing ff survives every set.
         */
        TestStruct() {
            super(T);
            // 特定のパターンを設定する
            Arrays.fill(raw(), (byte)0xff);
        }

        /**
         * Writes the four members by member index 0 to 3 in layout order. The expected images show
         * the three characters of "#a9" filling member b with no terminator byte.
         */
        void set(byte a, String b, short c, byte d) {
            setToByteValue(0, a);
            setToCStringValue(1, b);
            setToShortValue(2, c);
            setToByteValue(3, d);
        }
    };

    /**
     * 構造体配列
     */
    private static class TestStructArray extends StructArray {
        /**
         * 3要素の構造体配列
         */
        TestStructArray() {
            // The expected images show each element taking eight bytes of raw(). Element 1
            // therefore starts at byte 8 and element 2 at byte 16, 24 bytes in all.
            super(T, 3);
            // 特定のパターンを設定する
            Arrays.fill(raw(), (byte)0xff);
        }
        /**
         * Same member writes as TestStruct.set, applied to whichever element the array's current
         * index selects. Callers move that index first, either directly or through Pointer.ref.
         */
        void set(byte a, String b, short c, byte d) {
            setToByteValue(0, a);
            setToCStringValue(1, b);
            setToShortValue(2, c);
            setToByteValue(3, d);
        }
    };

    @Test
    public void testGetStructByteArray_Normal_FitSize() {
        TestStruct s = new TestStruct();
        s.set((byte)0x12, "#a9", (short)0x78ef, (byte)0x0f);

        // 全体のメンバ取得
        byte[] buf = T.get(s, new byte[T.size()]);
        TestUtil.assertBytes("1223613978ef0f", buf);
    }

    @Test
    public void testGetStructByteArray_Normal_LargeSize() {
        TestStruct s = new TestStruct();
        s.set((byte)0x12, "#a9", (short)0x78ef, (byte)0x0f);

        // The 10-byte buffer is prefilled with ff, which shows that get copies only the seven
        // member bytes from the start of the output. The last three bytes stay ff.
        byte[] buf = new byte[10];
        Arrays.fill(buf, (byte)0xff);
        T.get(s, buf);
        TestUtil.assertBytes("1223613978ef0fffffff", buf);
    }

    @Test
    public void testGetStructByteArray_Exception_NullStruct() {
        try {
            T.get((Struct)null, new byte[T.size()]);
        } catch(NullPointerException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testGetStructByteArray_Exception_NullOutput() {
        TestStruct s = new TestStruct();
        try {
            T.get(s, null);
        } catch(NullPointerException e) {
            return;
        }
        Assert.fail();
    }

    /**
     * An output one byte shorter than T.size() is rejected with IllegalArgumentException. In
     * contrast, set reports a short input buffer as IndexOutOfBoundsException.
     */
    @Test
    public void testGetStructByteArray_Exception_TooSmallOutput() {
        TestStruct s = new TestStruct();
        try {
            T.get(s, new byte[T.size() - 1]);
        } catch(IllegalArgumentException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testGetPointerByteArray_Normal_FitSize() {
        TestStructArray s = new TestStructArray();
        Pointer<TestStructArray> p = Structs.pointer(s, 0);
        // ref() aims the array at the pointer's element 0, so set writes that element.
        p.ref().set((byte)0x12, "#a9", (short)0x78ef, (byte)0x0f);

        // 全体のメンバ取得
        byte[] buf = T.get(p, new byte[T.size()]);
        TestUtil.assertBytes("1223613978ef0f", buf);
    }

    @Test
    public void testGetPointerByteArray_Normal_LargeSize() {
        TestStructArray s = new TestStructArray();
        Pointer<TestStructArray> p = Structs.pointer(s, 0);
        p.ref().set((byte)0x12, "#a9", (short)0x78ef, (byte)0x0f);

        byte[] buf = new byte[10];
        Arrays.fill(buf, (byte)0xff);
        T.get(p, buf);
        TestUtil.assertBytes("1223613978ef0fffffff", buf);
    }

    /**
     * Element 1 is written through the array's own index, and then that index is moved to 2. Each
     * read must therefore follow only the pointer's position chosen by ptr: elements 0 and 2 read
     * as all ff, and element 1 reads as the written image.
     */
    @Test
    public void testGetPointerByteArray_Normal_Positioning() {
        TestStructArray s = new TestStructArray();
        s.index(1);
        s.set((byte)0x12, "#a9", (short)0x78ef, (byte)0x0f);
        s.index(2);
        Pointer<TestStructArray> p = Structs.pointer(s);

        byte[] buf = new byte[T.size()];
        p.ptr(0);
        T.get(p, buf);
        TestUtil.assertBytes("ffffffffffffff", buf);

        p.ptr(1);
        T.get(p, buf);
        TestUtil.assertBytes("1223613978ef0f", buf);

        p.ptr(2);
        T.get(p, buf);
        TestUtil.assertBytes("ffffffffffffff", buf);
    }

    @Test
    public void testGetPointerByteArray_Exception_NullPointer() {
        try {
            T.get((Pointer)null, new byte[T.size()]);
        } catch(NullPointerException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testGetPointerByteArray_Exception_NullOutput() {
        TestStructArray s = new TestStructArray();
        Pointer<TestStructArray> p = Structs.pointer(s);
        try {
            T.get(p, null);
        } catch(NullPointerException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testGetPointerByteArray_Exception_TooSmallOutput() {
        TestStructArray s = new TestStructArray();
        Pointer<TestStructArray> p = Structs.pointer(s);
        try {
            T.get(p, new byte[T.size() - 1]);
        } catch(IllegalArgumentException e) {
            return;
        }
        Assert.fail();
    }

    /**
     * raw() keeps its eighth byte as ff because set copies only the seven member bytes.
     */
    @Test
    public void testSetStructByteArray_Normal_FitSize() {
        TestStruct s = new TestStruct();
        byte[] in = TestUtil.strToByteArray("1223613978ef0f");
        T.set(s, in, 0);
        TestUtil.assertBytes("1223613978ef0fff", s.raw());
    }

    /**
     * Input bytes past the struct size, the ee run, are ignored.
     */
    @Test
    public void testSetStructByteArray_Normal_LargeSize() {
        TestStruct s = new TestStruct();
        byte[] in = TestUtil.strToByteArray("1223613978ef0feeeeeeeeee");
        T.set(s, in, 0);
        TestUtil.assertBytes("1223613978ef0fff", s.raw());
    }

    /**
     * Offset 3 skips the aa bb cc prefix, so the struct image is read starting at input index 3.
     */
    @Test
    public void testSetStructByteArray_Normal_Offset() {
        TestStruct s = new TestStruct();
        byte[] in = TestUtil.strToByteArray("aabbcc1223613978ef0feeeeeeeeee");
        T.set(s, in, 3);
        TestUtil.assertBytes("1223613978ef0fff", s.raw());
    }

    @Test
    public void testSetStructByteArray_Exception_NullStruct() {
        try {
            T.set((Struct)null, new byte[T.size()], 0);
        } catch(NullPointerException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testSetStructByteArray_Exception_NullInput() {
        TestStruct s = new TestStruct();
        try {
            T.set(s, null, 0);
        } catch(NullPointerException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testSetStructByteArray_Exception_NegativeInputIndex() {
        TestStruct s = new TestStruct();
        try {
            T.set(s, new byte[T.size()], -1);
        } catch(IllegalArgumentException e) {
            return;
        }
        Assert.fail();
    }

    /**
     * An input array one byte short, read from offset 0, fails with IndexOutOfBoundsException
     * rather than a partial copy.
     */
    @Test
    public void testSetStructByteArray_Exception_OverflowInputBuffer() {
        TestStruct s = new TestStruct();
        try {
            T.set(s, new byte[T.size() - 1], 0);
        } catch(IndexOutOfBoundsException e) {
            return;
        }
        Assert.fail();
    }

    /**
     * After lock() the struct rejects writes with IllegalStateException.
     */
    @Test
    public void testSetStructByteArray_Exception_ReadOnlyStruct() {
        TestStruct s = new TestStruct();
        s.lock();
        try {
            T.set(s, new byte[T.size()], 0);
        } catch(IllegalStateException e) {
            return;
        }
        Assert.fail();
    }

    /**
     * With the pointer at element 1, only bytes 8 to 14 change. Element 0, byte 15 and all of
     * element 2 keep ff.
     */
    @Test
    public void testSetPointerByteArrayInt_Normal_FitSize() {
        TestStructArray s = new TestStructArray();
        Pointer<TestStructArray> p = Structs.pointer(s, 1);
        byte[] in = TestUtil.strToByteArray("1223613978ef0f");
        T.set(p, in, 0);
        TestUtil.assertBytes("ffffffffffffffff1223613978ef0fffffffffffffffffff", s.raw());
    }

    /**
     * With the pointer at element 2, bytes 16 to 22 are written and the ee tail of the input is
     * ignored.
     */
    @Test
    public void testSetPointerByteArrayInt_Normal_LargeSize() {
        TestStructArray s = new TestStructArray();
        Pointer<TestStructArray> p = Structs.pointer(s, 2);
        byte[] in = TestUtil.strToByteArray("1223613978ef0feeeeeeeeee");
        T.set(p, in, 0);
        TestUtil.assertBytes("ffffffffffffffffffffffffffffffff1223613978ef0fff", s.raw());
    }

    @Test
    public void testSetPointerByteArrayInt_Normal_Offset() {
        TestStructArray s = new TestStructArray();
        Pointer<TestStructArray> p = Structs.pointer(s, 1);
        byte[] in = TestUtil.strToByteArray("aabbcc1223613978ef0feeeeeeeeee");
        T.set(p, in, 3);
        TestUtil.assertBytes("ffffffffffffffff1223613978ef0fffffffffffffffffff", s.raw());
    }

    /**
     * The pointer writes element 2, then moves to element 1 and writes it. The image shows each
     * write in its own eight-byte slot, with the later write leaving the earlier one intact.
     */
    @Test
    public void testSetPointerByteArrayInt_Normal_Positioning() {
        TestStructArray s = new TestStructArray();
        Pointer<TestStructArray> p = Structs.pointer(s);
        byte[] in1 = TestUtil.strToByteArray("1223613978ef0f");
        byte[] in2 = TestUtil.strToByteArray("ee11dd22cc33bb");
        p.ptr(2);
        T.set(p, in1, 0);
        p.ptr(1);
        T.set(p, in2, 0);
        TestUtil.assertBytes("ffffffffffffffffee11dd22cc33bbff1223613978ef0fff", s.raw());
    }

    @Test
    public void testSetPointerByteArrayInt_Exception_NullStruct() {
        try {
            T.set((Pointer)null, new byte[T.size()], 0);
        } catch(NullPointerException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testSetPointerByteArrayInt_Exception_NullInput() {
        TestStructArray s = new TestStructArray();
        Pointer<TestStructArray> p = Structs.pointer(s);
        try {
            T.set(p, null, 0);
        } catch(NullPointerException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testSetPointerByteArrayInt_Exception_NegativeInputIndex() {
        TestStructArray s = new TestStructArray();
        Pointer<TestStructArray> p = Structs.pointer(s);
        try {
            T.set(p, new byte[T.size()], -1);
        } catch(IllegalArgumentException e) {
            return;
        }
        Assert.fail();
    }

    @Test
    public void testSetPointerByteArrayInt_Exception_OverflowInputBuffer() {
        TestStructArray s = new TestStructArray();
        Pointer<TestStructArray> p = Structs.pointer(s);
        try {
            T.set(p, new byte[T.size() - 1], 0);
        } catch(IndexOutOfBoundsException e) {
            return;
        }
        Assert.fail();
    }

    /**
     * Locking the array after the pointer exists still blocks writes made through that pointer.
     */
    @Test
    public void testSetPointerByteArrayInt_Exception_ReadOnlyStruct() {
        TestStructArray s = new TestStructArray();
        Pointer<TestStructArray> p = Structs.pointer(s);
        s.lock();
        try {
            T.set(p, new byte[T.size()], 0);
        } catch(IllegalStateException e) {
            return;
        }
        Assert.fail();
    }
}
