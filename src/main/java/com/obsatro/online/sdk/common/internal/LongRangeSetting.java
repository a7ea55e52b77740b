/*
 * Long-valued setting whose bounds and range policy are checked once at construction and then
 * applied to each value passed to normalize. Absent bounds widen to Long.MIN_VALUE and
 * Long.MAX_VALUE, and the default must lie inside the resulting range. CLIP demands both bounds
 * and DEFAULT demands a default. parse only turns text into a long; clampLong then returns the
 * value, clips it to a bound, substitutes the default or throws.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Set;

/**
 * Setting holding a long value, constrained to an optional range.
 */
public abstract class LongRangeSetting extends SettingDefinition {
    protected final long minValue;
    protected final long maxValue;

    protected LongRangeSetting(
            Long defaultValue, Set<Long> allowedValues,
            Long minValue, Long maxValue, RangePolicy rangePolicy,
            boolean isProtected, ArgumentsLike oldProps, String name
    ) {
        super(defaultValue, allowedValues, rangePolicy, isProtected, oldProps, name);
        // Inside the constructor, minValue and maxValue name the boxed parameters, not the fields,
        // so these null tests and those in the switch below see what the caller passed.
        if ((minValue != null) && (maxValue != null)) {
            // incorrect data modelling, but not a missing argument
            if (minValue > maxValue) {
                throw new IllegalArgumentException(
                        name + " minimum " + minValue + " is bigger than max " + maxValue);
            }
        }
        // From here on the fields are never null; a missing bound becomes the widest long.
        this.minValue = (minValue != null) ? minValue : Long.MIN_VALUE;
        this.maxValue = (maxValue != null) ? maxValue : Long.MAX_VALUE;
        if (defaultValue != null) {
            // cannot be out of range: code defect
            try {
                NumberUtils.checkLongInRange(defaultValue, this.minValue, this.maxValue);
            } catch (Exception e) {
                throw new IllegalArgumentException(name + " defaultValue is out of range: " + defaultValue);
            }
        }
        // check range policy
        switch (rangePolicy) {
            case CLIP:
                if (minValue == null) {
                    throw new IllegalArgumentException(name + " needs minimum value");
                }
                if (maxValue == null) {
                    throw new IllegalArgumentException(name + " needs maximum value");
                }
                break;
            case DEFAULT:
                if (defaultValue == null) {
                    throw new IllegalArgumentException(name + " needs default value to fix range");
                }
                break;
        }
    }

    @Override
    protected Long normalize(Object rawValue) {
        // rawValue must be a non-null Long: any other type fails the cast, and null fails unboxing
        // in clampLong.
        Long ret = (Long) rawValue;
        ret = clampLong(ret);
        return ret;
    }

    protected Long clampLong(Long value) {
        // range check
        if (value < minValue) {
            switch (rangePolicy) {
                case REJECT:
                    throw new IllegalArgumentException(
                            name + " out of range, less than " + minValue + ": " + value);
                case CLIP:
                    return (long) (double) minValue;
                case DEFAULT:
                    if (defaultValue == null) {
                        throw new IllegalArgumentException(
                                name + " out of range, less than " + minValue + ": " + value);
                    }
                    return (Long) defaultValue;
            }
        }
        // With bounds 0..10 and a value of 15, REJECT throws, CLIP returns 10 and DEFAULT returns
        // the default, say 5.
        if (value > maxValue) {
            switch (rangePolicy) {
                case REJECT:
                    throw new IllegalArgumentException(
                            name + " out of range, bigger than " + maxValue + ": " + value);
                case CLIP:
                    return (long) (double) maxValue;
                case DEFAULT:
                    if (defaultValue == null) {
                        throw new IllegalArgumentException(
                                name + " out of range, bigger than " + maxValue + ": " + value);
                    }
                    return (Long) defaultValue;
            }
        }
        return value;
    }

    @Override
    protected Long parse(String rawValue) {
        try {
            // Any failure, including empty text or a number beyond the long range, is rethrown
            // with the setting name; no range check happens here.
            return Long.parseLong(rawValue);
        } catch (Exception e) {
            throw new IllegalArgumentException(name + " is not a valid long: " + rawValue);
        }
    }

    public Integer getIntValue() {
        Long ret = (Long) getValue();
        if (ret == null) {
            return null;
        }
        // The narrowing cast keeps the low 32 bits, so a stored 4294967297 comes back as 1.
        return (int)((long) ret);
    }

}
