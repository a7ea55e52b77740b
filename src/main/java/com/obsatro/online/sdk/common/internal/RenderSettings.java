/*
 * Bundles rendering inputs derived from a Route into public final fields. It picks an Arc by the
 * mapType index, builds a TimeRange from the route's start point and the language location, and
 * checks that scale lies in 0 to 1. Equality and hashing look only at mapType index, levelBucket
 * level, scale and the provider id, so settings differing in zoom, tile size, density or TTL
 * compare equal.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.TimeZone;

public class RenderSettings extends ObjectSerializer {
    public static final RenderSettings DEFAULT = new RenderSettings(Route.EMPTY, TrackPoint.DEFAULT, 0, DistanceBearing.EMPTY, 0.0d, 0, 0, 0, 0.0d, 0.0d);
    public final int densityFactor;
    public final TrackPoint language;
    public final Arc levelBucket;
    public final DistanceBearing mapType;
    public final Route provider;
    public final double scale;
    public final int tileSize;
    public final TimeRange timeContext;
    public final int ttlSeconds;
    public final int zoomLevel;
    public final int roundedScale;

    public RenderSettings(Route provider, TrackPoint language, int zoomLevel, DistanceBearing mapType, double time, int tileSize, int densityFactor, int ttlSeconds, double unroundedScale, double scale) {
        RouteSummary mapInfo;
        GeoPoint origin;
        this.provider = provider;
        // Without a summary the origin falls back to GeoPoint.ZERO.
        if (provider == null || (mapInfo = provider.summary) == null) {
            origin = GeoPoint.ZERO;
        } else {
            origin = mapInfo.startPoint;
        }
        this.language = language;
        this.zoomLevel = zoomLevel;
        this.mapType = mapType;
        // mapType.index selects the Arc from provider.arcs; an empty route uses Arc.DEFAULT
        // instead.
        this.levelBucket = provider.isEmpty() ? Arc.DEFAULT : (Arc) provider.arcs.get(mapType.index);
        // Scale is checked against the 0.0 to 1.0 range before it is stored.
        NumberUtils.checkDoubleInRange(scale, 0.0d, 1.0d);
        this.scale = scale;
        RouteSummary meta = provider.summary;
        // Time is truncated and the remainder is the summary duration minus it, e.g. duration 600
        // and time 90.7 give 90 and 510; without a summary the remainder is 0.
        this.timeContext = new TimeRange(zoomLevel, (int) time, meta == null ? 0 : meta.timeRange.duration - ((int) time), origin, language.location, resolveTimeZone(origin), resolveTimeZone(language.location));
        this.tileSize = tileSize;
        this.densityFactor = densityFactor;
        this.ttlSeconds = ttlSeconds;
        // Rounds half up, e.g. 2.5 becomes 3 and 2.4 becomes 2.
        this.roundedScale = (int) Math.round(unroundedScale);
    }

    private TimeZone resolveTimeZone(GeoPoint gp) {
        return this.provider.timeZoneAt(gp);
    }

    public boolean isShortLived() {
        // A TTL under 300 seconds counts as short-lived; exactly 300 does not.
        return this.ttlSeconds < 300;
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RenderSettings)) {
            return false;
        }
        RenderSettings that = (RenderSettings) other;
        if (this.mapType.index != that.mapType.index || this.levelBucket.getLevel() != that.levelBucket.getLevel() || this.scale != that.scale || !this.provider.getId().equals(that.provider.getId())) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Hashes only the fields equals compares; scale is multiplied by 65536 and truncated, e.g.
        // 0.5 contributes 32768.
        return (int) (this.scale * 65536.0d) + this.mapType.index + (this.levelBucket.getLevel() * 961) + (this.provider.getId().hashCode() * 923521);
    }
}
