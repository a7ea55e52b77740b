/*
 * Interface exposing two untyped values through getFirst and getSecond.
 */
package com.obsatro.online.sdk.common.internal;

public interface PairSource {
    Object getFirst();
    Object getSecond();
}
