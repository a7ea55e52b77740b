// Stand-in for sqlite4java's SQLiteConnection (named d in the code): a connection to one database
// file, handed on to android.database.sqlite.SQLiteDatabase.
package com.almworks.sqlite4java;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public final class d {
    static final int SQLITE_ERROR = 1;
    static final int SQLITE_MISUSE = 21;

    private final File file;
    SQLiteDatabase database;

    public d(File file) {
        this.file = file;
    }

    /** open(allowCreate): read-write; the file is created only when allowCreate is set. */
    public d r(boolean allowCreate) throws SqliteFailure {
        int flags = SQLiteDatabase.OPEN_READWRITE;
        if (allowCreate) {
            flags |= SQLiteDatabase.CREATE_IF_NECESSARY;
        }
        return open(flags);
    }

    /** openReadonly */
    public d t() throws SqliteFailure {
        return open(SQLiteDatabase.OPEN_READONLY);
    }

    private d open(int flags) throws SqliteFailure {
        if (database != null) {
            throw new SqliteFailure(SQLITE_MISUSE, "connection already open: " + file);
        }
        try {
            database = SQLiteDatabase.openDatabase(file.getPath(), null, flags);
        } catch (SQLException e) {
            throw new SqliteFailure(SQLITE_ERROR, "cannot open " + file + ": " + e.getMessage(), e);
        }
        return this;
    }

    /** dispose: closes the database; a closed connection stays closed. */
    public void f() {
        if (database != null) {
            database.close();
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
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            throw new SqliteFailure(SQLITE_ERROR, e.getMessage(), e);
        }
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
