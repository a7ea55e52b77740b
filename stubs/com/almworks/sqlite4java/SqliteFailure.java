// Stand-in for sqlite4java's SQLiteException (the code's own copy calls it ApiStatus): a failed
// database call with its SQLite result code. Named apart from the real class so that it never
// hides the sqlite4java jar on the test classpath.
package com.almworks.sqlite4java;

public class SqliteFailure extends Exception {

    public SqliteFailure(int errorCode, String message) {
        super("[" + errorCode + "] " + message);
    }

    SqliteFailure(int errorCode, String message, Throwable cause) {
        super("[" + errorCode + "] " + message, cause);
    }
}
