package com.brarivo.lib.common.struct;

/**
 * 32bit浮動小数点型(float) の配列メンバー定義
 *
 */
public class FloatArrayType extends ArrayType {
    FloatArrayType(String name, int count) {
        // Four-byte elements, so element i sits 4*i bytes after the array start and the array
        // aligns to 4.
        super(name, 4, count);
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
    public final float get(Struct s, int index) {
        assertIndex(index);
        // The byte order is whatever s.buffer() uses; this class does not set it.
        return s.buffer().getFloat(arrayOffset(s, index));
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
    public final void set(Struct s, int index, float value) {
        assertIndex(index);
        s.assertWriteable();

        s.buffer().putFloat(arrayOffset(s, index), value);
    }

}
