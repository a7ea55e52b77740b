package com.obsatro.online.sdk.common.internal;

import java.io.IOException;

public abstract class Iterate {
    // Applies the transform repeatedly; the selector gives the next input or null to stop.
    public static Object iterate(int count, Object value, IoFunction transform, NextInputSelector combiner) throws IOException {
        // A count below 1 still applies the transform once.
        if (count < 1) {
            return transform.apply(value);
        }
        Object result;
        do {
            result = transform.apply(value);
            value = combiner.next(value, result);
        } while (value != null && --count >= 1);
        return result;
    }
}
