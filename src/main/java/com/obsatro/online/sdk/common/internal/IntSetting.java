package com.obsatro.online.sdk.common.internal;

/**
 * A named route condition with a whole-number value, such as an avoid level or a count. A value
 * of 0 means the condition asks for nothing, so it does not match.
 */
public abstract class IntSetting extends NamedItem {
    private final int value;

    public IntSetting(String name, int value) {
        super(name);
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    @Override
    public boolean matches() {
        return this.value != 0;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object == null || object.getClass() != getClass()) {
            return false;
        }
        return this.value == ((IntSetting) object).value;
    }

    @Override
    public String toString() {
        return this.name + "=" + this.value;
    }
}
