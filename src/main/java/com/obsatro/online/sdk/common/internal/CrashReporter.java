/*
 * Registers itself as the process-wide default uncaught-exception handler and keeps the handler it
 * replaced. On a crash it submits a task that tracks a crash event carrying the throwable's text,
 * then a task that flushes, and then passes the crash to the previous handler or, when there was
 * none, ends the process itself.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Process;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private static CrashReporter instance;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Install Crash Reporter.
     */
    public static void install() {
        // Only the first install() creates an instance, but the constructor does the registering,
        // so constructing one directly also replaces the default handler.
        if (instance == null) {
            synchronized (CrashReporter.class) {
                if (instance == null) {
                    instance = new CrashReporter();
                }
            }
        }
    }

    public CrashReporter() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * The 400 ms pause comes before the kill; System.exit(10) is reached only if killProcess has
     * not already ended the process.
     */
    private void killAndExit() {
        try {
            Thread.sleep(400);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Process.killProcess(Process.myPid());
        System.exit(10);
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable throwable) {

        MixpanelClient.runTask(new MixpanelClient.Task() {
            @Override
            public void run(MixpanelClient client) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("$ae_crashed_reason", throwable.toString());
                    client.track("$ae_crashed", object, true);
                } catch (JSONException ignore) {
                }
            }
        });

        MixpanelClient.runTask(new MixpanelClient.Task() {
            @Override
            public void run(MixpanelClient client) {
                client.flush();
            }
        });

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            killAndExit();
        }
    }
}
