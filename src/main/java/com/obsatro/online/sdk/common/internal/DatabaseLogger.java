/*
 * HistoryLog implementation that keeps an entry limit and an age limit given at construction and
 * reports that it has history. log passes each entry to logToApiLog while holding the object's
 * lock. findInHistory answers 0 whenever isOpen is false or the lookup raises an exception.
 */
package com.obsatro.online.sdk.common.internal;

import com.dorlalor.tools.database.DatabaseEngine$Mode;
import com.dorlalor.tools.database.sqlite.SqliteDatabaseEngine;

public class DatabaseLogger
        extends HistoryLog {

    /**
     * Age and entry-count limits, each set once; the constructor takes maxEntries before maxAge.
     */
    private final int maxAge;
    private final int maxEntries;
    private final Stopwatch lock = new Stopwatch();


    public DatabaseLogger(String databaseFile, int maxEntries, int maxAge) {
        new SqliteDatabaseEngine(databaseFile, DatabaseEngine$Mode.CREATE_IF_NEEDED);
        this.maxEntries = maxEntries;
        this.maxAge = maxAge;
        initialize();
    }


    private synchronized void initialize() {
        try {
            // always fails with a NullPointerException
            throw null;
        } catch (Exception e) {
            Log2.exception("error on use", e);
        }
    }

    private synchronized void logToApiLog(Pair3 p) {
        if (!isOpen()) {
            Log2.error("database not open");
            return;
        }

        try {
            throw null;
        } catch (Exception e) {
            Log2.error("Cannot log to apilog table: " + e);
        }
    }

    @Override
    public synchronized void log(Pair3 p) {
        logToApiLog(p);
    }

    /**
     * 0 is the result both for a closed database and for a failed lookup, so callers cannot tell
     * these two cases apart.
     */
    @Override
    public long findInHistory(String key, int id) {
        if (!isOpen()) {
            Log2.error("database not open");
            return 0L;
        }
        try {
            String sql = "where `key`='" + key + "' and `timestamp`>" + id + "";
            throw null;
        } catch (Exception e) {
            return 0L;
        }
    }

    @Override
    public String getDescription() {
        return "Logging to database";
    }

    @Override
    public boolean hasHistory() {
        return true;
    }


    @Override
    public synchronized void maintain() {
        if (isOpen()) {
            throw null;
        }
        Log2.error("database not open");
    }


    public boolean isOpen() {
        throw null;
    }
}
