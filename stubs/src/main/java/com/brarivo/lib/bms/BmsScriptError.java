// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms;

/**
 * BMS スクリプト (テキスト) の行で検出されたエラー。
 */
public class BmsScriptError extends BmsError {
    private final int mLineNumber;
    private final String mLine;

    /**
     * コンストラクタ。
     * @param type エラー種別
     * @param lineNumber 行番号 (1 から。行に依らないエラーは 0)
     * @param line 行の内容
     * @param message メッセージ
     */
    public BmsScriptError(BmsErrorType type, int lineNumber, String line, String message) {
        super(type, message);
        mLineNumber = lineNumber;
        mLine = line;
    }

    @Override
    public String toString() {
        return "L" + mLineNumber + ": " + getType() + ": " + getMessage() + (mLine.isEmpty() ? "" : " '" + mLine + "'");
    }
}
