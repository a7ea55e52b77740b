package com.obsatro.online.sdk.common.internal;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The ';'-separated text lines in which boats, favourites, friends and itineraries are shared
 * and read back, and the encodings of the share links that carry them.
 */
public abstract class CsvUtil {

    public static final String SEPARATOR = ";";

    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    /**
     * Joins the values' text forms with ';': join("a", 2, true) gives "a;2;true". Text fields
     * must be escaped first, or a ';' inside them splits the line when it is read back.
     */
    public static String join(Object... values) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                line.append(SEPARATOR);
            }
            line.append(values[i]);
        }
        return line.toString();
    }

    /**
     * Makes a text safe as one field of a line: '%' becomes "%25" and ';' becomes "%3B", so
     * "a;b" gives "a%3Bb". Null gives an empty field.
     */
    public static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("%", "%25").replace(SEPARATOR, "%3B");
    }

    /**
     * The inverse of escape. Other '%' sequences are left as they are.
     */
    public static String unescape(String field) {
        if (field == null) {
            return "";
        }
        StringBuilder text = new StringBuilder(field.length());
        int i = 0;
        while (i < field.length()) {
            if (field.startsWith("%3B", i) || field.startsWith("%3b", i)) {
                text.append(SEPARATOR);
                i += 3;
            } else if (field.startsWith("%25", i)) {
                text.append('%');
                i += 3;
            } else {
                text.append(field.charAt(i));
                i++;
            }
        }
        return text.toString();
    }

    /**
     * Reads a name field out of a line of points: the field is unescaped and trimmed.
     */
    public static String parseName(String field) {
        return unescape(field).trim();
    }

    /**
     * URL-encodes a text in UTF-8 so that it can stand inside a share link.
     */
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A 128-bit key made from a text (such as the name of a shared itinerary): the first 16
     * bytes of the SHA-256 digest of its UTF-8 bytes. Null counts as empty.
     */
    public static byte[] toKeyBytes(String text) throws GeneralSecurityException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        return Arrays.copyOf(hash, 16);
    }

    /**
     * Encrypts a text with AES (CBC, PKCS5 padding) under the given key. A random IV goes in
     * front of the cipher text, and the whole is written as URL-safe Base64 without padding, so
     * it fits in a share link. decrypt with the same key reads it back.
     */
    public static String encrypt(byte[] key, String text) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] message = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, message, 0, iv.length);
        System.arraycopy(encrypted, 0, message, iv.length, encrypted.length);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(message);
    }
}
