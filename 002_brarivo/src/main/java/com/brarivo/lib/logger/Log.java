package com.brarivo.lib.logger;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 *  簡易ロガー
 *
 *  出力ログレベル - 出力メソッドを使うときのレベルを設定する
 *                   e.x.)
 *                      Log.setLevel(LogLevel.INFO);
 *                      Log.info("foo");                // => 出力される
 *                      Log.debug("bar");               // => 出力されない
 *
 *  出力ハンドラー - 具体的な出力処理を行う出力ハンドラーを設定する
 */
public class Log {
    // 出力ハンドラー
    private static LogOutputHandler sOutputHandler = null;

    // 出力ログレベル
    private static LogLevel sLevel = LogLevel.DEBUG;

    // 出力メソッド呼び出し元情報絞り込み条件
    private static Pattern sThreadPtn = null;
    private static Pattern sClassPtn = null;
    private static Pattern sMethodPtn = null;

    // 同期化用
    private static Object sForSync = new Object();

    /**
     *  ログ出力に関するセットアップを行う
     *  ログはファイルに出力する（およびデバッグモードではコンソールに出力する）
     *
     *   + ログ出力先フォルダがnullの場合、ログファイル出力を行わない
     *   + デバッグモードがtrueのとき、ログを常時出力（ログレベルがデバッグ, デバッグ関連情報に関するFlagが有効）
     *   + デバッグモードがfalseのとき、ログレベルがInfo以上のみ出力
     *   + 制限サイズと制限世代はファイル出力時動作を制御する。
     *
     *  デバッグモード有効 = 「ログレベル = DEBUG」、コンソール出力ON、スレッド名・呼び出し元情報出力 ON
     *  デバッグモード無効 = 「ログレベルINFO」、コンソール出力OFF, スレッド名・呼び出し元情報出力 OFF
     *  時刻とプロセスIDは常に出力する
     *
     *  @param outputFolder  ログ出力先フォルダ
     *  @param namePattern   ログファイル出力名パターン
     *  @param limitBytes    ログファイル制限サイズ
     *  @param maxRotate     最大世代数
     *  @param debugOut      デバッグ出力フラグ
     *  @throws IOException  ログファイル出力設定エラー
     */
    public static void genericSetup(Path    outputFolder,
                                    String  namePattern,
                                    long    limitBytes,
                                    int     maxRotate,
                                    boolean debugOut) throws IOException
    {
        // This configures the shared singleton, so every user of it sees the change. setOutputFile
        // runs first. If it throws IOException, the rest of the chain, setHandler and setLevel are
        // all skipped.
        StandardOutputHandler handler = StandardOutputHandler.getInstance()
                .setOutputFile(outputFolder, namePattern, limitBytes, maxRotate)
                .setOutputConsole(debugOut)
                .setOutputTime(true)
                .setOutputProcessId(true)
                .setOutputThreadName(debugOut)
                .setOutputCallerClass(debugOut)
                .setOutputCallerMethod(debugOut)
                .setSimplyClassName(true);
        setHandler(handler);
        setLevel(debugOut ? LogLevel.DEBUG : LogLevel.INFO);
    }

    /**
     *  出力ハンドラー設定
     *  @param handler 出力ハンドラー
     */
    public static void setHandler(LogOutputHandler handler) {
        synchronized (sForSync) {
            sOutputHandler = handler;
        }
    }

    /**
     *  ログ出力レベル設定
     *  @param level ログ出力レベル
     */
    public static void setLevel(LogLevel level) {
        // A null level falls back to ERROR, leaving only error records.
        sLevel = Objects.requireNonNullElse(level, LogLevel.ERROR);
    }

    /**
     *  ログ出力Thread絞り込み条件設定
     *  @param pattern Threadの絞り込みパターン
     */
    public static void setCallerThreadPattern(String pattern) {
        sThreadPtn = makePattern(pattern, "Caller thread pattern");
    }

    /**
     *  ログ出力クラス絞り込み条件設定
     *  @param pattern クラスの絞り込みパターン
     */
    public static void setCallerClassPattern(String pattern) {
        sClassPtn = makePattern(pattern, "Caller class pattern");
    }

    /**
     *  ログ出力メソッド絞り込み条件設定
     *  @param pattern メソッドの絞り込みパターン
     */
    public static void setCallerMethodPattern(String pattern) {
        sMethodPtn = makePattern(pattern, "Caller method pattern");
    }

    /**
     *  デバッグレベルのログ出力
     *  @param fmt ログ出力
     *  @param args ログ内容のPlaceholder用パラメータ
     */
    public static void debug(String fmt, Object... args) {
        out(LogLevel.DEBUG, fmt, args);
    }

    /**
     *  デバッグレベルのログ出力
     *  @param msg ログ内容
     */
    public static void debug(String msg) {
        // This overload does not format, so a message containing % is printed literally.
        out(LogLevel.DEBUG, msg);
    }

    /**
     *  Infoレベルのログ出力
     *  @param fmt ログ出力
     *  @param args ログ内容のPlaceholder用パラメータ
     */
    public static void info(String fmt, Object... args) {
        out(LogLevel.INFO, fmt, args);
    }

    /**
     *  Infoレベルのログ出力
     *  @param msg ログ内容
     */
    public static void info(String msg) {
        out(LogLevel.INFO, msg);
    }

    /**
     *  Warnレベルのログ出力
     *  @param fmt ログ出力
     *  @param args ログ内容のPlaceholder用パラメータ
     */
    public static void warn(String fmt, Object... args) {
        out(LogLevel.WARN, fmt, args);
    }

    /**
     *  Warnレベルのログ出力
     *  @param msg ログ内容
     */
    public static void warn(String msg) {
        out(LogLevel.WARN, msg);
    }

    /**
     *  Errorレベルのログ出力
     *  @param fmt ログ出力
     *  @param args ログ内容のPlaceholder用パラメータ
     */
    public static void error(String fmt, Object... args) {
        out(LogLevel.ERROR, fmt, args);
    }

    /**
     *  Errorレベルのログ出力
     *  @param msg ログ内容
     */
    public static void error(String msg) {
        out(LogLevel.ERROR, msg);
    }

    /**
     *  処理開始のログ出力
     */
    public static void start() {
        out(LogLevel.DEBUG, "Start");
    }

    /**
     *  処理開始のログ出力
     *  @param msg ログ内容
     */
    public static void start(String msg) {
        // msg goes in as an argument, so % characters in it are not read as format codes.
        out(LogLevel.DEBUG, "Start: %s", msg);
    }

    /**
     *  処理開始のログ出力
     *  @param fmt ログ出力
     *  @param args ログ内容のPlaceholder用パラメータ
     */
    public static void start(String fmt, Object... args) {
        // The level check comes before String.format, so formatting is paid for only when DEBUG is
        // on. The result is then passed as an argument, so any % in it is printed as is.
        if (shouldOut(LogLevel.DEBUG)) {
            String msg = String.format(fmt, args);
            out(LogLevel.DEBUG, "Start: %s", msg);
        }
    }

    /**
     *  処理終了のログ出力
     */
    public static void end() {
        out(LogLevel.DEBUG, "End");
    }

    /**
     *  処理終了のログ出力
     *  @param msg ログ内容
     */
    public static void end(String msg) {
        out(LogLevel.DEBUG, "End: %s", msg);
    }

    /**
     *  処理終了のログ出力
     *  @param fmt ログ出力
     *  @param args ログ内容のPlaceholder用パラメータ
     */
    public static void end(String fmt, Object... args) {
        if (shouldOut(LogLevel.DEBUG)) {
            String msg = String.format(fmt, args);
            out(LogLevel.DEBUG, "End: %s", msg);
        }
    }

    /**
     *  例外情報の出力
     *  @param t 発生した例外
     */
    public static void exception(Throwable t) {
        // A null message prints as "null", and a null t throws NullPointerException.
        out(LogLevel.ERROR, "%s: %s", t.getClass().getName(), t.getMessage());
    }

    /**
     *  発生例外のスタックトレースを出力
     *  @param msg デバッグメッセージ
     *  @param t   発生した例外
     */
    public static void stackTrace(String msg, Throwable t) {
        StringWriter sw = new StringWriter();

        try (PrintWriter pw = new PrintWriter(sw)) {
            t.printStackTrace(pw);
            pw.flush();
            String st = sw.toString();
            if (msg == null) {
                msg = st;
            }
            else {
                msg = String.format("%s: %s", msg, st);
            }
            // The unformatted overload keeps % characters in the trace from being parsed.
            out(LogLevel.ERROR, msg);
        }
    }

    /**
     *  ログを出力する
     *  @param level ログレベル
     *  @param fmt ログ出力
     *  @param args ログ出力引数
     */
    public static void out(LogLevel level,
                           String fmt,
                           Object... args)
    {
        if (shouldOut(level)) {
            String msg = String.format(fmt, args);
            outMain(level, 0, msg);
        }
    }

    /**
     *  ログを出力する
     *  @param level ログレベル
     *  @param msg 出力メッセージ
     */
    public static void out(LogLevel level,
                           String msg)
    {
        if (shouldOut(level)) {
            outMain(level, 0, msg);
        }
    }

    /**
     *  ログを出力する
     *  @param level       ログレベル
     *  @param backStackUp 呼び出し元のさらに上位の呼び出し元を元に呼び出し元情報を出す場合は正の値を指定
     *  @param msg         出力メッセージ
     */
    public static void out(LogLevel level,
                           int backStackUp,
                           String msg)
    {
        if (shouldOut(level)) {
            outMain(level, backStackUp, msg);
        }
    }

    /**
     *  ログ出力判定
     *  @param level  ログレベル
     *  @return true: ログ出力, false: 出力しない
     */
    public static boolean shouldOut(LogLevel level) {
        // Severity is the enum declaration order. With the level at INFO (ordinal 1), DEBUG (0) is
        // dropped and WARN (2) passes. A null level throws NullPointerException.
        return level.ordinal() >= sLevel.ordinal();
    }

    /**
     *  Pattern作成
     *  @param pattern Pattern文字列
     *  @param patternName Pattern出力識別子
     *  @return パターンが有効の場合、コンパイル済みPatternが返る。パターンが空・null・不正なときはnull
     */
    private static Pattern makePattern(String pattern, String patternName) {
        try {
            // Null or empty turns the filter off. An invalid pattern is reported on standard error
            // and also turns the filter off instead of throwing.
            return Objects.nonNull(pattern) && !pattern.isEmpty() ? Pattern.compile(pattern) : null;
        }
        catch (PatternSyntaxException e) {
            System.err.printf("%s: Pattern syntax error: %s", patternName, e);
            return null;
        }
    }

    /**
     *  出力メイン
     *  @param level ログレベル
     *  @param backStackUp 呼び出し元のさらに上位の呼び出し元を元に呼び出し元情報を出す場合は正の値を指定
     *  @param msg 出力メッセージ
     */
    private static void outMain(LogLevel level,
                                int  backStackUp,
                                String msg)
    {
        // Holding the lock through output keeps records from different threads whole and in order.
        // It also stops setHandler from swapping the handler in the middle of a write.
        synchronized (sForSync) {
            if (sOutputHandler != null) {
                Thread thread = Thread.currentThread();
                // Index 4 skips getStackTrace, outMain, one out overload and one public wrapper
                // such as info, so it lands on the code that called the wrapper. Adding or
                // removing a layer in that chain shifts the reported caller. A backStackUp past
                // the top of the stack throws ArrayIndexOutOfBoundsException.
                StackTraceElement caller = thread.getStackTrace()[4 + backStackUp];
                String callerClass = caller.getClassName();
                String callerMethod = caller.getMethodName();
                // A null pattern means no restriction on that field. matches() needs the whole
                // name to match, and the class name is fully qualified, so the class pattern "Foo"
                // does not select com.x.Foo while ".*Foo" does.
                if ((!Objects.nonNull(sThreadPtn) || sThreadPtn.matcher(thread.getName()).matches())
                &&  (!Objects.nonNull(sClassPtn) || sClassPtn.matcher(callerClass).matches())
                &&  (!Objects.nonNull(sMethodPtn) || sMethodPtn.matcher(callerMethod).matches())) {
                    sOutputHandler.output(level, callerClass, callerMethod, msg);
                }
            }
        }
    }
}
