package com.obsatro.online.sdk.common.internal;

public abstract class KeyCodes {
    /**
     * Store the Gender type
     */
    public enum Gender {
        /**
         * Reordering these constants changes the ordinal() value of each.
         */
        MALE,
        FEMALE,
        NEUTRAL
    }

    // Lazily built lookup table indexed by text key ordinal.
    private volatile static int[] ordinalCodes;
}
