package com.obsatro.online.sdk.common.internal;

/**
 * The table of countries, each a LanguageItem with the languages spoken there. Like
 * TypedItemList for languages, it rejects duplicate codes and ISO names, and adds lookups by the
 * two-letter code alone and by English name.
 */
public class CountryRegistry extends LanguageTable {
    @Override
    public LanguageItem findByName(String key) {
        return (LanguageItem) super.findByName(key);
    }

    @Override
    public LanguageItem findByCode(int code) {
        return (LanguageItem) super.findByCode(code);
    }

    /**
     * Matches the two-letter code only, ignoring case; the registry also holds the non-ISO codes
     * EN, SC, WA and NI. Returns null when nothing matches.
     */
    public LanguageItem findByIso2(String iso2) {
        for (Object obj : this) {
            LanguageItem country = (LanguageItem) obj;
            if (country.iso2.equalsIgnoreCase(iso2)) {
                return country;
            }
        }
        return null;
    }

    /** Matches the English name, ignoring case; null when nothing matches. */
    public LanguageItem findByEnglishName(String name) {
        for (Object obj : this) {
            LanguageItem country = (LanguageItem) obj;
            if (country.englishName.equalsIgnoreCase(name)) {
                return country;
            }
        }
        return null;
    }
}
