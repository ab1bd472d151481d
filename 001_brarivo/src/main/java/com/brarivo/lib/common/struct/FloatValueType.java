package com.brarivo.lib.common.struct;

/**
 * 32bit浮動小数点型のメンバー定義
 *
 */
public class FloatValueType extends ValueType {
    FloatValueType(String name) {
        // Four bytes wide and aligned to 4. The byte order follows the struct's buffer.
        super(name, 4);
    }

    /**
     * データの読み出し
     *
     * @param s 親となる構造体オブジェクト
     * @return 読み出し値
     */
    public final float get(Struct s) {
        return getFloat(s);
    }

    /**
     * データの書き込み
     *
     * @param s 親となる構造体オブジェクト
     * @param value 書き込み値
     */
    public final void set(Struct s, float value) {
        setFloat(s, value);
    }

}
