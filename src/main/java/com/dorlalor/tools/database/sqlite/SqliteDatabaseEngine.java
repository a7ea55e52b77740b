package com.dorlalor.tools.database.sqlite;

import com.dorlalor.tools.database.DatabaseEngine;
import com.dorlalor.tools.database.DatabaseEngine$Mode;
import com.obsatro.online.sdk.common.internal.SqliteDatabase;

/**
 * The SQLite database engine: the app's SqliteDatabase, opened in the given mode.
 */
public class SqliteDatabaseEngine extends SqliteDatabase implements DatabaseEngine {
    public SqliteDatabaseEngine(String path, DatabaseEngine$Mode mode) {
        super(path, mode);
    }
}
