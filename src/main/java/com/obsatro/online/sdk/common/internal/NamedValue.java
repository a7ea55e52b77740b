/*
 * Immutable name/value pair whose equality, hash and text form handle both plain values and Object
 * arrays. equals and hashCode agree: both treat arrays by content through Arrays.deepEquals and
 * Arrays.deepHashCode. So two instances holding separate arrays with equal elements are equal and
 * hash alike.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Arrays;

public abstract class NamedValue {
    public final String name;

    public final Object value;

    public NamedValue(String paramString, Object paramObject) {
        this.name = paramString;
        this.value = paramObject;
    }

    @Override
    public boolean equals(Object paramObject) {
        if (this == paramObject) return true;
        // The exact runtime class must match, so an instance never equals one of a different
        // subclass that has the same name and value.
        if ((paramObject != null) && (getClass() == paramObject.getClass())) {
            NamedValue localNamedValue = (NamedValue) paramObject;
            if (!this.name.equals(localNamedValue.name)) return false;
            if (this.value != null) {
                if (this.value instanceof Object[]) {
                    Object[] arrayOfObject1 = (Object[]) this.value;
                    // A non-array value on the other side becomes null here, so deepEquals returns
                    // false.
                    Object[] arrayOfObject2 = localNamedValue.value instanceof Object[] ? (Object[]) localNamedValue.value : null;
                    return Arrays.deepEquals(arrayOfObject1, arrayOfObject2);
                }
                return this.value.equals(localNamedValue.value);
            }
            return localNamedValue.value == null;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int i = this.name.hashCode() * 31;
        int j = this.value == null ? 0 : this.value instanceof Object[] ? Arrays.deepHashCode((Object[]) this.value) : this.value.hashCode();
        return i + j;
    }

    @Override
    public String toString() {
        String str = "%s: %s";
        Object[] arrayOfObject = new Object[2];
        String str2 = this.name;
        arrayOfObject[0] = str2;
        Object localObject = this.value;
        arrayOfObject[1] = localObject;
        return String.format(str, arrayOfObject);
    }
}
