/*
 * Gson-style factory that builds adapters for any Map type. create resolves the key and value
 * types, picks an adapter for each and gets a constructor for the concrete map, then wraps them in
 * MapTypeAdapter. Reading accepts either a JSON object, whose member names are read as keys, or an
 * array of [key, value] pairs, and rejects duplicate keys. Writing emits a plain object unless
 * complex key serialization is on. In that case keys are first turned into JSON trees, and the
 * array-of-pairs form is used only when some key is an array or object.
 */
package com.obsatro.online.sdk.common.internal;

import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public final class MapTypeAdapterFactory implements ProcessorFactory {
    private final ConstructorFactory constructorConstructor;
    /**
     * When false, writeMap names members with String.valueOf(key) and never consults the key
     * adapter.
     */
    final boolean complexMapKeySerialization;

    private final class MapTypeAdapter extends JsonAdapter {
        private final ValueSource constructor;
        private final JsonAdapter keyAdapter;
        private final JsonAdapter valueAdapter;

        public MapTypeAdapter(Converter converter, Type keyType, JsonAdapter keyTypeAdapter, Type valueType, JsonAdapter valueTypeAdapter, ValueSource valueSource) {
            this.keyAdapter = new RuntimeTypeAdapter(converter, keyTypeAdapter, keyType);
            this.valueAdapter = new RuntimeTypeAdapter(converter, valueTypeAdapter, valueType);
            this.constructor = valueSource;
        }

        /**
         * Turns a primitive or null key tree into a member name: numbers via String.valueOf (3
         * gives "3"), booleans as "true" or "false", strings unchanged, and JSON null as "null".
         * Arrays and objects do not reach this method, because writeMap uses it only when no key
         * is complex.
         */
        private String keyToString(JsonElement jsonElement) {
            if (jsonElement.isJsonPrimitive()) {
                JsonPrimitive asJsonPrimitive = jsonElement.getAsJsonPrimitive();
                if (asJsonPrimitive.isNumber()) {
                    return String.valueOf(asJsonPrimitive.getAsNumber());
                }
                if (asJsonPrimitive.isBoolean()) {
                    return Boolean.toString(asJsonPrimitive.getAsBoolean());
                }
                if (asJsonPrimitive.isString()) {
                    return asJsonPrimitive.getAsString();
                }
                throw new AssertionError();
            } else if (jsonElement.isJsonNull()) {
                return "null";
            } else {
                throw new AssertionError();
            }
        }

        @Override
        public Map<Object, Object> read(JsonReader2 jsonReader) {
            JsonToken token = jsonReader.peek();
            // A JSON null yields a null map, not an empty one.
            if (token == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            // A fresh map comes from the constructor source on each read, so results are never
            // shared between calls.
            Map<Object, Object> map = (Map) this.constructor.value();
            // Array form: each entry is its own two-element array, e.g. [[1,"a"],[2,"b"]], read as
            // key then value.
            if (token == JsonToken.BEGIN_ARRAY) {
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    jsonReader.beginArray();
                    Object read = this.keyAdapter.read(jsonReader);
                    // put returns the earlier non-null value when the key was already present;
                    // that case is reported as a duplicate key.
                    if (map.put(read, this.valueAdapter.read(jsonReader)) != null) {
                        throw new JsonSyntaxException("duplicate key: " + read);
                    }
                    jsonReader.endArray();
                }
                jsonReader.endArray();
            } else {
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    // Object form: the member name is promoted to a value token so the key adapter
                    // reads it like any value, e.g. {"1":"a"} with Integer keys yields key 1.
                    JsonReaderInternalAccess.INSTANCE.promoteNameToValue(jsonReader);
                    Object read2 = this.keyAdapter.read(jsonReader);
                    if (map.put(read2, this.valueAdapter.read(jsonReader)) != null) {
                        throw new JsonSyntaxException("duplicate key: " + read2);
                    }
                }
                jsonReader.endObject();
            }
            return map;
        }

        public void writeMap(JsonWriter2 jsonWriter, Map<Object, Object> map) {
            if (map == null) {
                jsonWriter.nullValue();
            } else if (!MapTypeAdapterFactory.this.complexMapKeySerialization) {
                jsonWriter.beginObject();
                for (Map.Entry<Object, Object> entry : map.entrySet()) {
                    // Simple mode: a null key becomes the member name "null", and a key's toString
                    // is used whatever its type.
                    jsonWriter.name(String.valueOf(entry.getKey()));
                    this.valueAdapter.write(jsonWriter, entry.getValue());
                }
                jsonWriter.endObject();
            } else {
                // Key trees and values are kept in parallel lists in entry order, so the second
                // pass can pair them by index.
                ArrayList arrayList = new ArrayList(map.size());
                ArrayList arrayList2 = new ArrayList(map.size());
                boolean hasComplexKeys = false;
                for (Map.Entry<Object, Object> entry2 : map.entrySet()) {
                    JsonElement jsonTree = this.keyAdapter.toJsonTree(entry2.getKey());
                    arrayList.add(jsonTree);
                    arrayList2.add(entry2.getValue());
                    // A single array or object key switches the whole map to the array-of-pairs
                    // form, because such keys cannot serve as member names.
                    hasComplexKeys |= jsonTree.isJsonArray() || jsonTree.isJsonObject();
                }
                if (hasComplexKeys) {
                    jsonWriter.beginArray();
                    int size = arrayList.size();
                    for (int i = 0; i < size; i++) {
                        jsonWriter.beginArray();
                        // Each complex key is written as its JSON tree inside its own [key, value]
                        // pair.
                        GsonStreams.writeJsonElement((JsonElement) arrayList.get(i), jsonWriter);
                        this.valueAdapter.write(jsonWriter, arrayList2.get(i));
                        jsonWriter.endArray();
                    }
                    jsonWriter.endArray();
                    return;
                }
                // Every key was primitive or null, so a normal object is written, with names from
                // keyToString.
                jsonWriter.beginObject();
                int size2 = arrayList.size();
                for (int i2 = 0; i2 < size2; i2++) {
                    jsonWriter.name(keyToString((JsonElement) arrayList.get(i2)));
                    this.valueAdapter.write(jsonWriter, arrayList2.get(i2));
                }
                jsonWriter.endObject();
            }
        }

        @Override
        public void write(JsonWriter2 jsonWriter, Object obj) {
            writeMap(jsonWriter, (Map) obj);
        }
    }

    public MapTypeAdapterFactory(ConstructorFactory constructorConstructor, boolean complexMapKeySerialization) {
        this.constructorConstructor = constructorConstructor;
        this.complexMapKeySerialization = complexMapKeySerialization;
    }

    private JsonAdapter getKeyAdapter(Converter converter, Type type) {
        // Boolean keys, primitive or boxed, use TypeAdapters.BOOLEAN_AS_STRING; all other key
        // types use the converter's adapter for that type.
        return (type == Boolean.TYPE || type == Boolean.class) ? TypeAdapters.BOOLEAN_AS_STRING : converter.getAdapter(TypeToken.get(type));
    }

    @Override
    public JsonAdapter create(Converter converter, TypeToken typeToken) {
        Type type = typeToken.getType();
        // Returning null for non-Map types leaves the type to other factories.
        if (!Map.class.isAssignableFrom(typeToken.getRawType())) {
            return null;
        }
        // Resolves the key and value types from the map's generic type: index 0 is the key type
        // and index 1 the value type.
        Type[] keyAndValueTypes = $Gson$Types.getMapKeyAndValueTypes(type, $Gson$Types.getRawType(type));
        JsonAdapter keyAdapter = getKeyAdapter(converter, keyAndValueTypes[0]);
        JsonAdapter valueAdapter = converter.getAdapter(TypeToken.get(keyAndValueTypes[1]));
        ValueSource valueSource = this.constructorConstructor.get(typeToken);
        return new MapTypeAdapter(converter, keyAndValueTypes[0], keyAdapter, keyAndValueTypes[1], valueAdapter, valueSource);
    }
}
