package com.obsatro.online.sdk.common.internal;

import com.almworks.sqlite4java.f;
import com.dorlalor.tools.database.DatabaseEngine$Mode;
import com.dorlalor.tools.database.sqlite.SqliteDatabaseEngine;

/**
 * Logs each request with its response as a row of the `apilog` table: the request time (epoch
 * seconds), the client address as the key, the response label and the URL. Maintenance drops
 * rows older than maxAge seconds and keeps at most maxEntries rows.
 */
public class DatabaseLogger
        extends HistoryLog {

    private final int maxAge;
    private final int maxEntries;
    private final Stopwatch lock = new Stopwatch();
    private final SqliteDatabaseEngine database;
    private boolean open;


    public DatabaseLogger(String databaseFile, int maxEntries, int maxAge) {
        this.database = new SqliteDatabaseEngine(databaseFile, DatabaseEngine$Mode.CREATE_IF_NEEDED);
        this.maxEntries = maxEntries;
        this.maxAge = maxAge;
        initialize();
    }


    /**
     * Errors raised here are logged, not thrown, so construction still completes.
     */
    private synchronized void initialize() {
        try {
            // The table counts as open only when it could be created or was there already.
            open = database.tryExecute("create table if not exists `apilog` (`timestamp` int(11), `key` varchar(200), `status` varchar(200), `url` varchar(2048))");
        } catch (Exception e) {
            Log2.exception("error on use", e);
        }
    }

    private synchronized void logToApiLog(Pair3 p) {
        if (!isOpen()) {
            Log2.error("database not open");
            return;
        }

        f statement = null;
        try {
            // HttpRequest keeps the request time (epoch seconds) in port, the client address in host.
            statement = database.prepare("insert into `apilog` (`timestamp`,`key`,`status`,`url`) values (?,?,?,?)");
            SqlClauses.bindInt(statement, p.first.port);
            SqlClauses.bindString(statement, p.first.host);
            SqlClauses.bindString(statement, p.second.getLabel());
            SqlClauses.bindString(statement, p.first.urlString);
            statement.y();
        } catch (Exception e) {
            Log2.error("Cannot log to apilog table: " + e);
        } finally {
            SqliteDatabase.finalizeStatement(statement);
        }
    }

    @Override
    public synchronized void log(Pair3 p) {
        logToApiLog(p);
    }

    /**
     * Counts the requests logged for the key (client address) after the given time in epoch
     * seconds. Returns 0 when the database is not open or when the lookup throws.
     */
    @Override
    public long findInHistory(String key, int id) {
        if (!isOpen()) {
            Log2.error("database not open");
            return 0L;
        }
        try {
            String sql = "where `key`='" + key + "' and `timestamp`>" + id + "";
            String count = database.queryString("select count(*) from `apilog` " + sql);
            return count == null ? 0L : Long.parseLong(count);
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


    /**
     * When the database is not open, maintenance only logs an error.
     */
    @Override
    public synchronized void maintain() {
        if (isOpen()) {
            lock.lap();
            purge("delete from `apilog` where `timestamp`<?", CalendarDate.nowEpochSeconds() - maxAge);
            purge("delete from `apilog` where rowid not in (select rowid from `apilog` order by `timestamp` desc limit ?)", maxEntries);
            Log2.debugDump("apilog maintained in " + lock.elapsedText());
            return;
        }
        Log2.error("database not open");
    }

    private void purge(String sql, int value) {
        f statement = null;
        try {
            statement = database.prepare(sql);
            SqlClauses.bindInt(statement, value);
            statement.y();
        } catch (Exception e) {
            Log2.error("Cannot maintain apilog table: " + e);
        } finally {
            SqliteDatabase.finalizeStatement(statement);
        }
    }


    public boolean isOpen() {
        return open;
    }

    @Override
    public synchronized void close() {
        open = false;
        database.close();
    }
}
