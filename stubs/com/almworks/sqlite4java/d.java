// Stand-in for sqlite4java's SQLiteConnection (named d in the code): a connection to one database
// file, handed on to android.database.sqlite.SQLiteDatabase through the SqliteBackend.
package com.almworks.sqlite4java;

import java.io.File;

public final class d {
    static final int SQLITE_ERROR = 1;
    static final int SQLITE_MISUSE = 21;

    private final File file;
    final SqliteBackend backend = SqliteBackend.get();
    /** The open database, as the backend gives it; null while closed. */
    Object database;

    public d(File file) {
        this.file = file;
    }

    /** open(allowCreate): read-write; the file is created only when allowCreate is set. */
    public d r(boolean allowCreate) throws SqliteFailure {
        return open(false, allowCreate);
    }

    /** openReadonly */
    public d t() throws SqliteFailure {
        return open(true, false);
    }

    private d open(boolean readOnly, boolean allowCreate) throws SqliteFailure {
        if (database != null) {
            throw new SqliteFailure(SQLITE_MISUSE, "connection already open: " + file);
        }
        database = backend.open(file.getPath(), readOnly, allowCreate);
        return this;
    }

    /** dispose: closes the database; a closed connection stays closed. */
    public void f() {
        if (database != null) {
            backend.close(database);
            database = null;
        }
    }

    /** prepare: the statement runs when it is first stepped. */
    public f u(String sql) throws SqliteFailure {
        checkOpen();
        return new f(this, sql);
    }

    /** exec */
    public d g(String sql) throws SqliteFailure {
        checkOpen();
        backend.exec(database, sql);
        return this;
    }

    void checkOpen() throws SqliteFailure {
        if (database == null) {
            throw new SqliteFailure(SQLITE_MISUSE, "connection is not open: " + file);
        }
    }

    @Override
    public String toString() {
        return "DB[" + file + "]";
    }
}
