/*
 * Groups six table stores over one shared SqliteDatabase. Each store is exposed as a public field
 * and is also kept in a list, so that clear can act on all of them. Clearing runs in three phases:
 * each store's clear, then a delete of every row in the data table followed by onBeforeClose, and
 * then each store's reload.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;

public class SettingsDatabase {
    public final AccountTable accountTable;
    private final SqliteDatabase database;
    public final Itinerary pendingTable;
    public final BoatList cookieTable;
    public final FriendStore profileTable;
    public final SessionTable sessionTable;
    /**
     * Insertion order here sets the order in which the stores are cleared and reloaded.
     */
    private final List<UserDataStore> tables = new ArrayList<>();
    public final FavouriteStore keyValueTable;

    public SettingsDatabase(SqliteDatabase database) {
        Logger2.debugDump("opening settings db");
        this.database = database;
        this.keyValueTable = new FavouriteStore(this.database);
        this.cookieTable = new BoatList(this.database);
        this.sessionTable = new SessionTable(this.database);
        this.accountTable = new AccountTable(this.database);
        this.profileTable = new FriendStore(this.database);
        this.pendingTable = new Itinerary(this.database);
        this.tables.add(this.keyValueTable);
        this.tables.add(this.cookieTable);
        this.tables.add(this.sessionTable);
        this.tables.add(this.accountTable);
        this.tables.add(this.profileTable);
        this.tables.add(this.pendingTable);
    }

    public void clear() {
        for (UserDataStore store : this.tables) {
            store.clear();
        }
        // Runs after every store has cleared and before any reloads, so that reloading starts only
        // once the rows are gone.
        this.database.tryExecute("delete from data");
        this.database.onBeforeClose();
        for (UserDataStore store : this.tables) {
            store.reload();
        }
    }
}
