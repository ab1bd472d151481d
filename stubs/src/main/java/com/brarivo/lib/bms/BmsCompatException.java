// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms;

/**
 * 入力がこのライブラリで扱えない形式や値を含む (互換性が無い) ことを表す例外。
 */
public class BmsCompatException extends BmsException {
    /**
     * コンストラクタ。
     * @param message メッセージ
     */
    public BmsCompatException(String message) {
        super(message);
    }
}
