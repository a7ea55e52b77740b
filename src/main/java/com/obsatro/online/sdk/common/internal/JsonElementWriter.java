package com.obsatro.online.sdk.common.internal;

import com.google.gson.JsonElement;
import com.google.gson.internal.bind.JsonTreeWriter;

/**
 * Collects written tokens into a JSON tree, returned by get.
 */
public final class JsonElementWriter extends JsonWriter2 {
    public JsonElementWriter() {
        super(new JsonTreeWriter());
    }

    public JsonElement get() {
        return ((JsonTreeWriter) writer).get();
    }
}
