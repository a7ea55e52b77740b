package com.obsatro.online.sdk.common.internal;

/**
 * Starts a toString text named after an object's class.
 */
final class ToStringUtil {
    private ToStringUtil() {
    }

    static ToStringHelper toStringHelper(Object self) {
        return new ToStringHelper(self.getClass().getSimpleName());
    }
}
