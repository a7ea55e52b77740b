package com.obsatro.online.sdk.common.internal;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * A Content-Type value such as "text/plain; charset=utf-8".
 */
public final class MediaType {
    private final String mediaType;
    private final String charset;

    private MediaType(String mediaType, String charset) {
        this.mediaType = mediaType;
        this.charset = charset;
    }

    /** The media type in text, or null when it has no type/subtype part. */
    public static MediaType parse(String string) {
        String[] parts = string.split(";");
        if (parts[0].trim().indexOf('/') <= 0) {
            return null;
        }
        String charset = null;
        for (int i = 1; i < parts.length; i++) {
            String parameter = parts[i].trim();
            int equals = parameter.indexOf('=');
            if (equals > 0 && parameter.substring(0, equals).trim().equalsIgnoreCase("charset")) {
                charset = parameter.substring(equals + 1).trim();
                if (charset.length() > 1 && charset.startsWith("\"") && charset.endsWith("\"")) {
                    charset = charset.substring(1, charset.length() - 1);
                }
            }
        }
        return new MediaType(string, charset);
    }

    /** The charset parameter, or null when there is none or it is not supported. */
    public Charset charset() {
        try {
            return charset != null ? Charset.forName(charset.toUpperCase(Locale.US)) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return mediaType;
    }
}
