/*
 * Abstract raw Comparator whose protected constructor leaves compare to subclasses.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Comparator;

public abstract class AbstractOrdering implements Comparator {
    protected AbstractOrdering() {
    }
}
