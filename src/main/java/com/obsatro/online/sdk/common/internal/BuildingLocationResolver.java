/*
 * Resolves place names for geographic points through a RouteGeocoder client, falling back to a
 * static shared geocoder when the client's map bounds do not contain the request region or its
 * answer has no name. getLocationName and getNearbyName run on the caller's thread. scheduleUpdate
 * runs a lookup on a fixed pool of four threads and reports the result or error to the Callback.
 * While busy is set, new points are stored in pending instead of starting another lookup, and only
 * the latest is kept; it is rescheduled once the running lookup has reported, and a LocationFilter
 * decides whether a new point starts at all.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Utility for resolving the location of a single GeoPoint.
 */
public class BuildingLocationResolver {

    private final ExecutorService executor;
    private final ThreadPool serialExecutor;
    private final RouteGeocoder client;
    private final Callback listener;

    /**
     * Set when a background lookup starts and cleared by computeAndReport after it reports.
     */
    private boolean busy = false;
    private GeoPoint pending = null;

    /**
     * Constructed with 10.0 and 60; its accepts check gates each new background lookup, and
     * cancelPending resets it.
     */
    private final LocationFilter rateLimiter = new LocationFilter(10.0, 60);


    public BuildingLocationResolver(RouteGeocoder client, Callback locationUpdateListener) {
        this.executor = Executors.newFixedThreadPool(4);
        this.serialExecutor = new ThreadPool(2);
        this.client = client;
        this.listener = locationUpdateListener;
    }

    /**
     * Returns the admin route's local name directly, without the fallback geocoder used by
     * fetchResult.
     */
    public String getLocationName(GeoPoint p, SearchRadius radius) {
        return this.client.buildAdminRoute(p, radius).getLocalName();
    }


    public String getNearbyName(GeoPoint p, SearchRadius radius, boolean includeLandmark) {
        // Strict reverse geocode through fetchResult, so the fallback applies; the types below
        // only restrict the formatting of the answer, not the request.
        LocationInfo locationInfo = this.fetchResult(new ReverseGeocodeRequest(p, radius, ReverseGeocodeRequest.Strictness.STRICT));

        // Unlike queryBuildings, this set includes RAILWAY and ROAD but not CITY.
        Set<LocationType> supportedTypes = new HashSet<>();
        supportedTypes.add(LocationType.BRIDGE);
        supportedTypes.add(LocationType.LOCK);
        supportedTypes.add(LocationType.BUILDING);
        supportedTypes.add(LocationType.CANAL);
        supportedTypes.add(LocationType.WATER_AREA);
        supportedTypes.add(LocationType.ISLAND);
        supportedTypes.add(LocationType.AREA);
        supportedTypes.add(LocationType.SAND_BANK);
        supportedTypes.add(LocationType.HARBOUR);
        supportedTypes.add(LocationType.SPECIAL_AREA);
        supportedTypes.add(LocationType.RAILWAY);
        supportedTypes.add(LocationType.ROAD);
        supportedTypes.add(LocationType.SEA);
        return locationInfo.formatWith(supportedTypes, radius, includeLandmark);
    }

    /**
     * Runs on an executor thread; an exception from the lookup or from onResult is passed to
     * onError instead of escaping.
     */
    private void computeAndReport(GeoPoint p, int radius) {
        try {
            LocationInfo locationInfo = queryBuildings(p, radius);
            this.listener.onResult(locationInfo);
        } catch (Exception e) {
            this.listener.onError(e);
        }
        // Clears busy before handing over the queued point, so scheduleUpdate starts it instead of
        // queuing it again; that point reuses this call's radius and still has to pass the rate
        // limiter.
        this.busy = false;
        GeoPoint k = this.pending;
        if (k != null) {
            this.pending = null;
            this.scheduleUpdate(k, radius);
        }
    }

    private LocationInfo queryBuildings(GeoPoint p, int radius) {
        Set<LocationType> supportedTypes = new HashSet<>();
        supportedTypes.add(LocationType.BUILDING);
        supportedTypes.add(LocationType.CITY);
        supportedTypes.add(LocationType.CANAL);
        supportedTypes.add(LocationType.WATER_AREA);
        supportedTypes.add(LocationType.HARBOUR);
        supportedTypes.add(LocationType.LOCK);
        supportedTypes.add(LocationType.BRIDGE);
        supportedTypes.add(LocationType.ISLAND);
        supportedTypes.add(LocationType.AREA);
        supportedTypes.add(LocationType.SAND_BANK);
        supportedTypes.add(LocationType.SPECIAL_AREA);
        supportedTypes.add(LocationType.SEA);

        // Here the types go into the request itself rather than into formatting.
        ReverseGeocodeRequest s = new ReverseGeocodeRequest(p, new SearchRadius(radius), ReverseGeocodeRequest.Strictness.STRICT, supportedTypes);
        return this.fetchResult(s);
    }


    /**
     * Uses the client only when its map bounds contain the request region, and keeps that answer
     * only if it has a name; otherwise the shared geocoder runs on the serial pool while this
     * thread blocks on the holder until a value is put.
     */
    private LocationInfo fetchResult(ReverseGeocodeRequest supressCachedSuggestions) {
        if (this.client.getMapService().getBounds().contains(supressCachedSuggestions.region)) {
            LocationInfo loc = this.client.reverseGeocode(supressCachedSuggestions);
            if (loc.hasName()) {
                return loc;
            }
        }

        // fall back to the shared geocoder, run on the serial executor and awaited here
        BlockingValueHolder holder = new BlockingValueHolder();
        this.serialExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Preset so the finally block still puts a value if reverseGeocode throws, which
                // keeps take from waiting forever.
                LocationInfo result = new LocationInfo(supressCachedSuggestions);
                try {
                    result = CACHE.reverseGeocode(supressCachedSuggestions);
                } finally {
                    holder.put(result);
                }
            }
        });
        return (LocationInfo) holder.take();
    }


    /**
     * Static, so one geocoder instance is shared by every resolver.
     */
    private static OpenStreetMapReverseGeocoder CACHE = new OpenStreetMapReverseGeocoder();

    /**
     * Only resets the rate limiter; it neither clears pending nor stops a lookup already running.
     */
    public void cancelPending() {
        this.rateLimiter.reset();
    }


    /**
     * Exceptions raised here, such as a rejected execute, are logged and swallowed.
     */
    public void scheduleUpdate(final GeoPoint p, final int radius) {
        try {
            // A point arriving while busy skips the filter and overwrites any earlier pending
            // point.
            if (this.busy) {
                this.pending = p;
            } else if (rateLimiter.accepts(p)) {
                // A point the filter rejects is dropped silently.
                this.busy = true;

                this.executor.execute(() -> computeAndReport(p, radius));
            }
        } catch (Exception e) {
            Log2.exception("cannot useLocation", e);
        }
    }


}
