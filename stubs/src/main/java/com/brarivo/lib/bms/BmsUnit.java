// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms;

/**
 * メタ情報の構造単位。
 */
public enum BmsUnit {
    /** 単体メタ情報 (#TITLE など) */
    SINGLE,
    /** 複数メタ情報 (#SUBARTIST など、定義順のリスト) */
    MULTIPLE,
    /** 索引付きメタ情報 (#WAVxx など、索引→値のマップ) */
    INDEXED;
}
