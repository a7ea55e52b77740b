/*
 * Wraps Gson's JsonReader so that no token method declares IOException: each method makes one Gson
 * call and sends any IOException through rethrow. Callers read a value by pairing calls in JSON
 * order, such as beginObject, nextName and a value read until hasNext is false, then endObject.
 * JsonReaderInternalAccess and JsonWriter2 reuse rethrow.
 */
package com.obsatro.online.sdk.common.internal;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads JSON tokens through Gson's stream reader. I/O errors pass through undeclared, and malformed
 * input surfaces as DataException.
 */
public class JsonReader2 {
    /**
     * Package-visible so JsonReaderInternalAccess can hand the Gson reader to Gson's
     * promoteNameToValue.
     */
    final JsonReader reader;

    public JsonReader2(Reader in) {
        this(new JsonReader(in));
    }

    /**
     * JsonElementReader uses this to wrap Gson's JsonTreeReader, which reads a parsed tree instead
     * of characters.
     */
    JsonReader2(JsonReader reader) {
        this.reader = reader;
    }

    /**
     * The RuntimeException return type lets callers write throw rethrow(e), so the compiler treats
     * each catch branch as ending there.
     */
    static RuntimeException rethrow(IOException e) {
        ByteUtils.sneakyThrow(e instanceof MalformedJsonException ? new DataException(e.getMessage()) : e);
        return null;
    }

    public JsonToken peek() {
        try {
            // Maps Gson's token to this package's JsonToken by constant name, so JsonToken must
            // keep constants with the same names; valueOf throws IllegalArgumentException for a
            // name it lacks.
            return JsonToken.valueOf(reader.peek().name());
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    public void nextNull() {
        try {
            reader.nextNull();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    public String nextString() {
        try {
            return reader.nextString();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    public String nextName() {
        try {
            return reader.nextName();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    public boolean hasNext() {
        try {
            return reader.hasNext();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    public void skipValue() {
        try {
            reader.skipValue();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    public void beginArray() {
        try {
            reader.beginArray();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    public void endArray() {
        try {
            reader.endArray();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    public void beginObject() {
        try {
            reader.beginObject();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    public void endObject() {
        try {
            reader.endObject();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }
}
