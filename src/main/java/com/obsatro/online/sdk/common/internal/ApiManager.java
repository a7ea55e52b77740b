package com.obsatro.online.sdk.common.internal;

/**
 * Keeps the request history of an HttpServer: each request with its response goes to the history
 * log, and closing the manager closes the log.
 */
public class ApiManager {
    private final HistoryLog historyLog;

    public ApiManager(HistoryLog historyLog) {
        this.historyLog = historyLog;
    }

    public void record(Pair3 exchange) {
        historyLog.log(exchange);
    }

    public void close() {
        historyLog.close();
    }
}
