package com.dorlalor.tools.database;

/**
 * A database the app opens in one of the DatabaseEngine$Mode modes.
 */
public interface DatabaseEngine {
    void close();
}
