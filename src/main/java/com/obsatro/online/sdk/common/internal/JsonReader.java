/*
 * Reads JSON scalar values from a string by moving one cursor, position, forward and sometimes one
 * step back. readValue drives a small state machine that picks a string, literal or number reader
 * from the first non-blank character and returns the value as a String, using next, back, hasNext
 * and the hex helpers for escapes. mark and reset save and restore one cursor position, and
 * toString renders the text around the cursor with a caret, which readValue appends to its error
 * logs.
 */
package com.obsatro.online.sdk.common.internal;

// hacky reader; only processes a small subset of JSON, only single line strings
// it can't do unquoted strings, nested objects or lists etc
public class JsonReader {
    /**
     * Saved cursor for reset; only one position is kept.
     */
    private int mark = 0;
    public final String text;
    /**
     * Index of the next character to read.
     */
    int position = 0;

    public JsonReader(String text) {
        this.text = text;
    }

    public static boolean isWhitespace(char c) {
        return (c == ' ' || c == '\t' || isLineBreak(c));
    }

    public static boolean isLineBreak(char c) {
        return (c == '\n' || c == '\r');
    }

    public static String repeat(char c, int count) {
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < count; j++)
            sb.append(c);
        return sb.toString();
    }

    /**
     * Returns null instead of throwing for text that Double.parseDouble rejects.
     */
    public static Double toDoubleOrNull(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Long toLongOrNull(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Move to previous character
     */
    public void back() {
        // Throws at 0, so it can only undo a read that actually happened.
        if (position <= 0)
            throw new IllegalStateException("cannot go back, index: " + position);
        position--;
    }

    public char next() {
        if (position >= text.length())
            throw new IllegalArgumentException(
                    "index " + position + " is beyond the string length of " + text.length());
        return text.charAt(position++);
    }

    /**
     * Two hex digits, high first: "e9" gives 14·16 + 9 = 233.
     */
    public int readHexByte() throws MessageException {
        return readHexDigit() * 0x10 + readHexDigit();
    }

    /**
     * Four hex digits as two bytes, so "00e9" gives 0·256 + 233 = 233.
     */
    public int readHexShort() throws MessageException {
        return readHexByte() * 0x100 + readHexByte();
    }

    public int readHexDigit() throws MessageException {
        // Lowercases first so A-F and a-f both map to 10-15; anything else throws
        // MessageException.
        int n = Character.toLowerCase(text.charAt(position++));
        if (Character.isDigit((char) n))
            return n - '0';
        if ((n >= 'a' && n <= 'f'))
            return n - 'a' + 10;
        throw new MessageException("not a unicode hex character: " + (char) n);
    }

    /**
     * read first non-whitespace char
     */
    public char nextNonBlank() {
        // At end of input it logs and returns the char 0.
        char c;
        do {
            if (!hasNext()) {
                Log2.errorAt("end of input while getting non blank", 1);
                return 0;
            }
            c = next();
        } while (isWhitespace(c));
        return c;
    }


    public char readUnicodeChar() {
        int u;
        try {
            u = readHexShort();
        } catch (Exception e) {
            Log2.error("Invalid unicode value: " + e);
            return '?';
        }
        return (char) u;
    }

    public boolean hasNext() {
        return text != null && position < text.length();
    }

    /**
     * peek for first non-whitespace char
     */
    public char peekNonBlank() {
        char c;
        do {
            if (!hasNext()) {
                Log2.errorAt("end of input while getting non blank", 1);
                return 0;
            }
            c = next();
        } while (isWhitespace(c));
        // Steps back over the character just read so the next read sees it again.
        back();
        return c;
    }

    /**
     * Returns strings unescaped, true and false as their words and numbers in parsed form; null
     * comes back for a JSON null, for malformed input and when input ends first. Example: on "
     * 42," it returns "42" with the cursor left on the comma.
     */
    public String readValue() {
        StringBuilder sb = new StringBuilder();
        String wordValue = "";
        int readType = 0;

        while (hasNext()) {
            switch (readType) {
                case 0:  // matches first non-blank
                    char c = nextNonBlank();
                    // Literal words are recognized by their first letter only; the rest is checked
                    // in state 2.
                    if (c == '"') {
                        readType = 1;
                        break;
                    }
                    if (c == 't') {
                        sb.append(c);
                        wordValue = "true";
                        readType = 2;
                        break;
                    }
                    if (c == 'n') {
                        sb.append(c);
                        wordValue = "null";
                        readType = 2;
                        break;
                    }
                    if (c == 'f') {
                        sb.append(c);
                        wordValue = "false";
                        readType = 2;
                        break;
                    }
                    if (Character.isDigit(c) || c == '-') {
                        sb.append(c);
                        readType = 3;
                        break;
                    }
                    Log2.error("Error, expected '\"', 'true', 'false', 'null' or number" + this);
                    return null;
                case 1:
                    c = next();
                    if (isLineBreak(c)) {
                        Log2.error("Error, line breaks not allowed" + this);
                        return null;
                    }
                    if (c == '\\') {
                        if (!hasNext()) {
                            Log2.error("Error, end of input after escape" + this);
                            return null;
                        }
                        c = next();
                        if (c == 'u') {
                            c = readUnicodeChar();
                        } else if (c == 'n') {
                            c = '\n';
                        } else if (c == 't') {
                            c = '\t';
                        } else if (c == 'r') {
                            c = '\r';
                        } else if (c == 'b') {
                            c = '\b';
                        } else if (c == '"') {
                            c = '"';
                        } else if (c != '/' && c != '\\') {
                            sb.append('\\');
                        }
                    } else if (c == '"') {
                        return sb.toString();
                    }
                    sb.append(c);
                    // Skips the switch fall-through into the literal state below.
                    continue;
                // Appends characters until the buffer is as long as the expected word, then
                // compares: "true" passes, "trux" returns null, and a correct "null" also returns
                // null.
                case 2:
                    sb.append(next());
                    if (sb.length() == wordValue.length()) {
                        String s = sb.toString();
                        if (wordValue.startsWith(s)) {
                            if (s.equals("null"))
                                return null;
                            return s;
                        }
                        return null;
                    }
                    break;
                // Number: consumes digits, '.', 'e', 'E' and '-', stopping at the first other
                // char, which is pushed back, or at end of input.
                case 3:
                    c = next();
                    boolean readEager = !hasNext();
                    if (Character.isDigit(c) || c == '.' || c == 'e' || c == 'E' || c == '-')
                        sb.append(c);
                    else {
                        back();
                        readEager = true;
                    }
                    // Parses as Long first so integers keep their form, then as Double: "12" gives
                    // "12", "1.5e2" gives "150.0", and a lone "-" fails both and returns null.
                    if (readEager) {
                        String sVal = sb.toString();
                        Long nVal = toLongOrNull(sVal);
                        if (nVal != null)
                            return "" + nVal;
                        Double dVal = toDoubleOrNull(sVal);
                        if (dVal != null)
                            return "" + dVal;
                        Log2.error("Error, invalid number" + this);
                        return null;
                    }
                    break;
            }
        }
        // Input ran out before a value finished.
        return null;
    }

    public void reset() {
        position = mark;
    }

    /**
     * remember current position
     */
    public void mark() {
        mark = position;
    }

    @Override
    public String toString() {
        int textSize = text.length();

        // Shows up to 60 characters starting 20 before the cursor. Example: at position 50 the
        // window is 30 to 90, clipped to the text length, and the caret line has 20 spaces.
        // Newlines become spaces, which leaves the indices unchanged.
        int RADIUS = 20;
        int startInfoIndex = Math.max(0, position - RADIUS);
        int endInfoIndex = Math.min(textSize, startInfoIndex + 3 * RADIUS);
        return "\n" + text.replace('\n', ' ').substring(startInfoIndex, endInfoIndex) +
                "\n" + repeat(' ', position - startInfoIndex) +
                "^\n" + repeat('-', position - startInfoIndex + 1);
    }
}
