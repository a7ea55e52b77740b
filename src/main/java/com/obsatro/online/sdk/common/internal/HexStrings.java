package com.obsatro.online.sdk.common.internal;

/**
 * Hexadecimal text of byte arrays.
 */
public final class HexStrings {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexStrings() {
    }

    /**
     * Two upper-case hex digits per byte, high nibble first: {0x8A, 0x0C} gives "8A0C".
     */
    public static String encode(byte[] bytes) {
        char[] text = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            text[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0F];
            text[2 * i + 1] = DIGITS[bytes[i] & 0x0F];
        }
        return new String(text);
    }
}
