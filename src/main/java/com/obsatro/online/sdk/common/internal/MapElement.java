package com.obsatro.online.sdk.common.internal;

/**
 * A map object drawn and searched by its number and its box.
 */
public interface MapElement {
    /**
     * The object's number in its map table.
     */
    int getIndex();

    /**
     * The box of the object's shape, or null when it has none.
     */
    Bounds getMetadata();

    /**
     * Closed to recreational craft.
     */
    boolean isRestricted();
}
