package com.obsatro.online.sdk.common.internal;

/**
 * Helper class to parse json.
 */
public class JsonObject extends JsonNode {

    /**
     * Default empty Constructor which create an empty Json with an empty string
     */
    public JsonObject() {
        super("");
    }

    /**
     * This method convert a character argument into a string
     * N.B. useful for conversion of new line (\n) and others chars
     *
     * @param ch character to be converted into string
     * @return {@code ch} converted into string
     */
    public static String escapeChar(final char ch) {
        // Only backslash, CR and LF are escaped here. A double quote is returned unchanged, unlike
        // in escapeString.
        switch (ch) {
            case '\\':
                return "\\\\";
            case '\r':
                return "\\r";
            case '\n':
                return "\\n";
            default:
                return Character.valueOf(ch).toString();
        }
    }

    /**
     * Escapes backslashes, double quotes, newlines and carriage returns.
     *
     * @param in String which needs to be escaped
     * @return escaped String, or null for null input
     */
    public static String escapeString(final String in) {
        if (null == in) return null;
        // Backslashes must be replaced first. Otherwise the backslashes added for quotes and
        // newlines would be doubled. For example, a"b becomes a\"b.
        return in.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    /**
     * Single entry point for the object parsing from string.
     *
     * @param str the string to parse
     *
     * @return {@link JsonObject} representing the input file
     *
     * @throws MessageException if the input is null or malformed
     */
    public static JsonObject parse(String str) throws MessageException {
        if (null == str) throw new MessageException("no content");

        JsonReader reader = new JsonReader(str);
        JsonObject ret = new JsonObject();

        // The states run LITERAL_NAME, OPEN_CURLY, CLOSING_CURLY, BLANK_NOW. After a '}', a ','
        // goes back to OPEN_CURLY, so "{...},{...}" merges both objects' keys into one result.
        int questionIndex = LITERAL_NAME;

        while (reader.hasNext()) {
            switch (questionIndex) {
                case LITERAL_NAME:
                    char reading = reader.next();

                    if (JsonReader.isWhitespace(reading)) {
                        continue;
                    }
                    if ('{' == reading) {
                        reader.back();
                        questionIndex = OPEN_CURLY;
                    } else if ('[' == reading) {
                        // A top-level array is added as a child and the state stays at
                        // LITERAL_NAME.
                        reader.back();
                        TypedList array = parseArray("", reader);
                        if (array == null) {
                            throw new MessageException("null array");
                        }
                        ret.addChild(array);
                    } else {
                        Log2.error("Expected { " + reader);
                        throw new MessageException("expected {");
                    }
                    break;
                case OPEN_CURLY:
                    // Mark and reset let two non-blank characters be examined and then rewound, so
                    // parseObject still sees the '{'.
                    reader.mark();
                    char first = reader.nextNonBlank();
                    char second = reader.nextNonBlank();

                    if ('{' == first && '}' == second) {
                        // For "{}", the keys merged so far are returned at once, and nothing after
                        // it is read.
                        return ret;
                    }

                    reader.reset();

                    JsonNode node = parseObject("", reader);
                    if (node != null) {
                        // Children are merged rather than the node being added, so top-level keys
                        // become direct children of the result.
                        ret.addChildren(node.children);
                    } else {
                        throw new MessageException("null node");
                    }
                    questionIndex = CLOSING_CURLY;
                    break;
                case CLOSING_CURLY:
                    reading = reader.next();

                    if (JsonReader.isWhitespace(reading)) {
                        continue;
                    }
                    if (reading == '}') {
                        questionIndex = BLANK_NOW;
                    } else if (reading == ',') {
                        questionIndex = OPEN_CURLY;
                    } else {
                        String msg = "Expected ',' or '}', found '" + reading + "'" + reader;
                        Log2.error(msg);
                        throw new MessageException(msg);
                    }
                    break;
                case BLANK_NOW:
                    if (reader.hasNext()) {
                        reading = reader.next();

                        if (JsonReader.isWhitespace(reading)) {
                            continue;
                        }

                        // After the final '}', only whitespace may follow.
                        String msg = "Expected blank, found '" + reading + "'" + reader;
                        Log2.error(msg);
                        throw new MessageException(msg);
                    }
                default:
                    break;
            }
        }

        return ret;
    }

    /**
     * Returns whether {@code in} is read as a JSON literal: "0", a number without a leading zero,
     * null, true or false.
     */
    public static boolean isJsonLiteral(final String in) {
        return "0".equals(in)
                || (!in.startsWith("0")
                && ("null".equals(in)
                || "true".equals(in)
                || "false".equals(in)
                || (JsonReader.toDoubleOrNull(in) != null
                && in.matches("-?(0|[1-9]\\d*)(\\.\\d+)?([eE][+-]?\\d+)?"))));
    }

    @Override
    public boolean isArray() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof JsonObject)) return false;
        if (!super.equals(o)) return false;

        JsonObject that = (JsonObject) o;

        // Equality requires super.equals, the same key, the same size and equal children.
        if (!getKey().equals(that.getKey())) return false;
        if (size() != that.size()) return false;
        return children.equals(that.children);
    }

    @Override
    public int hashCode() {
        // Using only super's hash keeps equal objects with equal hashes, because equals also
        // requires super.equals.
        return super.hashCode();
    }

    /**
     * @return complete json string
     */
    @Override
    public String toString() {
        // isArray is false here, so braces are used. An override that returns true would yield
        // brackets.
        return isArray() ? "[" + childrenToString() + "]" : "{" + childrenToString() + "}";
    }

    /**
     * This method extract an array from a json file
     *
     * @param key key of the array node
     * @param reader json to be parsed in {@link JsonReader} format
     *
     * @return the array node, or null if the input is malformed
     */
    private static TypedList parseArray(String key, JsonReader reader) {
        // State 0 expects '[', state 1 a value or ']', and state 2 ',' or ']'. Any malformed step
        // returns null.
        int questionIndex = 0;
        TypedList ret = new TypedList(key);

        while (reader.hasNext()) {
            switch (questionIndex) {
                case 0:
                    if (reader.nextNonBlank() != '[') {
                        Log2.error("Expected '['" + reader);
                        return null;
                    }
                    questionIndex = 1;
                    break;
                case 1:
                    if (reader.peekNonBlank() == ']') {
                        reader.nextNonBlank();
                        return ret;
                    }

                    JsonNode2 node = parseValue("", reader);

                    if (node == null) {
                        Log2.error("Null node found" + reader);
                        return null;
                    }
                    ret.addChild(node);
                    questionIndex = 2;
                    break;
                case 2:
                    char reading = reader.nextNonBlank();
                    if (reading == ',') {
                        questionIndex = 1;
                    } else if (reading == ']') {
                        return ret;
                    } else {
                        Log2.error("Expected ']' or ','" + reader);
                        return null;
                    }
                default:
                    break;
            }
        }

        Log2.error("Exhausted while reading array" + reader);
        return null;
    }

    /**
     * This method extract a {@link JsonNode}
     *
     * @param key key of the object node
     * @param reader json to be parsed in {@link JsonReader} format
     * @return a {@link JsonNode}, or null if the input is malformed
     */
    private static JsonNode parseObject(String key, final JsonReader reader) {
        int questionIndex = 0;
        JsonNode ret = new JsonNode(key);
        char reading;

        while (reader.hasNext()) {
            // 0: read '{'
            // 1: read key
            // 2: read ':'
            // 3: read any number, array or node inside
            // 4: read ',' or '}'

            switch (questionIndex) {
                case 0:
                    if (reader.nextNonBlank() != '{') {
                        Log2.error("Expected '{'" + reader);
                        return null;
                    }
                    questionIndex = 1;
                    break;
                case 1:
                    if (reader.peekNonBlank() == '}') {
                        reader.next();
                        return ret;
                    }
                    key = reader.readValue();
                    if (key == null) {
                        Log2.error("Null string read" + reader);
                        return null;
                    }

                    // Keys with these characters are only logged. They are still accepted.
                    if (key.contains("/") || key.contains("<") || key.contains(">") || key.contains("\\")) {
                        Log2.warn("Tag contains non-XML characters: [" + key + "]");
                    }
                    questionIndex = 2;
                    break;
                case 2:
                    if (reader.nextNonBlank() != ':') {
                        Log2.error("Expected ':'" + reader);
                        return null;
                    }
                    questionIndex = 3;
                    break;
                case 3:
                    JsonNode2 child = parseValue(key, reader);

                    if (child == null) {
                        Log2.error("Null node" + reader);
                        return null;
                    }
                    ret.addChild(child);
                    questionIndex = 4;
                    break;
                case 4:
                    reading = reader.nextNonBlank();
                    if (reading == ',') {
                        questionIndex = 1;
                    } else if (reading == '}') {
                        return ret;
                    } else {
                        Log2.error("Expected ',' or '}' at index " + reader.position + " in " + reader.text);
                        return null;
                    }
                default:
                    break;
            }
        }

        Log2.error("Exhausted while reading node" + reader);
        return null;
    }

    /**
     * Reads the {@link JsonNode2} from the string.
     *
     * @param nodeLabel key of the read node
     * @param reader json to be parsed in {@link JsonReader} format
     * @return the read node, or null if the input is malformed
     */
    private static JsonNode2 parseValue(final String nodeLabel, final JsonReader reader) {
        char next = reader.peekNonBlank();
        // The first non-blank character picks the kind. Quotes, digits, '-', and t, f or n are
        // read as a single literal value.
        if (next == '"' || Character.isDigit(next) || next == '-' || next == 't' || next == 'f' || next == 'n') {
            // Strings, numbers and literals are read as a single value
            String literalByReader = reader.readValue();
            return new JsonLiteral(nodeLabel, literalByReader);
        }
        if (next == '[') {
            return parseArray(nodeLabel, reader);
        }
        if (next == '{') {
            return parseObject(nodeLabel, reader);
        }
        if (next == '}') {
            // A '}' gives an empty node whose key is empty, not nodeLabel.
            return new JsonNode2("");
        }

        Log2.error("Expected '{', '[' or '\"'" + reader);
        return null;
    }

    /**
     * Parser states for parse, numbered 0 to 3 in order.
     */
    private static final int LITERAL_NAME = 0;
    private static final int OPEN_CURLY = LITERAL_NAME + 1;
    private static final int CLOSING_CURLY = OPEN_CURLY + 1;
    private static final int BLANK_NOW = CLOSING_CURLY + 1;
}
