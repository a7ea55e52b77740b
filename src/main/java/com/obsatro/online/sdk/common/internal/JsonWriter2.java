/*
 * Wraps Gson's JsonWriter so that no token method declares IOException, sending failures through
 * JsonReader2.rethrow. Calls must follow JSON structure; Gson's writer throws
 * IllegalStateException, which passes through unchanged, for example on a name written outside an
 * object.
 */
package com.obsatro.online.sdk.common.internal;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes JSON tokens through Gson's stream writer. I/O errors pass through undeclared.
 */
public class JsonWriter2 {
    /**
     * Package-visible so JsonElementWriter can cast it to JsonTreeWriter and read the built tree.
     */
    final JsonWriter writer;

    public JsonWriter2(Writer out) {
        this(new JsonWriter(out));
    }

    /**
     * JsonElementWriter passes a JsonTreeWriter here, which builds a JsonElement instead of
     * writing characters.
     */
    JsonWriter2(JsonWriter writer) {
        this.writer = writer;
    }

    public void value(String value) {
        try {
            writer.value(value);
        } catch (IOException e) {
            throw JsonReader2.rethrow(e);
        }
    }

    public void nullValue() {
        try {
            writer.nullValue();
        } catch (IOException e) {
            throw JsonReader2.rethrow(e);
        }
    }

    public void name(String name) {
        try {
            writer.name(name);
        } catch (IOException e) {
            throw JsonReader2.rethrow(e);
        }
    }

    public void beginArray() {
        try {
            writer.beginArray();
        } catch (IOException e) {
            throw JsonReader2.rethrow(e);
        }
    }

    public void endArray() {
        try {
            writer.endArray();
        } catch (IOException e) {
            throw JsonReader2.rethrow(e);
        }
    }

    public void beginObject() {
        try {
            writer.beginObject();
        } catch (IOException e) {
            throw JsonReader2.rethrow(e);
        }
    }

    public void endObject() {
        try {
            writer.endObject();
        } catch (IOException e) {
            throw JsonReader2.rethrow(e);
        }
    }
}
