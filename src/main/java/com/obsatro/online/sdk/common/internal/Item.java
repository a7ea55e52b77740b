package com.obsatro.online.sdk.common.internal;

/**
 * A language: ISO 639 two- and three-letter codes, English name and numeric id. MarinaRules builds
 * its language table from these and gives them to LanguageItem as the languages of a country.
 */
public class Item extends CountryInfo2 {

    public Item(String iso2, String iso3, String englishName, int code) {
        super(iso2, iso3, englishName, code);
    }
}
