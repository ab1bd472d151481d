// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms;

/**
 * 配列型チャンネルのノート。値は 1 以上の整数 (#WAV の索引など)。
 */
public final class BmsNote extends BmsTimelineElement {
    /**
     * コンストラクタ。
     * @param channel チャンネル番号
     * @param index データ行の索引
     * @param measure 小節番号
     * @param tick 刻み位置
     * @param value ノートの値
     */
    public BmsNote(int channel, int index, int measure, double tick, int value) {
        super(channel, index, measure, tick, value);
    }

    /**
     * ノートの値を取得する。
     * @return ノートの値
     */
    public int getValue() {
        return (Integer)getValueAsObject();
    }

    @Override
    public boolean isNoteElement() {
        return true;
    }
}
