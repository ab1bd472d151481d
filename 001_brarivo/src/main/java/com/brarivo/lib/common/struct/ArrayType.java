/*
 * Describes a fixed-length array member by element size and element count, from which its total
 * size and alignment follow. Subclasses check an index with assertIndex and then turn it into a
 * byte position with arrayOffset.
 */
package com.brarivo.lib.common.struct;

import com.brarivo.lib.util.Assertion;

/**
 * 配列メンバーの定義
 *
 */
public abstract class ArrayType extends Member {
    private int mElemSize;
    private int mTotalSize;
    private int mCount;

    protected ArrayType(String name, int elemSize, int count) {
        super(name);
        Assertion.assertArg(count > 0, "%s: Element size is minus value.");

        mElemSize = elemSize;
        // The total size is the stride times the count, and the count must be positive.
        mTotalSize = elemSize * count;
        mCount = count;
    }

    @Override
    public int size() {
        return mTotalSize;
    }

    @Override
    public int align() {
        // Alignment is the width of one element, so an array lines up like a single element
        // however long it is.
        return mElemSize;
    }

    /**
     * 要素数を返す
     *
     * @return 要素数
     */
    public final int count() {
        return mCount;
    }

    /**
     * インデックスの境界チェック
     *
     * <p> インデックスが未定義の値でないかをチェックします。
     *
     * @param index インデックス値
     *
     * @throws IllegalArgumentException indexが負、または配列要素数以上。
     */
    protected final void assertIndex(int index) {
        Assertion.assertArgIndexRange(index, mCount, "index");
    }

    /**
     * 配列要素の位置オフセットを取得する
     *
     * <p> 引数s で指定された構造体オブジェクトを基準とした、指定インデックスの配列要素の位置オフセット値を返します。
     *
     * @param s Struct機能拡張を実装したインスタンス
     * @param index 要素インデックス
     * @return 位置オフセット値
     */
    protected final int arrayOffset(Struct s, int index) {
        // Example: a struct at offset 16, a member offset of 4, 4-byte elements and index 2 give
        // 16 + 4 + 8 = 28.
        return s.offset() + offset() + index * mElemSize;
    }

}
