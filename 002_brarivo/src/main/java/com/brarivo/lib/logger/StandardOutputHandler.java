/*
 * Writes log lines through one shared java.util.logging Logger that has a file handler, a console
 * handler, or both, and both use one LogFormatter. Log hands each record to output, which passes
 * the level, caller class, caller method and message to logp. The handlers then call the
 * formatter, which builds one line from the flags as they are at that moment. The single instance
 * starts with console output on and file output off, and its setters return it so calls can be
 * chained.
 */
package com.brarivo.lib.logger;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 *  標準ログ出力クラス
 */
public class StandardOutputHandler implements LogOutputHandler {
    // プロセスID
    private static final String PID =
            ManagementFactory.getRuntimeMXBean().getName().split("@")[0];

    // ロガーインスタンス
    private static StandardOutputHandler sInstance = new StandardOutputHandler();

    // Javaロガーインスタンス
    private Logger mLogger;

    // 出力項目に関するフラグ
    private boolean mOutTime;
    /**
     * These flags are read inside LogFormatter.format, so a change takes effect with the next
     * record written.
     */
    private boolean mOutPid;
    private boolean mOutThreadName;
    private boolean mOutCallerClass;
    private boolean mOutCallerMethod;
    private boolean mSimplyClassName;

    // 出力フォーマッター
    private Formatter mFormatter = new LogFormatter();

    // ファイル出力用ハンドラー
    private FileHandler mFileHandler = null;

    // コンソール出力用ハンドラー
    private ConsoleHandler mConsoleHandler = null;

    /**
     *  ログ出力フォーマッター
     */
    private class LogFormatter extends Formatter {
        /**
         * Builds one line in a fixed order: time, pid, thread, caller, level and message. With
         * every flag on, a line reads like "time P=1234 T=main App#run INFO text".
         */
        @Override
        public String format(LogRecord rec) {
            StringBuilder msg = new StringBuilder(512);

            // 時刻出力（yyyy-MM-dd HH:mm:ss.nnn）
            if (mOutTime) {
                LocalDateTime dt = LocalDateTime.ofInstant(rec.getInstant(), ZoneId.systemDefault());
                // Milliseconds come from the nanosecond field divided twice by 1000, so 123456789
                // ns prints as 123.
                msg.append(String.format(
                        "%04d-%02d-%02d %02d:%02d:%02d.%03d ",
                        dt.getYear(),
                        dt.getMonthValue(),
                        dt.getDayOfMonth(),
                        dt.getHour(),
                        dt.getMinute(),
                        dt.getSecond(),
                        dt.getNano() / 1000 / 1000));
            }

            // プロセスID
            if (mOutPid) {
                msg.append(String.format("P=%s ", PID));
            }

            // スレッド名
            if (mOutThreadName) {
                // Both handlers publish synchronously, so the thread running format is the thread
                // that logged.
                msg.append(String.format("T=%s ", Thread.currentThread().getName()));
            }

            // 呼び出し元クラス名
            if (mOutCallerClass) {
                String className = rec.getSourceClassName();
                if (mSimplyClassName) {
                    // Keeps only the text after the last dot, so com.brarivo.App becomes App, and
                    // a name with no dot stays whole.
                    int pos = className.lastIndexOf('.');
                    className = (pos == -1 ? className : className.substring(pos + 1));
                }
                msg.append(className);
                // A '#' joins the class and method when both are printed, as in App#run; otherwise
                // the class name is followed by a space.
                msg.append(mOutCallerMethod ? "#" : " ");
            }

            // 呼び出し元メソッド名
            if (mOutCallerMethod) {
                msg.append(rec.getSourceMethodName());
                msg.append(" ");
            }

            // ログレベル
            String lvStr = "";
            // Levels are compared by intValue, so CONFIG prints as INFO, FINER and FINEST print as
            // DEBUG, and any other value prints as ???. Through output, only FINE, INFO, WARNING
            // and SEVERE arrive.
            int lv = rec.getLevel().intValue();
            if (lv == Level.SEVERE.intValue()) {
                lvStr = "ERROR";
            }
            else if (lv == Level.WARNING.intValue()) {
                lvStr = "WARN";
            }
            else if (lv == Level.INFO.intValue()) {
                lvStr = "INFO";
            }
            else if (lv == Level.CONFIG.intValue()) {
                lvStr = "INFO";
            }
            else if (lv == Level.FINE.intValue()) {
                lvStr = "DEBUG";
            }
            else if (lv == Level.FINER.intValue()) {
                lvStr = "DEBUG";
            }
            else if (lv == Level.FINEST.intValue()) {
                lvStr = "DEBUG";
            }
            else {
                lvStr = "???";
            }
            msg.append(lvStr).append(" ");

            // ログメッセージ
            msg.append(rec.getMessage());
            // Lines end with \n on every platform, not with the system line separator.
            msg.append("\n");
            return msg.toString();
        }
    }

    /**
     *  標準ログロガーを取得する
     *  @return 標準ログロガー
     */
    public static StandardOutputHandler getInstance() {
        // Every call returns the same instance, so genericSetup or any setter changes the output
        // for all callers.
        return sInstance;
    }

    /**
     *   コンストラクタ
     */
    private StandardOutputHandler() {
        try {
            // The Logger is looked up by Log's class name, so any code asking for that name shares
            // this logger and its handlers.
            mLogger = Logger.getLogger(Log.class.getName());
            // FINEST lets every record through here and leaves level filtering to Log.shouldOut.
            // Turning off parent handlers stops the root logger from printing each record a second
            // time.
            mLogger.setLevel(Level.FINEST);
            mLogger.setUseParentHandlers(false);
            // A null folder means no FileHandler is built, so no IOException can reach the empty
            // catch.
            setOutputFile(null, "", Long.MAX_VALUE, 1);
            setOutputConsole(true);
            setOutputTime(true);
            setOutputProcessId(true);
            setOutputThreadName(true);
            setOutputCallerClass(false);
            setOutputCallerMethod(false);
            setSimplyClassName(false);
        }
        catch (IOException e) {
            // 発生しない
        }
    }

    /**
     *  ログファイルに関する設定
     *  @param outLocation   ログ出力フォルダ
     *  @param fileNamePattern ログファイル名パターン
     *  @param limitBytes    ログファイルの最大サイズ（byte）
     *  @param maxFileCount  ログファイルの最大個数
     *  @return             このインスタンス
     *  @throws IOException ファイル出力の設定に失敗
     */
    public StandardOutputHandler setOutputFile(
                            Path outLocation,
                            String fileNamePattern,
                            long limitBytes,
                            int  maxFileCount) throws IOException
    {
        // The earlier file handler is detached first, so repeated calls do not write each record
        // to several files.
        if (mFileHandler != null) {
            // ハンドラーが設定済なら、先に解除しておく
            mLogger.removeHandler(mFileHandler);
        }

        FileHandler fileHandler = null;
        if (outLocation != null) {
            // ログ出力フォルダが設定されているときはファイルログ出力
            String pattern = "%s%c%s".formatted(outLocation, File.separatorChar, fileNamePattern);
            // Writes append to an existing file. When a file reaches limitBytes, rotation keeps at
            // most maxFileCount files. FileHandler rejects a count below one or a negative limit
            // with IllegalArgumentException.
            fileHandler = new FileHandler(pattern, limitBytes, maxFileCount, true);
            fileHandler.setFormatter(mFormatter);
            fileHandler.setEncoding(StandardCharsets.UTF_8.name());
            fileHandler.setLevel(Level.FINEST);
            mLogger.addHandler(fileHandler);
        }

        // Stores null when no folder was given, so the next call has nothing to remove.
        mFileHandler = fileHandler;
        return this;
    }

    /**
     *  コンソールログの出力設定
     *  @param outConsole trueのとき結果をコンソールに出力する
     *  @return このインスタンス
     */
    public StandardOutputHandler setOutputConsole(boolean outConsole) {
        if (mConsoleHandler != null) {
            // ハンドラーが設定済なら、先に解除しておく
            mLogger.removeHandler(mConsoleHandler);
        }

        ConsoleHandler consoleHandler = null;
        if (outConsole) {
            // ConsoleHandler writes to System.err, using the same formatter as the file handler.
            consoleHandler = new ConsoleHandler();
            consoleHandler.setFormatter(mFormatter);
            consoleHandler.setLevel(Level.FINEST);
            mLogger.addHandler(consoleHandler);
        }

        mConsoleHandler = consoleHandler;
        return this;
    }

    /**
     *  ログ出力に時刻を含める設定
     *  デフォルトはtrue
     * @param outTime trueのとき、時刻出力
     * @return このインスタンス
     */
    public StandardOutputHandler setOutputTime(boolean outTime) {
        mOutTime = outTime;
        return this;
    }

    /**
     *  ログ出力にプロセスIDを含める設定
     *  デフォルトはtrue
     * @param outPid trueのとき、プロセスID出力
     * @return このインスタンス
     */
    public StandardOutputHandler setOutputProcessId(boolean outPid) {
        mOutPid = outPid;
        return this;
    }

    /**
     *  ログ出力にスレッド名を含める設定
     *  デフォルトはtrue
     * @param outThreadName trueのとき、スレッド名出力
     * @return このインスタンス
     */
    public StandardOutputHandler setOutputThreadName(boolean outThreadName) {
        mOutThreadName = outThreadName;
        return this;
    }

    /**
     *  ログ出力に呼び出し元クラスを含める設定
     *  デフォルトはfalse
     * @param outCallerClass trueのとき、呼び出し元クラス出力
     * @return このインスタンス
     */
    public StandardOutputHandler setOutputCallerClass(boolean outCallerClass) {
        // The class and method flags are independent: with only the method flag set, the line
        // shows the method name and no class.
        mOutCallerClass = outCallerClass;
        return this;
    }

    /**
     *  ログ出力に呼び出し元メソッドを含める設定
     *  デフォルトはfalse
     * @param outCallerMethod trueのとき、呼び出し元メソッド出力
     * @return このインスタンス
     */
    public StandardOutputHandler setOutputCallerMethod(boolean outCallerMethod) {
        mOutCallerMethod = outCallerMethod;
        return this;
    }

    /**
     *  ログ出力のクラス名を簡略化する設定
     *  デフォルトはfalse
     *  trueのときは、パッケージ名を除去する。
     * @param simpleClassName trueのとき、簡略化を行う
     * @return このインスタンス
     */
    public StandardOutputHandler setSimplyClassName(boolean simpleClassName) {
        mSimplyClassName = simpleClassName;
        return this;
    }

    @Override
    public void output(LogLevel level,
                       String callerClass,
                       String callerMethod,
                       String msg)
    {
        // logp takes the source class and method explicitly, so the line names the code that
        // called Log rather than Log itself.
        mLogger.logp(level.getNativeLevel(), callerClass, callerMethod, msg);
    }
}
