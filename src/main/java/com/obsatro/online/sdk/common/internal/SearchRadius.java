package com.obsatro.online.sdk.common.internal;

/**
 * How results are worded for the user: the language code that names and texts are picked in (a
 * code as LocalizedNames uses, 5 is English) and the unit system distances are shown in.
 */
public class SearchRadius {

    /** English, metric. */
    public static final SearchRadius DEFAULT = new SearchRadius(5);

    /** English, with distances in metres and kilometres. */
    public static final SearchRadius METRES = new SearchRadius(5, DistanceUnit.METRIC);

    public final int language;

    public final DistanceUnit unit;

    /**
     * Metric units in the given language.
     */
    public SearchRadius(int language) {
        this(language, DistanceUnit.METRIC);
    }

    public SearchRadius(int language, DistanceUnit unit) {
        this.language = Preconditions.checkArgument(language);
        this.unit = unit == null ? DistanceUnit.METRIC : unit;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SearchRadius)) {
            return false;
        }
        SearchRadius that = (SearchRadius) other;
        return this.language == that.language && this.unit == that.unit;
    }

    @Override
    public int hashCode() {
        return this.language * 31 + this.unit.hashCode();
    }

    @Override
    public String toString() {
        return MarinaRules.getLanguageCode(this.language) + "/" + this.unit;
    }
}
