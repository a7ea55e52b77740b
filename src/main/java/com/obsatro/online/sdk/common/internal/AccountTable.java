package com.obsatro.online.sdk.common.internal;

import java.util.Map;

/**
 * The account records of the user database, in the "account" namespace. Like the other stores
 * it is cleared and reloaded with the whole database (SettingsDatabase.clear).
 */
public class AccountTable extends UserDataStore {

    public AccountTable(SqliteDatabase database) {
        super(database, "account");
    }

    @Override
    public AttributeHolder createNode(UserDataStore userDataStore, String uuid, Map attributes) {
        return new FieldRecord(userDataStore, uuid, attributes);
    }

    @Override
    public void reload() {
    }
}
