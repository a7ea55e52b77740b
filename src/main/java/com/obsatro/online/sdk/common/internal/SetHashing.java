package com.obsatro.online.sdk.common.internal;

import java.util.Set;

/**
 * The Set hash code: the sum of the element hash codes.
 */
final class SetHashing {
    private SetHashing() {
    }

    static int hashCodeImpl(Set set) {
        int hash = 0;
        for (Object element : set) {
            hash += element != null ? element.hashCode() : 0;
        }
        return hash;
    }
}
