/*
 * Random-access List contract that can be frozen or copied mutably with a given capacity.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.List;
import java.util.RandomAccess;

public interface MutableList extends List, RandomAccess {
    boolean isMutable();

    void makeImmutable();

    MutableList mutableCopyWithCapacity(int capacity);
}
