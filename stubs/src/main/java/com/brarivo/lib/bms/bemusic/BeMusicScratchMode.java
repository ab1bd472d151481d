// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms.bemusic;

/**
 * スクラッチの演奏モードを表す列挙型です。
 * <p>判定は{@link BeMusicChart#getScratchMode()}を参照してください。</p>
 */
public enum BeMusicScratchMode {
    /** 通常のスクラッチのみ */
    NORMAL,
    /** バックスピンスクラッチ(スクラッチ上のロングノート)を含む */
    BACKSPIN,
    /** マルチスピンスクラッチ(間を空けず連続するスクラッチ上のロングノート)を含む */
    MULTISPIN;
}
