/*
 * Tests JsonObject parsing. Text must turn back into an equal object after going through toString,
 * and each kind of bad input or bad access must fail with its own exception type.
 */
package com.obsatro.online.sdk.common.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class JsonParsingTest {

    @Test
    public void textReparsesToEqualObject() throws Exception {
        JsonObject json = JsonObject.parse("{\"a\":\"x\",\"list\":[\"1\",\"2\"]}");
        assertEquals(json, JsonObject.parse(json.toString()));
    }

    @Test
    public void malformedInputIsRejected() {
        // Each of these must throw MessageException: null, a bare word, text after the closing
        // brace, and a pair with no colon. Any other exception, or no exception at all, fails the
        // test.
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
        // A string that is not a number makes asInt throw JsonMissingException, not a
        // number-format error.
        JsonObject.parse("{\"a\":\"abc\"}").getChild("a").asInt();
    }

    @Test(expected = JsonIndexException.class)
    public void indexOutsideArrayFails() throws Exception {
        // The array has one element, so index 1 is one past the end.
        JsonObject.parse("{\"a\":[\"1\"]}").getArray("a").getElement(1);
    }

    @Test
    public void missingRequiredKeyFails() throws Exception {
        try {
            // Key "b" is absent, and the message must name it.
            JsonObject.parse("{\"a\":1}").getInt("b");
            fail();
        } catch (IpLookupException expected) {
            assertTrue(expected.getMessage().contains("b"));
        }
    }
}
