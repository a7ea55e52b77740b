package com.obsatro.online.sdk.common.internal;

/**
 * A map object with an area. A search hit made from it is left out when it has no shape or no
 * area.
 */
public interface AreaElement extends Filterable {
    boolean isAreaPositive();

    Bounds getMetadata();

    @Override
    default boolean isFiltered() {
        return getMetadata() == null || !isAreaPositive();
    }
}
