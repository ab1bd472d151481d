package com.brarivo.lib.common.struct;

/**
 * 32bit符号付き整数型のメンバー定義
 *
 */
public class IntValueType extends ValueType {
    IntValueType(String name) {
        // Four bytes wide and aligned to 4. The byte order follows the struct's buffer.
        super(name, 4);
    }

    /**
     * データの読み出し
     *
     * @param s 親となる構造体オブジェクト
     * @return 読み出し値
     */
    public final int get(Struct s) {
        return getInt(s);
    }

    /**
     * データの書き込み
     *
     * @param s 親となる構造体オブジェクト
     * @param value 書き込み値
     */
    public final void set(Struct s, int value) {
        setInt(s, value);
    }

}
