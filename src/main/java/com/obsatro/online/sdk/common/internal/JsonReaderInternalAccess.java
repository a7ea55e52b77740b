package com.obsatro.online.sdk.common.internal;

import java.io.IOException;

/**
 * Lets a map adapter read an object's property name as a value.
 */
final class JsonReaderInternalAccess {
    static final JsonReaderInternalAccess INSTANCE = new JsonReaderInternalAccess();

    void promoteNameToValue(JsonReader2 reader) {
        try {
            com.google.gson.internal.JsonReaderInternalAccess.INSTANCE.promoteNameToValue(reader.reader);
        } catch (IOException e) {
            throw JsonReader2.rethrow(e);
        }
    }
}
