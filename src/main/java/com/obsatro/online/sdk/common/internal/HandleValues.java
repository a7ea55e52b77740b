package com.obsatro.online.sdk.common.internal;

/**
 * Checks the values of a saved-state handles map before their state is saved.
 */
final class HandleValues {

    private HandleValues() {
    }

    /**
     * A handle must provide saved state; any other value throws ClassCastException.
     */
    static void check(Object handle) {
        androidx.savedstate.a.c provider = (androidx.savedstate.a.c) handle;
    }
}
