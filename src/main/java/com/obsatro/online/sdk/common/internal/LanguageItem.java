/*
 * Country record from CountryInfo2 that also carries a list of at least one language. equals
 * accepts only LanguageItem instances and checks code, iso2, iso3, englishName and the language
 * lists; hashCode adds 31 times the hash of the language list to the inherited hash.
 */
package com.obsatro.online.sdk.common.internal;

class LanguageItem extends CountryInfo2 {
    public final TypedItemList languages = new TypedItemList();

    public LanguageItem(String iso2, String iso3, String name, int code, Item... languages) {
        super(iso2, iso3, name, code);

        // A call with no languages passes an empty array and fails at the next check; only an
        // explicit null array reaches this one.
        if (languages == null) {
            throw new IllegalArgumentException("languages cannot be null");
        }
        if (languages.length == 0) {
            throw new IllegalArgumentException("languages cannot be empty");
        }
        this.languages.addAll(languages);
    }

    @Override
    public String describe() {
        // The text ends with the words "with language" and does not list the languages themselves.
        return iso2 + "/" + iso3 + ", " + englishName + " (" + code + ") with language";
    }

    @Override
    public boolean equals(Object other) {
        // self check
        if (this == other)
            return true;
        // null check
        if (!(other instanceof LanguageItem))
            return false;
        // type check and cast
        LanguageItem particular = (LanguageItem) other;
        // field comparison
        if (code != particular.code) {
            return false;
        }
        if (!iso2.equals(particular.iso2)) {
            return false;
        }
        if (!iso3.equals(particular.iso3)) {
            return false;
        }
        if (!englishName.equals(particular.englishName)) {
            return false;
        }
        if (!languages.equals(particular.languages)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        return result + languages.hashCode() * 31;
    }
}
