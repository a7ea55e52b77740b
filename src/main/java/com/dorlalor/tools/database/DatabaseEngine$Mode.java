package com.dorlalor.tools.database;

/**
 * How a database is opened; only CREATE_IF_NEEDED and IN_MEMORY may start from an empty database.
 */
public enum DatabaseEngine$Mode
{
    /** Opens a read-only database.*/
    READONLY,

    /** Opens a read/write database. */
    READ_WRITE,

    /**
     * Opens a read/write database and creates a new, empty database, if one does not exist.
     */
    CREATE_IF_NEEDED,

    /** Create a database in memory (always empty). */
    IN_MEMORY,
}
