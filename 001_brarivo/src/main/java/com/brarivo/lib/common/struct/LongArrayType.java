package com.brarivo.lib.common.struct;

/**
 * 64bit符号付き整数の配列メンバー定義
 *
 */
public class LongArrayType extends ArrayType {
    LongArrayType(String name, int count) {
        // Eight-byte elements, so element i is 8*i bytes in and the array aligns to 8.
        super(name, 8, count);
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
    public final long get(Struct s, int index) {
        assertIndex(index);
        // The byte order is whatever s.buffer() uses.
        return s.buffer().getLong(arrayOffset(s, index));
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
    public final void set(Struct s, int index, long value) {
        assertIndex(index);
        s.assertWriteable();

        s.buffer().putLong(arrayOffset(s, index), value);
    }

}
