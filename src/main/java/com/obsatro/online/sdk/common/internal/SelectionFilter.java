/*
 * Single-method interface deciding whether a given int value is accepted.
 */
package com.obsatro.online.sdk.common.internal;

public interface SelectionFilter {
    boolean accepts(int value);
}
