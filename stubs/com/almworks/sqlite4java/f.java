// Stand-in for sqlite4java's SQLiteStatement (named f in the code), handed on to
// android.database.sqlite through the connection's SqliteBackend: statements that give rows are
// read through a cursor, the others run as an SQLiteStatement. Values are bound in turn, to the
// next placeholder, with their own type.
package com.almworks.sqlite4java;

import java.util.ArrayList;
import java.util.List;

public final class f {
    /** The SQL text. */
    public final String c;

    private final d connection;
    private final boolean givesRows;
    private final List<Object> bindings = new ArrayList<>();
    /** The backend's cursor while rows are read; null otherwise. */
    private Object cursor;
    private boolean finished;
    private boolean disposed;

    f(d connection, String sql) {
        this.connection = connection;
        this.c = sql;
        this.givesRows = connection.backend.givesRows(sql);
    }

    /** step: true while a row is available. */
    public boolean y() throws SqliteFailure {
        checkUsable();
        if (finished) {
            return false;
        }
        try {
            if (!givesRows) {
                connection.backend.execute(connection.database, c, bindings);
                finished = true;
                return false;
            }
            if (cursor == null) {
                cursor = connection.backend.query(connection.database, c, bindings);
            }
            if (connection.backend.moveToNext(cursor)) {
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

    /** columnString */
    public String q(int column) throws SqliteFailure {
        return connection.backend.getString(row(), column);
    }

    /** columnDouble */
    public double m(int column) throws SqliteFailure {
        return connection.backend.getDouble(row(), column);
    }

    /** The first column of the current row as an int. */
    public int n() throws SqliteFailure {
        return connection.backend.getInt(row(), 0);
    }

    /** columnInt */
    public int columnInt(int column) throws SqliteFailure {
        return connection.backend.getInt(row(), column);
    }

    /** columnBlob: null for an SQL NULL. */
    public byte[] columnBlob(int column) throws SqliteFailure {
        Object current = row();
        return connection.backend.isNull(current, column) ? null : connection.backend.getBlob(current, column);
    }

    /** bind(byte[]) to the next placeholder; null binds NULL */
    public f bind(byte[] value) throws SqliteFailure {
        return bind((Object) value);
    }

    /** The first column of the current row as a string. */
    public String p() throws SqliteFailure {
        return connection.backend.getString(row(), 0);
    }

    private Object row() throws SqliteFailure {
        checkUsable();
        if (cursor == null || !connection.backend.onRow(cursor)) {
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
            connection.backend.closeCursor(cursor);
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
