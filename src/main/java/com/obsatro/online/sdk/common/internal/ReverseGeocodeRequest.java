/*
 * Describes a reverse geocoding query: a floored point, a search radius, the location types
 * wanted, a strictness, a detail level and which sources may be used. Every convenience
 * constructor ends in the six-argument one, filling in a default type set, RELAXED or STRICT
 * strictness, detail level 12 and AUTO sources. The with methods build new instances rather than
 * changing this one. The predicates inspect the type set, strictness and source mode.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ReverseGeocodeRequest extends ObjectSerializer {

    public enum Strictness {
        STRICT,
        RELAXED,
        COARSE_BUT_QUICK,
    }

    public enum SourceMode {
        AUTO,
        OSM_ONLY,
        MAP_ONLY
    }

    public static final ReverseGeocodeRequest DEFAULT = new ReverseGeocodeRequest(GeoPoint.ORIGIN, SearchRadius.DEFAULT);
    public final SearchRadius scale;
    public final GeoPoint region;
    /**
     * Each request owns this set: constructors copy the given types into it, so later changes to
     * the caller's set do not reach the request.
     */
    public final Set types = new HashSet();
    public final Strictness strictness;
    public final SourceMode sourceMode;
    public final int detailLevel;

    public ReverseGeocodeRequest(GeoPoint region, SearchRadius scale, Strictness strictness, Set types, int detailLevel, SourceMode sourceMode) {
        // The region is floored on entry, so points that floor to the same value give equal
        // requests; a null region stays null.
        this.region = region == null ? null : region.floored();
        this.scale = scale;
        // addAll throws NullPointerException on a null set, so callers must pass a set, which may
        // be empty.
        this.types.addAll(types);
        this.strictness = strictness;
        this.detailLevel = detailLevel;
        this.sourceMode = sourceMode;
    }

    public ReverseGeocodeRequest(GeoPoint region, SearchRadius scale, Strictness strictness, Set types) {
        this(region, scale, strictness, types, 12, SourceMode.AUTO);
    }

    public ReverseGeocodeRequest(ReverseGeocodeRequest original) {
        this(original.region, original.scale, original.strictness, original.types, original.detailLevel, original.sourceMode);
    }

    public ReverseGeocodeRequest(GeoPoint region, SearchRadius scale, LocationType... types) {
        // Listing explicit types makes the request STRICT, while the other convenience
        // constructors default to RELAXED.
        this(region, scale, Strictness.STRICT, new StringSetBuilder(types).build());
    }

    public ReverseGeocodeRequest(GeoPoint region, SearchRadius scale) {
        this(region, scale, Strictness.RELAXED, defaultTypes());
    }

    public ReverseGeocodeRequest(GeoPoint region, int scale) {
        this(region, new SearchRadius(scale), Strictness.RELAXED, defaultTypes());
    }

    public ReverseGeocodeRequest(GeoPoint region, SearchRadius scale, Strictness strictness) {
        this(region, scale, strictness, defaultTypes());
    }

    /**
     * Returns a new mutable set on each call, so callers may change it freely.
     */
    public static Set defaultTypes() {
        final Set defaultTypes = new HashSet();
        defaultTypes.add(LocationType.BRIDGE);
        defaultTypes.add(LocationType.LOCK);
        defaultTypes.add(LocationType.CITY);
        defaultTypes.add(LocationType.PROVINCE);
        defaultTypes.add(LocationType.STATE);
        defaultTypes.add(LocationType.CANAL);
        defaultTypes.add(LocationType.WATER_AREA);
        defaultTypes.add(LocationType.SEA);
        defaultTypes.add(LocationType.AREA);
        defaultTypes.add(LocationType.ISLAND);
        defaultTypes.add(LocationType.SAND_BANK);
        defaultTypes.add(LocationType.HARBOUR);
        return defaultTypes;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof ReverseGeocodeRequest)) return false;
        final ReverseGeocodeRequest b = (ReverseGeocodeRequest) o;
        // Only region, scale, strictness and types take part, so two requests that differ just in
        // detailLevel or sourceMode compare equal.
        return this.region.equals(b.region) && this.scale.equals(b.scale) && this.strictness == b.strictness && this.types.equals(b.types);

    }

    @Override
    public int hashCode() {
        // Uses only fields that equals compares, so equal requests get equal hash codes.
        return this.scale.hashCode() + 13 * this.region.hashCode() + this.strictness.hashCode() + 169 * this.types.hashCode() + 2197 * this.strictness.hashCode();
    }

    public boolean allowsOsm() {
        // True for AUTO and OSM_ONLY.
        return this.sourceMode != SourceMode.MAP_ONLY;
    }

    public boolean hasNoTypes() {
        return this.types.isEmpty();
    }

    /**
     * COARSE_BUT_QUICK counts as relaxed, since only STRICT is strict.
     */
    public boolean isRelaxed() {
        return !this.isStrict();
    }

    public boolean isStrict() {
        return this.strictness == Strictness.STRICT;
    }

    public ReverseGeocodeRequest withMapOnly() {
        return this.withSourceMode(SourceMode.MAP_ONLY);
    }

    /**
     * An empty type set means no restriction, so it counts as including the city level.
     */
    public boolean includesCityLevel() {
        return this.hasNoTypes() || this.types.contains(LocationType.CITY) || this.types.contains(LocationType.MUNICIPALITY) || this.types.contains(LocationType.PROVINCE) || this.types.contains(LocationType.STATE) || this.types.contains(LocationType.COUNTRY);
    }

    /**
     * Returns true as soon as one type reports isCanalLike, and false for an empty set; the next
     * two methods follow the same pattern with their own tests.
     */
    public boolean hasBoundaryType() {
        final Iterator iterator = this.types.iterator();

        LocationType type;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            type = (LocationType) iterator.next();
        } while (!type.isCanalLike());

        return true;
    }

    public boolean hasLocalityType() {
        final Iterator iterator = this.types.iterator();

        LocationType type;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            type = (LocationType) iterator.next();
        } while (!type.isCrossable());

        return true;
    }

    public boolean hasRegionType() {
        final Iterator iterator = this.types.iterator();

        LocationType type;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            type = (LocationType) iterator.next();
        } while (!type.isRoutable());

        return true;
    }

    public ReverseGeocodeRequest withSourceMode(SourceMode sourceMode) {
        // Keeps every other setting, including detailLevel.
        return new ReverseGeocodeRequest(this.region, this.scale, this.strictness, this.types, this.detailLevel, sourceMode);
    }

    public ReverseGeocodeRequest withoutAdminTypes() {
        final Set newTypes = new HashSet();
        newTypes.addAll(this.types);
        newTypes.remove(LocationType.CITY);
        newTypes.remove(LocationType.MUNICIPALITY);
        newTypes.remove(LocationType.PROVINCE);
        newTypes.remove(LocationType.STATE);
        newTypes.remove(LocationType.COUNTRY);
        // Goes through the four-argument constructor, so the result has detailLevel 12 and AUTO
        // sources whatever this request had.
        return new ReverseGeocodeRequest(this.region, this.scale, this.strictness, newTypes);
    }
}
