package com.obsatro.online.sdk.common.internal;

import java.util.AbstractMap;

/**
 * A map that cannot change and holds no null keys or values.
 */
public abstract class ImmutableMap extends AbstractMap {
    ImmutableMap() {
    }
}
