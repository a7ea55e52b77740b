/*
 * Static factory building a Pair2 from two objects.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class Pairs {
    public static final Pair2 of(Object first, Object second) {
        return new Pair2(first, second);
    }
}
