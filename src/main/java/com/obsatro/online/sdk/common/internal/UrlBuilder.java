package com.obsatro.online.sdk.common.internal;

/**
 * Makes the name under which a route or itinerary is shared: the names of its start and end
 * places on the map, as "start - end".
 */
public abstract class UrlBuilder {

    public static String build(MapDatabase map, GeoPoint start, GeoPoint end, SearchRadius radius) {
        RouteGeocoder geocoder = new RouteGeocoder(map);
        return placeName(geocoder, start, radius) + " - " + placeName(geocoder, end, radius);
    }

    private static String placeName(RouteGeocoder geocoder, GeoPoint point, SearchRadius radius) {
        return geocoder.reverseGeocode(new ReverseGeocodeRequest(point, radius, ReverseGeocodeRequest.Strictness.RELAXED).withMapOnly())
                .formatName(radius, false, false);
    }
}
