package com.obsatro.online.sdk.common.internal;

/**
 * Something a search hit comes from that can tell whether the hit is to be left out of the
 * results shown.
 */
public interface Filterable {
    boolean isFiltered();
}
