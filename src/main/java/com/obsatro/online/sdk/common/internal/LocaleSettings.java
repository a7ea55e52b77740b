/*
 * A string option for a language code whose value is forced to upper case, built over a fixed set
 * of two-letter codes and reporting that fallback is allowed. The current value maps to a numeric
 * language id through MarinaRules.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Set;

public class LocaleSettings extends StringOption {

    /**
     * Builds a new set of 25 codes on every call; only the public constructor uses it as the
     * allowed values.
     */
    private static final Set supportedLanguages() {
        return new StringSetBuilder("NL", "EN", "DE", "DA", "FY", "FR", "ES", "IT", "PT",
                "EL", "HR", "SL", "SR", "PL", "BS", "CS", "SK", "HU", "MK", "NO", "SV", "RO",
                "UK", "FI", "TR")
                .build();
    }

    protected LocaleSettings(String defaultVal, Set values, boolean permitNull,
            ArgumentsLike args, String fieldName) {
        super(StringOption.CaseMode.FORCE_UPPERCASE,
                defaultVal, values, 2, 2,
                RangePolicy.DEFAULT,
                permitNull, args, fieldName);
    }

    @Override
    protected boolean allowsFallback() {
        return true;
    }

    public int getLanguageHash() {
        return MarinaRules.getLanguageIdByName((String) getValue());
    }

    /**
     * Copies keep the inherited allowed values and source but always pass permitNull false, and
     * get the field name "language" through the four-argument constructor, so withNullDefault
     * yields a null default that is not permitted as null.
     */
    @Override
    public LocaleSettings withDefault(String defaultVal) {
        return new LocaleSettings(defaultVal, allowedValues, false, source);
    }

    @Override
    public LocaleSettings withNullDefault() {
        return withDefault(null);
    }

    protected LocaleSettings(String defaultVal, Set values, boolean permitNull, ArgumentsLike args) {
        this(defaultVal, values, permitNull, args, "language");
    }

    public LocaleSettings(ArgumentsLike args) {
        this(null, supportedLanguages(), true, args);
    }
}
