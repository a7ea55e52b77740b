/*
 * Reads and writes whole JSON element trees with Gson's element adapter, working on the Gson
 * streams inside the JsonReader2 and JsonWriter2 wrappers through one shared instance.
 */
package com.obsatro.online.sdk.common.internal;

import com.google.gson.JsonElement;
import com.google.gson.internal.bind.TypeAdapters;

import java.io.IOException;

/**
 * Reads and writes whole JSON trees with Gson's element adapter.
 */
final class ElementAdapters {
    static final ElementAdapters ELEMENT = new ElementAdapters();

    JsonElement read(JsonReader2 reader) throws IOException {
        return TypeAdapters.JSON_ELEMENT.read(reader.reader);
    }

    void write(JsonWriter2 writer, JsonElement element) {
        // write declares no IOException, so one from Gson is passed to JsonReader2.rethrow and
        // what it returns is thrown.
        try {
            TypeAdapters.JSON_ELEMENT.write(writer.writer, element);
        } catch (IOException e) {
            throw JsonReader2.rethrow(e);
        }
    }
}
