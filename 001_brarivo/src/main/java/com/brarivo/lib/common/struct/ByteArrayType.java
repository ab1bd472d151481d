package com.brarivo.lib.common.struct;

/**
 * 8bit符号付き整数の配列メンバー定義
 *
 */
public class ByteArrayType extends ArrayType {
    /**
     * One-byte elements, so the array aligns to 1 and has no internal gaps.
     */
    ByteArrayType(String name, int count) {
        super(name, 1, count);
    }

    /**
     * 配列要素からの読み込み
     *
     * @param s 親となる構造体オブジェクト
     * @param index 要素インデックス
     * @return 読み込んだ値
     *
     * @throws IllegalArgumentException インデックスが不正な範囲値。
     */
    public final byte get(Struct s, int index) {
        // The index is checked first, so a bad index fails here instead of reading bytes of a
        // neighbouring member.
        assertIndex(index);
        return s.buffer().get(arrayOffset(s, index));
    }

    /**
     * 配列要素へ書き込み
     *
     * @param s 親となる構造体オブジェクト
     * @param index 要素インデックス
     * @param value 書き込み値
     *
     * @throws IllegalArgumentException インデックスが不正な範囲値。
     */
    public final void set(Struct s, int index, byte value) {
        assertIndex(index);
        // The index check runs before the writability check.
        s.assertWriteable();

        s.buffer().put(arrayOffset(s, index), value);
    }

}
