// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms.bemusic;

/**
 * 入力デバイスのレーン(1P側/2P側)を表す列挙型です。
 */
public enum BeMusicLane {
    /** 主レーン(1P側) */
    PRIMARY,
    /** 副レーン(2P側) */
    SECONDARY;
}
