/*
 * Holds a country record made of two- and three-letter ISO codes, an English name and a
 * non-negative numeric code, with equality based on all four fields. The constructor rejects bad
 * input up front. Because of that, equals, hashCode and describe can dereference every field
 * without null checks.
 */
package com.obsatro.online.sdk.common.internal;

abstract class CountryInfo2 extends ObjectSerializer
{
    public final String iso2;
    public final String iso3;
    public final String englishName;
    public final int code;

    /**
     * Checks run in a fixed order: name, then null ISO codes, then lengths, then code. A null iso2
     * together with an empty name therefore reports the empty name. Lengths count chars only, so
     * "N1" passes.
     */
    CountryInfo2(String iso2, String iso3, String englishName, int code) {
        if (englishName == null) {
            throw new IllegalArgumentException("englishName cannot be null");
        }
        if (englishName.isEmpty()) {
            throw new IllegalArgumentException("englishName cannot be empty");
        }
        if (iso2 == null) {
            throw new IllegalArgumentException("iso2 cannot be null");
        }
        if (iso3 == null) {
            throw new IllegalArgumentException("iso3 cannot be null");
        }
        if (iso2.length() != 2) {
            throw new IllegalArgumentException("iso2 has wrong length: " + iso2);
        }
        if (iso3.length() != 3) {
            throw new IllegalArgumentException("iso3 has wrong length: " + iso3);
        }
        if (code < 0) {
            throw new IllegalArgumentException("caode needs to be >= 0: " + code);
        }
        this.iso2 = iso2;
        this.iso3 = iso3;
        this.englishName = englishName;
        this.code = code;
    }

    /** ISO codes, English name and code, e.g. "NL/NLD, Dutch (1)". */
    @Override
    public String describe() {
        return iso2 + "/" + iso3 + ", " + englishName + " (" + code + ")";
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        // Uses instanceof, so an instance of any subclass with the same four fields counts as
        // equal.
        if (!(o instanceof CountryInfo2))
            return false;
        CountryInfo2 that = (CountryInfo2) o;
        if (this.code != that.code)
            return false;
        if (!this.iso2.equals(that.iso2))
            return false;
        if (!this.iso3.equals(that.iso3))
            return false;
        if (!this.englishName.equals(that.englishName))
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        // Weights the fields by powers of 31 (1, 31, 961 = 31², 29791 = 31³). Objects that are
        // equal match on every field, so they hash alike; int overflow simply wraps.
        return code + iso2.hashCode() * 31 + iso3.hashCode() * 961 + englishName.hashCode() * 29791;
    }
}
