/*
 * Record built on AttributeHolder, with a shared EMPTY instance whose store, name and attributes
 * are null. Its check asks whether a key splits on ';' into exactly 14 parts.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Map;

public class FieldRecord extends AttributeHolder {

    public static final FieldRecord EMPTY = new FieldRecord(null, null, null);

    public FieldRecord(UserDataStore userDataStore, String name, Map attributes) {
        super(userDataStore, name, attributes);
    }

    public boolean hasFourteenFields(String key, String conversionKey) {
        if(key != null && !key.isEmpty()) {
            // String.split drops trailing empty strings, so "a;b;;" counts as 2 parts.
            return key.trim().split(";").length == 14;
        }

        return false;
    }
}
