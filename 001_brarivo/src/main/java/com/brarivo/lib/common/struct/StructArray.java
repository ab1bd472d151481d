package com.brarivo.lib.common.struct;

import com.brarivo.lib.util.Assertion;

/**
 * Sub-class of struct. see Struct about details.
 *
 */
public abstract class StructArray extends Struct {
    
    /**
     * Same as below: When default field count is not defined, it's 1.
     * <p>
     * <code>
     * CLASS(typedef, 1);
     * </code>
     *
     * @param td Struct definition
     */
    protected StructArray(Typedef td) {
        super(td, 1, 1);
    }

    /**
     * Same as below:
     * <p>
     * <code>
     * CLASS(typedef, count, count);
     * </code>
     *
     * @param td Struct definition
     * @param count Default field count
     */
    protected StructArray(Typedef td, int count) {
        // Allocates a zero-filled buffer of exactly count elements with no spare capacity, so the
        // first push copies to a new array.
        super(td, count, count);
    }

    /**
     * Same as below:
     * <p>
     * <code>
     * class Mine extends StructArray {
     *   public Mine(Typedef td, int count, int capacity) {
     *     super(td, count, capacity);
     *   }
     * }
     * </code>
     *
     * @param td struct definition
     * @param count default field count
     * @param capacity expected field capacity
     */
    protected StructArray(Typedef td, int count, int capacity) {
        super(td, count, capacity);
    }

    /**
     * Offset of buffer always refers to the beggining of byte
     * array buffer.
     * <p>
     * Same as below:
     * <p>
     * <code>
     * class Mine extends StructArray {
     *   public Mine(Typedef td, byte[] buf) {
     *     super(td, buf, 0);
     *   }
     * }
     * </code>
     *
     * @see StructArray#StructArray(Typedef, byte[], int)
     */
    protected StructArray(Typedef td, byte[] buf) {
        // Treats buf as a single element at offset 0. buf must hold at least one aligned element,
        // and it is shared, not copied.
        super(td, buf, 0, 1, 1, false);
    }

    /**
     * Bytes required for this arrays is (Typedef size * default
     * count)+offset).
     * <p>
     * Same as below:
     * <p>
     * <code>
     * class Mine extends StructArray {
     *   public Mine(Typedef td, byte[] buf, int offset) {
     *     super(td, buf, offset, false);
     *   }
     * }
     * </code>
     *
     * @see StructArray#StructArray(Typedef, byte[], int, boolean)
     */
    protected StructArray(Typedef td, byte[] buf, int offset) {
        super(td, buf, offset, 1, 1, false);
    }

    /**
     * Same as below:
     * <p>
     * <code>
     * class Mine extends StructArray {
     *   public Mine(Typedef td, byte[] buf, int offset, boolean constant) {
     *     super(td, buf, offset, 1, 1, constant);
     *   }
     * }
     * </code>
     *
     * @see StructArray#StructArray(Typedef, byte[], int, int, int, boolean)
     */
    protected StructArray(Typedef td, byte[] buf, int off, boolean constant) {
        super(td, buf, off, 1, 1, constant);
    }

    /**
     * Same as below:
     * <p>
     * <code>
     * class Mine extends StructArray {
     *   public Mine(Typedef td, byte[] buf, int offset, int count) {
     *     super(td, buf, offset, count, count);
     *   }
     * }
     * </code>
     *
     * @see StructArray#StructArray(Typedef, byte[], int, int, int)
     */
    protected StructArray(Typedef td, byte[] buf, int off, int count) {
        // Capacity equals count, so buf must hold count aligned elements after off. The first push
        // then copies to a new array and stops sharing buf.
        super(td, buf, off, count, count, false);
    }

    /**
     * Same as below:
     * <p>
     * <code>
     * class Mine extends StructArray {
     *   public Mine(Typedef td, byte[] buf, int offset, int count, int capacity) {
     *     super(td, buf, offset, count, capacity, false);
     *   }
     * }
     * </code>
     *
     * @see Struct#Struct(Typedef, byte[], int, int, int, boolean)
     */
    protected StructArray(Typedef td, byte[] buf, int off, int count, int capacity) {
        super(td, buf, off, count, capacity, false);
    }

    /**
     * Same as below:
     * <p>
     * <code>
     * class Mine extends StructArray {
     *   public Mine(Typedef td, byte[] buf, int offset, int count, int capacity, boolean constant) {
     *     super(td, buf, offset, count, capacity, constant);
     *   }
     * }
     * </code>
     *
     * @see Struct#Struct(Typedef, byte[], int, int, int, boolean)
     */
    protected StructArray(Typedef td, byte[] buf, int off, int count, int capacity, boolean constant) {
        super(td, buf, off, count, capacity, constant);
    }

    /**
     * Same as below:
     * <code>
     * class Mine extends StructArray {
     *   public Mine(Typedef td, Struct src) {
     *     super(td, src, 1, 1, false);
     *   }
     * }
     * </code>
     *
     * @see StructArray#StructArray(Typedef, Struct, int, int, boolean)
     */
    protected StructArray(Typedef td, Struct src) {
        // Copies one element, taken from the source's current index, into a new array.
        super(td, src, 1, 1, false);
    }

    /**
     * Same as below:
     * <code>
     * class Mine extends StructArray {
     *   public Mine(Typedef td, Struct src, boolean constant) {
     *     super(td, src, 1, 1, constant);
     *   }
     * }
     * </code>
     *
     * @see StructArray#StructArray(Typedef, Struct, int, int, boolean)
     */
    protected StructArray(Typedef td, Struct src, boolean constant) {
        super(td, src, 1, 1, constant);
    }

    /**
     * Same as below:
     * <p>
     * <code>
     * class Mine extends StructArray {
     *   public Mine(Typedef td, Struct src, int count) {
     *     super(td, src, count, count, false);
     *   }
     * }
     * </code>
     *
     * @see StructArray#StructArray(Typedef, Struct, int, int, boolean)
     */
    protected StructArray(Typedef td, Struct src, int count) {
        // Copies count elements starting at the source's current index. The source must have at
        // least that many elements from its index onward.
        super(td, src, count, count, false);
    }

    /**
     * Same as below:
     * <p>
     * <code>
     * class Mine extends StructArray {
     *   public Mine(Typedef td, Struct src, int count, int capacity) {
     *     super(td, src, count, capacity, false);
     *   }
     * }
     * </code>
     *
     * @see StructArray#StructArray(Typedef, Struct, int, int, boolean)
     */
    protected StructArray(Typedef td, Struct src, int count, int capacity) {
        super(td, src, count, capacity, false);
    }

    /**
     * Same as below:
     * <p>
     * <code>
     * class Mine extends StructArray {
     *   public Mine(Typedef td, Struct src, int count, int capacity, boolean constant) {
     *     super(td, src, count, capacity, constant);
     *   }
     * }
     * </code>
     *
     * @see Struct#Struct(Typedef, Struct, int, int, boolean)
     */
    protected StructArray(Typedef td, Struct src, int count, int capacity, boolean constant) {
        super(td, src, count, capacity, constant);
    }

    /**
     * Return value of index. Index shows current field to handle.
     *
     * @return current value of index.
     * 
     * @see #index(int)
     */
    public final int index() {
        return indexImpl();
    }

    /**
     * Set index value which specifies the field object to target. After index is
     * set and its working field(index) is changed, base access offset of buffer is
     * changed.
     * <p>
     * Considering design of this class is just like a byte array, handling data
     * value is moved on index. As index is moving, "offset" is moved. When you get
     * raw byte array and use it, take care of its offset in it.
     *
     * @param index value
     * @return set value of index
     *
     * @see #index()
     */
    public final int index(int index) {
        // After this call, offset() points at the selected element. Code that reads raw() directly
        // must add offset() itself.
        return indexImpl(index);
    }

    /**
     * Resize handled data object count. Contents and struct definition are not changed.
     * When new count is smaller than 1, the argument assertion fails. When new count is
     * larger than capacity, the buffer is expanded.
     *
     * @param count new resized size
     */
    public final void resize(int count) {
        // The index is kept when growing and clamped to the last element when shrinking.
        resizeImpl(count);
    }

    /**
     * Expand internal memory buffer size. If new capacity is not larger than
     * current capacity, nothing is changed.
     *
     * @param capacity new data capacity.
     */
    public final void reserve(int capacity) {
        // A larger capacity copies the data to a new array starting at offset 0. An array passed
        // to assign is no longer shared after that.
        reserveImpl(capacity);
    }

    /**
     * Base method to handle data object array. Original byte array is directly
     * stored. If (size of buffer - offset) is smaller than (struct size to handle *
     * count), IllegalArgumentException is thrown.
     *
     * @param buf original byte array
     * @param offset base offset as start position of struct
     * @param count struct set size in the byte array
     */
    public final void assign(byte[] buf, int offset, int count) {
        // Capacity equals count. For example, element size 8, offset 4 and count 3 need a buf of
        // at least 28 bytes.
        assignImpl(buf, offset, count, count);
    }

    /**
     * Base method to handle data object array. Original byte array is directly
     * stored. If (size of buffer - offset) is smaller than (struct size to handle *
     * capacity), IllegalArgumentException is thrown.
     *
     * @param buf original byte array
     * @param offset base offset as start position of struct
     * @param count struct set size in the byte array
     * @param capacity struct capacity size in the byte array
     */
    public final void assign(byte[] buf, int offset, int count, int capacity) {
        assignImpl(buf, offset, count, capacity);
    }

    /**
     * Add new struct data to this instance. Initial value for added field is zero.
     *
     * @see #push(Struct)
     * @see #push(Struct, int)
     */
    public final void push() {
        pushImpl(null, 1);
    }

    /**
     * push() method with expected count.
     *
     * @param count size to expand
     * 
     * @see #push(Struct, int)
     */
    public final void push(int count) {
        pushImpl(null, count);
    }

    /**
     * push() method with source.
     *
     * @param source data source struct.
     * 
     * @see #push(Struct)
     */
    public final void push(Struct source) {
        // The null check must happen here, because pushImpl treats a null source as "append
        // without copying" instead of failing.
        Assertion.assertArgNotNull(source, "source");
        pushImpl(source, 1);
    }

    /**
     * push() method with expected count and source.
     *
     * @param source data source struct.
     * @param count size to expand
     *
     * @throws IllegalArgumentException when an argument value is illegal value, or
     *             source value does not have a valid value in its buffer.
     */
    public final void push(Struct source, int count) {
        Assertion.assertArgNotNull(source, "source");
        // Same null check as push(Struct). The source must hold count elements from its current
        // index onward.
        pushImpl(source, count);
    }

    /**
     * Remove one field data in the tail of field. Index is kept within the
     * remaining count. Does not copy any datas by this call, nor free memory content.
     *
     * @see #pop(int)
     */
    public final void pop() {
        // Fails when only one element remains, because the count may not drop to 0.
        popImpl(1);
    }

    /**
     * pop() method with specified size.
     *
     * @param count size to shrink
     * 
     * @throws IllegalArgumentException when pop count is not smaller than current field count. Data will not be changed on this case.
     * @see #pop()
     */
    public final void pop(int count) {
        popImpl(count);
    }
    
    /**
     * @return true if count is 0. Count is always kept at 1 or more, so this
     *         returns false.
     */
    public final boolean empty() {
        return (count() == 0) ? true : false;
    }
}
