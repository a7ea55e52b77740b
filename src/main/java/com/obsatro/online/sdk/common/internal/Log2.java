package com.obsatro.online.sdk.common.internal;

import com.dorlalor.tools.system.CallStack;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

/**
 * Logging class that features:
 * + log levels for entry/exit, info, warnings, errors, exceptions
 * + call stack logging
 * + timing and execution delta
 * + multiple threads support
 * + remote sink abstraction to log locally and remotely at the same time.
 * + exception stack traces
 */
public abstract class Log2 extends ConsoleColors {

    /**
     * Builds one line per element, each ending in a newline, so an empty array gives an empty
     * string.
     */
    public static String formatElements(StackTraceElement[] elements) {
        StringBuilder builder = new StringBuilder();
        for (StackTraceElement stackTraceElement : elements) {
            builder.append(formatElement(stackTraceElement) + "\n");
        }
        return builder.toString();
    }

    //region per-thread
    private static final long mainThreadId = Thread.currentThread().getId();
    private static int maxThreadNameLength = 0;

    /**
     * Only called from the synchronized logMessage, so the unguarded max length is updated by one
     * thread at a time.
     */
    private static String threadName() {
        String name;
        long id = Thread.currentThread().getId();
        // The id is captured when the class loads, so whichever thread loads it is labelled "main"
        // regardless of its real name.
        if (id == mainThreadId) {
            name = "main";
        } else {
            name = Thread.currentThread().getName();
        }
        maxThreadNameLength = Math.max(name.length(), maxThreadNameLength);
        // Shorter names are padded to the longest name seen so far; e.g. after "pool-1-thread-1"
        // (15 chars), "main" gets 11 trailing spaces.
        if (name.length() != maxThreadNameLength) {
            // pad to the longest thread name seen so far
            name = String.format("%-" + maxThreadNameLength + "s", name);
        }
        return name;
    }
    //endregion

    //region enums
    public enum LogLevel {
        ASSERT,
        EXCEPTION,
        ERROR,
        WARNING,
        INFO,
        DEBUG,
        ENTRY_EXIT,
    }
    //endregion

    //region fields
    // global level filter
    private static LogLevel level = LogLevel.DEBUG;

    // global console mute flag
    private static boolean consoleEnabled = true;

    // global remote mute flag
    private static boolean remoteEnabled = true;

    // used to calculate time delta in a linear log
    private static long lastTimeMillis = 0;

    // remote sink
    public static AbstractLogger remoteSink = new DefaultLogSink();
    //endregion

    //region constructor
    public static void init() {
    }
    //endregion

    //region level
    public static void setLevel(LogLevel newLevel) {
        // The change is announced before assigning, so it is only printed if the old level allows
        // debug output.
        if  (newLevel != level) {
            debugAt("Setting level to " + newLevel, 1);
        }
        level = newLevel;
    }
    //endregion

    //region remote sink
    public static void setRemoteSink(AbstractLogger sink) {
        remoteSink = sink;
    }
    //endregion

    //region info
    public static String info(Object message) {
        // Depth 1 skips this wrapper frame so the reported location is the caller's.
        return infoAt("" + message, 1);
    }

    /**
     * Each wrapper adds one frame, so depth + 1 keeps pointing at the same caller when passed
     * down.
     */
    public static String infoAt(Object message, int depth) {
        String messageStr = "" + message;
        if (level.ordinal() < LogLevel.INFO.ordinal()) {
            return "";
        }
        return logMessage(yellowText("[INF]"), messageStr, depth + 1);
    }
    //endregion

    //region debug

    public static boolean isDebugEnabled() {
        return level.ordinal() >= LogLevel.DEBUG.ordinal();
    }

    /**
     * Null logs an empty message. Stopwatch is matched by simple class name. Arrays must be object
     * arrays with non-null elements; e.g. {1, 2} logs "[1,2]".
     */
    public static String debugDump(Object message) {
        if (level.ordinal() < LogLevel.DEBUG.ordinal()) {
            return "";
        }
        if (message == null) {
            return debugAt("", 1);
        }
        if (message.getClass().getSimpleName().equals(Stopwatch.class.getSimpleName())) {
            return debugAt("Elapsed time: " + ((Stopwatch) message).getElapsedMillis() + " msec", 1);
        }
        if (message.getClass().isArray()) {
            Object[] elements = (Object[]) message;
            int idx = 0;
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            for (Object object : elements) {
                builder.append(idx == 0 ? "" : ",");
                idx++;
                builder.append(object.toString());
            }
            builder.append("]");
            return debugAt(builder.toString(), 1);
        }
        String message1 = "" + message;
        return debugAt(message1, 1);
    }

    public static String debugAt(Object message, int depth) {
        String message1 = "" + message;
        if (level.ordinal() < LogLevel.DEBUG.ordinal()) {
            return "";
        }
        return logMessage(blueText("[DEB]"), message1, depth + 1);
    }

    public static void logEmptyLine() {
        debugAt("", 1);
    }
    //endregion

    //region warn
    public static String warn(Object message) {
        return warnAt("" + message, 1);
    }

    /**
     * The remote payload carries the message plus caller method, class and line at the same depth.
     * Any exception while reporting is printed, and the raw message is returned instead.
     */
    public static String warnAt(Object message, int depth) {
        if (level.ordinal() < LogLevel.WARNING.ordinal()) {
            return "";
        }
        try {
            if (remoteSink.isEnabled()) {
                ArgumentsBase param = new ArgumentsBase();
                param.putString("message", message.toString());
                param.putString("method", CallStack.getThisMethodName(depth + 1));
                param.putString("class", CallStack.getThisClassName(depth + 1));
                param.putInt("line", CallStack.getThisLineNumber(depth + 1));
                remoteSink.logPayload("warning", param);
            }
            String message1 = ("" + message);
            return logMessage(orangeText("[WAR]"), message1, depth + 1);
        } catch (Exception e) {
            ConsoleColors.printLine("exception on warning: " + e);
            return message.toString();
        }
    }
    //endregion

    //region error

    public static String error(Object message) {
        return errorAt("" + message, 1);
    }

    public static String errorAt(Object message, int depth) {
        if (level.ordinal() < LogLevel.ERROR.ordinal()) {
            return "";
        }
        // The bell sounds only after the level check passes, so filtered errors stay silent.
        printBell();
        try {
            if (remoteSink.isEnabled()) {
                ArgumentsBase param = new ArgumentsBase();
                param.putString("message", message.toString());
                param.putString("method", CallStack.getThisMethodName(depth + 1));
                param.putString("class", CallStack.getThisClassName(depth + 1));
                param.putInt("line", CallStack.getThisLineNumber(depth + 1));
                remoteSink.logPayload("error", param);
            }
            String message1 = ("" + message);
            return logMessage(redText("[ERR]"), message1, depth + 1);
        } catch (Exception e) {
            ConsoleColors.printLine("exception on error: " + e);
            return message.toString();
        }
    }
    //endregion

    //region exception

    public static String exceptionAt(Object message, int depth) {
        if (level.ordinal() < LogLevel.EXCEPTION.ordinal()) {
            return "";
        }
        printBell();
        try {
            if (remoteSink.isEnabled()) {
                ArgumentsBase param = new ArgumentsBase();
                param.putString("message", message.toString());
                param.putString("method", CallStack.getThisMethodName(depth + 1));
                param.putString("class", CallStack.getThisClassName(depth + 1));
                param.putInt("line", CallStack.getThisLineNumber(depth + 1));
                remoteSink.logPayload("exception", param);
            }
            String message1 = ("" + message);
            return logMessage(redText("[EXC]"), message1, depth + 1);
        } catch (Exception ex) {
            ConsoleColors.printLine("exception on exception: " + ex);
            return message.toString();
        }
    }

    public static String exception(String message, Throwable throwable) {
        if (level.ordinal() < LogLevel.EXCEPTION.ordinal()) {
            return "";
        }
        // The level is checked here too, so filtered calls return before any remote payload is
        // built.
        return exceptionWithMessageAt(message, throwable, 1);
    }

    /**
     * A null throwable or message ends up in the catch branch, which returns the bare message.
     */
    public static String exceptionWithMessageAt(String message, Throwable throwable, int depth) {
        try {
            if (level.ordinal() < LogLevel.EXCEPTION.ordinal()) {
                return "";
            }
            if (remoteSink.isEnabled()) {
                ArgumentsBase param = new ArgumentsBase();
                param.putString("exception", throwable.getMessage());
                param.putString("message", message);
                param.putString("method", CallStack.getThisMethodName(depth + 1));
                param.putString("class", CallStack.getThisClassName(depth + 1));
                param.putInt("line", CallStack.getThisLineNumber(depth + 1));
                remoteSink.logPayload("exception", param);
            }
            CallStack.dump();

            // exceptionAt is one frame deeper, hence depth + 1. It applies its own level check and
            // remote reporting.
            return exceptionAt(message + ", " + stackTraceToString(throwable), depth + 1);
        } catch (Exception ex) {
            ConsoleColors.printLine("exception on exception: " + ex);
            return message;
        }
    }

    public static String traceException(Throwable exception) {
        if (level.ordinal() < LogLevel.EXCEPTION.ordinal()) {
            return "";
        }
        return exceptionAt(stackTraceToString(exception), 1);
    }
    //endregion

    //region stackTraceToString
    /**
     * Render the stack trace of a throwable on a single line (tabs become spaces, line breaks are removed).
     *
     * @param thiz the throwable
     * @return the flattened stack trace
     */
    public static String stackTraceToString(Throwable thiz) {
        // Only tabs and "\n" are replaced, so a "\r\n" line separator leaves "\r" characters in
        // the result.
        StringWriter errors = new StringWriter();
        thiz.printStackTrace(new PrintWriter(errors));
        return errors.toString().replace("\t", " ").replace("\n", "");
    }
    //endregion

    //region logging core

    /**
     * Format a stack trace element as 'file.java[33] method'
     *
     * @param element stack trace element
     * @return string 'file.java[33] method'
     */
    public static String formatElement(StackTraceElement element) {
        return element.getFileName() + "[" + element.getLineNumber() + "] " + element.getMethodName();
    }

    public static String formatTimestamp(long timeMillis) {
        // Seconds are cast to int, so only times whose seconds count fits in a signed 32-bit int
        // format correctly. The milliseconds are zero-padded; e.g. 1500 ms gives ".500".
        String formatted = CalendarDate.formatIsoDateTimeDefault((int) (timeMillis / 1000));
        return formatted + "." +String.format("%03d", timeMillis % 1000);
    }


    /**
     * Emit log message on console.
     *
     * @param prefix  a prefix string containing the level.
     * @param message the message for the log
     * @param depth   the current call stack depth, eg 0=current method, 1= caller etc.
     * @return the formatted string, without timestamp
     */
    private static synchronized String logMessage(String prefix, String message, int depth) {
        // thread count
        prefix += " " + "[T:" + String.format(Locale.US,"%02d", Thread.activeCount()) + "]";
        // get memory
        prefix += " [" + String.format("%3dMB", Runtime.getRuntime().freeMemory() / 1000000) + "]";
        // Free memory is divided by 1000000, so "MB" here means decimal megabytes. The thread name
        // is padded, so columns line up.
        prefix += " " + "{" + threadName() + "}";

        // output current call stack information
        String out;
        // If no frame is found at this depth, the location is omitted and only "()" precedes the
        // message.
        StackTraceElement trace = CallStack.getStackTrace(depth);
        if (trace == null) {
            out = prefix + " " + (message.isEmpty() ? "()" : "() " + message);
        } else {
            out = prefix + " " + formatElement(trace) + (message == null || message.isEmpty() ? "()" : "() " + message);
        }
        // On Android, no timestamp or delta is printed and lastTimeMillis is not updated.
        if (PlatformUtils.isAndroid()) {
            if (consoleEnabled) {
                printLine(out);
            }
        } else {
            // prepend timestamp and time since previous message
            long timeMillis = System.currentTimeMillis();
            long timeDelta = 0;
            // The first message reports a zero delta because there is no previous time.
            if (lastTimeMillis != 0) {
                timeDelta = timeMillis - lastTimeMillis;
            }
            lastTimeMillis = timeMillis;
            if (consoleEnabled) {
                // The delta is printed in seconds with three decimals; e.g. 1234 ms gives
                // "01.234s".
                printLine(formatTimestamp(timeMillis) + " " + String.format("%06.3f", timeDelta / 1000.) + "s " + out);
                flushOut();
            }
        }
        // The returned text never includes the timestamp or delta, and is returned even when the
        // console is muted.
        return out;
    }

    /**
     * Print on the main log stream
     *
     * @param obj an object that will be transformed with its "toString()" method, which could be null.
     */
    synchronized public static void print(Object obj) {
        // A null object is passed to printLine as null rather than "null".
        printLine(obj == null ? null : obj.toString());
    }

    //endregion

    public static String debug(String message) {
        return debugAt(message, 1);
    }

    /**
     * Logs, at debug level, where it was called from.
     */
    public static String trace() {
        return debugAt("trace", 1);
    }
}
