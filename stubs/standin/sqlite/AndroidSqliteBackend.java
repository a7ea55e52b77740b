// The sqlite4java stand-ins' backend: android.database.sqlite. See
// com.almworks.sqlite4java.SqliteBackend for why this lives in a package of its own.
package standin.sqlite;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import com.almworks.sqlite4java.SqliteBackend;
import com.almworks.sqlite4java.SqliteFailure;

import java.util.List;

/**
 * Carries out database calls on Android's own SQLite classes, handing databases and cursors back
 * and forth as plain Objects that each method casts again, and turning Android's exceptions into
 * SqliteFailure.
 */
public final class AndroidSqliteBackend implements SqliteBackend {
    /**
     * Every failure here is reported with this one code, 1, whatever went wrong, unlike
     * sqlite4java, whose SQLiteException carries SQLite's own result code, such as 19 for a broken
     * constraint or 5 for a busy database.
     */
    private static final int SQLITE_ERROR = 1;

    @Override
    public Object open(String path, boolean readOnly, boolean allowCreate) throws SqliteFailure {
        int flags = readOnly ? SQLiteDatabase.OPEN_READONLY : SQLiteDatabase.OPEN_READWRITE;
        if (allowCreate) {
            flags |= SQLiteDatabase.CREATE_IF_NECESSARY;
        }
        try {
            return SQLiteDatabase.openDatabase(path, null, flags);
        } catch (SQLException e) {
            throw new SqliteFailure(SQLITE_ERROR, "cannot open " + path + ": " + e.getMessage());
        }
    }

    @Override
    public void close(Object database) {
        ((SQLiteDatabase) database).close();
    }

    @Override
    public void exec(Object database, String sql) throws SqliteFailure {
        try {
            ((SQLiteDatabase) database).execSQL(sql);
        } catch (SQLException e) {
            throw new SqliteFailure(SQLITE_ERROR, e.getMessage());
        }
    }

    @Override
    public boolean givesRows(String sql) {
        int type = DatabaseUtils.getSqlStatementType(sql);
        return type == DatabaseUtils.STATEMENT_SELECT || type == DatabaseUtils.STATEMENT_PRAGMA
                || type == DatabaseUtils.STATEMENT_OTHER;
    }

    @Override
    public void execute(Object database, String sql, List<Object> bindings) throws SqliteFailure {
        try {
            SQLiteStatement statement = ((SQLiteDatabase) database).compileStatement(sql);
            try {
                bindAll(statement, bindings);
                statement.execute();
            } finally {
                statement.close();
            }
        } catch (RuntimeException e) {
            throw new SqliteFailure(SQLITE_ERROR, sql + ": " + e.getMessage());
        }
    }

    @Override
    public Object query(Object database, String sql, List<Object> bindings) throws SqliteFailure {
        try {
            SQLiteDatabase.CursorFactory factory = (db, driver, editTable, query) -> {
                bindAll(query, bindings);
                return new SQLiteCursor(driver, editTable, query);
            };
            return ((SQLiteDatabase) database).rawQueryWithFactory(factory, sql, null, null);
        } catch (RuntimeException e) {
            throw new SqliteFailure(SQLITE_ERROR, sql + ": " + e.getMessage());
        }
    }

    private static void bindAll(SQLiteProgram program, List<Object> bindings) {
        for (int i = 0; i < bindings.size(); i++) {
            Object value = bindings.get(i);
            if (value == null) {
                program.bindNull(i + 1);
            } else if (value instanceof Long) {
                program.bindLong(i + 1, (Long) value);
            } else if (value instanceof Double) {
                program.bindDouble(i + 1, (Double) value);
            } else if (value instanceof byte[]) {
                program.bindBlob(i + 1, (byte[]) value);
            } else {
                program.bindString(i + 1, (String) value);
            }
        }
    }

    @Override
    public boolean moveToNext(Object cursor) {
        return ((Cursor) cursor).moveToNext();
    }

    @Override
    public boolean onRow(Object cursor) {
        Cursor c = (Cursor) cursor;
        return !c.isBeforeFirst() && !c.isAfterLast();
    }

    @Override
    public String getString(Object cursor, int column) {
        return ((Cursor) cursor).getString(column);
    }

    @Override
    public double getDouble(Object cursor, int column) {
        return ((Cursor) cursor).getDouble(column);
    }

    @Override
    public int getInt(Object cursor, int column) {
        return ((Cursor) cursor).getInt(column);
    }

    @Override
    public byte[] getBlob(Object cursor, int column) {
        return ((Cursor) cursor).getBlob(column);
    }

    @Override
    public boolean isNull(Object cursor, int column) {
        return ((Cursor) cursor).isNull(column);
    }

    @Override
    public void closeCursor(Object cursor) {
        ((Cursor) cursor).close();
    }
}
