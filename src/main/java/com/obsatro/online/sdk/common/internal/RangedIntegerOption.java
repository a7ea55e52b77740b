/*
 * Integer setting definition with optional bounds and a RangePolicy that decides what happens to
 * out-of-range values. REJECT throws, CLIP pulls the value to the nearest bound, and DEFAULT
 * substitutes the default value. The constructor checks that bounds, default and policy are
 * consistent. parse turns text into an Integer, and normalize applies clamp. The with* methods
 * return new, revalidated instances and leave this one unchanged.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Set;

public class RangedIntegerOption extends SettingDefinition {
    protected final int maxValue;
    protected final int minValue;

    protected RangedIntegerOption(Integer defaultValue, Set set, Integer minimum, Integer maximum, RangePolicy rangePolicy, boolean required, ArgumentsLike source, String name) {
        super(defaultValue, set, rangePolicy, required, source, name);
        // Ordering is checked only when both bounds are given. A missing bound becomes the int
        // extreme, so it never triggers clamping.
        if (minimum == null || maximum == null || minimum.intValue() <= maximum.intValue()) {
            if (minimum != null) {
                minValue = minimum.intValue();
            } else {
                minValue = Integer.MIN_VALUE;
            }
            if (maximum != null) {
                maxValue = maximum.intValue();
            } else {
                maxValue = Integer.MAX_VALUE;
            }
            // The default must lie within the bounds, so min 1, max 10, default 0 is rejected. The
            // range check's own exception is replaced by one naming the setting.
            if (defaultValue != null) {
                try {
                    MathUtils.checkLongInRange(defaultValue.intValue(), this.minValue, this.maxValue);
                } catch (Exception e) {
                    throw new IllegalArgumentException(name + " defaultValue is out of range: " + defaultValue);
                }
            }
            switch (rangePolicy) {
                // CLIP requires both bounds explicitly, because clamp returns minValue or
                // maxValue, which would otherwise be the int extremes.
                case CLIP:
                    if (minimum == null) {
                        throw new IllegalArgumentException(name + " needs minimum value");
                    } else if (maximum == null) {
                        throw new IllegalArgumentException(name + " needs maximum value");
                    }
                    break;
                case DEFAULT:
                    // DEFAULT needs a default value to substitute.
                    if (defaultValue == null) {
                        throw new IllegalArgumentException(name + " needs default value to fix range");
                    }
                    break;
                default:
                    break;
            }
        } else {
            throw new IllegalArgumentException(name + " minimum " + minimum + " is bigger than max " + maximum);
        }
    }

    @Override // com.obsatro.online.sdk.common.internal.SettingDefinition
    protected Object normalize(Object obj) {
        return clamp((Integer) obj);
    }

    /**
     * With min 1 and max 10, the value 15 becomes 10 under CLIP, becomes the default 5 under
     * DEFAULT, and throws under REJECT. The value 7 passes through unchanged.
     */
    protected Integer clamp(Integer value) {
        if (value.intValue() < this.minValue) {
            switch (this.rangePolicy) {
                case REJECT:
                    throw new IllegalArgumentException(this.name + " out of range, less than " + this.minValue + ": " + value);
                case CLIP:
                    return Integer.valueOf(this.minValue);
                case DEFAULT:
                    Integer num = (Integer) this.defaultValue;
                    if (num != null) {
                        return num;
                    }
                    throw new IllegalArgumentException(this.name + " out of range, less than " + this.minValue + ": " + value);
                // Any other policy lets the value through. It can't also exceed the maximum, since
                // min ≤ max.
                default:
                    break;
            }
        }
        if (value.intValue() > this.maxValue) {
            switch (this.rangePolicy) {
                case REJECT:
                    throw new IllegalArgumentException(this.name + " out of range, bigger than " + this.maxValue + ": " + value);
                case CLIP:
                    return Integer.valueOf(this.maxValue);
                case DEFAULT:
                    Integer num2 = (Integer) this.defaultValue;
                    if (num2 != null) {
                        return num2;
                    }
                    throw new IllegalArgumentException(this.name + " out of range, bigger than " + this.maxValue + ": " + value);
                default:
                    break;
            }
        }
        return value;
    }

    @Override // com.obsatro.online.sdk.common.internal.SettingDefinition
    protected Integer parse(String str) {
        try {
            return Integer.valueOf(Integer.parseInt(str));
        } catch (Exception e) {
            throw new IllegalArgumentException(this.name + " is not a valid long: " + str);
        }
    }

    /**
     * The new bound is checked against the existing default and the other bound: withMaximum(0) on
     * a minimum of 1 throws.
     */
    public RangedIntegerOption withMaximum(int i) {
        return new RangedIntegerOption((Integer) this.defaultValue, this.allowedValues, Integer.valueOf(this.minValue), Integer.valueOf(i), this.rangePolicy, this.required, this.source, this.name);
    }

    public RangedIntegerOption withMinimum(int i) {
        return new RangedIntegerOption((Integer) this.defaultValue, this.allowedValues, Integer.valueOf(i), Integer.valueOf(this.maxValue), this.rangePolicy, this.required, this.source, this.name);
    }

    public RangedIntegerOption withDefaultValue(int i) {
        // The copy is marked as not required.
        return new RangedIntegerOption(Integer.valueOf(i), this.allowedValues, Integer.valueOf(this.minValue), Integer.valueOf(this.maxValue), this.rangePolicy, false, this.source, this.name);
    }

    /**
     * No bounds, no default, REJECT policy and required; with no bounds, clamp never rejects
     * anything.
     */
    public RangedIntegerOption(ArgumentsLike argumentsLike, String str) {
        this(null, null, null, null, RangePolicy.REJECT, true, argumentsLike, str);
    }
}
