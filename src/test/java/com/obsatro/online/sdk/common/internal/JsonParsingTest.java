package com.obsatro.online.sdk.common.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class JsonParsingTest {

    @Test
    public void readsNestedValuesByKeyAndIndex() throws Exception {
        JsonObject json = JsonObject.parse("{\"name\":\"boat\",\"size\":12,\"tags\":[\"a\",\"b\"],\"pos\":{\"latitude\":52.5}}");
        assertEquals("boat", json.getRequiredString("name"));
        assertEquals(12, json.getInt("size"));
        assertEquals(2, json.getArray("tags").size());
        assertEquals("b", json.getArray("tags").getElement(1).asString());
        assertEquals(52.5, json.getLatitude("pos"), 0.0);
        assertNull(json.getChild("missing"));
        assertEquals(Integer.valueOf(7), json.getIntOrDefault("missing", 7));
    }

    @Test
    public void textReparsesToEqualObject() throws Exception {
        JsonObject json = JsonObject.parse("{\"a\":\"x\",\"list\":[\"1\",\"2\"]}");
        assertEquals(json, JsonObject.parse(json.toString()));
    }

    @Test
    public void malformedInputIsRejected() {
        for (String text : new String[] {null, "x", "{\"a\":1} x", "{\"a\" 1}"}) {
            try {
                JsonObject.parse(text);
                fail("accepted " + text);
            } catch (MessageException expected) {
            } catch (Exception other) {
                fail(text + " gave " + other);
            }
        }
    }

    @Test(expected = JsonMissingException.class)
    public void textIsNotAnInt() throws Exception {
        JsonObject.parse("{\"a\":\"abc\"}").getChild("a").asInt();
    }

    @Test(expected = JsonIndexException.class)
    public void indexOutsideArrayFails() throws Exception {
        JsonObject.parse("{\"a\":[\"1\"]}").getArray("a").getElement(1);
    }

    @Test
    public void missingRequiredKeyFails() throws Exception {
        try {
            JsonObject.parse("{\"a\":1}").getInt("b");
            fail();
        } catch (IpLookupException expected) {
            assertTrue(expected.getMessage().contains("b"));
        }
    }
}
