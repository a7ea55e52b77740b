/*
 * Returns the shared BinaryValueVerifier instance as the default SelectionFilter.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class DefaultHolder {
    public static SelectionFilter getDefault() {
        return BinaryValueVerifier.INSTANCE;
    }
}
