package com.obsatro.online.sdk.common.internal;

import java.util.Collections;
import java.util.Set;

/**
 * The shared immutable empty set handed out by DefaultSets.emptySet().
 */
final class EmptySetConstants {
    static final Set EMPTY = Collections.emptySet();

    private EmptySetConstants() {
    }
}
