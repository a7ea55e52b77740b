/*
 * Validates a double setting. parse turns text into a Double, first converting values that end in
 * "ft" through MathUtil.feetToMeters. normalize keeps the value inside [minimum, maximum]
 * according to rangePolicy. Instances are built only through the private constructor, which checks
 * the bounds and the default; withDefault and copy also build new instances through it.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Set;

/**
 * Double Settings range validator
 *
 */
public class DoubleRangeValidator extends SettingDefinition {

    private final double minimum;
    private final double maximum;

    /**
     * Truncates to two decimals after conversion: a converted 3.048 becomes 304.8, then 304, then
     * "3.04". If the part before "ft" fails to parse, the failure is logged and the input is
     * returned unchanged, so parse then reports it as not a valid double.
     */
    private static String convertFeetToMeters(final String feetMeter) {
        if (feetMeter == null) {
            return feetMeter;
        }

        if (feetMeter.toLowerCase().endsWith("ft")) {
            try {
                final String abbr = feetMeter.substring(0, feetMeter.length() - 2);
                double value = Double.parseDouble(abbr);
                value = MathUtil.feetToMeters(value);
                value *= 100;
                return "" + ((int) (value)) / 100.;
            } catch (Exception e) {
                Log2.exception("tried feet2m conversion and failed for: " + feetMeter, e);
                return feetMeter;
            }
        }
        return feetMeter;
    }

    @Override
    protected Object normalize(Object value) {
        return clampToRange((Double) value);
    }

    /**
     * Null and in-range values pass through. Out of range, REJECT throws and CLIP returns the
     * nearer bound, so with [0, 10] a value of 12 gives 10. DEFAULT returns the default, or throws
     * when there is none. NaN fails both comparisons and passes through unchanged.
     */
    protected Double clampToRange(final Double doubleValue) {
        if (doubleValue == null) {
            return null;
        }
        if (doubleValue < minimum) {
            switch (rangePolicy) {
                case REJECT:
                    throw new IllegalArgumentException(name + " out of range, less than "
                                                      + minimum + ": " + doubleValue);
                case CLIP:
                    return minimum;
                case DEFAULT:
                    if (defaultValue != null) {
                        return (Double) defaultValue;
                    }
                    throw new IllegalArgumentException(name + " out of range, less than "
                                                      + minimum + ": " + doubleValue);
            }
        }
        if (doubleValue > maximum) {
            switch (rangePolicy) {
                case REJECT:
                    throw new IllegalArgumentException(name + " out of range, bigger than "
                                                      + maximum + ": " + doubleValue);
                case CLIP:
                    return maximum;
                case DEFAULT:
                    if (defaultValue != null) {
                        return (Double) defaultValue;
                    }
                    throw new IllegalArgumentException(name + " out of range, bigger than "
                                                      + maximum + ": " + doubleValue);
            }
        }
        return doubleValue;
    }

    /**
     * Null or empty text, after feet conversion, yields the default or throws; any other text must
     * parse as a double. No range check happens here.
     */
    @Override
    protected Double parse(final String stringValue) {
        final String adapted = convertFeetToMeters(stringValue);
        if (adapted == null || adapted.isEmpty()) {
            if (defaultValue != null) {
                return (Double) defaultValue;
            }
            throw new IllegalArgumentException(name + " should have a value");
        }
        try {
            return Double.parseDouble(adapted);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(name + " is not a valid double: " + adapted);
        }
    }

    /**
     * Allowed only while there is no default. The new instance keeps the bounds and policy and is
     * not required, and its default must lie inside the range or the constructor throws.
     */
    public DoubleRangeValidator withDefault(double value) {
        if (defaultValue != null) {
            throw new IllegalArgumentException("cannot default anymore, already " 
                    + "has default: " + value);
        }
        return new DoubleRangeValidator(value, 
                allowedValues, minimum, maximum, rangePolicy, false, source, name);
    }
    
    /**
     * The copy keeps the default, bounds and policy but is always marked not required.
     */
    public DoubleRangeValidator copy() {
        return new DoubleRangeValidator((Double) defaultValue,
                allowedValues, minimum, maximum, rangePolicy, false, source, name);
    }

    public DoubleRangeValidator(ArgumentsLike defaultSource, String name) {
        this(null, null, null, null, RangePolicy.REJECT, true, defaultSource, name);
    }

    private DoubleRangeValidator(Double defaultValue,
                                 Set allowedValues,
                                 Double minimum, Double maximum,
                                 RangePolicy rangePolicy, boolean required,
                                 ArgumentsLike source, String name) {
        super(defaultValue, allowedValues, rangePolicy, required, source, name);
        // A minimum above the maximum throws before anything else is checked. A missing bound
        // becomes plus or minus Double.MAX_VALUE, so infinities still fall outside the range and
        // go through rangePolicy.
        if (minimum != null && maximum != null && minimum > maximum) {
            throw new IllegalArgumentException(name + " minimum " + minimum
                    + " is bigger than max " + maximum);
        }
        if (minimum != null) {
            this.minimum = minimum;
        } else {
            this.minimum = -Double.MAX_VALUE;
        }

        if (maximum != null) {
            this.maximum = maximum;
        } else {
            this.maximum = Double.MAX_VALUE;
        }

        // Any exception from the range check becomes IllegalArgumentException. Without a default,
        // the DEFAULT policy is refused, because clampToRange would have nothing to fall back to.
        if (defaultValue != null) {
            try {
                MathUtils.checkDoubleInRange(defaultValue, this.minimum, this.maximum);
            } catch (Exception e) {
                throw new IllegalArgumentException(name  
                        + " defaultValue is out of range: " + defaultValue);
            }
        } else if (rangePolicy == RangePolicy.DEFAULT) {
            throw new IllegalArgumentException(name + " needs default value to fix range");
        }
    }
}
