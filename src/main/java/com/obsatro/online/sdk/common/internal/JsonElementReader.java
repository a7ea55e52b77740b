package com.obsatro.online.sdk.common.internal;

import com.google.gson.JsonElement;
import com.google.gson.internal.bind.JsonTreeReader;

/**
 * Reads the tokens of an already parsed JSON tree.
 */
public final class JsonElementReader extends JsonReader2 {
    public JsonElementReader(JsonElement element) {
        super(new JsonTreeReader(element));
    }
}
