package com.obsatro.online.sdk.common.internal;

/**
 * Adapters for values written as JSON strings.
 */
final class TypeAdapters {
    /** Booleans as "true"/"false" text, as map keys need. */
    static final JsonAdapter BOOLEAN_AS_STRING = new JsonAdapter() {
        @Override
        public Object read(JsonReader2 reader) {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            return Boolean.valueOf(reader.nextString());
        }

        @Override
        public void write(JsonWriter2 writer, Object value) {
            writer.value(value == null ? "null" : value.toString());
        }
    };
}
