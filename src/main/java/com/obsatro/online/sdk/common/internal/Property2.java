package com.obsatro.online.sdk.common.internal;

/**
 * One property of a search hit: its type (a property key as MarinaRules.getPropertyName names
 * it) with the value as text. Flags (type 21) are a container: PropertySet2 spreads their bits over
 * properties of their own.
 */
public class Property2 extends JsonKeyValue {
    public final int type;

    public Property2(int type, String value) {
        super(MarinaRules.getPropertyName(type), value);
        this.type = type;
    }

    /**
     * Flags hold other properties rather than a value of their own.
     */
    public boolean isContainer() {
        return this.type == 21;
    }

    /**
     * The value as a number; 0 when it is not one.
     */
    public int toInt() {
        try {
            return Integer.parseInt(getValueString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Property2)) {
            return false;
        }
        Property2 that = (Property2) other;
        return this.type == that.type && ObjectSerializer.nullSafeEquals(getValue(), that.getValue());
    }

    @Override
    public int hashCode() {
        return this.type * 31 + ObjectSerializer.hashOf(getValue());
    }
}
