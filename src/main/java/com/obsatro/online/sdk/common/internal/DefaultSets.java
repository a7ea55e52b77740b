/*
 * emptySet returns the shared EmptySetConstants.EMPTY set on every call.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Set;

abstract class DefaultSets extends AbstractMarker {
    public static Set emptySet() {
        return EmptySetConstants.EMPTY;
    }
}
