package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RouteQuery extends GeoPoint implements NodeLike {
    public List<Integer> flagsFirst;
    public List<Integer> flagsFourth;
    public List<Integer> flagsSecond;
    public List<Integer> flagsThird;
    public final Bounds boundingBox;
    private final Polygon2 metrics;
    public final Filterable filter;
    public final int flags;
    public final String regionCode;
    public final LocationType routeType;
    public final Integer weight;
    public final int mask;
    public final double speed;
    public final double distance;
    public final double duration;
    public final SearchRadius searchRadius;

    public enum SearchMode {
        IN,
        ALONG,
        NEAR
    }

    public RouteQuery(RouteQuery addressRecord) {
        this(addressRecord.flags, addressRecord.locale, addressRecord.searchRadius, addressRecord.routeType, addressRecord.weight, (GeoPoint) addressRecord, addressRecord.heading, addressRecord.altitude, addressRecord.speed, addressRecord.distance, addressRecord.duration, addressRecord.nameSource, addressRecord.searchMode, addressRecord.joinedNames(), addressRecord.regionCode, addressRecord.boundingBox, (double) addressRecord.timeout, addressRecord.metrics, addressRecord.filter);
    }

    public RouteQuery withNameSource(LocalizedNames localizedNames) {
        Integer num = this.weight;
        LocationType locationType = this.routeType;
        Filterable filterable = this.filter;
        return new RouteQuery(this.flags, this.locale, this.searchRadius, locationType, num, (GeoPoint) this, this.heading, this.altitude, this.speed, this.distance, this.duration, localizedNames, this.searchMode, joinedNames(), this.regionCode, this.boundingBox, (double) this.timeout, this.metrics, filterable);
    }

    public PropertySet2 attributes = new PropertySet2();
    public final Integer altitude;
    public final LocalizedNames nameSource;
    public final int timeout;
    public final int locale;
    public final String secondaryName;
    public final String primaryName;
    public final Integer heading;
    public final SearchMode searchMode;

    public RouteQuery withRoute(GeoPoint geoPoint) {
        int i = this.flags;
        int i2 = this.locale;
        SearchRadius searchRadius2 = this.searchRadius;
        LocationType locationType = this.routeType;
        Integer num = this.weight;
        Integer num2 = this.heading;
        Integer num3 = this.altitude;
        double d = this.speed;
        double d2 = this.distance;
        double d3 = this.duration;
        LocalizedNames localizedNames = this.nameSource;
        SearchMode searchMode2 = this.searchMode;
        String str = joinedNames();
        return new RouteQuery(i, i2, searchRadius2, locationType, num, geoPoint, num2, num3, d, d2, d3, localizedNames, searchMode2, str, this.regionCode, this.boundingBox, (double) this.timeout, this.metrics, this.filter);
    }

    @Override
    public DistanceBearing projectWith(Filter filter2) {
        return getConfig().projectWith(filter2);
    }

    @Override
    public String getKey() {
        return buildKey(SearchRadius.DEFAULT);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        try {
            if (!(obj instanceof RouteQuery)) {
                return false;
            }
            RouteQuery addressRecord = (RouteQuery) obj;
            if (Objects.equals(addressRecord.weight, this.weight) && addressRecord.routeType.equals(this.routeType) && addressRecord.getConfig().floored().equals(getConfig().floored()) && addressRecord.nameSource.equals(this.nameSource) && addressRecord.searchMode.equals(this.searchMode)) {
                if (addressRecord.timeout == this.timeout) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            Log2.exception("equals failed between " + this + " and " + obj, e);
            return false;
        }
    }

    public RouteQuery(GeoPoint geoPoint, LocationType locationType, LocalizedNames localizedNames, int i, SearchRadius searchRadius2, String str) {
        this(0, i, searchRadius2, locationType, 0, geoPoint, (Integer) null, (Integer) null, 0.0d, 0.0d, 0.0d, localizedNames, SearchMode.NEAR, "", str, new Bounds(geoPoint).expand(5.0d), 0.0d, (Polygon2) null, new Filterable() {
            @Override
            public boolean isFiltered() {
                return false;
            }
        });
    }

    @Override
    public GeoPoint getConfig() {
        return new GeoPoint(this);
    }

    public RouteQuery(GeoPoint geoPoint, LocationType locationType, LocalizedNames localizedNames, int i, SearchRadius searchRadius2) {
        this(0, i, searchRadius2, locationType, 0, geoPoint, (Integer) null, (Integer) null, 0.0d, 0.0d, 0.0d, localizedNames, SearchMode.NEAR, "", "", new Bounds(geoPoint).expand(5.0d), 0.0d, (Polygon2) null, new Filterable() {
            @Override
            public boolean isFiltered() {
                return false;
            }
        });
    }

    public void addOption(int i, Object obj) {
        if (obj != null) {
            this.attributes.putString(i, obj.toString());
        }
    }

    public RouteQuery(GeoPoint geoPoint, LocationType locationType, LocalizedNames localizedNames, int i) {
        this(0, i, SearchRadius.DEFAULT, locationType, 0, geoPoint, (Integer) null, (Integer) null, 0.0d, 0.0d, 0.0d, localizedNames, SearchMode.NEAR, "", "", new Bounds(geoPoint).expand(5.0d), 0.0d, (Polygon2) null, new Filterable() {
            @Override
            public boolean isFiltered() {
                return false;
            }
        });
    }

    public RouteQuery(GeoPoint geoPoint, LocationType locationType, LocalizedNames localizedNames) {
        this(geoPoint, locationType, localizedNames, 0, SearchRadius.DEFAULT);
    }

    /**
     * True when the bounding boxes of the two places share a point, as when a harbour lies in a
     * city; a place without a box counts as its point.
     */
    public boolean overlaps(RouteQuery other) {
        Bounds mine = this.boundingBox == null ? new Bounds(getConfig()) : this.boundingBox;
        Bounds theirs = other.boundingBox == null ? new Bounds(other.getConfig()) : other.boundingBox;
        return mine.overlaps(theirs);
    }

    public String getPrimaryName() {
        return getNameAt(this.searchRadius.language);
    }

    @Override
    public DistanceBearing createSession(GeoPoint geoPoint) {
        return getConfig().createSession(geoPoint);
    }

    @Override
    public int hashCode() {
        return this.routeType.hashCode() + ObjectSerializer.hashOf(this.weight) * 31 + this.nameSource.hashCode() * 961 + this.timeout / 1000 * 29791 + getConfig().floored().hashCode() * 887503681;
    }

    public String getFeatureId() {
        return this.attributes.getFeatureId();
    }

    public String getLocaleName() {
        return getNameAt(this.locale);
    }

    public String getNameAt(int i) {
        return this.nameSource.getTextFor(i, this.locale);
    }

    /** The name as the constructor reads it: the primary and any secondary part joined by '/'. */
    private String joinedNames() {
        return this.secondaryName != null ? this.primaryName + "/" + this.secondaryName : this.primaryName;
    }

    public boolean hasSecondaryName() {
        return this.secondaryName != null;
    }

    public boolean hasAltitude() {
        return this.altitude != null;
    }

    public boolean hasHeading() {
        return this.heading != null;
    }

    public boolean hasPrimaryName() {
        return this.primaryName != null;
    }

    public boolean hasOption(int i, Object obj) {
        String string = this.attributes.getString(i);
        return string != null && string.equals(obj.toString());
    }

    public boolean isAqueduct() {
        return this.routeType.isAqueduct();
    }

    public boolean isNear() {
        return this.routeType.isCanalLike() || this.routeType.isCrossable();
    }

    public boolean isBridge() {
        return this.routeType.isBridge();
    }

    public boolean isFiltered() {
        return this.filter.isFiltered();
    }

    public boolean isLock() {
        return this.routeType.isLock();
    }

    @Override
    public String toString() {
        return describe();
    }

    public boolean isRoutable() {
        return this.routeType.isRoutable();
    }

    public Polygon2 getMetrics() {
        return this.metrics;
    }

    @Override
    public RouteQuery translateMeters(double d, double d2) {
        return withRoute(translateMetersCopy(d, d2));
    }

    public RouteQuery(int i, int i2, SearchRadius searchRadius2, LocationType locationType, Integer num, GeoPoint geoPoint, Integer num2, Integer num3, double d, double d2, double d3, LocalizedNames localizedNames, SearchMode searchMode2, String str, String str2, Bounds bounds, double d4, Polygon2 polygon2, Filterable filterable) {
        super(geoPoint.roundedCopy());
        this.flagsFirst = new ArrayList<>();
        this.flagsSecond = new ArrayList<>();
        this.flagsThird = new ArrayList<>();
        this.flagsFourth = new ArrayList<>();
        this.searchRadius = searchRadius2;
        this.filter = filterable;
        this.boundingBox = bounds;
        if (bounds == null) {
            Log2.error("Bounding box is null: " + locationType);
        }
        this.regionCode = str2 != null && !str2.isEmpty() && !str2.equals("\u0000\u0000") ? str2.toUpperCase() : null;
        this.routeType = locationType;
        this.weight = num == null || num.intValue() <= 0 ? null : num;
        this.metrics = polygon2;
        this.flags = i;
        this.mask = i & 0xf00;
        this.flagsFirst.addAll(MarinaRules.decodeRules(i));
        this.flagsSecond.addAll(MarinaRules.decodeObjectFlags(i));
        this.flagsThird.addAll(MarinaRules.decodePermits(i));
        this.flagsFourth.addAll(MarinaRules.decodeLicenses(i));
        this.heading = num2;
        this.altitude = num3;
        this.speed = d;
        this.distance = d2;
        this.duration = locationType == LocationType.CANAL ? 0.0d : d3;
        // The name may hold a primary and a secondary part separated by '/'
        if (str == null || str.isEmpty()) {
            this.primaryName = null;
            this.secondaryName = null;
        } else {
            String[] split = str.split("/");
            this.primaryName = split[0];
            if (split.length > 1) {
                this.secondaryName = split[1];
            } else {
                this.secondaryName = null;
            }
        }
        this.locale = Preconditions.checkArgument(i2);
        this.nameSource = localizedNames;
        if (localizedNames == null) {
            String str4 = "names cannot be null";
            Log2.errorAt(str4, 1);
            throw new IllegalArgumentException(str4);
        }
        this.searchMode = searchMode2;
        this.timeout = (int) Math.round(d4);
        addOptions();
    }

    private void addOptions() {
        if (this.primaryName != null && !this.primaryName.isEmpty()) {
            addOption(2, this.primaryName);
        }
        if (this.secondaryName != null && !this.secondaryName.isEmpty()) {
            addOption(31, this.secondaryName);
        }
        if (this.distance != 0.0d) {
            addOption(12, Double.valueOf(this.distance));
        }
        if (this.duration != 0.0d) {
            addOption(10, Double.valueOf(this.duration));
        }
        if (this.heading != null) {
            addOption(3, this.heading);
        }
        if (this.altitude != null) {
            addOption(36, this.altitude);
        }
        if (this.regionCode != null) {
            addOption(20, this.regionCode.toUpperCase());
        }
        if (this.speed != 0.0d) {
            addOption(13, Double.valueOf(this.speed));
        }
        if (this.flags != 0) {
            addOption(21, Integer.valueOf(this.flags));
        }
    }

    public String buildKey(SearchRadius searchRadius2) {
        String localeName = getLocaleName();
        return StringUtils.joinWithParens(localeName, StringUtils.joinUnique(KeyCodes.featureTypeText(this.routeType, searchRadius2.language).toLowerCase(), KeyCodes.formatDistance(searchRadius2, this.timeout)));
    }

    public RouteQuery withPrimaryName(String str) {
        if (str == null) {
            return this;
        }
        return new RouteQuery(this.flags, this.locale, this.searchRadius, this.routeType, this.weight, (GeoPoint) this, this.heading, this.altitude, this.speed, this.distance, this.duration, this.nameSource, this.searchMode, this.primaryName, str, this.boundingBox, (double) this.timeout, this.metrics, this.filter);
    }

    public RouteQuery withTimeout(double d) {
        SearchRadius searchRadius2 = this.searchRadius;
        LocationType locationType = this.routeType;
        Integer num = this.weight;
        Integer num2 = this.heading;
        return new RouteQuery(this.flags, this.locale, searchRadius2, locationType, num, (GeoPoint) this, num2, this.altitude, this.speed, this.distance, this.duration, this.nameSource, this.searchMode, joinedNames(), this.regionCode, this.boundingBox, d, this.metrics, this.filter);
    }
}
