package com.obsatro.online.sdk.common.internal;

/**
 * The key of a typed property: its type id, shown as the property name MarinaRules gives it.
 */
public class TypeTag {
    public final int type;

    public TypeTag(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return MarinaRules.getPropertyName(type);
    }
}
