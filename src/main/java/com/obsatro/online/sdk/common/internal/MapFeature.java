/*
 * Describes a named place: a source bounding box, centre point, radius, name, rank, category,
 * level, shape and a set of LocationType tags. The with... methods return the same instance when
 * nothing changes and otherwise copy every field through the full constructor, which floors the
 * location and copies the tag set. The type checks treat an empty tag set as matching every type.
 * equals compares floored locations, source descriptions and truncated radii rather than raw
 * values.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

// класс описывает места
public class MapFeature extends ObjectSerializer {

    /**
     * Shared placeholder with an empty name and a POINT tag.
     */
    public static final MapFeature EMPTY = new MapFeature("", LocationType.POINT);

    public final Bounds source;
    public final String name;
    public final SearchRadius category;
    public final double radius;
    public final GeoPoint location;
    public final Polyline4 extra;
    public final int rank;
    /**
     * The only non-final field, so it can be changed in place after construction.
     */
    public int level;
    /**
     * Created empty for each instance and filled by copying, so a feature never shares the
     * caller's set.
     */
    public final Set featureTypes = new HashSet();

    public MapFeature(String addr, LocationType poi) {
        this(CountryRegions.EUROPE_NORTH_BOX, addr, 100, poi);
    }

    public MapFeature(Bounds bounds, String name, int rank, LocationType locType) {
        this.location = bounds.getCenter();
        this.source = bounds;
        // Takes half the larger of half the width and the full height: for a box 10 wide and 4
        // high, max(5, 4) / 2 = 2.5.
        this.radius = Math.max(bounds.getWidth() / 2.0d, bounds.getHeight()) / 2.0d;
        this.name = name.trim();
        this.rank = rank;
        this.category = SearchRadius.DEFAULT;
        this.level = 0;
        this.featureTypes.add(locType);
        this.extra = null;
    }

    public MapFeature(Bounds source, GeoPoint location, double radius, String name, int rank, SearchRadius category, Set featureTypes, int level, Polyline4 shape) {
        // The full constructor stores the location floored.
        this.location = location.floored();
        this.source = source;
        this.radius = radius;
        this.name = name;
        this.rank = rank;
        this.category = category;
        this.level = level;
        if (featureTypes != null) {
            this.featureTypes.addAll(featureTypes);
        }
        this.extra = shape;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MapFeature)) {
            return false;
        }
        MapFeature mapFeature = (MapFeature) other;
        if (!this.category.equals(mapFeature.category)) {
            return false;
        }
        if (this.level != mapFeature.level) {
            return false;
        }
        if (this.rank != mapFeature.rank) {
            return false;
        }
        // Points compare after flooring and sources by describe text, so different bounds objects
        // with equal descriptions still match.
        if (!this.location.floored().equals(mapFeature.location.floored())) {
            return false;
        }
        if (!this.source.describe().equals(mapFeature.source.describe())) {
            return false;
        }
        if (!this.name.equals(mapFeature.name)) {
            return false;
        }
        // Radii compare after truncation to int: 10.2 and 10.9 match, but 10.9 and 11.0 do not.
        if (((int) this.radius) != ((int) mapFeature.radius)) {
            return false;
        }
        if (!this.featureTypes.equals(mapFeature.featureTypes)) {
            return false;
        }
        if (this.extra != null) {
            if (!this.extra.equals(mapFeature.extra)) {
                return false;
            }
        } else if (mapFeature.extra != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes fields that equals also checks, each with its own multiplier; rank, radius and
        // shape do not contribute.
        return this.source.hashCode() + (this.category.hashCode() * 13) + (this.location.floored().hashCode() * 1023) + (this.name.hashCode() * 31) + (this.level * 961) + this.featureTypes.hashCode();
    }

    public boolean isCanal() {
        // An untagged feature counts as every kind, so this check and the other type checks return
        // true for an empty set.
        return this.featureTypes.isEmpty() || this.featureTypes.contains(LocationType.CANAL);
    }

    public boolean isStructure() {
        return this.featureTypes.isEmpty() || this.featureTypes.contains(LocationType.LOCK) || this.featureTypes.contains(LocationType.BRIDGE) || this.featureTypes.contains(LocationType.AQUEDUCT);
    }

    public boolean isPoi() {
        return this.featureTypes.isEmpty() || this.featureTypes.contains(LocationType.POI);
    }

    public boolean hasVisibleType() {
        if (this.featureTypes.isEmpty()) {
            return true;
        }
        Iterator it = this.featureTypes.iterator();
        while (it.hasNext()) {
            if (((LocationType) it.next()).isRoutable()) {
                return true;
            }
        }
        return false;
    }

    public boolean isShip() {
        return this.featureTypes.isEmpty() || this.featureTypes.contains(LocationType.SHIP);
    }

    public boolean hasArticlePrefix() {
        // Names shorter than two characters cannot carry an article.
        if (this.name.length() < 2) {
            return false;
        }
        // Case and '*' are ignored, and each article must be followed by a space, so "*Die Linde"
        // matches but "Dieppe" does not.
        String s = this.name.toLowerCase().replace("*", "");
        if (s.startsWith("de ")) {
            return true;
        }
        if (s.startsWith("die ")) {
            return true;
        }
        if (s.startsWith("das ")) {
            return true;
        }
        if (s.startsWith("dem ")) {
            return true;
        }
        if (s.startsWith("den ")) {
            return true;
        }
        if (s.startsWith("der ")) {
            return true;
        }
        if (s.startsWith("le ")) {
            return true;
        }
        if (s.startsWith("la ")) {
            return true;
        }
        if (s.startsWith("el ")) {
            return true;
        }
        if (s.startsWith("il ")) {
            return true;
        }
        if (s.startsWith("los ")) {
            return true;
        }
        if (s.startsWith("las ")) {
            return true;
        }
        if (s.startsWith("het ")) {
            return true;
        }
        if (s.startsWith("a ")) {
            return true;
        }
        return s.startsWith("les ");
    }

    public MapFeature withoutFirstWord() {
        // Drops the text up to the first space, so "Le Havre" becomes "Havre"; a name with no
        // space returns the same object.
        int spaceIndex = this.name.indexOf(" ");
        if (spaceIndex < 0) {
            return this;
        }
        return this.withName(this.name.substring(spaceIndex).trim());
    }

    public MapFeature withoutDegreeSign() {
        return this.withName(this.name.replace("°", "").trim());
    }

    public MapFeature withLevel(int level) {
        // An unchanged value returns this instance; otherwise every other field is copied into a
        // new feature.
        return level == this.level ? this : new MapFeature(this.source, this.location, this.radius, this.name, this.rank, this.category, this.featureTypes, level, this.extra);
    }

    public MapFeature withIsolatedName() {
        return this.withName(TextNormalizer.fold(TextNormalizer.clean(this.name)));
    }

    public MapFeature withRank(int rank) {
        return rank == this.rank ? this : new MapFeature(this.source, this.location, this.radius, this.name, rank, this.category, this.featureTypes, this.level, this.extra);
    }

    public MapFeature withFoldedName() {
        return this.withName(TextNormalizer.fold(this.name));
    }

    public MapFeature withLocation(GeoPoint location) {
        // Compared with the stored location; the new feature is floored again by the constructor.
        return location.equals(this.location) ? this : new MapFeature(this.source, location, this.radius, this.name, this.rank, this.category, this.featureTypes, this.level, this.extra);
    }

    public MapFeature withName(String name) {
        // A space before '*' is removed before comparing, so "Foo *" and "Foo*" yield the same
        // name.
        String normalized = name.replace(" *", "*").replace(" *", "*");
        if (normalized.equals(this.name)) {
            return this;
        }
        return new MapFeature(this.source, this.location, this.radius, normalized, this.rank, this.category, this.featureTypes, this.level, this.extra);
    }

    public MapFeature withRadius(double radius) {
        return radius == this.radius ? this : new MapFeature(this.source, this.location, radius, this.name, this.rank, this.category, this.featureTypes, this.level, this.extra);
    }

    public MapFeature withExpandedName() {
        return this.withName(AbbreviationExpander.expand(this.name));
    }
}
