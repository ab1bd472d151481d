/*
 * Unit tests that fix the expected behaviour of StructArray, an array of fixed-layout records with
 * a movable cursor. Each nested subclass builds a one-int-field Typedef and adds set/get helpers
 * that move the cursor with index(i) before writing or reading field 0. The tests are grouped by
 * operation (index, resize, reserve, empty, assign, push, pop). Each group checks normal results
 * such as count, capacity, kept values and cursor position, and checks which exception type bad
 * input raises. lock() makes an instance read-only, after which every mutator tested here is
 * expected to throw IllegalStateException; bad counts, offsets and capacities are expected to
 * raise IllegalArgumentException.
 */
package com.brarivo.lib.common.struct;

import static com.brarivo.lib.common.struct.TestUtil.assertBytes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class StructArrayTest {

    // 
    // index
    // 

    static private class TestIndexStruct extends StructArray {
        /**
         * Layout with a single int field; the helpers in the subclasses below address it as field
         * 0.
         */
        static final Typedef T = TypeBuilder
            .struct(TypeBuilder.int_t("a"));

        /**
         * The two-argument constructor is used with count 3, so count() is 3 and the valid cursor
         * positions are 0 to 2.
         */
        TestIndexStruct() {
            super(T, 3);
        }
    }

    // [100,E] 最初のインデックスは0

    @Test
    public void testIndex_Normal_FirstIs0() {
        final TestIndexStruct s = new TestIndexStruct();
        // Reads and writes made before any index call therefore go to the first element.
        assertEquals(0, s.index());
    }

    // [100,E] 範囲内のインデックス

    @Test
    public void testIndex_Normal_InBoundRange() {
        final TestIndexStruct s = new TestIndexStruct();
        // Walks every valid position from 0 to count()-1 (0, 1 and 2 here) and checks that the
        // cursor reads back exactly the value that was set.
        for (int i = 0; i < s.count(); i++) {
            s.index(i);
            assertEquals(i, s.index());
        }
    }

    // [200,NP] マイナスのインデックス

    @Test
    public void testIndex_Exception_MinusIndex() {
        final TestIndexStruct s = new TestIndexStruct();
        // The try/return/fail pattern passes only when IndexOutOfBoundsException is thrown; any
        // other exception type propagates and fails the test, and a call that does not throw falls
        // through to fail().
        try {
            s.index(-1);
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        fail();
    }

    // [200,NP] 要素数を越えたインデックス (要素数を指定)

    @Test
    public void testIndex_Exception_OverflowIndex() {
        final TestIndexStruct s = new TestIndexStruct();
        try {
            // count() is one past the last valid index, so with count 3 the call index(3) must be
            // rejected, just like -1.
            s.index(s.count());
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        fail();
    }

    // 
    // resize
    // 

    static private class TestResizeStruct extends StructArray {
        static final Typedef T = TypeBuilder
                .struct(TypeBuilder.int_t("a"));

        TestResizeStruct() {
            super(T, 3);
        }

        /**
         * Moves the cursor to element i and then writes field 0 there, so the cursor is left on i;
         * every later test subclass repeats this pattern.
         */
        void set(final int i, final int v) {
            index(i);
            setToIntValue(0, v);
        }

        /**
         * Read counterpart of set. It also leaves the cursor on i, which matters in any test that
         * checks index() after calling it.
         */
        int get(final int i) {
            index(i);
            return getFromIntValue(0);
        }
    }

    // [300,E] バッファサイズを拡げる

    @Test
    public void testResize_Normal_Append() {
        final TestResizeStruct s = new TestResizeStruct();
        s.set(0, 5);
        s.set(1, 20);
        s.set(2, 30);
        // Growing from 3 to 10 elements must keep elements 0 to 2 and make the new last index, 9,
        // writable.
        s.resize(10);
        s.set(9, 100);
        assertEquals(10, s.count());
        assertEquals(100, s.get(9));

        // 値が保持されていることを確認
        assertEquals(5, s.get(0));
        assertEquals(20, s.get(1));
        assertEquals(30, s.get(2));
    }

    // [300,E] バッファサイズを縮める

    @Test
    public void testResize_Normal_Reduce() {
        final TestResizeStruct s = new TestResizeStruct();
        s.set(0, 5);
        s.set(1, 20);
        s.set(2, 30);
        // Shrinking to 1 keeps only element 0 (value 5) and drops elements 1 and 2.
        s.resize(1);
        assertEquals(1, s.count());
        assertEquals(5, s.get(0));
    }

    // [100,NP] サイズ0

    @Test
    public void testResize_Exception_MinusCount() {
        final TestResizeStruct s = new TestResizeStruct();
        try {
            // A count of 0 is rejected with IllegalArgumentException, so resize requires at least
            // one element.
            s.resize(0);
        } catch (IllegalArgumentException e) {
            return;
        }
        fail();
    }

    // [100,NP] Readonly

    @Test
    public void testResize_Exception_ReadOnlyStruct() {
        final TestResizeStruct s = new TestResizeStruct();
        // From this point on the instance is read-only, so even a valid argument such as 5 must
        // raise IllegalStateException.
        s.lock();
        try {
            s.resize(5);
        } catch (IllegalStateException e) {
            return;
        }
        fail();
    }

    // 
    // reserve
    // 

    static private class TestReserveStruct extends StructArray {
        static final Typedef T = TypeBuilder
                .struct(TypeBuilder.int_t("a"));

        TestReserveStruct() {
            // Three-argument form with count 3 and capacity 3, so the array starts full with no
            // spare slots.
            super(T, 3, 3);
        }

        void set(final int i, final int v) {
            index(i);
            setToIntValue(0, v);
        }

        int get(final int i) {
            index(i);
            return getFromIntValue(0);
        }
    }

    // [100,E] サイズを大きくし、データが変わっていないことを確認

    @Test
    public void testReserve_Normal_ReallocButDataIsNotChange() {
        final TestReserveStruct s = new TestReserveStruct();

        // Capacity is read rather than hard-coded; here the constructor gave 3, so the requested
        // capacity is 6.
        final int orgCapacity = s.capacity();
        final int expandCapacity = orgCapacity * 2;
        s.set(0, 10);
        s.set(1, 20);
        s.set(2, 30);

        // The cursor is parked on element 1 so the test can show that reallocation keeps it;
        // index() is asserted before the get calls, because get moves the cursor.
        s.index(1);
        // A request above the current capacity grows the storage, and the assertion below requires
        // the capacity to become exactly 6, not a rounded-up value.
        s.reserve(expandCapacity);

        // インデクスや値は変化しないこと
        assertEquals(1, s.index());
        assertEquals(10, s.get(0));
        assertEquals(20, s.get(1));
        assertEquals(30, s.get(2));

        // キャパシティは変化していること
        assertEquals(expandCapacity, s.capacity());
    }

    // [100,E] 要素数以下にキャパシティを設定したが変化しないことを確認

    @Test
    public void testReserve_Normal_LowerThanCurrentCapacity() {
        final TestReserveStruct s = new TestReserveStruct();

        final int orgCount = s.count();
        final int orgCapacity = s.capacity();
        // With capacity 3 this asks for 2, which is below both capacity and count; the test
        // expects reserve to change nothing rather than shrink or throw.
        final int reduceCapacity = orgCapacity - 1;
        s.set(0, 10);
        s.set(1, 20);
        s.set(2, 30);

        s.reserve(reduceCapacity);

        // 要素数・キャパシティが設定前と同じであることをアサート
        assertEquals(orgCount, s.count());
        assertEquals(orgCapacity, s.capacity());

        // 値が変わっていないことを確認
        assertEquals(10, s.get(0));
        assertEquals(20, s.get(1));
        assertEquals(30, s.get(2));
    }

    // [100,NP] キャパシティに0を指定する

    @Test
    public void testReserve_Exception_MinusCapacity() {
        final TestReserveStruct s = new TestReserveStruct();
        try {
            // A smaller positive request is silently ignored, but a capacity of 0 counts as an
            // invalid argument.
            s.reserve(0);
        } catch (IllegalArgumentException e) {
            return;
        }
        fail();
    }

    // [100,NP] Readonly

    @Test
    public void testReserve_Exception_ReadOnlyStruct() {
        final TestReserveStruct s = new TestReserveStruct();
        s.lock();
        try {
            s.reserve(10);
        } catch (IllegalStateException e) {
            return;
        }
        fail();
    }

    // 
    // empty
    // 

    static private class TestEmptyStruct extends StructArray {
        static final Typedef T = TypeBuilder
                .struct(TypeBuilder.int_t("a"));

        TestEmptyStruct() {
            super(T, 1);
        }
    }

    @Test
    public void testEmpty_Normal_NotEmpty() {
        final TestEmptyStruct s = new TestEmptyStruct();
        // resize(1) leaves the count at 1, so empty() must report false.
        s.resize(1);
        assertEquals(false, s.empty());
    }

    @Test
    public void testEmpty_Normal_IsEmpty() {
        // TODO 0サイズの構造体に変更したアドホックな方法があれば
    }

    // 
    // assign
    // 

    static private class TestAssignStruct extends StructArray {
        static final Typedef T = TypeBuilder
                .struct(TypeBuilder.int_t("a"));

        TestAssignStruct() {
            // The count of 20 is larger than every buffer used below, so the assign tests also
            // show that assign replaces the count and capacity set by the constructor.
            super(T, 20);
        }

        void set(final int i, final int v) {
            index(i);
            setToIntValue(0, v);
        }

        int get(final int i) {
            index(i);
            return getFromIntValue(0);
        }
    }

    // [100, E] buffer に複数のデータが存在する場合、指定したデータを適用できること

    @Test
    public void testAssign1_Normal_MultipleDataBuffer() {
        final TestAssignStruct s = new TestAssignStruct();
        // alignedSize() is the byte size of one element, so this buffer holds exactly 15 elements.
        final byte[] buf = new byte[s.typedef().alignedSize() * 15];

        // The three-argument assign makes buf the backing store, starting at byte 0 with 15
        // elements, and sets capacity equal to count.
        s.assign(buf, 0, 15);

        // 要素数 == キャパシティ && 処理結果を参照が維持されていることを確認
        assertSame(buf, s.raw());
        assertEquals(15, s.count());
        assertEquals(s.capacity(), s.count());
    }

    // [100, E] buffer のオフセットを指定

    @Test
    public void testAssign1_Normal_Offset() {
        final TestAssignStruct s = new TestAssignStruct();
        // Two extra bytes make room for the offset; with the 4-byte element shown by the expected
        // bytes below, the buffer is 3 * 4 + 2 = 14 bytes.
        final byte[] buf = new byte[s.typedef().alignedSize() * 3 + 2];

        s.assign(buf, 2, 3);
        // Element i is written at byte 2 + i * 4, so element 0 occupies bytes 2 to 5.
        s.set(0, 0x11223344);
        s.set(1, 0xffeeddcc);
        s.set(2, 0x77888877);

        // assert が効くだけの値をチェック
        assertBytes("000011223344ffeeddcc77888877", s.raw());
        assertEquals(0x11223344, s.get(0));
        // 0xffeeddcc is a negative int literal in Java, so this round trip also covers a value
        // with the sign bit set.
        assertEquals(0xffeeddcc, s.get(1));
        assertEquals(0x77888877, s.get(2));
        assertSame(buf, s.raw());
        assertEquals(3, s.count());
        assertEquals(s.capacity(), s.count());
    }

    // [100, E] 位置をリセットすること

    @Test
    public void testAssign1_Normal_ResetIndex() {
        final TestAssignStruct s = new TestAssignStruct();
        final byte[] buf = new byte[s.typedef().alignedSize() * 15];

        // The cursor is moved to 12 while the old count is 20; after assign it must be back at 0.
        s.index(12);
        s.assign(buf, 0, 15);
        assertEquals(0, s.index());
    }

    // [200, NP] buffer が null

    @Test
    public void testAssign1_Exception_NullBuffer() {
        final TestAssignStruct s = new TestAssignStruct();
        try {
            // A null buffer must surface as NullPointerException, not as IllegalArgumentException.
            s.assign(null, 0, 3);
        } catch (NullPointerException e) {
            return;
        }
        fail();
    }

    // [100, NP] buffer のオフセットがマイナス

    @Test
    public void testAssign1_Exception_MinusOffset() {
        final TestAssignStruct s = new TestAssignStruct();
        final byte[] buf = new byte[s.typedef().alignedSize() * 3];
        try {
            // A negative offset is rejected with IllegalArgumentException before any byte is
            // touched.
            s.assign(buf, -1, 3);
        } catch (IllegalArgumentException e) {
            return;
        }
        fail();
    }

    // [100, NP] buffer のサイズが足りない場合は例外 (オフセット+1)

    @Test
    public void testAssign1_Exception_OutBoundBuffer() {
        final TestAssignStruct s = new TestAssignStruct();
        final byte[] buf = new byte[s.typedef().alignedSize() * 3];
        try {
            // The buffer is exactly 12 bytes. Starting at offset 1, three elements would need
            // bytes 1 to 12, one past the end, so the bounds check must include the offset.
            s.assign(buf, 1, 3);
        } catch (IllegalArgumentException e) {
            return;
        }
        fail();
    }

    // [100, NP] count が0以下の場合は例外

    @Test
    public void testAssign1_Exception_Under0Count() {
        final TestAssignStruct s = new TestAssignStruct();
        final byte[] buf = new byte[s.typedef().alignedSize() * 3];
        try {
            // A count of 0 is rejected even though the buffer and offset are valid.
            s.assign(buf, 0, 0);
        } catch (IllegalArgumentException e) {
            return;
        }
        fail();
    }

    // [100, NP] 書き込み禁止に設定されている場合には例外

    @Test
    public void testAssign1_Exception_ReadOnlyStruct() {
        final TestAssignStruct s = new TestAssignStruct();
        final byte[] buf = new byte[s.typedef().alignedSize() * 3];
        // Locking happens before assign, so the valid buffer must still be refused with
        // IllegalStateException.
        s.lock();
        try {
            s.assign(buf, 0, 3);
        } catch (IllegalStateException e) {
            return;
        }
        fail();
    }

    // 以下、capacity 指定版ケース

    // [100, E] buffer に複数のデータが存在する場合、指定したデータを適用できること

    @Test
    public void testAssign2_Normal_MultipleDataBuffer() {
        final TestAssignStruct s = new TestAssignStruct();
        final byte[] buf = new byte[s.typedef().alignedSize() * 15];

        // Four-argument form taking offset, count and capacity. Count 10 of capacity 15 means the
        // last 5 slots lie inside buf but are not counted.
        s.assign(buf, 0, 10, 15);

        // 要素数・キャパシティが指定通り && 処理結果を参照が維持されていることを確認
        assertSame(buf, s.raw());
        assertEquals(10, s.count());
        assertEquals(15, s.capacity());
    }

    // [100, E] buffer のオフセットを指定

    @Test
    public void testAssign2_Normal_Offset() {
        final TestAssignStruct s = new TestAssignStruct();
        // Capacity 5 at offset 2 needs 5 * 4 + 2 = 22 bytes, although only 3 elements are written.
        final byte[] buf = new byte[s.typedef().alignedSize() * 5 + 2];

        s.assign(buf, 2, 3, 5);
        s.set(0, 0x11223344);
        s.set(1, 0xffeeddcc);
        s.set(2, 0x77888877);

        // assert が効くだけの値をチェック
        assertBytes("000011223344ffeeddcc778888770000000000000000", s.raw());
        assertEquals(0x11223344, s.get(0));
        assertEquals(0xffeeddcc, s.get(1));
        assertEquals(0x77888877, s.get(2));
        assertSame(buf, s.raw());
        assertEquals(3, s.count());
        assertEquals(5, s.capacity());
    }

    // [100, E] 位置をリセットすること

    @Test
    public void testAssign2_Normal_ResetIndex() {
        final TestAssignStruct s = new TestAssignStruct();
        final byte[] buf = new byte[s.typedef().alignedSize() * 15];

        s.index(12);
        // A cursor of 12 would be out of range for the new count of 12, but assign resets it to 0
        // anyway.
        s.assign(buf, 0, 12, 15);
        assertEquals(0, s.index());
    }

    // [200, NP] buffer が null

    @Test
    public void testAssign2_Exception_NullBuffer() {
        final TestAssignStruct s = new TestAssignStruct();
        try {
            // The null check also applies to the capacity-taking form.
            s.assign(null, 0, 3, 5);
        } catch (NullPointerException e) {
            return;
        }
        fail();
    }

    // [100, NP] buffer のオフセットがマイナス

    @Test
    public void testAssign2_Exception_MinusOffset() {
        final TestAssignStruct s = new TestAssignStruct();
        final byte[] buf = new byte[s.typedef().alignedSize() * 3];
        try {
            s.assign(buf, -1, 3, 5);
        } catch (IllegalArgumentException e) {
            return;
        }
        fail();
    }

    // [100, NP] buffer のサイズが足りない場合は例外 (オフセット+1)

    @Test
    public void testAssign2_Exception_OutBoundBuffer() {
        final TestAssignStruct s = new TestAssignStruct();
        final byte[] buf = new byte[s.typedef().alignedSize() * 3];
        try {
            // Offset 1 plus capacity 5 (20 bytes) runs past the 12-byte buffer.
            s.assign(buf, 1, 3, 5);
        } catch (IllegalArgumentException e) {
            return;
        }
        fail();
    }

    // [100, NP] count が0以下の場合は例外

    @Test
    public void testAssign2_Exception_Under0Count() {
        final TestAssignStruct s = new TestAssignStruct();
        final byte[] buf = new byte[s.typedef().alignedSize() * 3];
        try {
            // Count 0 is rejected even when a positive capacity of 1 is given.
            s.assign(buf, 0, 0, 1);
        } catch (IllegalArgumentException e) {
            return;
        }
        fail();
    }

    // [100, NP] capacity が count より小さい場合は例外

    @Test
    public void testAssign2_Exception_CapacityLessThanCount() {
        final TestAssignStruct s = new TestAssignStruct();
        final byte[] buf = new byte[s.typedef().alignedSize() * 3];
        try {
            // Capacity 2 below count 3 is rejected, even though the 12-byte buffer could hold
            // three elements.
            s.assign(buf, 0, 3, 2);
        } catch (IllegalArgumentException e) {
            return;
        }
        fail();
    }

    // [100, NP] 書き込み禁止に設定されている場合には例外

    @Test
    public void testAssign2_Exception_ReadOnlyStruct() {
        final TestAssignStruct s = new TestAssignStruct();
        final byte[] buf = new byte[s.typedef().alignedSize() * 3];
        s.lock();
        try {
            // Count and capacity of 3 fit the buffer exactly, so only the lock can cause the
            // exception.
            s.assign(buf, 0, 3, 3);
        } catch (IllegalStateException e) {
            return;
        }
        fail();
    }

    // 
    // push
    // 

    /**
     * push 試験用の構造体です。
     */
    static private class TestPushStruct extends StructArray {
        static final Typedef T = TypeBuilder
            .struct(TypeBuilder.int_t("a"));

        /**
         * Default form with count 5, used where only the exception matters.
         */
        TestPushStruct() {
            super(T, 5);
        }

        /**
         * An explicit count and capacity let each push test choose whether spare room exists.
         */
        TestPushStruct(final int count, final int capacity) {
            super(T, count, capacity);
        }

        void set(final int i, final int v) {
            index(i);
            setToIntValue(0, v);
        }

        int get(final int i) {
            index(i);
            return getFromIntValue(0);
        }
    }

    // ARG なし

    // [100, E] 現キャパシティ(メモリ領域サイズ)内に収まる場合は再確保を行わずに処理できる

    @Test
    public void testPush1_Normal_InBoundCapacity() {
        // Count 2 with capacity 4 leaves two spare slots, so one push must not reallocate and
        // capacity must stay 4.
        final TestPushStruct s = new TestPushStruct(2, 4);
        s.set(0, 10);
        s.set(1, 20);
        // The no-argument push appends one element, raising count from 2 to 3; the value of the
        // new element is not checked.
        s.push();

        assertEquals(3, s.count());
        assertEquals(4, s.capacity());
        assertEquals(10, s.get(0));
        assertEquals(20, s.get(1));
    }

    // [100, E] 現キャパシティ(メモリ領域サイズ)を越える場合は再確保後に処理される

    @Test
    public void testPush1_Normal_OutBoundCapacity() {
        // With capacity 3 and count 2, the first push fills the last slot and the second forces
        // growth. Only capacity > 3 is asserted, so the amount of growth is not fixed.
        final TestPushStruct s = new TestPushStruct(2, 3);
        s.set(0, 10);
        s.set(1, 20);
        s.push();
        s.push();

        assertEquals(4, s.count());
        assertTrue(s.capacity() > 3);
        assertEquals(10, s.get(0));
        assertEquals(20, s.get(1));
    }

    // [100, NP] 読み取り専用への操作時エラー

    @Test
    public void testPush1_Exception_ReadOnlyStruct() {
        final TestPushStruct s = new TestPushStruct();
        s.lock();
        // assertThrows replaces the try/fail pattern here, with the same meaning: exactly this
        // exception type must be raised.
        assertThrows(IllegalStateException.class, () -> s.push());
    }

    // ARG count

    // [100, E] 現キャパシティ(メモリ領域サイズ)内に収まる場合は再確保を行わずに処理できる

    @Test
    public void testPush2_Normal_InBoundCapacityPushOne() {
        final TestPushStruct s = new TestPushStruct(2, 4);
        s.set(0, 10);
        s.set(1, 20);
        s.push(1);

        assertEquals(3, s.count());
        assertEquals(4, s.capacity());
        assertEquals(10, s.get(0));
        assertEquals(20, s.get(1));
    }

    // [100, E] 現キャパシティ(メモリ領域サイズ)内に収まる場合は再確保を行わずに処理できる

    @Test
    public void testPush2_Normal_InBoundCapacityPushMultiple() {
        // 2 + 3 = 5 elements fit within capacity 8, so push(3) must not reallocate.
        final TestPushStruct s = new TestPushStruct(2, 8);
        s.set(0, 10);
        s.set(1, 20);
        s.push(3);

        assertEquals(5, s.count());
        assertEquals(8, s.capacity());
        assertEquals(10, s.get(0));
        assertEquals(20, s.get(1));
    }

    // [100, E] 現キャパシティ(メモリ領域サイズ)を越える場合は再確保後に処理される

    @Test
    public void testPush2_Normal_OutBoundCapacityPushOne() {
        final TestPushStruct s = new TestPushStruct(2, 3);
        s.set(0, 10);
        s.set(1, 20);
        s.push(1);
        s.push(1);

        assertEquals(4, s.count());
        assertTrue(s.capacity() > 3);
        assertEquals(10, s.get(0));
        assertEquals(20, s.get(1));
    }

    // [100, E] 現キャパシティ(メモリ領域サイズ)を越える場合は再確保後に処理される

    @Test
    public void testPush2_Normal_OutBoundCapacityPushMultiple() {
        // 2 + 4 = 6 exceeds capacity 5, so a single push(4) must grow the storage enough for all
        // four new elements.
        final TestPushStruct s = new TestPushStruct(2, 5);
        s.set(0, 10);
        s.set(1, 20);
        s.push(4);

        assertEquals(6, s.count());
        assertTrue(s.capacity() > 5);
        assertEquals(10, s.get(0));
        assertEquals(20, s.get(1));
    }

    // [100, NP] 0以下を与えた場合はエラー

    @Test
    public void testPush2_Exception_Under0Count() {
        final TestPushStruct s = new TestPushStruct();
        // A push count of 0 is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> s.push(0));
    }

    // [100, NP] 読み取り専用への操作時エラー

    @Test
    public void testPush2_Exception_ReadOnlyStruct() {
        final TestPushStruct s = new TestPushStruct();
        s.lock();
        assertThrows(IllegalStateException.class, () -> s.push(1));
    }

    /**
     * 同じデータ構造の構造体が存在する場合を想定したテスト用の構造体です。
     * <p>
     * primitive サイズの同じですが定義が異なる構造体の検証用です。
     */
    static private class TestPushSameSizeStruct extends StructArray {
        /**
         * Same single-int layout as TestPushStruct but with its own Typedef and a field named b,
         * so element sizes match while the Typedef references differ.
         */
        static final Typedef T = TypeBuilder
                .struct(TypeBuilder.int_t("b"));

        TestPushSameSizeStruct() {
            super(T, 5);
        }

        TestPushSameSizeStruct(final int count, final int capacity) {
            super(T, count, capacity);
        }

        void set(final int i, final int v) {
            index(i);
            setToIntValue(0, v);
        }
    }

    /**
     * 異なるデータ構造の構造体が存在する場合を想定したテスト用の構造体です。
     */
    static private class TestPushDiffSizeStruct extends StructArray {
        /**
         * Two int fields make each element larger than a TestPushStruct element, so pushing from
         * this type must be rejected.
         */
        static final Typedef T = TypeBuilder
                .struct(TypeBuilder.int_t("a")
                        , TypeBuilder.int_t("b"));

        TestPushDiffSizeStruct() {
            super(T, 5);
        }
    }

    // ARG StructArray

    // [100, E] 同じ雛形 (Typedef参照が同じ) の場合、値をコピーできる

    @Test
    public void testPush3_Normal_SameTypedef() {
        // The destination holds 3 elements within capacity 5; the source holds 2 elements, and its
        // cursor is set to element 1 below.
        final TestPushStruct s = new TestPushStruct(3, 5);
        final TestPushStruct s2 = new TestPushStruct(2, 2);
        s.set(0, 10);
        s.set(1, 20);
        s.set(2, 30);
        s2.set(0, 3);
        s2.set(1, 8);
        s2.index(1);
        // Locking the source shows that push only reads from it, so a read-only source is
        // accepted.
        s2.lock();

        // push(source) copies the single element at the source cursor (value 8) and appends it, so
        // count goes from 3 to 4.
        s.push(s2);

        assertEquals(4, s.count());
        assertEquals(10, s.get(0));
        assertEquals(20, s.get(1));
        assertEquals(30, s.get(2));
        assertEquals(8, s.get(3));
    }

    // [100, E] 雛形が異なるが、primitive サイズが同じ場合も同じ場合と同様に処理ができる

    @Test
    public void testPush3_Normal_DifferentTypedefAndSameSize() {
        final TestPushStruct s = new TestPushStruct(3, 5);
        final TestPushSameSizeStruct s2 = new TestPushSameSizeStruct(2, 2);
        s.set(0, 10);
        s.set(1, 20);
        s.set(2, 30);
        s2.set(0, 3);
        s2.set(1, 8);
        s2.index(1);
        s2.lock();

        // The copy succeeds because the element sizes agree, even though the Typedefs differ in
        // field name.
        s.push(s2);

        assertEquals(4, s.count());
        assertEquals(10, s.get(0));
        assertEquals(20, s.get(1));
        assertEquals(30, s.get(2));
        assertEquals(8, s.get(3));
    }

    // [100, E] インデックスが先頭にある場合、先頭の要素が末尾に追加されること

    @Test
    public void testPush3_Normal_IndexIsTop() {
        final TestPushStruct s = new TestPushStruct(3, 5);
        final TestPushStruct s2 = new TestPushStruct(3, 3);
        s.set(0, 10);
        s.set(1, 20);
        s.set(2, 30);
        s2.set(0, 500);
        s2.set(1, 1000);
        s2.set(2, 1500);
        s2.index(0);
        s2.lock();

        s.push(s2);

        assertEquals(4, s.count());
        assertEquals(10, s.get(0));
        assertEquals(20, s.get(1));
        assertEquals(30, s.get(2));
        assertEquals(500, s.get(3));
    }

    // [100, E] インデックスが中間にある場合、インデックス位置の要素が末尾に追加されること

    @Test
    public void testPush3_Normal_IndexIsNotTop() {
        final TestPushStruct s = new TestPushStruct(3, 5);
        final TestPushStruct s2 = new TestPushStruct(4, 4);
        s.set(0, 10);
        s.set(1, 20);
        s.set(2, 30);
        s2.set(0, 500);
        s2.set(1, 1000);
        s2.set(2, 1500);
        s2.set(3, 2000);
        s2.index(2);
        s2.lock();

        // The source cursor is at 2, so 1500 is appended rather than the last element, 2000.
        s.push(s2);

        assertEquals(4, s.count());
        assertEquals(10, s.get(0));
        assertEquals(20, s.get(1));
        assertEquals(30, s.get(2));
        assertEquals(1500, s.get(3));
    }

    // [100, E] capacatiy を気にせずデータをpushして問題がないこと

    @Test
    public void testPush3_Normal_ExpandCapacity() {
        // The destination is full (count 3 equals capacity 3), so this push must grow the storage;
        // only count and values are asserted.
        final TestPushStruct s = new TestPushStruct(3, 3);
        final TestPushStruct s2 = new TestPushStruct(4, 4);
        s.set(0, 10);
        s.set(1, 20);
        s.set(2, 30);
        s2.set(0, 500);
        s2.set(1, 1000);
        s2.set(2, 1500);
        s2.set(3, 2000);
        s2.index(2);
        s2.lock();

        s.push(s2);

        assertEquals(4, s.count());
        assertEquals(10, s.get(0));
        assertEquals(20, s.get(1));
        assertEquals(30, s.get(2));
        assertEquals(1500, s.get(3));
    }

    // [100, NP] null を与えた場合エラー

    @Test
    public void testPush3_Exception_NullSource() {
        final TestPushStruct s = new TestPushStruct(3, 3);
        // A null source must raise NullPointerException.
        assertThrows(NullPointerException.class, () -> s.push(null));
    }

    // [100, NP] 異なるデータ構造の場合、処理できずエラー

    @Test
    public void testPush3_Exception_DifferentSize() {
        final TestPushStruct s = new TestPushStruct(3, 3);
        // The fresh TestPushDiffSizeStruct is neither locked nor filled, so the size mismatch
        // alone causes the IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> s.push(new TestPushDiffSizeStruct()));
    }

    // [100, NP] 読み取り専用への操作時エラー
    @Test
    public void testPush3_Exception_ReadOnlyStruct() {
        final TestPushStruct s = new TestPushStruct(3, 3);
        s.lock();
        // The source is valid, so the IllegalStateException can only come from the locked
        // destination.
        assertThrows(IllegalStateException.class, () -> s.push(new TestPushStruct()));
    }

    // ARGS StructArry, count

    // [100, E] 同じ雛形 (Typedef参照が同じ) の場合、値をコピーできる

    @Test
    public void testPush4_Normal_SameTypedef() {
        final TestPushStruct s = new TestPushStruct(3, 5);
        final TestPushStruct s2 = new TestPushStruct(2, 2);
        s.set(0, 10);
        s.set(1, 20);
        s.set(2, 30);
        s2.set(0, 3);
        s2.set(1, 8);
        s2.index(0);
        s2.lock();

        // push(source, n) copies n consecutive elements starting at the source cursor: cursor 0
        // and n 2 copy 3 and 8 into positions 3 and 4.
        s.push(s2, 2);

        assertEquals(5, s.count());
        assertEquals(10, s.get(0));
        assertEquals(20, s.get(1));
        assertEquals(30, s.get(2));
        assertEquals(3, s.get(3));
        assertEquals(8, s.get(4));
    }

    // [100, E] 雛形が異なるが、primitive サイズが同じ場合も同じ場合と同様に処理ができる

    @Test
    public void testPush4_Normal_DifferentTypedefAndSameSize() {
        final TestPushStruct s = new TestPushStruct(3, 5);
        final TestPushSameSizeStruct s2 = new TestPushSameSizeStruct(2, 2);
        s.set(0, 10);
        s.set(1, 20);
        s.set(2, 30);
        s2.set(0, 3);
        s2.set(1, 8);
        s2.index(0);
        s2.lock();

        s.push(s2, 2);

        assertEquals(5, s.count());
        assertEquals(10, s.get(0));
        assertEquals(20, s.get(1));
        assertEquals(30, s.get(2));
        assertEquals(3, s.get(3));
        assertEquals(8, s.get(4));
    }

    // [100, E] インデックスが先頭にある場合、先頭から指定個数の要素が末尾に追加されること

    @Test
    public void testPush4_Normal_IndexIsTop() {
        final TestPushStruct s = new TestPushStruct(3, 5);
        final TestPushStruct s2 = new TestPushStruct(3, 3);
        s.set(0, 10);
        s.set(1, 20);
        s.set(2, 30);
        s2.set(0, 500);
        s2.set(1, 1000);
        s2.set(2, 1500);
        s2.index(0);
        s2.lock();

        // Copying all three source elements takes count from 3 to 6, which exceeds capacity 5, so
        // this case also requires growth.
        s.push(s2, 3);

        assertEquals(6, s.count());
        assertEquals(10, s.get(0));
        assertEquals(20, s.get(1));
        assertEquals(30, s.get(2));
        assertEquals(500, s.get(3));
        assertEquals(1000, s.get(4));
        assertEquals(1500, s.get(5));
    }

    // [100, E] インデックスが中間にある場合、インデックス位置から指定個数の要素が末尾に追加されること

    @Test
    public void testPush4_Normal_IndexIsNotTop() {
        final TestPushStruct s = new TestPushStruct(3, 5);
        final TestPushStruct s2 = new TestPushStruct(4, 4);
        s.set(0, 10);
        s.set(1, 20);
        s.set(2, 30);
        s2.set(0, 500);
        s2.set(1, 1000);
        s2.set(2, 1500);
        s2.set(3, 2000);
        s2.index(2);
        s2.lock();

        // Cursor 2 and n 2 copy elements 2 and 3 (1500 and 2000); elements 0 and 1 are skipped.
        s.push(s2, 2);

        assertEquals(5, s.count());
        assertEquals(10, s.get(0));
        assertEquals(20, s.get(1));
        assertEquals(30, s.get(2));
        assertEquals(1500, s.get(3));
        assertEquals(2000, s.get(4));
    }

    // [100, E] capacatiy を気にせずデータをpushして問題がないこと

    @Test
    public void testPush4_Normal_ExpandCapacity() {
        final TestPushStruct s = new TestPushStruct(3, 3);
        final TestPushStruct s2 = new TestPushStruct(4, 4);
        s.set(0, 10);
        s.set(1, 20);
        s.set(2, 30);
        s2.set(0, 500);
        s2.set(1, 1000);
        s2.set(2, 1500);
        s2.set(3, 2000);
        s2.index(2);
        s2.lock();

        // The destination is full at 3, so appending 2 raises count to 5 and requires the storage
        // to grow.
        s.push(s2, 2);

        assertEquals(5, s.count());
        assertEquals(10, s.get(0));
        assertEquals(20, s.get(1));
        assertEquals(30, s.get(2));
        assertEquals(1500, s.get(3));
        assertEquals(2000, s.get(4));
    }

    // [100, NP] null を与えた場合エラー

    @Test
    public void testPush4_Exception_NullSource() {
        final TestPushStruct s = new TestPushStruct(3, 3);
        assertThrows(NullPointerException.class, () -> s.push(null, 1));
    }

    // [100, NP] 異なるデータ構造の場合、処理できずエラー

    @Test
    public void testPush4_Exception_DifferentSize() {
        final TestPushStruct s = new TestPushStruct(3, 3);
        assertThrows(IllegalArgumentException.class, () -> s.push(new TestPushDiffSizeStruct(), 1));
    }

    // [100, NP] source 側の位置を超える場合エラー

    @Test
    public void testPush4_Exception_OutBoundSource() {
        final TestPushStruct s = new TestPushStruct(3, 3);
        final TestPushStruct s2 = new TestPushStruct(2, 2);
        // With cursor 1 and count 2, only one source element remains from the cursor, so asking
        // for 2 must raise IllegalArgumentException rather than an index exception.
        s2.index(1);
        assertThrows(IllegalArgumentException.class, () -> s.push(s2, 2));
    }

    // [100, NP] 0以下を与えた場合エラー

    @Test
    public void testPush4_Exception_Under0Count() {
        final TestPushStruct s = new TestPushStruct(3, 3);
        // A count of 0 is rejected even with a valid source.
        assertThrows(IllegalArgumentException.class, () -> s.push(new TestPushStruct(), 0));
    }

    // [100, NP] 読み取り専用への操作時エラー

    @Test
    public void testPush4_Exception_ReadOnlyStruct() {
        final TestPushStruct s = new TestPushStruct(3, 3);
        s.lock();
        // The source and count are both valid, so only the lock can cause the failure.
        assertThrows(IllegalStateException.class, () -> s.push(new TestPushStruct(), 1));
    }

    // 
    // pop
    // 

    static private class TestPopStruct extends StructArray {
        static final Typedef T = TypeBuilder
            .struct(TypeBuilder.int_t("a"));

        TestPopStruct() {
            super(T, 5);
        }

        TestPopStruct(final int count, final int capacity) {
            super(T, count, capacity);
        }

        void set(final int i, final int v) {
            index(i);
            setToIntValue(0, v);
        }

        int get(final int i) {
            index(i);
            return getFromIntValue(0);
        }
    }

    // 末尾データが削除される

    @Test
    public void testPop1_Normal() {
        final TestPopStruct s = new TestPopStruct(3, 3);
        s.set(0, 10);
        s.set(1, 20);
        s.set(2, 30);

        // 期待値に依存しないため現在位置に関らず問題ないが、一応確認
        s.index(0);

        // pop() removes the last element and count drops from 3 to 2; the cursor at 0 stays valid
        // throughout.
        s.pop();

        assertEquals(2, s.count());
        assertEquals(10, s.get(0));
        assertEquals(20, s.get(1));
    }

    // 末尾データが削除され、index も範囲内に調整される

    @Test
    public void testPop1_Normal_AdjustIndex() {
        final TestPopStruct s = new TestPopStruct(3, 3);
        s.set(0, 10);
        s.set(1, 20);
        s.set(2, 30);
        // The cursor sits on the element that pop will remove.
        s.index(2);

        s.pop();

        // pop moves a cursor that would now be past the end onto the new last index, so 2 becomes
        // 1.
        assertEquals(1, s.index());
        assertEquals(2, s.count());
        assertEquals(10, s.get(0));
        assertEquals(20, s.get(1));
    }

    // [100, NP] データが0の場合、エラー

    @Test
    public void testPop1_Exception_ZeroData() {
        // TODO 対象データ無しの構造体を取得する方法がわからない
    }

    // [100, NP] 読み取り専用への操作時エラー

    @Test
    public void testPop1_Exception_ReadOnlyStruct() {
        final TestPopStruct s = new TestPopStruct(3, 3);
        s.lock();
        assertThrows(IllegalStateException.class, () -> s.pop());
    }

    // ARG count

    // [100, E] 末尾n個のデータが削除される

    @Test
    public void testPop2_Normal() {
        final TestPopStruct s = new TestPopStruct(3, 3);
        s.set(0, 10);
        s.set(1, 20);
        s.set(2, 30);

        // 期待値に依存しないため現在位置に関らず問題ないが、一応確認
        s.index(0);

        // pop(2) removes elements 1 and 2, leaving only the value 10.
        s.pop(2);

        assertEquals(1, s.count());
        assertEquals(10, s.get(0));
    }

    // 末尾n個のデータが削除され、index も範囲内に調整される

    @Test
    public void testPop2_Normal_AdjustIndex() {
        final TestPopStruct s = new TestPopStruct(3, 3);
        s.set(0, 10);
        s.set(1, 20);
        s.set(2, 30);
        s.index(2);

        s.pop(2);

        // Cursor 2 is moved to 0, the only index left after two elements are removed.
        assertEquals(0, s.index());
        assertEquals(1, s.count());
        assertEquals(10, s.get(0));
    }

    // [100, NP] データが0の場合、エラー

    @Test
    public void testPop2_Exception_ZeroData() {
        // TODO 対象データ無しの構造体を取得する方法がわからない
    }

    // [100, NP] n=0以下の場合、エラー

    @Test
    public void testPop2_Exception_Under0Count() {
        final TestPopStruct s = new TestPopStruct(3, 3);
        // A pop count of 0 is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> s.pop(0));
    }

    // [100, NP] 現在の個数を超えた場合、エラー

    @Test
    public void testPop2_Exception_OverflowCount() {
        final TestPopStruct s = new TestPopStruct(3, 3);
        // count() + 1 = 4 is more than the 3 stored elements, so the request must be refused
        // rather than emptying the array.
        assertThrows(IllegalArgumentException.class
                , () -> s.pop(s.count() + 1));
    }

    // [100, NP] 読み取り専用への操作時エラー

    @Test
    public void testPop2_Exception_ReadOnlyStruct() {
        final TestPopStruct s = new TestPopStruct(3, 3);
        s.lock();
        // pop(1) would be valid on this array, so the exception comes only from the lock.
        assertThrows(IllegalStateException.class, () -> s.pop(1));
    }
}
