/*
 * Gson adapter for values declared as Object. Reading turns any JSON value into plain Java values,
 * recursing into arrays (ArrayList) and objects (LinkedTreeMap, which keeps key order). Writing
 * looks up the adapter Gson picks for the value's runtime class and delegates to it.
 * OBJECT_FACTORY hands out a new instance bound to the requesting Gson.
 */
package com.obsatro.online.sdk.common.internal;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ObjectTypeAdapterFactory extends TypeAdapter<Object> {
    public static final TypeAdapterFactory OBJECT_FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Exact raw-class match: a request for any more specific type gets null, so Gson moves
            // on to its other factories.
            if (type.getRawType() == Object.class) {
                return (TypeAdapter<T>) new ObjectTypeAdapterFactory(gson);
            }
            return null;
        }
    };
    private final Gson constructor;

    ObjectTypeAdapterFactory(Gson constructor) {
        this.constructor = constructor;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;
            case BEGIN_OBJECT:
                Map<String, Object> map = new LinkedTreeMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;
            case STRING:
                return in.nextString();
            case NUMBER:
                // Every number becomes a Double, so 5 reads back as 5.0.
                return in.nextDouble();
            case BOOLEAN:
                return Boolean.valueOf(in.nextBoolean());
            case NULL:
                in.nextNull();
                return null;
            default:
                // Reached for END_ARRAY, END_OBJECT, NAME or END_DOCUMENT, meaning read was called
                // where no value starts.
                throw new IllegalStateException();
        }
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        TypeAdapter<Object> typeAdapter = (TypeAdapter<Object>) this.constructor.getAdapter(value.getClass());
        // A bare Object resolves back to this adapter, so writing an empty JSON object here stops
        // endless recursion.
        if (typeAdapter instanceof ObjectTypeAdapterFactory) {
            out.beginObject();
            out.endObject();
            return;
        }
        typeAdapter.write(out, value);
    }
}
