package com.obsatro.online.sdk.common.internal;

/**
 * Remote sink used until a real one is set: it stays disabled, so log payloads are dropped, and
 * entries written directly go to the console log at debug level.
 */
public class DefaultLogSink extends AbstractLogger {

    @Override
    public void flush() {
    }

    @Override
    public void handleEvent(Callback callback) {
        // Nothing was sent, so nothing is kept to forget: the wipe is done at once.
        callback.onResult(true);
    }

    @Override
    public void start2() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void writeEntry(String message, ArgumentsBase headers) {
        Log2.debugAt(headers == null ? message : message + " " + headers, 1);
    }
}
