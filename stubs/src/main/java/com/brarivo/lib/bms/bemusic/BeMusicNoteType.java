// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms.bemusic;

/**
 * あるポイントの入力デバイス上にあるノートの種別を表す列挙型です。
 */
public enum BeMusicNoteType {
    /** ノートなし */
    NONE,
    /** 通常ノート */
    BEAT,
    /** ロングノートの開始 */
    LONG_ON,
    /** ロングノートの押下継続中(ノートは無い) */
    LONG,
    /** ロングノートの終了(#LNMODE 1: 離すタイミングは問わない) */
    LONG_OFF,
    /** チャージノートの終了(#LNMODE 2/3: 離すタイミングも判定される) */
    CHARGE_OFF,
    /** 地雷 */
    MINE;

    /**
     * 操作を伴うノートかどうかを返します。
     * @return 押下・離す操作を伴う場合はtrue
     */
    public boolean hasMovement() {
        return this == BEAT || this == LONG_ON || this == LONG_OFF || this == CHARGE_OFF;
    }

    /**
     * 指定デバイス上でこのノートが音を鳴らすかどうかを返します。
     * <p>通常ノートとロングノートの開始は鳴らします。チャージノートの終了はスクラッチ上でのみ鳴らします。</p>
     * @param device 入力デバイス
     * @return 音を鳴らす場合はtrue
     */
    public boolean hasSound(BeMusicDevice device) {
        return this == BEAT || this == LONG_ON || (this == CHARGE_OFF && device.isScratch());
    }

    /**
     * 総ノート数に数えるノートかどうかを返します。
     * @return 通常ノート、ロングノートの開始、チャージノートの終了の場合はtrue
     */
    boolean isCountNotes() {
        return this == BEAT || this == LONG_ON || this == CHARGE_OFF;
    }
}
