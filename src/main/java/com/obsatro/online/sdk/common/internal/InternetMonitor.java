/*
 * Polls NetworkUtils.isInternetAvailable on a background thread and exposes the latest answer
 * through isOnline. A change from the previous poll is reported through the inherited fireChanged,
 * and polls are skipped while isPaused() is true. start() launches the thread and blocks until its
 * first loop pass has run.
 */
package com.obsatro.online.sdk.common.internal;

public class InternetMonitor extends ProgressReporter {

    private volatile boolean online = false;

    private final Thread monitorThread;

    private boolean stopped = false;

    private volatile boolean initialized = false;

    public InternetMonitor(int interval) {
        super("internetmonitor");
        this.monitorThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts at false, so a first poll that finds the network online fires a change,
                // while one that finds it offline does not.
                boolean lastOnline = false;
                while (!stopped) {
                    if (!InternetMonitor.this.isPaused()) {
                        online = NetworkUtils.isInternetAvailable();
                        if (online != lastOnline) {
                            fireChanged(online);
                            lastOnline = online;
                        }
                    }
                    // Set even when paused, so start() stops waiting after one pass in either
                    // case.
                    initialized = true;
                    StatisticsRecorder.sleep(interval);
                }
                online = false;
            }
        });
    }

    public boolean isOnline() {
        return this.online;
    }

    public void start() {
        if (this.monitorThread.isAlive()) {
            throw new IllegalStateException();
        }
        this.monitorThread.start();
        while (!this.initialized) {
            Log2.debugDump("wait for internet monitor...");
            // Checks again every 100 ms until the monitor thread has finished its first pass.
            StatisticsRecorder.sleep(100.0d);
        }
    }
}
