// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms;

/**
 * メタ情報、チャンネルのデータ型。
 */
public enum BmsType {
    /** 整数 (Long) */
    INTEGER,
    /** 実数 (Double) */
    FLOAT,
    /** 文字列 (String) */
    STRING,
    /** 16進数2桁の値 (Long) */
    BASE16,
    /** 36進数 (#BASE 62 では62進数) 2桁の値 (Long) */
    BASE,
    /** 16進数2桁の値が並ぶ配列 (ノート) */
    ARRAY16,
    /** 36進数 (#BASE 62 では62進数) 2桁の値が並ぶ配列 (ノート) */
    ARRAY;

    /**
     * 配列型 (ノートを持つ型) かどうか。
     * @return 配列型であれば true
     */
    public boolean isArrayType() {
        return (this == ARRAY16) || (this == ARRAY);
    }
}
