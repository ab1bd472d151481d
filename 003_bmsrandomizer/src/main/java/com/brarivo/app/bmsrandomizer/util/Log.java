/*
 * Provides a static logging facade: the public level methods funnel into out, which filters by
 * comparing Level constants' declaration order against the configured minimum, then outMain finds
 * the calling frame and passes level, caller class, caller method and text to the installed
 * Handler. Handler swaps and outMain share one lock, and a null handler silences all output.
 * StandardHandler is the stock Handler; it forwards to a java.util.logging Logger whose console
 * and file handlers share one formatter, and its flags decide which prefix fields each line gets.
 */
package com.brarivo.app.bmsrandomizer.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Objects;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * ログを出力する.
 */
public class Log {

    /** ログハンドラ. */
    private static Handler sHandler = null;

    /** ログレベル. */
    private static Level sLevel = Level.DEBUG;

    /** 同期用オブジェクト. */
    private static Object sForSync = new Object();

    /** プロセスID. */
    private static final String PID =
            ManagementFactory.getRuntimeMXBean().getName().split("@")[0];

    /**
     * スタンダードハンドラ。
     * アプリケーションで必要となる機能を最低限実装したログハンドラ.
     *
     */
    public static class StandardHandler implements Handler {
        /**
         * Obtained in initialize; Logger.getLogger returns the same logger for the same name, so
         * every StandardHandler instance attaches its handlers to that one shared logger.
         */
        private Logger mLogger;
        /**
         * Prefix switches read by LogFormatter on every record, so a change applies to the next
         * line written; initialize turns time, process id and thread name on and both caller
         * fields off.
         */
        private boolean mOutTime;
        private boolean mOutPid;
        private boolean mOutThreadName;
        private boolean mOutCallerClass;
        private boolean mOutCallerMethod;
        private boolean mSimplyClassName;
        /**
         * One formatter instance is shared by the file and console handlers so both outputs get
         * identical lines.
         */
        private Formatter mFormatter = new LogFormatter();
        /**
         * The currently attached handlers, kept so the setters can detach the previous one before
         * attaching a replacement; null means that output is off.
         */
        private FileHandler mFileHandler = null;
        private ConsoleHandler mConsoleHandler = null;

        /** ログフォーマッタ. */
        private class LogFormatter extends Formatter {
            /**
             * {@inheritDoc}
             */
            @Override
            public String format(LogRecord record) {
                // Builds one line as time, P=pid, T=thread, caller class and method, level word,
                // message and newline, each prefix only when its flag is set.
                StringBuilder msg = new StringBuilder(512);
                if (mOutTime) {
                    // The record instant is shown in the system default zone; the nanosecond field
                    // divided by 1000 twice gives milliseconds, e.g. 123456789 ns becomes 123.
                    LocalDateTime dt = LocalDateTime.ofInstant(
                            record.getInstant(),
                            ZoneId.systemDefault());
                    msg.append(String.format("%04d-%02d-%02d %02d:%02d:%02d.%03d ",
                        dt.getYear(),
                        dt.getMonthValue(),
                        dt.getDayOfMonth(),
                        dt.getHour(),
                        dt.getMinute(),
                        dt.getSecond(),
                        dt.getNano() / 1000 / 1000));
                }
                if (mOutPid) {
                    // PID is the part of the runtime MXBean name before the first '@'.
                    msg.append(String.format("P=%s ", PID));
                }
                if (mOutThreadName) {
                    // Formatting runs inside the logging call, so this is the name of the thread
                    // that logged.
                    msg.append(String.format("T=%s ",
                            Thread.currentThread().getName()));
                }
                if (mOutCallerClass) {
                    String className = record.getSourceClassName();
                    // Keeps only the text after the last dot, e.g. a.b.Foo becomes Foo; a name
                    // without a dot is left as is.
                    if (mSimplyClassName) {
                        int pos = className.lastIndexOf('.');
                        className = (pos == -1)
                                ? className : className.substring(pos + 1);
                    }
                    msg.append(className);
                    // With the method also shown the pair reads Foo#run; otherwise the class name
                    // is followed by a space.
                    msg.append(mOutCallerMethod ? "#" : " ");
                }
                // The method is printed even when the class flag is off, giving the bare method
                // name.
                if (mOutCallerMethod) {
                    msg.append(record.getSourceMethodName());
                    msg.append(" ");
                }

                String lvStr = "";
                // Maps java.util.logging levels back to the words of Log.Level; CONFIG shares INFO
                // and the three FINE levels share DEBUG, and any other level gives ???.
                int lv = record.getLevel().intValue();
                if (lv == java.util.logging.Level.SEVERE.intValue()) {
                    lvStr = "ERROR";
                }
                else if (lv == java.util.logging.Level.WARNING.intValue()) {
                    lvStr = "WARN";
                }
                else if (lv == java.util.logging.Level.INFO.intValue()) {
                    lvStr = "INFO";
                }
                else if (lv == java.util.logging.Level.CONFIG.intValue()) {
                    lvStr = "INFO";
                }
                else if (lv == java.util.logging.Level.FINE.intValue()) {
                    lvStr = "DEBUG";
                }
                else if (lv == java.util.logging.Level.FINER.intValue()) {
                    lvStr = "DEBUG";
                }
                else if (lv == java.util.logging.Level.FINEST.intValue()) {
                    lvStr = "DEBUG";
                }
                else {
                    lvStr = "???";
                }
                msg.append(lvStr).append(" ");
                msg.append(record.getMessage());
                msg.append("\n");

                return msg.toString();
            }
        }

        /**
         * コンストラクタ.
         * コンソールのみに出力する設定とする.
         */
        public StandardHandler() {
            // With a null path no FileHandler is created, so the IOException declared by
            // initialize does not arise here and is ignored.
            try {
                initialize(null);
            } catch (IOException ex) {
                // Empty
            }
        }

        /**
         * コンストラクタ.
         * 指定のログファイルとコンソールに出力する設定とする.
         * @param logFilePath ログファイルパス
         * @param limitBytes ログファイルのサイズ上限
         * @param maxFileCount ログファイルの最大数
         * @throws IOException 入出力エラー
         */
        public StandardHandler(Path logFilePath,
                               long limitBytes, int maxFileCount)
                throws IOException {
            // initialize gets no path, so it attaches only the console handler and sets the
            // defaults; the file is then opened with the caller's size limit and count instead of
            // the defaults used in initialize.
            initialize(null);
            setOutputFile(logFilePath, limitBytes, maxFileCount);
        }

        /**
         * 指定のオプションでログファイルの出力を設定する.
         * サイズ超過でファイルを分割する設定となる.
         * @param outFilePath 出力ファイル
         * @param limitBytes サイズ上限
         * @param maxFileCount 最大数
         * @throws IOException 入出力エラー
         */
        public final void setOutputFile(Path outFilePath,
                                        long limitBytes, int maxFileCount)
                throws IOException {
            // Detaching the previous handler first keeps repeated calls from writing each line to
            // two files.
            if (mFileHandler != null) {
                mLogger.removeHandler(mFileHandler);
            }

            FileHandler fileHandler = null;
            if (outFilePath != null) {
                // Opened in append mode, so an existing file is continued rather than truncated;
                // past limitBytes, FileHandler rotates over at most maxFileCount files.
                fileHandler = new FileHandler(outFilePath.toString(),
                        limitBytes, maxFileCount, true);
                fileHandler.setFormatter(mFormatter);
                fileHandler.setEncoding(StandardCharsets.UTF_8.name());
                // Handler and logger levels are FINEST so java.util.logging passes every record;
                // the actual filtering happens earlier in Log.shouldOut and out.
                fileHandler.setLevel(java.util.logging.Level.FINEST);
                mLogger.addHandler(fileHandler);
            }
            // A null path leaves mFileHandler null, which turns file output off.
            mFileHandler = fileHandler;
        }

        /**
         * コンソールへ出力するかを設定する.
         * @param outConsole コンソールへ出力する場合true
         */
        public final void setOutputConsole(boolean outConsole) {
            // Removing the old console handler first means calling this twice with true still
            // prints each line once.
            if (mConsoleHandler != null) {
                mLogger.removeHandler(mConsoleHandler);
            }

            ConsoleHandler consoleHandler = null;
            if (outConsole) {
                consoleHandler = new ConsoleHandler();
                consoleHandler.setFormatter(mFormatter);
                consoleHandler.setLevel(java.util.logging.Level.FINEST);
                mLogger.addHandler(consoleHandler);
            }
            mConsoleHandler = consoleHandler;
        }

        /**
         * 時刻を出力するかを設定する.
         * @param outTime 時刻を出力する場合true
         */
        public final void setOutputTime(boolean outTime) {
            mOutTime = outTime;
        }

        /**
         * プロセスIDを出力するかを設定する.
         * @param outPid プロセスIDを出力する場合true
         */
        public final void setOutputProcessId(boolean outPid) {
            mOutPid = outPid;
        }

        /**
         * スレッド名を出力するかを設定する.
         * @param outThreadName スレッド名を出力する場合true
         */
        public final void setOutputThreadName(boolean outThreadName) {
            mOutThreadName = outThreadName;
        }

        /**
         * 呼び出し元クラスを出力するかを設定する.
         * @param outCallerClass 呼び出し元クラスを出力する場合true
         */
        public final void setOutputCallerClass(boolean outCallerClass) {
            mOutCallerClass = outCallerClass;
        }

        /**
         * 呼び出し元メソッドを出力するかを設定する.
         * @param outCallerMethod 呼び出し元メソッドを出力する場合true
         */
        public final void setOutputCallerMethod(boolean outCallerMethod) {
            mOutCallerMethod = outCallerMethod;
        }

        /**
         * クラス名をパッケージ名なしのクラス名のみにするかを設定する.
         * @param simplyClassName クラス名をクラス名のみとする場合true
         */
        public final void setSimplyClassName(boolean simplyClassName) {
            mSimplyClassName = simplyClassName;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void output(Level level, String callerClass,
                String callerMethod, String message) {
            // Converts to the matching java.util.logging level and uses logp so the record carries
            // the caller found by Log.outMain instead of a frame the logger would infer itself.
            mLogger.logp(level.getNativeLevel(), callerClass, callerMethod,
                    message);
        }

        /**
         * ハンドラを初期化する.
         * @param logFilePath ログファイルパス（nullの場合ファイル出力なし）
         * @throws IOException 入出力エラー
         */
        private void initialize(Path logFilePath)
                throws IOException {
            mLogger = Logger.getLogger(Log.class.getName());
            // Parent handlers are off so the root logger's default console handler does not print
            // each record a second time in its own format.
            mLogger.setUseParentHandlers(false);
            mLogger.setLevel(java.util.logging.Level.FINEST);
            // Long.MAX_VALUE with one file means no size rotation; with the null path both
            // constructors pass, this call only clears any file handler.
            setOutputFile(logFilePath, Long.MAX_VALUE, 1);
            setOutputConsole(true);
            setOutputTime(true);
            setOutputProcessId(true);
            setOutputThreadName(true);
            setOutputCallerClass(false);
            setOutputCallerMethod(false);
            setSimplyClassName(false);
        }
    }

    /**
     * ログレベル.
     */
    public static enum Level {
        /**
         * Declaration order is the severity order: shouldOut and out compare ordinals, so
         * inserting or reordering constants changes which messages pass.
         */
        DEBUG(java.util.logging.Level.FINE),   // デバッグ
        INFO(java.util.logging.Level.INFO),    // 情報
        WARN(java.util.logging.Level.WARNING), // 警告
        ERROR(java.util.logging.Level.SEVERE); // エラー

        private java.util.logging.Level mNativeLevel;

        private Level(java.util.logging.Level nativeLevel) {
            mNativeLevel = nativeLevel;
        }

        java.util.logging.Level getNativeLevel() {
            return mNativeLevel;
        }
    }

    /**
     * ログ出力ハンドラ.
     */
    public interface Handler {
        /**
         * メッセージの出力.
         * @param level ログレベル
         * @param callerClass 呼び出し元のクラス
         * @param callerMethod 呼び出し元のメソッド
         * @param message ログメッセージ
         */
        public void output(Level level, String callerClass,
                String callerMethod, String message);
    }

    /**
     * ログハンドラを設定する.
     * nullを指定すると出力が無効となる.
     * @param handler ログハンドラ
     */
    public static void setHandler(Handler handler) {
        // Uses the lock held by outMain, so a swap waits until any message being written has
        // finished.
        synchronized (sForSync) {
            sHandler = handler;
        }
    }

    /**
     * スタンダードログハンドラを設定する.
     * 指定のファイルとコンソールに出力する.
     * @param logFilePath ログ出力ファイル
     * @param limitBytes ログファイルのサイズ上限
     * @param maxFileCount ログファイルの最大数
     * @throws IOException ログファイルの作成失敗
     */
    public static void setStandardHandler(Path logFilePath,
            long limitBytes, int maxFileCount)
                    throws IOException {
        synchronized (sForSync) {
            // If the log file cannot be opened the constructor throws before the assignment and
            // the previous handler stays installed.
            sHandler = new StandardHandler(logFilePath,
                    limitBytes, maxFileCount);
        }
    }

    /**
     * ログレベルを設定する.
     * 指定したレベル以上のレベルでログ出力を行う。
     * nullを指定するとERRORとなる.
     * @param level ログレベル
     */
    public static void setLevel(Level level) {
        // A null level falls back to ERROR, the last constant, so only error messages pass.
        sLevel = Objects.requireNonNullElse(level, Level.ERROR);
    }

    /**
     * デバッグログの出力.
     * @param message ログメッセージ
     * @param args message用引数
     */
    public static void debug(String message, Object... args) {
        // args go to the formatting overload of out, where String.format runs only after DEBUG
        // passes the level check.
        out(Level.DEBUG, message, args);
    }

    /**
     * デバッグログの出力.
     * @param message ログメッセージ
     */
    public static void debug(String message) {
        // Chooses the non-formatting overload of out, so a message containing '%' is printed as
        // given.
        out(Level.DEBUG, message);
    }

    /**
     * 情報ログの出力.
     * @param message ログメッセージ
     * @param args message用引数
     */
    public static void info(String message, Object... args) {
        out(Level.INFO, message, args);
    }

    /**
     * 情報ログの出力.
     * @param message ログメッセージ
     */
    public static void info(String message) {
        out(Level.INFO, message);
    }

    /**
     * 警告ログの出力.
     * @param message ログメッセージ
     * @param args message用引数
     */
    public static void warn(String message, Object... args) {
        out(Level.WARN, message, args);
    }

    /**
     * 警告ログの出力.
     * @param message ログメッセージ
     */
    public static void warn(String message) {
        out(Level.WARN, message);
    }

    /**
     * エラーログの出力.
     * @param message ログメッセージ
     * @param args message用引数
     */
    public static void error(String message, Object... args) {
        out(Level.ERROR, message, args);
    }

    /**
     * エラーログの出力.
     * @param message ログメッセージ
     */
    public static void error(String message) {
        out(Level.ERROR, message);
    }

    /**
     * 区間開始ログの出力.
     * "Start"を出力する.
     */
    public static void start() {
        out(Level.DEBUG, "Start");
    }

    /**
     * 区間開始ログの出力.
     * 渡されたメッセージの先頭に"Start: "を付加して出力する.
     * @param message メッセージ
     */
    public static void start(String message) {
        // The message is inserted through %s, so its own '%' characters are not read as format
        // specifiers.
        out(Level.DEBUG, "Start: %s", message);
    }

    /**
     * 区間開始ログの出力.
     * 整形したメッセージの先頭に"Start: "を付加して出力する.
     * @param message ログメッセージ
     * @param args message用引数
     */
    public static void start(String message, Object... args) {
        // Checking the level first skips the cost of formatting when DEBUG output is filtered out;
        // out then checks again.
        if (shouldOut(Level.DEBUG)) {
            String msg = String.format(message, args);
            out(Level.DEBUG, "Start: %s", msg);
        }
    }

    /**
     * 区間終了ログの出力.
     * "End"を出力する.
     */
    public static void end() {
        out(Level.DEBUG, "End");
    }

    /**
     * 区間終了ログの出力.
     * 渡されたメッセージの先頭に"End: "を付加して出力する.
     * @param message メッセージ
     */
    public static void end(String message) {
        out(Level.DEBUG, "End: %s", message);
    }

    /**
     * 区間終了ログの出力.
     * 整形したメッセージの先頭に"End: "を付加して出力する.
     * @param message ログメッセージ
     * @param args message用引数
     */
    public static void end(String message, Object... args) {
        if (shouldOut(Level.DEBUG)) {
            String msg = String.format(message, args);
            out(Level.DEBUG, "End: %s", msg);
        }
    }

    /**
     * 例外ログの出力.
     * 渡された例外情報を出力する.
     * @param cause 例外
     */
    public static void exception(Throwable cause) {
        // A null exception message is printed as the text null by %s.
        out(Level.ERROR, "%s: %s",
                cause.getClass().getName(), cause.getMessage());
    }

    /**
     * 例外のスタックトレースの出力.
     * 渡された例外のスタックトレースを出力する.
     * @param message ログメッセージ
     * @param cause 例外
     */
    public static void stackTrace(String message, Throwable cause) {
        StringWriter sw = new StringWriter();
        // try-with-resources closes the PrintWriter, which also closes the StringWriter; the text
        // is read before that happens.
        try (PrintWriter pw = new PrintWriter(sw)) {
            cause.printStackTrace(pw);
            pw.flush();
            String st = sw.toString();

            // With a null message only the trace is logged; the trace already ends in a line
            // break, after which the formatter adds its own.
            String msg = (message == null) ? st : String.format("%s: %s", message, st);
            // Goes through the plain overload so '%' in the trace text is not taken as a format.
            out(Level.ERROR, msg);
        }
    }

    /**
     * メッセージの出力.
     * @param level ログレベル
     * @param format ログメッセージの書式
     * @param args format用引数
     */
    public static void out(Level level, String format, Object... args) {
        // Example with sLevel WARN, ordinal 2: INFO at 1 is dropped before String.format runs,
        // while ERROR at 3 passes.
        if (shouldOut(level)) {
            outMain(level, String.format(format, args));
        }
    }

    /**
     * メッセージの出力.
     * @param level ログレベル
     * @param message ログメッセージ
     */
    public static void out(Level level, String message) {
        // Same ordinal comparison as shouldOut, written inline; no formatting happens on this
        // path.
        if (level.ordinal() >= sLevel.ordinal()) {
            outMain(level, message);
        }
    }

    /**
     * メッセージの出力.
     * @param level ログレベル
     * @param message ログメッセージ
     */
    private static void outMain(Level level, String message) {
        // The lock serialises writing, so lines from different threads do not interleave and the
        // handler cannot change mid-message.
        synchronized (sForSync) {
            if (sHandler != null) {
                // getStackTrace, outMain, out, 公開ログメソッドを飛ばした先が呼び出し元
                final int callerFrameIndex = 4;
                // Index 4 relies on exactly getStackTrace, outMain, out and one public method
                // lying above the caller; adding or removing a wrapper level changes which frame
                // is reported.
                StackTraceElement caller =
                        Thread.currentThread().getStackTrace()[callerFrameIndex];
                String callerClass = caller.getClassName();
                String callerMethod = caller.getMethodName();

                sHandler.output(level, callerClass, callerMethod, message);
            }
        }
    }

    /**
     * ログレベルによる出力可否判定.
     * @param level ログレベル
     * @return 出力する場合true
     */
    private static boolean shouldOut(Level level) {
        // True for the configured level and every later constant, e.g. with INFO set, INFO, WARN
        // and ERROR pass and DEBUG does not.
        if (level.ordinal() >= sLevel.ordinal()) {
            return true;
        }
        return false;
    }
}
