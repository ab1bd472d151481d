package com.brarivo.lib.common.struct;

/**
 * 64bit符号付き整数型のメンバー定義
 *
 */
public class LongValueType extends ValueType {
    LongValueType(String name) {
        // Eight bytes wide and aligned to 8. The byte order follows the struct's buffer.
        super(name, 8);
    }

    /**
     * データの読み出し
     *
     * @param s 親となる構造体オブジェクト
     * @return 読み出し値
     */
    public final long get(Struct s) {
        return getLong(s);
    }

    /**
     * データの書き込み
     *
     * @param s 親となる構造体オブジェクト
     * @param value 書き込み値
     */
    public final void set(Struct s, long value) {
        setLong(s, value);
    }

}
