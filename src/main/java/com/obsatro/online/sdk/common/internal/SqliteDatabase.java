/*
 * Wraps one SQLite database file, opening it in a chosen mode and running statements and queries
 * that log failures instead of throwing. queryAggregate and QueryRunner prepare a statement, read
 * one value or hand the statement to a callback, and pass it to finalizeStatement in a finally
 * block. Failures are logged with codes 112 to 114 and become null, 0 or false. close calls the
 * onBeforeClose hook before closing the underlying handle.
 */
package com.obsatro.online.sdk.common.internal;

import com.almworks.sqlite4java.SqliteFailure;
import com.almworks.sqlite4java.d;
import com.almworks.sqlite4java.f;
import com.dorlalor.tools.database.DatabaseEngine$Mode;

import java.io.File;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SqliteDatabase extends SqlClauses {
    private final d database;

    public SqliteDatabase(String path) {
        this(path, DatabaseEngine$Mode.CREATE_IF_NEEDED);
    }

    public SqliteDatabase(String path, DatabaseEngine$Mode mode) {
        // Limits the sqlite4java library's own logging to severe messages.
        Logger.getLogger("com.almworks.sqlite4java").setLevel(Level.SEVERE);
        this.database = new d(new File(path));
        // A failure here is only logged inside applyMode, so construction still succeeds.
        applyMode(mode);
    }

    /**
     * Null is skipped, and errors during disposal are logged rather than thrown, so a finally
     * block that calls this cannot replace the caller's result or exception.
     */
    public static void finalizeStatement(f statement) {
        if (statement != null) {
            try {
                statement.r();
            } catch (Exception e) {
                Log2.exceptionWithMessageAt("Cannot dispose SQLiteStatement", e, 1);
            }
        }
    }

    /**
     * Doubles each single quote for use inside an SQL string literal, so it's becomes it''s; null
     * is logged and returned as null.
     */
    public static String escapeQuotes(String value) {
        if (value == null) {
            Log2.errorAt("cannot escape null", 1);
            return null;
        }
        if (value.contains("\\'")) {
            Log2.error("detected possible malicious input: " + value);
        }
        return value.replace("'", "''");
    }

    public void close() {
        // Runs the subclass hook first, while the database is still open.
        onBeforeClose();

        try {
            this.database.f();
        } catch (Exception e) {
            Log2.exception("Cannot close database", e);
        }
    }

    public void onBeforeClose() {
    }

    public int count(String table, String column, String where) {
        // The aggregate's double is truncated to int, and failures yield 0.
        return (int) queryAggregate("count", table, column, where);
    }

    public String queryString(String sql) {
        return (String) new QueryRunner().runQuery(this, sql, new QueryCallback() {
            @Override
            public String apply(f statement) throws SqliteFailure {
                // runQuery passes null when y() returns false, and this then returns null.
                if (statement == null) {
                    return null;
                }
                return statement.q(0);
            }
        });
    }

    public List query(String sql, final QueryCallback callback) {
        return (List) new QueryRunner().runQuery(this, sql, new QueryCallback() {
            @Override
            public List apply(f statement) throws SqliteFailure {
                // A non-List result fails the cast inside runQuery's try block, so it is logged
                // and query returns null.
                return (List) callback.apply(statement);
            }
        });
    }

    public double queryAggregate(String function, String table, String column, String where) {
        // For example, function count, table items and column id give select count(id) from
        // `items`, followed by the text from concatWhenBlank and limit 0,1.
        String sql = "select " + function + "(" + column + ") from `" + table + "` " + StringUtils.concatWhenBlank(" where ", where) + " limit 0,1";
        f statement = null;

        double result;
        try {
            statement = this.database.u(sql);
            // When y() is false, an error is logged and 0 is returned, the same result as for an
            // exception.
            if (statement.y()) {
                double value = statement.m(0);
                return value;
            }

            Log2.error("Cannot find " + function + "(" + column + ") for table " + table);
        } catch (Exception e) {
            // Exceptions are logged as error 113 with the SQL and the exception text.
            result = 0.0D;
            this.logError(113, new StringBuilder(String.valueOf(sql)).append(": ").append(e).toString());
            return result;
        } finally {
            finalizeStatement(statement);
        }

        return 0.0D;
    }

    public void applyMode(DatabaseEngine$Mode sqLiteOpenMode) {
        try {
            // READ_WRITE and CREATE_IF_NEEDED make the same call, and IN_MEMORY passes false
            // instead; failures are only traced.
            switch (sqLiteOpenMode) {
                case READONLY:
                    this.database.t();
                    break;
                case READ_WRITE:
                    this.database.r(true);
                    break;
                case CREATE_IF_NEEDED:
                    this.database.r(true);
                    break;
                case IN_MEMORY:
                    this.database.r(false);
            }
        } catch (SqliteFailure e) {
            Log2.traceException(e);
        }

    }

    /**
     * Unlike the query helpers, nothing here finalizes the statement; the caller holds it.
     */
    public f prepare(String sql) throws SqliteFailure {
        return this.database.u(sql);
    }

    public void logError(int code, String detail) {
        Log2.error("Error " + code + StringUtils.concatWhenBlank("; ", detail));
    }

    public void reportError(String detail) {
        this.logError(112, detail);
    }

    public void logWarning(int code, String detail) {
        Log2.warn("Warning " + code + " detected in the map file" + StringUtils.concatWhenBlank("; ", detail));
    }

    public boolean tryExecute(String sql) {
        // Failures are logged as error 114, because recoverable is false.
        return this.execute(sql, false);
    }

    public boolean execute(String sql, boolean recoverable) {
        try {
            this.database.g(sql);
            return true;
        } catch (Exception e) {
            // Recoverable failures log warning 112 with only the SQL; others log error 114 with
            // the SQL and the exception.
            if (recoverable) {
                this.logWarning(112, sql);
            } else {
                this.logError(114, new StringBuilder(String.valueOf(sql)).append(":").append(e).toString());
            }

            return false;
        }
    }

    public interface QueryCallback {
        Object apply(f statement) throws SqliteFailure;
    }

    public static class QueryRunner {
        public Object runQuery(SqliteDatabase db, String sql, QueryCallback callback) {
            f statement = null;

            Object result;
            try {
                try {
                    statement = db.database.u(sql);
                    // The callback gets the statement only when y() returns true, and null
                    // otherwise.
                    Object value = callback.apply(statement.y() ? statement : null);
                    return value;
                } catch (Exception e) {
                    Log2.exception("cannot run " + sql, e);
                    // Any exception, including one thrown by the callback, is logged twice: once
                    // with its trace and once as error 113; the result is then null.
                    db.logError(113, new StringBuilder(String.valueOf(sql)).append(": ").append(e).toString());
                    result = null;
                }
            } finally {
                SqliteDatabase.finalizeStatement(statement);
            }

            return result;
        }
    }
}
