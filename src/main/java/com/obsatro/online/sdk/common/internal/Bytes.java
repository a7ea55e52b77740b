package com.obsatro.online.sdk.common.internal;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the HTTP classes.
 */
public final class Bytes {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    private static final Pattern IP_ADDRESS =
            Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    private Bytes() {
    }

    public static void checkOffsetAndCount(long arrayLength, long offset, long count) {
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    /** True when host is an IPv4 or IPv6 literal rather than a host name. */
    public static boolean isIpAddress(String host) {
        return IP_ADDRESS.matcher(host).matches();
    }

    public static void addSuppressed(Throwable target, Throwable suppressed) {
        target.addSuppressed(suppressed);
    }
}
