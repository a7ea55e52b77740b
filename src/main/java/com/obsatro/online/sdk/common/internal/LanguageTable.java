/*
 * Keeps a list of CountryInfo2 entries that can be looked up by numeric code or by a two- or
 * three-letter name. It rejects any addition that would collide with an existing entry on one of
 * those keys. Name lookups fold a few aliases, so a differently spelled name still finds the same
 * entry.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Iterator;

public abstract class LanguageTable extends BaseList {
    protected BaseList addEntry(CountryInfo2 newLanguageInfo) {
        // Checks code, then iso2, then iso3; the first hit throws with both descriptions, so
        // nothing is added on a collision, and a clean add returns this for chaining.
        ObjectSerializer languageInfoExisting1 = findByCode(newLanguageInfo.code);
        if (languageInfoExisting1 == null) {
            languageInfoExisting1 = findByName(newLanguageInfo.iso2);
            if (languageInfoExisting1 == null) {
                languageInfoExisting1 = findByName(newLanguageInfo.iso3);
                if (languageInfoExisting1 == null) {
                    super.add(newLanguageInfo);
                } else {
                    throw new IllegalArgumentException("cannot add " + newLanguageInfo.describe() + ", already exists as " + languageInfoExisting1.describe());
                }
            } else {
                throw new IllegalArgumentException("cannot add " + newLanguageInfo.describe() + ", already exists as " + languageInfoExisting1.describe());
            }
            return this;
        } else {
            throw new IllegalArgumentException("cannot add " + newLanguageInfo.describe() + ", already exists as " + languageInfoExisting1.describe());
        }
    }

    /**
     * Returns the iso2 name for a code, or an empty string when no entry has that code.
     */
    public String getName(int languageId) {
        final CountryInfo2 l = findByCode(languageId);
        if (l != null) {
            return l.iso2;
        }
        return "";
    }

    public CountryInfo2 findByCode(int code) {
        CountryInfo2 result;
        for (Object obj : this) {
            result = (CountryInfo2) obj;
            if (result.code == code) return result;
        }
        return null;
    }

    /*
     * Locates a language by ISO2 or ISO3 names.
     * */
    public CountryInfo2 findByName(String name) {
        String iso2Name = name;
        // Only two-letter input maps gb to en; every input is lowercased and has gbr mapped to eng
        // before the iso3 comparison, so GBR matches an entry whose iso3 is eng. A null name
        // throws NullPointerException.
        if (name.length() == 2) {
            iso2Name = name.toLowerCase().replace("gb", "en");
        }
        CountryInfo2 result;

        String isoName = name.toLowerCase().replace("gbr", "eng");
        for (Object obj : this) {
            result = (CountryInfo2) obj;
            if (result.iso2.equalsIgnoreCase(iso2Name)) return result;
            if (result.iso3.equalsIgnoreCase(isoName)) return result;
        }
        return null;
    }


}
