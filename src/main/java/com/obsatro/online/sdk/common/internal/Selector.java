package com.obsatro.online.sdk.common.internal;

/**
 * Selects objects by matching them against a selection.
 */
public interface Selector {

    /**
     * Determines if the specified object matches this {@link Selector}.
     *
     * @param value object to check if it is matching this {@link Selector}
     * @return {@code true} if the specified object matches this {@link Selector}; {@code false} otherwise.
     */
    boolean matches(Object value);

    /**
     * Get the selection of this {@link Selector}
     *
     * @return {@link Object} used by this {@link Selector} for selection.
     */
    Object getSelection();
}
