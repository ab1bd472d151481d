/*
 * Logging front end: each call is checked against a minimum level, formatted, matched against
 * optional regex filters on thread name, caller class and caller method, and passed with the
 * caller's class and method to one replaceable Handler. The caller comes from a fixed stack depth,
 * so the public logging methods must keep calling out exactly once to reach outMain. Until
 * setHandler is called, sHandler is null and every message is dropped. StandardHandler is a
 * singleton Handler that forwards to a java.util.logging Logger with console output, optional
 * rotating file output and one shared formatter whose prefix fields can be switched at any time.
 */
package com.brarivo.app.bmsanalysis.util;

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
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Log {

    /**
     * Gets only messages that passed the level and pattern checks, and is called while Log holds
     * its lock, so calls made through Log never overlap.
     */
    public interface Handler {
        void output(Level level, String callerClass, String callerMethod, String message);
    }

    /**
     * Constants run from least to most severe, and Log compares ordinals, so declaration order is
     * the severity order.
     */
    public enum Level {
        DEBUG(java.util.logging.Level.FINE),
        INFO(java.util.logging.Level.INFO),
        WARN(java.util.logging.Level.WARNING),
        ERROR(java.util.logging.Level.SEVERE),
        ;

        private java.util.logging.Level mNativeLevel;

        Level(java.util.logging.Level nativeLevel) {
            mNativeLevel = nativeLevel;
        }

        java.util.logging.Level getNativeLevel() {
            return mNativeLevel;
        }

        static Level fromNativeLevel(java.util.logging.Level nativeLevel) {
            return Util.findFirstEnumFromValue(values(), Level.ERROR, nativeLevel, lv -> lv.getNativeLevel());
        }
    }

    public static class StandardHandler implements Handler {

        private static StandardHandler sInstance = new StandardHandler();

        /**
         * Non-static so it reads the enclosing handler's flags on each record; a flag change shows
         * on the next line of both console and file output, which share this formatter.
         */
        private class LogFormatter extends Formatter {

            @Override
            public String format(LogRecord record) {
                var msg = new StringBuilder(512);
                if (mOutTime) {
                    var dt = LocalDateTime.ofInstant(record.getInstant(), ZoneId.systemDefault());
                    // Milliseconds are the nanosecond field divided by one million, e.g. 123456789
                    // ns prints as 123.
                    msg.append(String.format("%04d-%02d-%02d %02d:%02d:%02d.%03d ",
                            dt.getYear(), dt.getMonthValue(), dt.getDayOfMonth(),
                            dt.getHour(), dt.getMinute(), dt.getSecond(), dt.getNano() / 1000 / 1000));
                }
                if (mOutPid) {
                    msg.append(String.format("P=%s ", PID));
                }
                if (mOutThreadName) {
                    // The thread name is read at format time, not stored in the record; Logger
                    // hands records to these handlers on the logging thread.
                    msg.append(String.format("T=%s ", Thread.currentThread().getName()));
                }
                if (mOutCallerClass) {
                    String className = record.getSourceClassName();
                    if (mSimplyClassName) {
                        // Keeps the text after the last '.', so "com.x.Foo" becomes "Foo"; a name
                        // without a dot is kept whole.
                        int pos = className.lastIndexOf('.');
                        className = (pos == -1 ? className : className.substring(pos + 1));
                    }
                    msg.append(className);
                    // '#' joins class and method when both are printed, as in "Foo#run ";
                    // otherwise a space ends the class name.
                    msg.append((mOutCallerMethod ? "#" : " "));
                }
                if (mOutCallerMethod) {
                    msg.append(record.getSourceMethodName());
                    msg.append(" ");
                }
                String lvStr = "";
                // Levels are compared by intValue; CONFIG is printed as INFO, FINER and FINEST as
                // DEBUG, and any other value as "???".
                var lv = record.getLevel().intValue();
                if (lv == java.util.logging.Level.SEVERE.intValue()) {
                    lvStr = "ERROR";
                } else if (lv == java.util.logging.Level.WARNING.intValue()) {
                    lvStr = "WARN";
                } else if (lv == java.util.logging.Level.INFO.intValue()) {
                    lvStr = "INFO";
                } else if (lv == java.util.logging.Level.CONFIG.intValue()) {
                    lvStr = "INFO";
                } else if (lv == java.util.logging.Level.FINE.intValue()) {
                    lvStr = "DEBUG";
                } else if (lv == java.util.logging.Level.FINER.intValue()) {
                    lvStr = "DEBUG";
                } else if (lv == java.util.logging.Level.FINEST.intValue()) {
                    lvStr = "DEBUG";
                } else {
                    lvStr = "???";
                }
                msg.append(lvStr).append(" ");
                msg.append(record.getMessage());
                msg.append("\n");
                return msg.toString();
            }
        }

        public static StandardHandler getInstance() {
            return sInstance;
        }

        private Logger mLogger;
        private Formatter mFormatter = new LogFormatter();
        private FileHandler mFileHandler = null;
        private ConsoleHandler mConsoleHandler = null;
        private boolean mOutTime;
        private boolean mOutPid;
        private boolean mOutThreadName;
        private boolean mOutCallerClass;
        private boolean mOutCallerMethod;
        private boolean mSimplyClassName;

        private StandardHandler() {
            try {
                // With a null path no FileHandler is created, leaving console output with time,
                // process id and thread name.
                initialize(null);
            } catch (IOException ignored) {
            }
        }

        public final void setOutputFile(Path outFilePath, long limitBytes, int maxFileCount) throws IOException {
            // The old file handler is detached and closed before a new one is attached, so
            // switching files releases the previous file.
            if (mFileHandler != null) {
                mLogger.removeHandler(mFileHandler);
                mFileHandler.close();
            }
            FileHandler fileHandler = null;
            if (outFilePath != null) {
                // append is true so existing content is kept; limitBytes and maxFileCount set
                // size-based rotation across that many files.
                fileHandler = new FileHandler(outFilePath.toString(), limitBytes, maxFileCount, true);
                fileHandler.setFormatter(mFormatter);
                fileHandler.setEncoding(StandardCharsets.UTF_8.name());
                // Handler levels are FINEST so that Log's own level check does all filtering.
                fileHandler.setLevel(java.util.logging.Level.FINEST);
                mLogger.addHandler(fileHandler);
            }
            mFileHandler = fileHandler;
        }

        public final void setOutputConsole(boolean outConsole) {
            if (mConsoleHandler != null) {
                // Detaching the old console handler keeps repeated calls from printing each line
                // twice.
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

        public final void setOutputTime(boolean outTime) {
            mOutTime = outTime;
        }

        public final void setOutputProcessId(boolean outPid) {
            mOutPid = outPid;
        }

        public final void setOutputThreadName(boolean outThreadName) {
            mOutThreadName = outThreadName;
        }

        public final void setOutputCallerClass(boolean outCallerClass) {
            mOutCallerClass = outCallerClass;
        }

        public final void setOutputCallerMethod(boolean outCallerMethod) {
            mOutCallerMethod = outCallerMethod;
        }

        public final void setSimplyClassName(boolean simplyClassName) {
            mSimplyClassName = simplyClassName;
        }

        @Override
        public void output(Level level, String callerClass, String callerMethod, String message) {
            // logp passes the class and method that Log found on the stack, so the formatter shows
            // the real caller and not a frame inside this logging code.
            mLogger.logp(level.getNativeLevel(), callerClass, callerMethod, message);
        }

        private void initialize(Path logFilePath) throws IOException {
            mLogger = Logger.getLogger(Log.class.getName());
            // Parent handlers are off so records do not also reach the root logger's console
            // handler and print twice.
            mLogger.setUseParentHandlers(false);
            mLogger.setLevel(java.util.logging.Level.FINEST);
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

    private static Handler sHandler = null;
    private static Level sLevel = Level.DEBUG;
    private static Pattern sThreadPtn = null;
    private static Pattern sClassPtn = null;
    private static Pattern sMethodPtn = null;
    private static Object sForSync = new Object();
    /**
     * Takes the part of the runtime name before the first '@'; read once when Log is loaded.
     */
    private static final String PID = ManagementFactory.getRuntimeMXBean().getName().split("@")[0];

    public static void setHandler(Handler handler) {
        synchronized (sForSync) {
            sHandler = handler;
        }
    }

    public static void setLevel(Level level) {
        // A null level falls back to ERROR, so only errors are output.
        sLevel = Objects.requireNonNullElse(level, Level.ERROR);
    }

    public static void setCallerThreadPattern(String pattern) {
        sThreadPtn = makePattern(pattern, "Caller thread pattern");
    }

    public static void setCallerClassPattern(String pattern) {
        sClassPtn = makePattern(pattern, "Caller class pattern");
    }

    public static void setCallerMethodPattern(String pattern) {
        sMethodPtn = makePattern(pattern, "Caller method pattern");
    }

    public static void debug(String message, Object... args) {
        out(Level.DEBUG, message, args);
    }

    /**
     * The single-argument forms call out(Level, String), which does no formatting, so a '%' in the
     * message prints literally; the varargs forms go through String.format.
     */
    public static void debug(String message) {
        out(Level.DEBUG, message);
    }

    public static void info(String message, Object... args) {
        out(Level.INFO, message, args);
    }

    public static void info(String message) {
        out(Level.INFO, message);
    }

    public static void warn(String message, Object... args) {
        out(Level.WARN, message, args);
    }

    public static void warn(String message) {
        out(Level.WARN, message);
    }

    public static void error(String message, Object... args) {
        out(Level.ERROR, message, args);
    }

    public static void error(String message) {
        out(Level.ERROR, message);
    }

    public static void start() {
        out(Level.DEBUG, "Start");
    }

    public static void start(String message) {
        // The message goes in as a %s argument, so any '%' inside it prints literally.
        out(Level.DEBUG, "Start: %s", message);
    }

    public static void start(String message, Object... args) {
        // Testing the level first avoids formatting the caller's arguments when DEBUG is filtered
        // out.
        if (shouldOut(Level.DEBUG)) {
            String msg = String.format(message, args);
            out(Level.DEBUG, "Start: %s", msg);
        }
    }

    public static void end() {
        out(Level.DEBUG, "End");
    }

    public static void end(String message) {
        out(Level.DEBUG, "End: %s", message);
    }

    public static void end(String message, Object... args) {
        if (shouldOut(Level.DEBUG)) {
            String msg = String.format(message, args);
            out(Level.DEBUG, "End: %s", msg);
        }
    }

    public static void exception(Throwable cause) {
        // Only the class name and message are logged, without a stack trace; a null message prints
        // as "null".
        out(Level.ERROR, "%s: %s", cause.getClass().getName(), cause.getMessage());
    }

    public static void stackTrace(String message, Throwable cause) {
        var sw = new StringWriter();
        try (var pw = new PrintWriter(sw)) {
            cause.printStackTrace(pw);
            pw.flush();
            String st = sw.toString();
            // A null message logs the trace alone; otherwise the message is prefixed.
            String msg = (message == null ? st : String.format("%s: %s", message, st));
            out(Level.ERROR, msg);
        }
    }

    public static void out(Level level, String format, Object... args) {
        if (shouldOut(level)) {
            outMain(level, String.format(format, args));
        }
    }

    public static void out(Level level, String message) {
        // A message passes when its level is at or above sLevel: with sLevel INFO, WARN passes and
        // DEBUG does not.
        if (level.ordinal() >= sLevel.ordinal()) {
            outMain(level, message);
        }
    }

    private static Pattern makePattern(String pattern, String patternName) {
        try {
            // Null or empty text gives null, which outMain treats as no filter; invalid syntax is
            // reported on stderr and also leaves that filter off instead of throwing.
            return Objects.nonNull(pattern) && !pattern.isEmpty() ? Pattern.compile(pattern) : null;
        } catch (PatternSyntaxException e) {
            System.err.printf("%s: Pattern syntax error: %s", patternName, e);
            return null;
        }
    }

    private static void outMain(Level level, String message) {
        // setHandler takes the same lock, so the handler cannot change while a message is being
        // written.
        synchronized (sForSync) {
            if (sHandler == null) return;
            var thread = Thread.currentThread();
            // Skip getStackTrace, outMain, out and the logging method to reach its caller
            var caller = thread.getStackTrace()[4];
            String callerClass = caller.getClassName();
            String callerMethod = caller.getMethodName();
            // Each filter applies only when set, and matches() needs the whole string to match, so
            // a class pattern "Foo" misses "com.x.Foo" while ".*Foo" selects it.
            if ((!Objects.nonNull(sThreadPtn) || sThreadPtn.matcher(thread.getName()).matches())
                    && (!Objects.nonNull(sClassPtn) || sClassPtn.matcher(callerClass).matches())
                    && (!Objects.nonNull(sMethodPtn) || sMethodPtn.matcher(callerMethod).matches())) {
                sHandler.output(level, callerClass, callerMethod, message);
            }
        }
    }

    private static boolean shouldOut(Level level) {
        if (level.ordinal() >= sLevel.ordinal()) return true;
        return false;
    }
}
