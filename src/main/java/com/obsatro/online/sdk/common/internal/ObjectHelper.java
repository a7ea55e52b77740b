/*
 * Null-tolerant equality: identical references or two nulls are equal, and a null against a
 * non-null is not. Otherwise the first argument's equals decides.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class ObjectHelper extends ExtraObjectMethods {
    public static boolean equal(Object obj, Object obj2) {
        boolean z = true;
        if (obj == obj2) {
            return true;
        }
        if (obj == null) {
            z = false;
        } else if (!obj.equals(obj2)) {
            return false;
        }
        return z;
    }
}
