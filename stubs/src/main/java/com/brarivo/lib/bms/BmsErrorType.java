// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms;

/**
 * BMS 読み込みエラーの種別。
 */
public enum BmsErrorType {
    /** 構文エラー ('#' で始まるがメタ情報にもチャンネルにも当たらない行、分岐命令の対応の誤り) */
    SYNTAX,
    /** 仕様に無いメタ情報 */
    UNKNOWN_META,
    /** 仕様に無いチャンネル */
    UNKNOWN_CHANNEL,
    /** 値の書式が誤っている */
    WRONG_DATA,
    /** 定義済みのメタ情報の再定義 */
    REDEFINE,
    /** 値が仕様の範囲外 */
    SPEC_VIOLATION,
    /** ハンドラがメタ情報を拒否した */
    TEST_META,
    /** 読み込みを続行できない致命的なエラー (テキストでないデータなど) */
    PANIC;
}
