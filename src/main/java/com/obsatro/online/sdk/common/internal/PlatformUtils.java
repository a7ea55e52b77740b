package com.obsatro.online.sdk.common.internal;

import java.lang.management.ManagementFactory;

/**
 * Facts about the platform the code runs on: Android or desktop JVM, console kind, debugger.
 */
public abstract class PlatformUtils {
    private static Boolean onAndroid = null;

    /**
     * True on Android (Dalvik/ART virtual machine), false on a desktop JVM.
     */
    public static boolean isAndroid() {
        if (onAndroid == null) {
            String vm = System.getProperty("java.vm.name", "");
            String vendor = System.getProperty("java.vendor", "");
            onAndroid = vm.contains("Dalvik") || vendor.contains("Android");
        }
        return onAndroid;
    }

    /**
     * A console without colour support: no terminal type, a "dumb" terminal, or Android's logcat.
     */
    public static boolean isPlainConsole() {
        if (isAndroid()) {
            return true;
        }
        String term = System.getenv("TERM");
        return term == null || term.isEmpty() || term.equals("dumb");
    }

    /**
     * True when no display is available for rendering (Android always has one).
     */
    public static boolean isHeadless() {
        if (isAndroid()) {
            return false;
        }
        return Boolean.parseBoolean(System.getProperty("java.awt.headless", "false"));
    }

    /**
     * True when a debugger is attached to this process.
     */
    public static boolean isDebug() {
        if (isAndroid()) {
            return android.os.Debug.isDebuggerConnected();
        }
        return ManagementFactory.getRuntimeMXBean().getInputArguments().toString().contains("jdwp");
    }
}
