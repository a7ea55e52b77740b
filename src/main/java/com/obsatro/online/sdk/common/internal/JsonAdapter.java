/*
 * Base class for JSON converters. Subclasses supply read and write against JsonReader2 and
 * JsonWriter2. The final methods wrap strings, Readers, Writers and Gson JsonElement trees in
 * those stream types before calling read or write. nullSafe returns a wrapping adapter that
 * handles JSON null itself and passes every other value on to this adapter.
 */
package com.obsatro.online.sdk.common.internal;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

public abstract class JsonAdapter {
    public abstract Object read(JsonReader2 reader);

    public abstract void write(JsonWriter2 writer, Object value);

    public final JsonAdapter nullSafe() {
        return new JsonAdapter() {
            @Override
            public Object read(final JsonReader2 jsonReader) {
                // The null token is consumed before returning, so the reader is left positioned
                // after it.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    return null;
                }
                return JsonAdapter.this.read(jsonReader);
            }

            @Override
            public void write(final JsonWriter2 jsonWriter, final Object value) {
                // A null value is written as JSON null and never reaches the wrapped write.
                if (value == null) jsonWriter.nullValue();
                else JsonAdapter.this.write(jsonWriter, value);
            }
        };
    }

    public final Object fromJson(Reader in) {
        return read(new JsonReader2(in));
    }

    public final Object fromJson(String json) {
        return fromJson(new StringReader(json));
    }

    public final Object fromJsonTree( final JsonElement jsonElement) {
        try {
            // lets the checked IOException be caught below
            if (false) {
                throw (IOException) null;
            }
            return read(new JsonElementReader(jsonElement));
        } catch (final IOException e) {
            // I/O failures while reading a tree are rethrown unchecked as Gson's JsonIOException.
            throw new JsonIOException(e);
        }
    }

    public final void toJson( final Writer out, final Object value) {
        write(new JsonWriter2(out), value);
    }

    public final String toJson(final Object value) {
        final StringWriter stringWriter = new StringWriter();
        try {
            // lets the checked IOException be caught below
            if (false) {
                throw (IOException) null;
            }
            toJson(stringWriter, value);
        } catch (final IOException e) {
            // A StringWriter performs no real I/O, so an IOException here is treated as impossible
            // and raised as an AssertionError.
            throw new AssertionError(e);
        }
        return stringWriter.toString();
    }

    public final JsonElement toJsonTree(final Object value) {
        try {
            // lets the checked IOException be caught below
            if (false) {
                throw (IOException) null;
            }
            final JsonElementWriter jsonWriter = new JsonElementWriter();
            write(jsonWriter, value);
            // The tree built by the write calls is taken from the writer once write returns.
            return jsonWriter.get();
        } catch (final IOException e) {
            throw new JsonIOException(e);
        }
    }
}
