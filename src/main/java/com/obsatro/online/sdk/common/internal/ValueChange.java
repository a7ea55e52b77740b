package com.obsatro.online.sdk.common.internal;

/**
 * A change to one stored property, as a UserDataStore tells its listeners: the node it belongs
 * to, the property name (without the store's namespace) and the new value. A removed property
 * is reported with the value "".
 */
public class ValueChange {
    public final String parentUuid;
    public final String name;
    public final String value;

    public ValueChange(String parentUuid, String name, String value) {
        this.parentUuid = parentUuid;
        this.name = name;
        this.value = value;
    }
}
