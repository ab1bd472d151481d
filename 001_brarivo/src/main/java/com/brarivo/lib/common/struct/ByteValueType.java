package com.brarivo.lib.common.struct;

/**
 * 8bit符号付き整数型のメンバー定義
 *
 */
public class ByteValueType extends ValueType {
    /**
     * One byte wide, so it aligns to 1 and never needs padding before it.
     */
    ByteValueType(String name) {
        super(name, 1);
    }

    /**
     * データの読み出し
     *
     * @param s 親となる構造体オブジェクト
     * @return 読み出し値
     */
    public final byte get(Struct s) {
        return getByte(s);
    }

    /**
     * データの書き込み
     *
     * @param s 親となる構造体オブジェクト
     * @param value 書き込み値
     */
    public final void set(Struct s, byte value) {
        setByte(s, value);
    }

}
