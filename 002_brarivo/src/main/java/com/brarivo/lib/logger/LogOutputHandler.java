package com.brarivo.lib.logger;

/**
 *  ログ出力ハンドラーインターフェース
 */
public interface LogOutputHandler {
    /**
     *  ログ出力
     *  @param level       ログレベル
     *  @param callerClass 呼び出し元クラス
     *  @param callerMethod 呼び出し元メソッド
     *  @param msg         ログメッセージ
     */
    void output(LogLevel level,
                String callerClass,
                String callerMethod,
                String msg);
}
