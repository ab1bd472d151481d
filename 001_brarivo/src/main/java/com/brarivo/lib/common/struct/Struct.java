package com.brarivo.lib.common.struct;

import com.brarivo.lib.util.Assertion;

import java.nio.ByteBuffer;

/**
 * Helper class to handle binary data. This class handles data as specified
 * structure definition (Typedef).<br>
 * Sub-classes access fields through the typed accessors below, passing the
 * member index declared in the Typedef object.<br>
 * In following description, common access methods for all type are described
 * with "XXX" and "(...)" as replacement strings. For example, to access a value
 * of "byte" type, "XXX" should be replaced by Byte and "(...)" by byte.
 * <ul>
 * <li>getFromXXXValue(int) / setToXXXValue(int,(...))<br>
 * Access to a value field.<br>
 *
 * <pre>
 *   getFromByteValue(BYTE_V);
 * is the same as shown belows.
 *   ((ByteValueType)member(BYTE_V)).get(this);
 * </pre>
 *
 * But it is already tuned with type, so that you can make your code shorter and
 * readable.<br>
 * </li>
 * <li>getFromXXXArray(int,int) / setToXXXArray(int,int,(...))<br>
 * Access to an element of an array field.<br>
 * The second argument indicates index in field array.<br>
 *
 * <pre>
 *   setToByteArray(BYTE_VA, 3, v);
 * is the same as shown belows.
 *   ((ByteArrayType)member(BYTE_VA)).set(this, 3, v);
 * </pre>
 *
 * </li>
 *
 * <li>getFromXXXBit(int) / setToXXXBit(int,(...))<br>
 * Access to a bit field.</li>
 *
 * <li>getFromXXXDefBit(int) / setToXXXDefBit(int,(...))<br>
 * Access to a defined bit (DefBit) of a member.</li>
 * </ul>
 *
 */
public abstract class Struct {


    /**
     * Element count in this instance
     */
    private int mCount;

    /**
     * Capacity of this instance
     */
    private int mCapacity;

    /**
     * Referred element index
     */
    private int mIndex;

    /**
     * Base offset of member data in buffer
     */
    private int mBaseOffset;

    /**
     * Base offset for accessing member data
     */
    private int mOffset;

    /**
     * Lock flag. If this is true, methods which change the buffer fail.
     */
    private boolean mIsConst;

    /**
     * Backing storage. Its array is either allocated here or is the array passed to assign, and it
     * is replaced by a new array whenever the buffer grows.
     */
    private ByteBuffer mBuffer;
    private Typedef mTypedef;
    /**
     * Bytes per element, cached from Typedef.alignedSize(). Every buffer length and offset below
     * is built from multiples of it.
     */
    private int mElemBufSize;
    
    protected Struct(Typedef def) {
        this(def, 1, 1);
    }
    
    protected Struct(Typedef def, byte[] buf) {
        this(def, buf, 0, 1, 1, false);
    }
    
    protected Struct(Typedef def, byte[] buf, int offset) {
        this(def, buf, offset, 1, 1, false);
    }
    
    protected Struct(Typedef def, byte[] buf, int offset, boolean readonly) {
        this(def, buf, offset, 1, 1, readonly);
    }
    
    protected Struct(Typedef def, Struct src) {
        this(def, src, 1, 1, false);
    }
    
    protected Struct(Typedef def, Struct src, boolean readonly) {
        this(def, src, 1, 1, readonly);
    }

    /**
     * Creates count elements backed by a new zero-filled array of capacity elements. Capacity
     * needs no separate check, since count is at least 1 and at most capacity.
     */
    Struct(Typedef def, int count, int capacity) {
        initializeTypedef(def);
        assertArgCount(count);
        assertArgCountCapacity(count, capacity);
        mCount = count;
        mCapacity = capacity;
        mBuffer = ByteBuffer.wrap(new byte[mElemBufSize * capacity]);
        mIndex = 0;
        mOffset = mBaseOffset = 0;
        mIsConst = false;
    }
    
    /**
     * Wraps the caller's array without copying, starting at off, so writes through this object
     * appear in buf.
     */
    Struct(Typedef def, byte[] buf, int off, int count, int capacity, boolean readonly) {
        initializeTypedef(def);
        Assertion.assertArgNotNull(buf, "buffer");
        // The lock is cleared first because assignImpl fails on a locked struct. The requested
        // lock is applied only after the buffer is in place.
        mIsConst = false;
        assignImpl(buf, off, count, capacity);
        mIsConst = readonly;
    }

    /**
     * Copies count elements of src into a new array of capacity elements owned by this object. The
     * copy starts at the source's current index, not at its first element, and later changes to
     * either object do not affect the other.
     */
    Struct(Typedef def, Struct src, int count, int capacity, boolean readonly) {
        initializeTypedef(def);
        assertSource(src);
        assertArgCount(count);
        assertArgSourceCount(src, count);

        // create byte[capacity]        
        int bufSize = capacity * mElemBufSize;
        byte[] buf = new byte[bufSize];
        
        // copy contents of source to the start offset of new byte[] buffer.
        // NOTE: set contents from the current index of source to new struct object. 
        int copysize = count * mElemBufSize;
        ByteBuffer sbuf = src.buffer();
        int soff = src.offset();
        // src.offset() already includes the source's base offset and current index, so the copy
        // reads from the selected element.
        copyBuffer(buf, 0, sbuf.array(), soff, copysize);
        
        // update member variable
        mCount = count;
        mCapacity = capacity;
        mIndex = 0;
        mOffset = mBaseOffset = 0;
        mBuffer = ByteBuffer.wrap(buf);
        mIsConst = readonly;
    }

    /**
     * Must run before any other initialization, because mElemBufSize is read by every size
     * calculation that follows.
     */
    private void initializeTypedef(Typedef def) {
        Assertion.assertArgNotNull(def, "typedef");
        mTypedef = def;
        mElemBufSize = def.alignedSize();
    }

    /**
     * @return Definition of this object.
     */
    public final Typedef typedef() {
        return mTypedef;
    }
    /**
     * Get size of this Struct in byte length. Returned value is the aligned
     * size of the Typedef multiplied by count.<br>
     *
     * @return size context. Byte length of this struct.
     *
     * @see #count
     */
    public final int size() {
        // For example, an aligned size of 12 and a count of 3 give 36. Spare capacity beyond count
        // is not included.
        return mTypedef.alignedSize() * mCount;
    }

    /**
     * @return Context data size. Context size says how many data sets
     *         accessible in this Struct object. Defined struct always returns 1
     *         as its count, because it has only single equivalence.
     * 
     * @see #size()
     */
    public final int count() {
        return mCount;
    }

    /**
     * @return Context capacity. This is just internal capacity allocated in
     *         context buffer.
     *
     * @see #size()
     * @see #count()
     */
    public final int capacity() {
        return mCapacity;
    }

    /**
     * @return Flag for lock status.
     *
     * @see #lock
     */
    public final boolean constant() {
        return mIsConst;
    }

    /**
     * Lock this object. After locked this object, methods which change the
     * buffer (assign, resize, reserve, push and pop) fail with a state
     * assertion.
     */
    public final void lock() {
        mIsConst = true;
    }

    /**
     * @return direct reference of owning byte buffer.
     */
    public final byte[] raw() {
        // The data starts at offset(), not necessarily at 0, and the array may be longer than
        // size(). When the buffer grows, a new array is used, so an array obtained earlier no
        // longer reflects this object.
        return mBuffer.array();
    }

    /**
     * Assign byte array to itself. This method assigns passed byte array to
     * internal buffer, start reference offset is 0.<br>
     * If buffer is smaller than requested size, this throws
     * IllegalArgumentException.<br>
     * Stored values are not copied; the passed byte array is used directly.
     *
     * @param buf buffer to assign.
     *
     * @see StructArray#assign(byte[],int,int)
     * @see StructArray#assign(byte[],int,int,int)
     */
    public final void assign(byte[] buf) {
        // The array must hold at least one aligned element. It is shared, not copied.
        assignImpl(buf, 0, 1, 1);
    }
    
    /**
     * Assign byte array to itself. This method assigns passed byte array from
     * designated offset.<br>
     * If buffer is smaller than requested size, this throws
     * IllegalArgumentException.<br>
     * Stored values are not copied; the passed byte array is used directly.
     *
     * @param buf buffer to assign.
     * @param off buffer offset. Value must not be negative.
     *
     * @see StructArray#assign(byte[],int,int)
     * @see StructArray#assign(byte[],int,int,int)
     */
    public final void assign(byte[] buf, int off) {
        assignImpl(buf, off, 1, 1);
    }

    /**
     * @return value of offset which shows beginning position in owned byte buffer.
     */
    public final int offset() {
        // Includes both the base offset given to assign and the current index. For example, base
        // 8, element size 16 and index 2 give 40.
        return mOffset;
    }

    /**
     * Get the field definition specified by index.
     *
     * @param index Intended member index
     * @return Specified member reference.
     *
     * @see Typedef#member(int)
     */
    protected final <M extends Member> M member(int index) {
        return mTypedef.member(index);
    }

    /**
     * Get the field definition specified by name.
     *
     * @param mname Intended member name
     * @return Specified member reference.
     *
     * @see Typedef#member(String)
     */
    protected final <M extends Member> M member(String mname) {
        return mTypedef.member(mname);
    }

    //---------------------------------------------------------------------------
    //    Access to BYTE value field
    //---------------------------------------------------------------------------
    /**
     * Methods to access to byte field. Getter/Setter methods in here follows
     * same behavior like array.<br>
     * There are a few getter/setter methods, so that methods described in this
     * section has simplified explanation for its documents.
     *
     */
    /**
     * Get ByteValue value from the member which designated by m.
     *
     * @param m member index
     * @return value set in the member
     *
     * @see Struct#member(int)
     */
    protected final byte getFromByteValue(int m) {
        // The cast throws ClassCastException when the member at index m is of a different type.
        // The same holds for every typed accessor below.
        return ((ByteValueType)member(m)).get(this);
    }

    /**
     * Get ByteArray value from the member which designated by member index(m)
     * and an element index(a)
     *
     * @param m member index
     * @param a element index
     * @return value set in the member
     *
     * @see Struct#getFromByteValue(int)
     */
    protected final byte getFromByteArray(int m, int a) {
        return ((ByteArrayType)member(m)).get(this, a);
    }

    /**
     * Get ByteBit value from the member which designated by member index(m)
     *
     * @param m member index
     * @return value set in the member
     *
     * @see Struct#getFromByteValue(int)
     */
    protected final byte getFromByteBit(int m) {
        return ((ByteBitType)member(m)).get(this);
    }

    /**
     * Get defined ByteBit value from the member which designated by member
     * index(m)
     *
     * @param m member index
     * @return value set in the member
     *
     * @see Struct#getFromByteValue(int)
     * @see Struct#setToByteDefBit(int, byte)
     */
    protected final byte getFromByteDefBit(int m) {
        return ((DefBit)member(m)).getByte(this);
    }

    /**
     * Set value to the member which designated by member index(m)
     *
     * @param m member index
     * @param v value to set
     *
     * @see Struct#member(int)
     */
    protected final void setToByteValue(int m, byte v) {
        ((ByteValueType)member(m)).set(this, v);
    }

    /**
     * Set value to the member which designated by member index(m) and an
     * element index(a)
     *
     * @param m member index
     * @param a element index
     * @param v value to set
     *
     * @see Struct#setToByteValue(int, byte)
     */
    protected final void setToByteArray(int m, int a, byte v) {
        ((ByteArrayType)member(m)).set(this, a, v);
    }

    /**
     * Set value to the member which designated by member index(m)
     *
     * @param m member index
     * @param v value to set
     *
     * @see Struct#setToByteValue(int, byte)
     */
    protected final void setToByteBit(int m, byte v) {
        ((ByteBitType)member(m)).set(this, v);
    }

    /**
     * Set defined ByteBit value to the member which designated by member
     * index(m)
     *
     * @param m member index
     * @param v value to set
     *
     * @see Struct#setToByteValue(int, byte)
     * @see Struct#getFromByteDefBit(int)
     */
    protected final void setToByteDefBit(int m, byte v) {
        ((DefBit)member(m)).setByte(this, v);
    }

    /**
     * Methods to access to short field. See description of ByteXXX method for
     * common specification of it.
     *
     * @see Struct#getFromByteValue(int)
     */
    //---------------------------------------------------------------------------
    //    Access to SHORT value field
    //---------------------------------------------------------------------------
    /**
     * Get ShortValue value from the member which designated by member index(m)
     *
     * @param m member index
     * @return value set in the member
     *
     * @see #getFromByteValue(int)
     */
    protected final short getFromShortValue(int m) {
        return ((ShortValueType)member(m)).get(this);
    }

    /**
     * Get ShortArray value from the member which designated by member index(m)
     * and an element index(a)
     *
     * @param m member index
     * @param a element index
     * @return value set in the member
     *
     * @see #getFromByteValue(int)
     */
    protected final short getFromShortArray(int m, int a) {
        return ((ShortArrayType)member(m)).get(this, a);
    }

    /**
     * Get ShortBit value from the field which designated by member index(m)
     *
     * @param m member index
     * @return value set in the member
     *
     * @see #getFromByteValue(int)
     */
    protected final short getFromShortBit(int m) {
        return ((ShortBitType)member(m)).get(this);
    }

    /**
     * Get defined ShortBit value from the field which designated by member
     * index(m)
     *
     * @param m member index
     * @return value set in the member
     *
     * @see #getFromByteValue(int)
     */
    protected final short getFromShortDefBit(int m) {
        return ((DefBit)member(m)).getShort(this);
    }

    /**
     * Set value to the field which designated by member index(m)
     *
     * @param m member index
     * @param v value to set
     *
     * @see #setToByteValue(int, byte)
     */
    protected final void setToShortValue(int m, short v) {
        ((ShortValueType)member(m)).set(this, v);
    }

    /**
     * Set value to the field which designated by member index(m) and an element
     * index(a)
     *
     * @param m member index
     * @param a element index
     * @param v value to set
     *
     * @see #setToByteValue(int, byte)
     */
    protected final void setToShortArray(int m, int a, short v) {
        ((ShortArrayType)member(m)).set(this, a, v);
    }

    /**
     * Set value to the member which designated by member index(m)
     *
     * @param m member index
     * @param v value to set
     *
     * @see #setToByteValue(int, byte)
     */
    protected final void setToShortBit(int m, short v) {
        ((ShortBitType)member(m)).set(this, v);
    }

    /**
     * Set defined ShortBit value to the member which designated by member
     * index(m)
     *
     * @param m member index
     * @param v value to set
     *
     * @see #setToByteValue(int, byte)
     * @see #getFromShortDefBit(int)
     */
    protected final void setToShortDefBit(int m, short v) {
        ((DefBit)member(m)).setShort(this, v);
    }

    /**
     * Methods to access to integer field. See description of ByteXXX method for
     * common specification of it.
     *
     * @see #getFromByteValue(int)
     */
    //---------------------------------------------------------------------------
    //    Access to INT value field
    //---------------------------------------------------------------------------
    /**
     * Get IntValue value from the member which designated by member index(m)
     *
     * @param m member index
     * @return value set in the member
     *
     * @see #getFromByteValue(int)
     */
    protected final int getFromIntValue(int m) {
        return ((IntValueType)member(m)).get(this);
    }

    /**
     * Get IntArray value from the member which designated by member index(m)
     * and an element index(a)
     *
     * @param m member index
     * @param a element index
     * @return value set in the member
     *
     * @see #getFromByteValue(int)
     */
    protected final int getFromIntArray(int m, int a) {
        return ((IntArrayType)member(m)).get(this, a);
    }

    /**
     * Get IntBit value from the field which designated by member index(m)
     *
     * @param m member index
     * @return value set in the member
     *
     * @see #getFromByteValue(int)
     */
    protected final int getFromIntBit(int m) {
        return ((IntBitType)member(m)).get(this);
    }

    /**
     * Get defined IntBit value from the field which designated by member
     * index(m)
     *
     * @param m member index
     * @return value set in the member
     *
     * @see #getFromByteValue(int)
     */
    protected final int getFromIntDefBit(int m) {
        return ((DefBit)member(m)).getInt(this);
    }

    /**
     * Set value to the field which designated by member index(m)
     *
     * @param m member index
     * @param v value to set
     *
     * @see #setToByteValue(int, byte)
     */
    protected final void setToIntValue(int m, int v) {
        ((IntValueType)member(m)).set(this, v);
    }

    /**
     * Set value to the field which designated by member index(m) and an element
     * index(a)
     *
     * @param m member index
     * @param a element index
     * @param v value to set
     *
     * @see #setToByteValue(int, byte)
     */
    protected final void setToIntArray(int m, int a, int v) {
        ((IntArrayType)member(m)).set(this, a, v);
    }

    /**
     * Set value to the member which designated by member index(m)
     *
     * @param m member index
     * @param v value to set
     *
     * @see #setToByteValue(int, byte)
     */
    protected final void setToIntBit(int m, int v) {
        ((IntBitType)member(m)).set(this, v);
    }

    /**
     * Set defined IntBit value to the member which designated by member index(m)
     *
     * @param m member index
     * @param v value to set
     *
     * @see #setToByteValue(int, byte)
     * @see #getFromIntDefBit(int)
     */
    protected final void setToIntDefBit(int m, int v) {
        ((DefBit)member(m)).setInt(this, v);
    }

    /**
     * Methods to access to long field. See description of ByteXXX method for
     * common specification of it.
     *
     * @see #getFromByteValue(int)
     */
    //---------------------------------------------------------------------------
    //    Access to LONG value field
    //---------------------------------------------------------------------------
    /**
     * Get LongValue value from the member which designated by member index(m)
     *
     * @param m member index
     * @return value set in the member
     *
     * @see #getFromByteValue(int)
     */
    protected final long getFromLongValue(int m) {
        return ((LongValueType)member(m)).get(this);
    }

    /**
     * Get LongArray value from the member which designated by member index(m)
     * and an element index(a)
     *
     * @param m member index
     * @param a element index
     * @return value set in the member
     *
     * @see #getFromByteValue(int)
     */
    protected final long getFromLongArray(int m, int a) {
        return ((LongArrayType)member(m)).get(this, a);
    }

    /**
     * Get LongBit value from the field which designated by member index(m)
     *
     * @param m member index
     * @return value set in the member
     *
     * @see #getFromByteValue(int)
     */
    protected final long getFromLongBit(int m) {
        return ((LongBitType)member(m)).get(this);
    }

    /**
     * Get defined LongBit value from the field which designated by member
     * index(m)
     *
     * @param m member index
     * @return value set in the member
     *
     * @see #getFromByteValue(int)
     */
    protected final long getFromLongDefBit(int m) {
        return ((DefBit)member(m)).getLong(this);
    }

    /**
     * Set value to the field which designated by member index(m)
     *
     * @param m member index
     * @param v value to set
     *
     * @see #setToByteValue(int, byte)
     */
    protected final void setToLongValue(int m, long v) {
        ((LongValueType)member(m)).set(this, v);
    }

    /**
     * Set value to the member which designated by member index(m) and an
     * element index(a)
     *
     * @param m member index
     * @param a element index
     * @param v value to set
     *
     * @see #setToByteValue(int, byte)
     */
    protected final void setToLongArray(int m, int a, long v) {
        ((LongArrayType)member(m)).set(this, a, v);
    }

    /**
     * Set value to the member which designated by member index(m)
     *
     * @param m member index
     * @param v value to set
     *
     * @see #setToByteValue(int, byte)
     */
    protected final void setToLongBit(int m, long v) {
        ((LongBitType)member(m)).set(this, v);
    }

    /**
     * Set defined LongBit value to the member which designated by member
     * index(m)
     *
     * @param m member index
     * @param v value to set
     *
     * @see #setToByteValue(int, byte)
     * @see #getFromLongDefBit(int)
     */
    protected final void setToLongDefBit(int m, long v) {
        ((DefBit)member(m)).setLong(this, v);
    }

    /**
     * Methods to access to float field. See description of ByteXXX method for
     * common specification of it.
     *
     * @see #getFromByteValue(int)
     */
    //---------------------------------------------------------------------------
    //    Access to FLOAT value field
    //---------------------------------------------------------------------------
    /**
     * Get FloatValue value from the member which designated by member index(m)
     *
     * @param m member index
     * @return value set in the member
     *
     * @see #getFromByteValue(int)
     */
    protected final float getFromFloatValue(int m) {
        return ((FloatValueType)member(m)).get(this);
    }

    /**
     * Get FloatArray value from the member which designated by member index(m)
     * and an element index(a)
     *
     * @param m member index
     * @param a element index
     * @return value set in the member
     *
     * @see #getFromByteValue(int)
     */
    protected final float getFromFloatArray(int m, int a) {
        return ((FloatArrayType)member(m)).get(this, a);
    }

    /**
     * Set value to the field which designated by member index(m)
     *
     * @param m member index
     * @param v value to set
     *
     * @see #setToByteValue(int, byte)
     */
    protected final void setToFloatValue(int m, float v) {
        ((FloatValueType)member(m)).set(this, v);
    }

    /**
     * Set value to the member which designated by member index(m) and an
     * element index(a)
     *
     * @param m member index
     * @param a element index
     * @param v value to set
     *
     * @see #setToByteValue(int, byte)
     */
    protected final void setToFloatArray(int m, int a, float v) {
        ((FloatArrayType)member(m)).set(this, a, v);
    }

    /**
     * Methods to access to DOUBLE field. See description of ByteXXX method for
     * common specification of it.
     *
     * @see #getFromByteValue(int)
     */
    //---------------------------------------------------------------------------
    //    Access to DOUBLE value field
    //---------------------------------------------------------------------------
    /**
     * Get DoubleValue value from the member which designated by member index(m)
     *
     * @param m member index
     * @return value set in the member
     *
     * @see #getFromByteValue(int)
     */
    protected final double getFromDoubleValue(int m) {
        return ((DoubleValueType)member(m)).get(this);
    }

    /**
     * Get DoubleArray value from the member which designated by member index(m)
     * and an element index(a)
     *
     * @param m member index
     * @param a element index
     * @return value set in the member
     *
     * @see #getFromByteValue(int)
     */
    protected final double getFromDoubleArray(int m, int a) {
        return ((DoubleArrayType)member(m)).get(this, a);
    }

    /**
     * Set value to the field which designated by member index(m)
     *
     * @param m member index
     * @param v value to set
     *
     * @see #setToByteValue(int, byte)
     */
    protected final void setToDoubleValue(int m, double v) {
        ((DoubleValueType)member(m)).set(this, v);
    }

    /**
     * Set value to the member which designated by member index(m) and an
     * element index(a)
     *
     * @param m member index
     * @param a element index
     * @param v value to set
     *
     * @see #setToByteValue(int, byte)
     */
    protected final void setToDoubleArray(int m, int a, double v) {
        ((DoubleArrayType)member(m)).set(this, a, v);
    }

    // ---------------------------------------------------------------------------
    // Methods to access to string field. See description of ByteXXX method for
    // common specification of it.
    // 
    // @see #getFromByteValue(int)
    // ---------------------------------------------------------------------------
    // ---------------------------------------------------------------------------
    // Access to String value field
    // ---------------------------------------------------------------------------
    /**
     * Get CStringValue value from the member which designated by member index(m)
     * 
     * @param m member index
     * @return value set in the member
     * 
     * @see #getFromByteValue(int)
     */
    protected final String getFromCStringValue(int m) {
        return ((CStringType)member(m)).get(this);
    }

    // ---------------------------------------------------------------------------
    // Set CStringValue value to the member which designated by member index(m)
    // 
    // @param m member index
    // @param v value to set
    // 
    // @see #setToByteValue(int, byte)
    // ---------------------------------------------------------------------------
    protected final void setToCStringValue(int m, String v) {
        ((CStringType)member(m)).set(this, v);
    }

    /**
     * Return reference of internal byte buffer. This value is never null, old
     * buffer is copied to new buffer when buffer size is expanded.
     * 
     * @return internal buffer reference
     */
    final ByteBuffer buffer() {
        return mBuffer;
    }

    final int indexImpl() {
        return mIndex;
    }

    /**
     * The index is checked against the current count, not the capacity. The offset is recomputed
     * only when the index actually changes.
     */
    final int indexImpl(int index) {
        Assertion.assertArgIndexRange(index, mCount, "index");
        if (mIndex != index) {
            mIndex = index;
            mOffset = mBaseOffset + index * mElemBufSize;
        }
        return index;
    }

    /**
     * Growing beyond capacity allocates exactly newCount elements, with no spare room. Growing
     * within capacity reuses the existing bytes without clearing them, so elements removed by pop
     * come back with their old contents.
     */
    final void resizeImpl(int newCount) {
        assertArgCount(newCount);
        assertWriteable();
        // In case newCount is over mCapacity, byte buffer has to be expanded.
        if (newCount > mCapacity) {
            // The base offset is kept in the new buffer, and the bytes before it are copied too,
            // so mBaseOffset and mOffset stay valid. The index is unchanged.
            int curbufLen = mBaseOffset + mElemBufSize * mCapacity;
            int newbufLen = mBaseOffset + mElemBufSize * newCount;
            byte[] nbuf = new byte[newbufLen];
            copyBuffer(nbuf, 0, mBuffer.array(), 0, curbufLen);
            mBuffer = ByteBuffer.wrap(nbuf);
            mCount = newCount;
            mCapacity = newCount;
        } else {
            mCount = newCount;
            // Shrinking keeps the capacity and the memory. The index moves to the new last element
            // only if it pointed past it.
            indexImpl(Math.min(mIndex, newCount - 1));
        }
    }
    
    /**
     * A capacity not above the current one changes nothing. A real expansion moves the data to
     * offset 0 of a new array (see expandBufferDirect).
     */
    final void reserveImpl(int capacity) {
        assertArgCapacity(capacity);
        assertWriteable();
        expandBufferDirect(capacity);
    }

    /**
     * All checks run before any field changes, so a failed assign leaves the object as it was. The
     * size check uses capacity, not count. For example, element size 16, capacity 4 and off 10
     * need a buf of at least 74 bytes. The wrapped buffer's limit is off plus the needed length,
     * but array() still returns the whole of buf.
     */
    final void assignImpl(byte[] buf, int off, int count, int capacity) {
        Assertion.assertArgNotNull(buf, "buffer");
        assertArgOffset(off);
        assertArgCount(count);
        assertArgCountCapacity(count, capacity);
        assertWriteable();
        // The size of [buf] have to be enough for struct definition size.
        // Otherwise throw IllegalArgumentException.
        int bufUseableLength = buf.length - off;
        int bufNeedLength = mElemBufSize * capacity;
        if (bufUseableLength < bufNeedLength) {
            String msg = String.format("Buffer too small. [useable:%d/need:%d]",
                    bufUseableLength, bufNeedLength);
            throw new IllegalArgumentException(msg);
        }
        // Wrap [buf] with mBuffer and initialize member variables.
        mBuffer = ByteBuffer.wrap(buf, 0, off + bufNeedLength);
        mCount = count;
        mCapacity = capacity;        
        mIndex = 0;
        mOffset = mBaseOffset = off;
    }
    
    /**
     * A null src appends elements without copying anything into them. The index stays where it
     * was.
     */
    final void pushImpl(Struct src, int srcCount) {
        assertArgCount(srcCount);
        assertWriteable();
        if(src != null) {
            assertSource(src);
            assertArgSourceCount(src, srcCount);
        }
        // New elements are appended after the current last element.
        int tgtIndex = mCount;
        int nextCount = mCount + srcCount;
        // Expansion must happen before mCount is raised, because expandBufferDirect copies only
        // the existing mCount elements.
        expandBufferAuto(nextCount);
        mCount = nextCount;
        // copy source elements into the appended area
        if(src != null) {            
            int copysize = srcCount * mElemBufSize;
            // The array and base offset are read after expansion, because expansion may replace
            // the array and reset mBaseOffset to 0.
            byte[] tgtarr = mBuffer.array();
            int tgtoff =  mBaseOffset + tgtIndex * mElemBufSize;
            byte[] srcarr = src.raw(); 
            // Source data is taken from the source's current index onward.
            int srcoff = src.offset();
            copyBuffer(tgtarr, tgtoff, srcarr , srcoff, copysize);
        }
    }

    /**
     * At least one element must remain, because count has to be below mCount. Nothing is cleared
     * or released.
     */
    final void popImpl(int count) {
        assertArgCount(count);
        Assertion.assertArg(count < mCount, "Wrong pop count. [%d]", count);
        assertWriteable();
        mCount -= count;
        indexImpl(Math.min(mIndex, mCount-1));
    }

    /**
     * The growth factor shrinks as the count rises. For example, nextCount 3 gives capacity 12, 10
     * gives 30, 100 gives 200, 200 gives 300 and 600 gives 800.
     */
    private void expandBufferAuto(int nextCount) {
        // Buffer is expanded only when next count is over current capacity.
        if (nextCount > mCapacity) {
            if (nextCount < 4) {
                expandBufferDirect(nextCount * 4);
            } else if (nextCount < 16) {
                expandBufferDirect(nextCount * 3);
            } else if (nextCount < 128) {
                expandBufferDirect(nextCount * 2);
            } else if (nextCount < 512) {
                expandBufferDirect(nextCount + (nextCount / 2));
            } else {
                expandBufferDirect(nextCount + (nextCount / 3));
            }
        }
    }

    /**
     * Only the mCount elements starting at mBaseOffset are copied. Bytes before the base offset
     * and beyond count are dropped. Afterwards the object no longer shares any array passed to
     * assign.
     */
    private void expandBufferDirect(int newCapacity) {
        if(newCapacity > mCapacity) {
            // Copy current buffer contents to new size buffer.
            int newBufferLen = mElemBufSize * newCapacity;
            byte[] nbuf = new byte[newBufferLen];
            int copysize = mElemBufSize * mCount;
            copyBuffer(nbuf, 0, mBuffer.array(), mBaseOffset, copysize);
            mBuffer.clear();
            // change mBuffer
            mBuffer = ByteBuffer.wrap(nbuf);
            mOffset = mBaseOffset = 0;
            // With the base offset now 0, the access offset is just the index times the element
            // size.
            mOffset = mIndex * mElemBufSize;
            mCapacity = newCapacity;
        }
    }

    /**
     * Plain forward copy. A len of 0 copies nothing, and a range beyond either array throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void copyBuffer(byte[] tar, int toff, byte[] src, int soff, int len) {
        for(int i = 0; i < len; i++)
            tar[toff+i] = src[soff+i];
    }

    final void assertWriteable() {
        // If data in this Struct is locked, the state assertion fails.
        Assertion.assertState(!constant(), "Struct object is locked change.");
    }

    /**
     * Typedefs are compared by identity. A different Typedef is accepted when its aligned size
     * matches, and member layouts are not compared.
     */
    private void assertSource(Struct src) {
        Assertion.assertArgNotNull(src, "src");

        // to avoid runtime error, do more strict assertion for source.
        Typedef srcDef = src.typedef();
        if (mTypedef != srcDef) {
            // If Typedef objects of two of them are not same
            // their aligned sizes have to be same.
            int mysize = mTypedef.alignedSize();
            int srcsize = srcDef.alignedSize();
            String argf = "Unmatched struct size. [this:%d/src:%d]";
            Assertion.assertArg(mysize == srcsize, argf, mysize, srcsize);
        }
    }

    /**
     * For example, a source with count 5 and index 2 can supply at most 3 elements.
     */
    private static void assertArgSourceCount(Struct src, int count) {
        // max count in source is (total count - start index)
        final int maxCount = src.count() - src.indexImpl();
        // count have to be equal or less than max count.
        String argf = "Source is out of range. [maxCount:%d/count:%d]";
        Assertion.assertArg(count <= maxCount, argf, maxCount, count);
    }

    private static void assertArgOffset(int off) {
        Assertion.assertArg(off >= 0, "Wrong buffer offset. [%d]", off);
    }
    
    /**
     * Count must be at least 1, so a Struct never holds zero elements.
     */
    private static void assertArgCount(int count) {
        Assertion.assertArg(count > 0, "Wrong element count. [%d]", count);
    }
    
    private static void assertArgCapacity(int capacity) {
        Assertion.assertArg(capacity > 0, "Wrong buffer capacity. [%d]", capacity);
    }
    
    private static void assertArgCountCapacity(int count, int capacity) {
        String argf = "Capacity is smaller than count. [count:%d/capacity:%d]";
        Assertion.assertArg(count <= capacity, argf, count, capacity);
    }
}
