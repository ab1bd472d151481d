// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms;

/**
 * BMS の処理に失敗したことを表す非チェック例外。
 */
public class BmsException extends RuntimeException {
    /**
     * コンストラクタ。
     * @param message メッセージ
     */
    public BmsException(String message) {
        super(message);
    }

    /**
     * コンストラクタ。
     * @param message メッセージ
     * @param cause 原因
     */
    public BmsException(String message, Throwable cause) {
        super(message, cause);
    }
}
