package com.brarivo.lib.common.struct;

import com.brarivo.lib.util.Assertion;

import java.nio.ByteBuffer;
import java.util.regex.Pattern;

/**
 * すべてのメンバーのベース定義用クラス
 *
 * <p> 子クラスには
 * <li> 値型（byte、short、int、long、float、double）
 * <li> ビット幅を考慮した値型（bit）
 * <li> 配列型
 * <li> 構造体（struct）、共用体（union）
 * <li> ユーザーによる型定義（typedef）
 * <p> などが該当します。
 *
 */
public abstract class Member {

    /**
     * C identifier rules: a letter or underscore first, then letters, digits or underscores. A '.'
     * can never appear, so the dotted paths built by allMembers() stay unambiguous.
     */
    private static final Pattern REX_NAME = Pattern.compile("^[a-zA-Z_][a-zA-Z0-9_]*$");

    private String mName;
    private DefType mParent;
    /**
     * This is the absolute position inside one struct element. It is set by layout and is 0 until
     * then.
     */
    private int mOffset = 0;

    protected Member() {
        mName = "";
    }
    protected Member(String name) {
        Assertion.assertArgNotNull(name, "name");
        Assertion.assertArg(REX_NAME.matcher(name).matches(), "%s: Wrong member name.", name);

        mName = name;
    }

    /**
     * 親となる複合型クラスを返す
     *
     * <p> このメンバーを含む複合型クラス（構造体、共用体）を返します。
     *
     * @return 親となる複合型クラス
     * @see DefType
     */
    public final DefType parent() {
        return mParent;
    }

    final DefType parent(DefType parent) {
        return mParent = parent;
    }

    /**
     * メンバー名を返す
     *
     * @return メンバー名
     */
    public final String name() {
        return mName;
    }

    /**
     * メモリオフセットを取得する
     *
     * @return メモリオフセット
     */
    public final int offset() {
        return mOffset;
    }

    final int offset(int offset) {
        return mOffset = offset;
    }

    /**
     * サイズを返す
     *
     * <p> メンバーのデータサイズを返します。
     *
     * @return メンバーのデータサイズ
     */
    public abstract int size();

    /**
     * アライメント幅を返す
     *
     * <p> アラインメント幅を返します。
     * <p>
     * アラインメント幅に従う形でメンバーのオフセットが配置されます。
     *
     * @return アラインメント幅
     */
    public abstract int align();

    /**
     * メンバーのメモリ取得
     *
     * <p> o にメンバーデータを格納します。
     * <p> 格納先のバッファ o が返されます。
     *
     * @param s    メンバー親
     * @param o    格納バッファ
     * @return     格納バッファ
     *
     * @throws IllegalArgumentException 格納バッファのサイズがメンバーのサイズより小さい。
     * @see ByteBuffer
     */
    public final byte[] get(Struct s, byte[] o) {

        Assertion.assertArgNotNull(s, "s");
        Assertion.assertArgNotNull(o, "o");

        int lenBuf  = o.length;
        int lenData = size();
        // o may be larger than the member; only its first size() bytes are written.
        Assertion.assertArg(lenBuf >= lenData, "Buffer size too small. [buf:%d / size:%d]", lenBuf, lenData);

        ByteBuffer buf = s.buffer();
        // This moves the shared buffer's position. Code that relies on that position must set it
        // again.
        buf.position(actualOffset(s));
        buf.get(o, 0, lenData);

        return o;
    }

    /**
     * メンバーのメモリ取得
     *
     * <p> ポインタの現在位置の構造体から o にメンバーデータを格納します。
     * <p> 格納先のバッファ o が返されます。
     *
     * @param p    構造体配列ポインタ
     * @param o    格納バッファ
     * @return     格納バッファ
     *
     * @throws IllegalArgumentException 格納バッファのサイズがメンバーのサイズより小さい。
     * @see ByteBuffer
     */
    public final byte[] get(Pointer<?> p, byte[] o) {
        return get(p.ref(), o);
    }

    /**
     * メンバーのメモリ設定
     *
     * <p> ioff 以降のメンバーサイズ分のメモリを設定します。
     *
     * @param s     メンバー親
     * @param i     入力バッファ
     * @param ioff  入力バッファの開始位置
     *
     * @throws IllegalArgumentException {@code ioff} が負の値、または不正な範囲値。
     * @see ByteBuffer
     */
    public final void set(Struct s, byte[] i, int ioff) {

        Assertion.assertArgNotNull(s, "s");
        Assertion.assertArgNotNull(i, "i");
        Assertion.assertArg(ioff >= 0, "Offset is minus value.");
        // ioff must be a valid index into i. size() bytes are then copied starting at ioff.
        Assertion.assertArgIndexRange(ioff, i.length, "ioff");
        s.assertWriteable();

        ByteBuffer buf = s.buffer();
        // This also moves the shared buffer's position.
        buf.position(actualOffset(s));
        buf.put(i, ioff, size());
    }

    /**
     * p.ref() first moves the shared struct to the pointer's current index.
     */
    public final void set(Pointer<?> p, byte[] i, int ioff) {
        set(p.ref(), i, ioff);
    }

    /**
     * The helpers below use absolute get/put, so they leave the buffer position unchanged.
     */
    protected final byte getByte(Struct s) {
        return s.buffer().get(actualOffset(s));
    }

    protected final void setByte(Struct s, byte value) {
        // Each write helper checks writability before touching any byte.
        s.assertWriteable();
        s.buffer().put(actualOffset(s), value);
    }

    protected final short getShort(Struct s) {
        return s.buffer().getShort(actualOffset(s));
    }

    protected final void setShort(Struct s, short value) {
        s.assertWriteable();
        s.buffer().putShort(actualOffset(s), value);
    }

    protected final int getInt(Struct s) {
        return s.buffer().getInt(actualOffset(s));
    }

    protected final void setInt(Struct s, int value) {
        s.assertWriteable();
        s.buffer().putInt(actualOffset(s), value);
    }

    protected final long getLong(Struct s) {
        return s.buffer().getLong(actualOffset(s));
    }

    protected final void setLong(Struct s, long value) {
        s.assertWriteable();
        s.buffer().putLong(actualOffset(s), value);
    }

    protected final float getFloat(Struct s) {
        return s.buffer().getFloat(actualOffset(s));
    }

    protected final void setFloat(Struct s, float value) {
        s.assertWriteable();
        s.buffer().putFloat(actualOffset(s), value);
    }

    protected final double getDouble(Struct s) {
        return s.buffer().getDouble(actualOffset(s));
    }

    protected final void setDouble(Struct s, double value) {
        s.assertWriteable();
        s.buffer().putDouble(actualOffset(s), value);
    }

    protected final int actualOffset(Struct s) {
        // s.offset() selects the current element, and mOffset is the position inside that element.
        return s.offset() + mOffset;
    }

    /**
     * These are the defaults; composite types override them to take maxima over their members.
     */
    protected int maxSize() {
        return size();
    }

    protected int maxAlign() {
        return align();
    }
}
