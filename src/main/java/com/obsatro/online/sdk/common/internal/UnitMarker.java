/*
 * A single shared marker object whose toString returns "kotlin.Unit".
 */
package com.obsatro.online.sdk.common.internal;

public final class UnitMarker {

    /**
     * Singleton instance.
     */
    public static final UnitMarker INSTANCE = new UnitMarker();

    /**
     * Private, so INSTANCE is the only instance.
     */
    private UnitMarker() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
