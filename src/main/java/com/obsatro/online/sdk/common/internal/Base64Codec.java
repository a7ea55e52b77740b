/*
 * Static Base64 helpers using the standard alphabet with '=' as padding. encode packs bytes into a
 * bit buffer and emits one character per 6 bits, adding "=" or "==" for a partial last group.
 * decode reverses this four characters at a time and treats alphabet index 64, the '=', as
 * padding.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class Base64Codec {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";

    public Base64Codec() {
        super();
    }

    public static byte[] decode(String input) {
        // Input must come in whole four-character groups; any other length throws.
        if(input.length() % 4 != 0) {
            throw new IllegalArgumentException("Invalid base64 input");
        }

        // Padding counts the characters from the first '=' to the end. For example, "TWE=" has '='
        // at index 3, giving 1 and an output of 4 * 3 / 4 - 1 = 2 bytes.
        int padding = input.indexOf(61) > 0 ? input.length() - input.indexOf(61) : 0;
        byte[] output = new byte[(input.length() * 3 / 4) - padding];
        char[] chars = input.toCharArray();
        int outIndex = 0;
        int charIndex = 0;
        while(charIndex < chars.length) {
            int[] sextets = new int[]{"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".indexOf(chars[charIndex]), "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".indexOf(chars[charIndex + 1]), "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".indexOf(chars[charIndex + 2]), "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".indexOf(chars[charIndex + 3])};
            int nextIndex = outIndex + 1;
            output[outIndex] = ((byte)(sextets[0] << 2 | sextets[1] >> 4));
            // Later bytes are written only while the sextet they need is below 64, that is, not
            // padding; outIndex advances only for bytes actually written.
            if(sextets[2] < 64) {
                outIndex = nextIndex + 1;
                output[nextIndex] = ((byte)(sextets[1] << 4 | sextets[2] >> 2));
                if(sextets[3] < 64) {
                    nextIndex = outIndex + 1;
                    output[outIndex] = ((byte)(sextets[2] << 6 | sextets[3]));
                    outIndex = nextIndex;
                }
            }
            else {
                outIndex = nextIndex;
            }

            charIndex += 4;
        }

        return output;
    }

    public static String encode(byte[] data) {
        StringBuilder encodedData = new StringBuilder(data.length * 8 / 6 + 1);
        int out = 0;
        int buffer = 0;
        int i = 0;
        while (true) {
            if (out < 6) {
                if (!(i >= data.length)) {
                    // Извлечение из массива data байта под индексом i и присвоение его переменной "b"
                    byte b = data[i];
                    int nextIndex = i + 1;
                    // Буфер сдвигается на 8 бит влево и к нему прибавляется беззнаковое значение "b"
                    buffer = (buffer << 8) + (b < 0 ? b + 256 : b);
                    out += 8;
                    i = nextIndex;
                } else {
                    // Если out = 2
                    if (out == 2) {
                        // Two bits remain and are shifted left by 4 to form the last index. For
                        // the single byte 77: 77 >> 2 = 19 gives 'T', (77 & 3) << 4 = 16 gives
                        // 'Q', so the result is "TQ==".
                        encodedData.append(ALPHABET.charAt((buffer & 3) << 4));
                        encodedData.append("==");
                    }
                    else if (out == 4) {
                        encodedData.append(ALPHABET.charAt((buffer & 15) << 2));
                        encodedData.append("=");
                    }
                    break;
                }
            }
            // Reads the top 6 of the out unread bits; bits above them may overflow the int but are
            // masked off by 63.
            encodedData.append(ALPHABET.charAt(buffer >> out - 6 & 63));
            out -= 6;
        }
        return encodedData.toString();
    }
}
