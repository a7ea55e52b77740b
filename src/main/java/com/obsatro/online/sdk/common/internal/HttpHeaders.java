package com.obsatro.online.sdk.common.internal;

import java.net.HttpURLConnection;
import java.util.List;

public abstract class HttpHeaders {
    private static final ByteString tokenDelimiters = ByteString.fromString("\t ,=");
    private static final ByteString quotedDelimiters = ByteString.fromString("\"\\");

    /**
     * Returns the Content-Length header value, or -1 if it is absent or not a number.
     */
    public static long getContentLength(Headers headers) {
        return parseLongOrMinusOne(headers.get("Content-Length"));
    }

    public static long getResponseContentLength(Response response) {
        return getContentLength(response.headers());
    }

    /**
     * Returns true if the response must have a (possibly 0-length) body.
     */
    public static boolean hasBody(Response response) {
        // HEAD requests never yield a body regardless of the response headers.
        if (response.request().method().equals("HEAD")) {
            return false;
        }

        int responseCode = response.code();
        // Codes below 100, and codes of 200 and above, always have a body, except 204 and 304. For
        // example, 200 gives true. Codes 1xx, 204 and 304 fall through to the header check.
        if ((responseCode < 100
                || responseCode >= HttpURLConnection.HTTP_OK)
                && responseCode != HttpURLConnection.HTTP_NO_CONTENT
                && responseCode != HttpURLConnection.HTTP_NOT_MODIFIED) {
            return true;
        }

        // For codes without a body, a Content-Length or chunked Transfer-Encoding header still means one.
        if (getResponseContentLength(response) != -1
                || "chunked".equalsIgnoreCase(response.header("Transfer-Encoding"))) {
            return true;
        }

        return false;
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        try {
            long parsedValue = Long.parseLong(value);
            // Out-of-range values are clamped. "99999999999" gives Integer.MAX_VALUE and "-5"
            // gives 0. Null or non-numeric input returns defaultValue, because Long.parseLong
            // throws NumberFormatException for both.
            return parsedValue > Integer.MAX_VALUE ? Integer.MAX_VALUE : (parsedValue < 0 ? 0 : (int) parsedValue);
        } catch (NumberFormatException ignored) {
            return defaultValue;
        }
    }

    private static long parseLongOrMinusOne(String value) {
        try {
            // A negative header value is returned as is, so a literal "-1" looks the same as an
            // absent header.
            return null == value ? -1 : Long.parseLong(value);
        } catch (NumberFormatException ignored) {
            return -1;
        }
    }

    public static void receiveAuthenticators(
        final ItemHandler listener,
        final Request request,
        final Headers headers) {
        // The listener is called at most once, and only with a non-empty list of parsed
        // challenges.
        if (listener == ItemHandler.NONE) {
            return;
        }

        final List authenticators = AuthChallengeParser.parse(request, headers);
        if (authenticators.isEmpty()) {
            return;
        }

        listener.handleItems(request, authenticators);
    }

    /**
     * Returns the next index in {@code input} at or after {@code pos} that contains a character from
     * {@code characters}. Returns the input length if none of the requested characters can be found.
     */
    public static int skipUntil(String input, int pos, String characters) {
        // For example, skipUntil("a=b", 0, "=") returns 1.
        for (; pos < input.length(); pos++) {
            if (characters.indexOf(input.charAt(pos)) != -1) {
                break;
            }
        }
        return pos;
    }

    /**
     * Returns the index of the first character at or after {@code pos} that is neither a space nor a
     * tab, or the input length if there is none.
     */
    public static int skipWhitespace(String input, int pos) {
        for (; pos < input.length(); pos++) {
            char c = input.charAt(pos);
            if (c != ' ' && c != '\t') {
                break;
            }
        }
        return pos;
    }
}
