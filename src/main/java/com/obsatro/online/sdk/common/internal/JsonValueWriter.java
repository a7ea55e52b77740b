/*
 * Writes arbitrary values through Android's JsonWriter. writeValue picks a form by testing the
 * value in a fixed order: null, Number, array, Collection, Map, registered object encoder,
 * registered value encoder, Enum, then the fallback encoder. Arrays, collections and maps recurse
 * into writeValue for each element, and encoders get this writer back so they can write nested
 * values. The value methods return this for chaining, and finish must follow the last value to
 * flush the output.
 */
package com.obsatro.online.sdk.common.internal;

import android.util.JsonWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

/**
 * Writes values as JSON. Numbers, collections, arrays, maps and enums are written directly; other
 * objects go to the encoder registered for their class, or to the fallback encoder.
 */
final class JsonValueWriter implements ValueWriter2, StructuredWriter {
    private final JsonWriter jsonWriter;
    /**
     * Looked up by the exact runtime class, so a subclass does not find an encoder registered for
     * its parent.
     */
    private final Map<Class, Encoder> objectEncoders;
    private final Map<Class, ValueEncoder> valueEncoders;
    private final Encoder fallbackEncoder;
    /**
     * When true, map entries with a null value are left out; nulls inside arrays and collections
     * are still written as null.
     */
    private final boolean ignoreNullValues;

    JsonValueWriter(Writer writer, Map<Class, Encoder> objectEncoders, Map<Class, ValueEncoder> valueEncoders, Encoder fallbackEncoder, boolean ignoreNullValues) {
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    /**
     * Writes a string value.
     */
    @Override
    public StructuredWriter value(String str) throws IOException {
        jsonWriter.value(str);
        return this;
    }

    @Override
    public StructuredWriter value(boolean z) throws IOException {
        jsonWriter.value(z);
        return this;
    }

    /**
     * Writes the value; inline writes an encoded object's fields into the object already open
     * instead of into a new one.
     */
    void writeValue(Object value, boolean inline) throws IOException {
        if (value == null) {
            jsonWriter.nullValue();
            return;
        }
        if (value instanceof Number) {
            jsonWriter.value((Number) value);
            return;
        }
        // Handles primitive and object arrays alike through reflection; int[]{1, 2} becomes [1,2],
        // since each boxed Integer takes the Number branch.
        if (value.getClass().isArray()) {
            jsonWriter.beginArray();
            int length = java.lang.reflect.Array.getLength(value);
            for (int i = 0; i < length; i++) {
                writeValue(java.lang.reflect.Array.get(value, i), false);
            }
            jsonWriter.endArray();
            return;
        }
        if (value instanceof Collection) {
            jsonWriter.beginArray();
            for (Object element : (Collection) value) {
                writeValue(element, false);
            }
            jsonWriter.endArray();
            return;
        }
        if (value instanceof Map) {
            jsonWriter.beginObject();
            for (Object o : ((Map) value).entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                if (entry.getValue() == null && ignoreNullValues) {
                    continue;
                }
                // Keys are turned into text with String.valueOf, so a null key is written as the
                // name "null".
                jsonWriter.name(String.valueOf(entry.getKey()));
                writeValue(entry.getValue(), false);
            }
            jsonWriter.endObject();
            return;
        }
        // Object encoders are checked before value encoders and the Enum test, so an encoder
        // registered for an enum class wins over writing its name.
        Encoder encoder = objectEncoders.get(value.getClass());
        if (encoder != null) {
            if (!inline) {
                jsonWriter.beginObject();
            }
            encoder.encode(value, this);
            if (!inline) {
                jsonWriter.endObject();
            }
            return;
        }
        ValueEncoder valueEncoder = valueEncoders.get(value.getClass());
        if (valueEncoder != null) {
            valueEncoder.encodeValue(value, this);
            return;
        }
        if (value instanceof Enum) {
            jsonWriter.value(((Enum) value).name());
            return;
        }
        // A String or Boolean with no registered encoder ends up here, since no earlier branch
        // handles those types.
        fallbackEncoder.encode(value, this);
    }

    /**
     * Flushes the JSON writer and with it the underlying Writer; neither is closed.
     */
    void finish() throws IOException {
        jsonWriter.flush();
    }
}
