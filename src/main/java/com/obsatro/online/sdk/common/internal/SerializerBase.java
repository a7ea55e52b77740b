package com.obsatro.online.sdk.common.internal;

import java.util.Set;

/**
 * A setting whose value is a constant of an enum. The text is matched to the constant names
 * without regard to case, so "metric" and "METRIC" both give METRIC; any other text is rejected.
 */
public class SerializerBase extends SettingDefinition {
    protected final Class enumType;

    public SerializerBase(Class enumType, Object defaultValue, Set allowedValues, RangePolicy rangePolicy,
                          boolean required, ArgumentsLike source, String name) {
        super(defaultValue, allowedValues, rangePolicy, required, source, name);
        if (enumType == null || !enumType.isEnum()) {
            throw new IllegalArgumentException(name + " needs an enum type, not " + enumType);
        }
        this.enumType = enumType;
    }

    @Override
    protected Object normalize(Object value) {
        return value;
    }

    @Override
    protected Object parse(String value) {
        for (Object constant : enumType.getEnumConstants()) {
            if (((Enum) constant).name().equalsIgnoreCase(value.trim())) {
                return constant;
            }
        }
        throw new IllegalArgumentException(name + " value not one of " + enumType.getSimpleName() + ": " + value);
    }
}
