package com.obsatro.online.sdk.common.internal;

import android.os.Build;
import android.util.Log;

/**
 * Static logging helpers; every tag is "TRuntime." plus the section.
 */
public abstract class TaggedLogger
{

    private static String truncateTag(String tagPrefix, String section) {
        String tag;

        tag = tagPrefix + section;
        if (tag.length() > 23) // tags are cut to 23 characters below API level 26
        {
            // "TRuntime." is 9 characters, leaving 14 for the section: "NavigationEngine" becomes
            // "TRuntime.NavigationEngi".
            tag = tag.substring(0, 23);
        }

        return tag;
    }

    private static String buildTag(String section) {
        String unlockedLoggerAppId = "TRuntime.";
        String tag;

        // Below API 26, Log.isLoggable throws IllegalArgumentException for tags longer than 23
        // characters, so the tag must be cut first.
        if (Build.VERSION.SDK_INT < 26)
        {
            tag = truncateTag(unlockedLoggerAppId, section);
        }
        else
        {
            tag = unlockedLoggerAppId + section; // No truncation for SDK 26+
        }

        return tag;
    }

    /**
     * @param section The section appended to the logger tag. This helps to see which parts of the SDK issued particular log messages.
     * @param message The message to print.
     * @param param   The parameter to insert in the {@code message}.
     * <p/>
     * <p>Logs a debug message. Debug messages are only logged when the tag is loggable at debug level.</p>
     */
    public static void debug(String section, String message, Object param) {
        String tag = buildTag(section);

        // Formatting happens only when the level is loggable, so a bad format string fails only
        // when debug output is on.
        if (Log.isLoggable(tag, Log.DEBUG))
        {
            // param is a single format argument even when it is an array; use debugArgs for
            // several.
            Log.d(tag, String.format(message, param));
        }
    }

    /**
     * @param section The section appended to the logger tag. This helps to see which parts of the SDK issued particular log messages.
     * @param message The message to print.
     * @param params  The parameters to insert in the {@code message}.
     * <p/>
     * <p>Logs a debug message. Debug messages are only logged when the tag is loggable at debug level.</p>
     */
    public static void debugArgs(String section, String message, Object... params) {
        String tag = buildTag(section);

        if (Log.isLoggable(tag, Log.DEBUG))
        {
            Log.d(tag, String.format(message, params));
        }
    }

    /**
     * @param section The section appended to the logger tag. This helps to see which parts of the SDK issued particular log messages.
     * @param message The message to print.
     * @param param   The parameter to insert in the {@code message}.
     * <p/>
     * <p>Logs an info message. Info messages are only logged when the tag is loggable at info level.</p>
     */
    public static void info(String section, String message, Object param) {
        String tag = buildTag(section);

        if (Log.isLoggable(tag, Log.INFO))
        {
            Log.i(tag, String.format(message, param));
        }
    }

    /**
     * @param section The section appended to the logger tag. This helps to see which parts of the SDK issued particular log messages.
     * @param message The message to print.
     * @param param   The parameter to insert in the {@code message}.
     * <p/>
     * <p>Logs a warning message. Warning messages are only logged when the tag is loggable at warning level.</p>
     */
    public static void warn(String section, String message, Object param) {
        String tag = buildTag(section);

        if (Log.isLoggable(tag, Log.WARN))
        {
            Log.w(tag, String.format(message, param));
        }
    }

    /**
     * @param section The section appended to the logger tag. This helps to see which parts of the SDK issued particular log messages.
     * @param message The message to print.
     * @param t       The throwable object to attach
     * <p/>
     * <p>Logs an error message. Error messages are only logged when the tag is loggable at error level.</p>
     */
    public static void error(String section, String message, Throwable t) {
        String tag = buildTag(section);

        // message is passed without String.format, so % signs print as written.
        if (Log.isLoggable(tag, Log.ERROR))
        {
            Log.e(tag, message, t);
        }
    }
}
