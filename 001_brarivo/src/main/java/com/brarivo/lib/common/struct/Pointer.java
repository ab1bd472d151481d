package com.brarivo.lib.common.struct;

import com.brarivo.lib.util.Assertion;

/**
 * 構造体配列ポインタ
 *
 * <p> 構造体配列を解析するポインタクラスです。
 *
 *
 */
public class Pointer<S extends Struct> {

    /**
     * The pointer shares one Struct instance with the array. ref() and ptr() reposition it, so a
     * struct returned earlier sees the new index too.
     */
    private S mStruct;
    private int mIndex;

    public Pointer(S struct) {
        this(struct, 0);
    }
    public Pointer(S struct, int index) {
        Assertion.assertArgNotNull(struct, "struct");
        Assertion.assertArgIndexRange(index, struct.count(), "index");

        mStruct = struct;
        mIndex = index;
    }

    /**
     * 現在位置の構造体を取得
     *
     * @return 構造体
     */
    public final S ref() {
        // The stored index is selected again on every call, because other calls may have moved the
        // shared struct.
        mStruct.indexImpl(mIndex);
        return mStruct;
    }

    /**
     * インデックス指定して構造体を取得
     *
     * <p> 指定されたインデックスの構造体を取得します。<br>
     * このとき、ポインタの位置もインデックス位置へ移動します。
     *
     * @param index 構造体配列のインデックス番号
     * @return 指定されたインデックスの構造体
     */
    public final S ptr(int index) {
        mStruct.indexImpl(index);
        // mIndex is updated only after indexImpl() returns, so if indexImpl() throws, the pointer
        // keeps its old position.
        mIndex = index;
        return mStruct;
    }

    /**
     * 先頭の要素の構造体を取得
     * @return 構造体
     */
    public final S first() {
        return ptr(0);
    }

    /**
     * 最終の要素の構造体を取得
     * @return 構造体
     */
    public final S last() {
        // The last element has index count - 1.
        return ptr(ref().count() - 1);
    }

    /**
     * 前の要素の構造体を取得
     *
     * <p> 現在位置の直前の構造体データを取得します。<br>
     * ステータスとしてそれ以前のデータが存在しないことが示されるまで取得が可能です。
     *
     * @return 構造体
     * @see #hasPrev()
     */
    public final S prev() {
        return ptr(mIndex - 1);
    }

    /**
     * 次の要素の構造体を取得
     *
     * <p> 現在位置の直後の構造体データを取得します。<br>
     * ステータスとしてそれ以降のデータが存在しないことが示されるまで取得が可能です。
     *
     * @return 構造体
     * @see #hasNext()
     */
    public final S next() {
        return ptr(mIndex + 1);
    }

    /**
     * 前の要素の存在を検証
     *
     * @return 前の要素が存在する場合はtrue
     */
    public final boolean hasPrev() {
        // True for indexes 1 through count.
        return mIndex > 0 && mIndex <= mStruct.count();
    }

    /**
     * 次の要素の存在を検証
     *
     * @return 次の要素が存在する場合はtrue
     */
    public final boolean hasNext() {
    	return mIndex >= -1 && mIndex < mStruct.count() - 1;
    }

}
