// Stand-in for sqlite4java's SQLiteStatement (named f in the code), handed on to
// android.database.sqlite: statements that give rows are read through a cursor, the others run
// as an SQLiteStatement. Values are bound in turn, to the next placeholder, with their own type.
package com.almworks.sqlite4java;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class f {
    /** The SQL text. */
    public final String c;

    private final d connection;
    private final boolean givesRows;
    private final List<Object> bindings = new ArrayList<>();
    private Cursor cursor;
    private boolean finished;
    private boolean disposed;

    f(d connection, String sql) {
        this.connection = connection;
        this.c = sql;
        int type = DatabaseUtils.getSqlStatementType(sql);
        this.givesRows = type == DatabaseUtils.STATEMENT_SELECT || type == DatabaseUtils.STATEMENT_PRAGMA
                || type == DatabaseUtils.STATEMENT_OTHER;
    }

    /** step: true while a row is available. */
    public boolean y() throws SqliteFailure {
        checkUsable();
        if (finished) {
            return false;
        }
        try {
            if (!givesRows) {
                SQLiteStatement statement = connection.database.compileStatement(c);
                try {
                    bindAll(statement);
                    statement.execute();
                } finally {
                    statement.close();
                }
                finished = true;
                return false;
            }
            if (cursor == null) {
                SQLiteDatabase.CursorFactory factory = (database, driver, editTable, query) -> {
                    bindAll(query);
                    return new SQLiteCursor(driver, editTable, query);
                };
                cursor = connection.database.rawQueryWithFactory(factory, c, null, null);
            }
            if (cursor.moveToNext()) {
                return true;
            }
            closeCursor();
            finished = true;
            return false;
        } catch (RuntimeException e) {
            closeCursor();
            throw new SqliteFailure(d.SQLITE_ERROR, c + ": " + e.getMessage(), e);
        }
    }

    private void bindAll(SQLiteProgram program) {
        for (int i = 0; i < bindings.size(); i++) {
            Object value = bindings.get(i);
            if (value == null) {
                program.bindNull(i + 1);
            } else if (value instanceof Long) {
                program.bindLong(i + 1, (Long) value);
            } else if (value instanceof Double) {
                program.bindDouble(i + 1, (Double) value);
            } else {
                program.bindString(i + 1, (String) value);
            }
        }
    }

    /** columnString */
    public String q(int column) throws SqliteFailure {
        return row().getString(column);
    }

    /** columnDouble */
    public double m(int column) throws SqliteFailure {
        return row().getDouble(column);
    }

    /** The first column of the current row as an int. */
    public int n() throws SqliteFailure {
        return row().getInt(0);
    }

    /** The first column of the current row as a string. */
    public String p() throws SqliteFailure {
        return row().getString(0);
    }

    private Cursor row() throws SqliteFailure {
        checkUsable();
        if (cursor == null || cursor.isBeforeFirst() || cursor.isAfterLast()) {
            throw new SqliteFailure(d.SQLITE_MISUSE, "no current row: " + c);
        }
        return cursor;
    }

    /** bind(double) to the next placeholder */
    public f a(double value) throws SqliteFailure {
        return bind(value);
    }

    /** bind(int) to the next placeholder */
    public f b(int value) throws SqliteFailure {
        return bind((long) value);
    }

    /** bind(String) to the next placeholder; null binds NULL */
    public f f(String value) throws SqliteFailure {
        return bind(value);
    }

    private f bind(Object value) throws SqliteFailure {
        checkUsable();
        bindings.add(value);
        return this;
    }

    /** reset(clearBindings): the next step runs the statement again from the start. */
    public f w(boolean clearBindings) throws SqliteFailure {
        checkUsable();
        closeCursor();
        finished = false;
        if (clearBindings) {
            bindings.clear();
        }
        return this;
    }

    /** dispose: a disposed statement can no longer be used. */
    public void r() {
        closeCursor();
        disposed = true;
    }

    private void closeCursor() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }

    private void checkUsable() throws SqliteFailure {
        if (disposed) {
            throw new SqliteFailure(d.SQLITE_MISUSE, "statement is disposed: " + c);
        }
        connection.checkOpen();
    }

    @Override
    public String toString() {
        return "[" + c + "]" + connection;
    }
}
