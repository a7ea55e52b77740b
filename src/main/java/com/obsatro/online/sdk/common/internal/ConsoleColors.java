package com.obsatro.online.sdk.common.internal;

import java.io.PrintStream;

public abstract class ConsoleColors {
    private static boolean enabled = detectEnabled() && !PlatformUtils.isPlainConsole();
    private static PrintStream out = System.out;
    private static Boolean consoleCache = null;

    public static void printBell() {
        if (enabled) {
            out.print("\u0007");
        }
    }

    public static String getBlue() {
        return color256(27);
    }

    public static String blueText(String text) {
        if (!enabled) {
            return text;
        }
        return getBlue() + text + getWhite();
    }

    public static void clearLine() {
        if (enabled) {
            out.print(csi("0K"));
        }
    }

    public static String color256(int code) {
        return csi("38;5;" + code + "m");
    }

    public static String csi(String sequence) {
        return "\u001b[" + sequence;
    }

    public static void flushOut() {
        out.flush();
    }

    public static boolean detectEnabled() {
        if (consoleCache == null) {
            consoleCache = Boolean.valueOf(System.console() != null || isEclipse());
        }
        return consoleCache.booleanValue();
    }

    public static boolean isEclipse() {
        return System.getProperty("java.class.path").toLowerCase().contains("eclipse");
    }

    public static String getOrange() {
        return color256(208);
    }

    public static String orangeText(String text) {
        if (!enabled) {
            return text;
        }
        return getOrange() + text + getWhite();
    }

    public static void printLine(String line) {
        clearLine();
        out.println(line);
    }

    public static String getRed() {
        return color256(196);
    }

    public static String redText(String text) {
        if (!enabled) {
            return text;
        }
        return getRed() + text + getWhite();
    }

    public static String getWhite() {
        return color256(231);
    }

    public static String getYellow() {
        return color256(226);
    }

    public static String yellowText(String text) {
        if (!enabled) {
            return text;
        }
        return getYellow() + text + getWhite();
    }
}
