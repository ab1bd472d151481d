package com.brarivo.lib.common.struct;

/**
 * 64bit浮動小数点型(double) の配列メンバー定義
 *
 */
public class DoubleArrayType extends ArrayType {
    DoubleArrayType(String name, int count) {
        // Eight-byte elements, so element i sits 8*i bytes after the array start and the array
        // aligns to 8.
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
    public final double get(Struct s, int index) {
        assertIndex(index);
        // The byte order is whatever s.buffer() uses; this class does not set it.
        return s.buffer().getDouble(arrayOffset(s, index));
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
    public final void set(Struct s, int index, double value) {
        assertIndex(index);
        s.assertWriteable();

        s.buffer().putDouble(arrayOffset(s, index), value);
    }

}
