// What the sqlite4java stand-ins (d, f) ask of the platform's SQLite, handed on to
// android.database.sqlite by standin.sqlite.AndroidSqliteBackend. Robolectric loads the package
// com.almworks.sqlite4java outside its sandbox (it keeps its own sqlite4java there), so d and f
// must not touch android.database themselves: the backend is loaded through the thread's context
// class loader, which under Robolectric is the sandbox's, and on a device the app's own.
package com.almworks.sqlite4java;

import java.util.List;

public interface SqliteBackend {
    String IMPLEMENTATION = "standin.sqlite.AndroidSqliteBackend";

    /** Opens the database file; returns the open database. */
    Object open(String path, boolean readOnly, boolean allowCreate) throws SqliteFailure;

    void close(Object database);

    /** Runs SQL that gives no rows and takes no values. */
    void exec(Object database, String sql) throws SqliteFailure;

    /** Whether the statement gives rows (select, pragma and the like). */
    boolean givesRows(String sql);

    /** Runs a statement that gives no rows, with its values bound in turn. */
    void execute(Object database, String sql, List<Object> bindings) throws SqliteFailure;

    /** Runs a query with its values bound in turn; returns a cursor before its first row. */
    Object query(Object database, String sql, List<Object> bindings) throws SqliteFailure;

    boolean moveToNext(Object cursor);

    /** Whether the cursor stands on a row. */
    boolean onRow(Object cursor);

    String getString(Object cursor, int column);

    double getDouble(Object cursor, int column);

    int getInt(Object cursor, int column);

    byte[] getBlob(Object cursor, int column);

    boolean isNull(Object cursor, int column);

    void closeCursor(Object cursor);

    /** The backend for the calling thread's context class loader (or this package's loader). */
    static SqliteBackend get() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = SqliteBackend.class.getClassLoader();
        }
        try {
            return (SqliteBackend) Class.forName(IMPLEMENTATION, true, loader).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no SQLite backend: " + IMPLEMENTATION, e);
        }
    }
}
