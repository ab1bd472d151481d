package com.brarivo.lib.common.struct;

/**
 * 16bit符号付き整数型のメンバー定義
 *
 */
public class ShortValueType extends ValueType {
    ShortValueType(String name) {
        // Two bytes wide and aligned to 2. The byte order follows the struct's buffer.
        super(name, 2);
    }

    /**
     * データの読み出し
     *
     * @param s 親となる構造体オブジェクト
     * @return 読み出し値
     */
    public final short get(Struct s) {
        return getShort(s);
    }

    /**
     * データの書き込み
     *
     * @param s 親となる構造体オブジェクト
     * @param value 書き込み値
     */
    public final void set(Struct s, short value) {
        setShort(s, value);
    }

}
