/*
 * Reads one named setting from an ArgumentsLike source and turns it into a checked value. getValue
 * fetches the raw string by name. If that string is null or empty, it uses the default and writes
 * it back into the source; otherwise the subclass parses it. The value is then normalized and
 * checked against the allowed set. getValueList resolves the same way but treats the result as a
 * comma-separated string. Subclasses supply parse and normalize, and may enable fallback so that
 * out-of-set values yield the default instead of an exception.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.HashSet;
import java.util.Set;

/**
 * A named setting read from a source, with an optional default value and an optional set of allowed values.
 */
public abstract class SettingDefinition {
    public enum RangePolicy {REJECT, CLIP, DEFAULT}
    protected final Object defaultValue;
    protected final boolean required;
    /**
     * This is a private copy of the caller's set, or null when any value is accepted.
     */
    protected final Set allowedValues;
    protected final String name;
    protected final ArgumentsLike source;
    protected final RangePolicy rangePolicy;


    public SettingDefinition(Object defaultValue,
                             Set allowedValues,
                             RangePolicy rangePolicy,
                             boolean required,
                             ArgumentsLike source,
                             String name) {

        this.defaultValue = defaultValue;
        this.required = required;

        // A required setting must come from the source, so supplying a default for it is rejected
        // at construction.
        if (defaultValue != null && required) {
            throw new IllegalArgumentException(name+" default value cannot be given when value is needed");
        }

        // Copying the set means later changes to the caller's set do not affect validation.
        if (allowedValues != null) {
            this.allowedValues = new HashSet<Object>();
            this.allowedValues.addAll(allowedValues);
        } else {
            this.allowedValues = null;
        }

        if (name == null) {
            throw new IllegalArgumentException("name cannot be null");
        }
        if (name.isEmpty()) {
            throw new IllegalArgumentException("name cannot be empty");
        }
        if (!name.equals(name.trim())) {
            throw new IllegalArgumentException("name cannot have trailing/leading whitespace: '" + name + "'");
        }
        this.name = name;

        this.source = source;
        if (source == null) {
            throw new IllegalArgumentException("source cannot be null");
        }

        this.rangePolicy = rangePolicy;

        // The default is checked only when its string form is non-empty, so a default of "" passes
        // even with allowed values {"a","b"}.
        if (defaultValue != null && (!defaultValue.toString().isEmpty())) {
            if (this.allowedValues != null && !this.allowedValues.contains(defaultValue)) {
                throw new IllegalArgumentException(
                        name + " defaultValue is not in set of values: " + defaultValue
                );
            }
        }
    }

    private Object resolveValue(String value) {
        String candidate = value;
        Object retval = null;
        // A null value and an empty string both count as absent.
        if (candidate == null || candidate.isEmpty()) {
            if (required && defaultValue == null) {
                throw new IllegalArgumentException(name+" should have a value");
            }

            if (defaultValue != null) {
                // Writing the default back means later reads of the source by name return it.
                storeValue(name, defaultValue);
            }
            retval = defaultValue;
        } else {

        /* parse the non-empty input value */
            retval = parse(candidate);
        }
        return retval;
    }

    protected BaseList parseList(String value) {
        if (value == null) {
            return null;
        }
        BaseList h = new BaseList();

        if (value.isEmpty()) {
            return h;
        }

        // For example, "a,b" yields a and b. Tokens are not trimmed, so "a, b" yields " b", and
        // String.split drops trailing empty tokens, so "a,b," yields two tokens.
        String[] tokens = value.split(",");
        for (String t : tokens) {
            if (allowedValues != null) {
                if (allowedValues.contains(t)) {
                    h.add(t);
                } else {
                    // One rejected token discards the tokens collected so far and re-parses the
                    // default, cast to String, as the whole list.
                    if ((allowsFallback()) && (defaultValue != null)) {
                        return parseList((String) defaultValue);
                    }
                    throw new IllegalArgumentException(name + " value " + t + " not in allowed set: " + allowedValues);
                }
            } else {
                h.add(t);
            }
        }
        return h;
    }

    protected Object validateValue(Object value) {
        if (value == null) {
            return null;
        }

        // With fallback on, an out-of-set value returns the default, or null if there is no
        // default and the setting is optional; otherwise it throws.
        if (allowedValues != null && !allowedValues.contains(value)) {
            if (allowsFallback()) {
                if (defaultValue != null) {
                    return defaultValue;
                }
                if (!required) {
                    return null;
                }
            }
            throw new IllegalArgumentException(name+" value "+value+" not in allowed set: "+allowedValues);
        }
        return value;
    }

    protected String getKey() {
        return source.get(name);
    }

    /**
     * Validation runs after normalize, so the allowed set must contain normalized values.
     */
    public Object getValue() {
        Object input = getKey();
        input = resolveValue((String)input);
        input = normalize(input);
        return validateValue(input);
    }

    public BaseList getValueList() {
        Object input = getKey();
        input = resolveValue((String)input);
        return parseList((String) input);
    }

    /**
     * The value is stored in the source as its toString form.
     */
    protected void storeValue(String name, Object value) {
        this.source.put(name, value.toString());
    }

    /**
     * Where allowed values are set, whether the default should be returned if the input value does not match.
     */
    protected boolean allowsFallback() {
        // Returning false makes any out-of-set value throw, both in validateValue and in
        // parseList.
        return false;
    }

    protected abstract Object normalize(Object value);

    protected abstract Object parse(String value);

}
