package com.obsatro.online.sdk.common.internal;

public abstract class Base64Encoder {
    private static final char[] alphabet = new char[64];
    private static final byte[] decodeTable;

    static {
        char i;
        int index = 0;
        for (i = 'A'; i <= 'Z'; i = (char) (i + 1)) {
            alphabet[index++] = i;
        }
        for (i = 'a'; i <= 'z'; i = (char) (i + 1)) {
            alphabet[index++] = i;
        }
        for (i = '0'; i <= '9'; i = (char) (i + 1)) {
            alphabet[index++] = i;
        }
        alphabet[index++] = '+';
        alphabet[index++] = '/';
        decodeTable = new byte[128];
        for (i = '\u0000'; i < decodeTable.length; i = (char) (i + 1)) {
            decodeTable[i] = (byte) -1;
        }
        for (i = '\u0000'; i < '@'; i = (char) (i + 1)) {
            decodeTable[alphabet[i]] = (byte) i;
        }
    }

    public static char[] encode(byte[] in) {
        return encodeWithLength(in, in.length);
    }

    public static char[] encodeWithLength(byte[] in, int length) {
        int iLength;
        // number of significant output characters; the rest is '=' padding
        int oDataLen = (length * 4 + 2) / 3;
        int outLen = ((length + 2) / 3) * 4;
        char[] out = new char[outLen];
        int ip = 0;
        int op = 0;
        while (ip < length) {
            int ip2 = ip + 1;
            int i0 = in[ip] & 255;
            int ip3;
            int i1;
            if (ip2 < length) {
                ip = ip2 + 1;
                i1 = in[ip2] & 255;
            } else {
                ip = ip2;
                i1 = 0;
            }
            if (ip < length) {
                ip3 = ip + 1;
                int i2 = in[ip] & 255;
                ip = ip3;
                iLength = i2;
            } else {
                iLength = 0;
            }
            int o0 = i0 >>> 2;
            i0 = ((i0 & 3) << 4) | (i1 >>> 4);
            i1 = ((i1 & 15) << 2) | (iLength >>> 6);
            iLength &= 63;
            ip3 = op + 1;
            out[op] = alphabet[o0];
            op = ip3 + 1;
            out[ip3] = alphabet[i0];
            out[op] = op < oDataLen ? alphabet[i1] : '=';
            op++;
            out[op] = op < oDataLen ? alphabet[iLength] : '=';
            op++;
        }
        return out;
    }

    public static String encodeString(String str) {
        return new String(encode(str.getBytes()));
    }
}
