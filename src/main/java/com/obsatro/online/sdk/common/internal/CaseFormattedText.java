/*
 * Defines a string option whose parsed values are case-converted and then padded or truncated to a
 * clamped length. Its settings change only through builder-style methods, each of which returns a
 * new instance. parse falls back to the stored default for null or empty input and throws when
 * there is none. padOrTruncate then fits the result to the length that clampLength allows.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Set;

public class CaseFormattedText extends StringOption {

    protected CaseFormattedText(final CaseMode caseMode, final String value, final Integer minLength, final Integer maxLength, final RangePolicy overflowMode, final boolean required, final ArgumentsLike arguments, final String paramName, final String... acceptableValues) {
        // Turns the varargs into a set through StringSetBuilder and hands off to the set-based
        // constructor, so both paths reach the superclass with the same arguments.
        this(caseMode, value, new StringSetBuilder(acceptableValues).build(), minLength, maxLength, overflowMode, required, arguments, paramName);
    }

    protected CaseFormattedText(final CaseMode caseMode, final String value, final Set<String> acceptableValues, final Integer minLength, final Integer maxLength, final RangePolicy overflowMode, final boolean required, final ArgumentsLike arguments, final String paramName) {
        super(caseMode, value, acceptableValues, minLength, maxLength, overflowMode, required, arguments, paramName);
    }

    public CaseFormattedText(final ArgumentsLike arguments, final String paramName) {
        super(arguments, paramName);
    }


    public CaseFormattedText withUppercase() {
        // Uppercases the stored default as well, so a default set before this call still matches
        // converted input; the range policy is reset to REJECT rather than kept.
        return new CaseFormattedText(CaseMode.FORCE_UPPERCASE, this.defaultValue == null ? null : ((String) this.defaultValue).toUpperCase(), this.allowedValues, this.minLength, this.maxLength, RangePolicy.REJECT, this.required, this.source, this.name);
    }

    @Override
    public CaseFormattedText withValues(final String... acceptableValues) {

        // Goes through the varargs constructor, so the given values replace the allowed set rather
        // than adding to it.
        return new CaseFormattedText(this.caseMode, (String) this.defaultValue, this.minLength, this.maxLength, this.rangePolicy, this.required, this.source, this.name, acceptableValues);
    }

    @Override
    public CaseFormattedText withLowerCase() {

        return new CaseFormattedText(CaseMode.FORCE_LOWERCASE, this.defaultValue == null ? null : ((String) this.defaultValue).toLowerCase(), this.allowedValues, this.minLength, this.maxLength, RangePolicy.REJECT, this.required, this.source, this.name);
    }

    @Override
    public CaseFormattedText withDefault(final String value) {

        // Giving a default makes the option optional: required becomes false whatever it was
        // before.
        return new CaseFormattedText(this.caseMode, value, this.allowedValues, this.minLength, this.maxLength, this.rangePolicy, false, this.source, this.name);
    }

    @Override
    public CaseFormattedText withEmptyDefault() {

        return withDefault("");
    }

    @Override
    public CaseFormattedText withNullDefault() {
        // Also clears required, but parse finds no default here and so still throws on null or
        // empty input.
        return new CaseFormattedText(this.caseMode, (String) null, this.allowedValues, this.minLength, this.maxLength, this.rangePolicy, false, this.source, this.name);
    }

    @Override
    protected String parse(final String value) {
        // A default is returned as stored, without applyCase, so case forcing of defaults relies
        // on withUppercase or withLowerCase having converted them.
        if (value == null || value.isEmpty()) {
            if (this.defaultValue == null)
                throw new IllegalArgumentException(this.name + " should have a value");
            else
                return (String) this.defaultValue;
        }
        return applyCase(value, this.caseMode);
    }

    @Override
    protected boolean allowsFallback() {
        return false;
    }

    @Override
    protected String padOrTruncate(final String value) {
        if (value == null) return null;

        final int l = value.length();
        // The limit comes from clampLength. If it maps length 3 to 5, "abc" gains two trailing
        // spaces; if it maps 8 to 5, "abcdefgh" is cut to "abcde".
        final int lim = (int) clampLength(value.length());
        if (l == lim) {
            return value;
        }

        else if (l < lim) {
            final StringBuilder b = new StringBuilder(value);
            b.append(StringUtils.repeat(" ", lim - l));
            return b.toString();
        }

        else {
            return value.substring(0, lim);
        }
    }
}
