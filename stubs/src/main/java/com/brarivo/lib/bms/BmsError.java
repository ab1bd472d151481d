// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms;

/**
 * BMS のエラー。
 */
public class BmsError {
    private final BmsErrorType mType;
    private final String mMessage;

    /**
     * コンストラクタ。
     * @param type エラー種別
     * @param message メッセージ
     */
    public BmsError(BmsErrorType type, String message) {
        mType = type;
        mMessage = message;
    }

    /**
     * エラー種別を取得する。
     * @return エラー種別
     */
    public BmsErrorType getType() {
        return mType;
    }

    /**
     * メッセージを取得する。
     * @return メッセージ
     */
    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return mType + ": " + mMessage;
    }
}
