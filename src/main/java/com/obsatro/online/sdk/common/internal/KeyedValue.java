/*
 * A named item carrying a fixed value, compared by both name and value.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class KeyedValue
extends NamedItem {
    private final Object value;

    public KeyedValue(String name, Object value) {
        super(name);
        this.value = value;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Any KeyedValue subclass can match, so instances of two different subclasses with equal
        // name and value compare equal.
        if (!(object instanceof KeyedValue)) {
            return false;
        }
        KeyedValue other = (KeyedValue)object;
        if (!this.name.equals(other.name)) {
            return false;
        }
        return this.value.equals(other.value);
    }

    public Object getValue() {
        return this.value;
    }
}
