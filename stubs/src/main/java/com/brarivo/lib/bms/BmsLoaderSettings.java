// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms;

/**
 * ロードハンドラに渡される、読み込み中のローダの設定。
 */
public interface BmsLoaderSettings {
    /**
     * 読み込みに使う BMS 仕様を取得する。
     * @return BMS 仕様
     */
    BmsSpec getSpec();
}
