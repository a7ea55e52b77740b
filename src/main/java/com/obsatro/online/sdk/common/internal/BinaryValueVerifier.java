/*
 * Singleton filter that accepts only the ints 0 and 1, so 2 or -1 are rejected.
 */
package com.obsatro.online.sdk.common.internal;

final class BinaryValueVerifier implements SelectionFilter {
    static final SelectionFilter INSTANCE = new BinaryValueVerifier();

    private BinaryValueVerifier() {
    }

    @Override
    public final boolean accepts(int i) {
        return i == 0 || i == 1;
    }
}
