/*
 * Reverse geocodes one point by sending a JSON query to a Nominatim reverse endpoint, then turning
 * the fields of the reply's "address" object into typed place entries wrapped in a LocationInfo.
 * The entries are a city (or a village in its place), then municipality, country and state. Any
 * failure in the request or in parsing is logged, and the caller gets a LocationInfo built from
 * the options alone instead of an exception. buildUrl lets a system property move every request to
 * another host.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * OpenStreetMap Nominatim reverse geocoding service.
 *
 */
public class OpenStreetMapReverseGeocoder extends HttpService {

    public OpenStreetMapReverseGeocoder() {
        super("OpenStreetMapSdk", "https://nominatim.openstreetmap.org", "");
    }

    /**
     * Reverse geocode the region of the given options.
     *
     * @param options the search options
     * @return the city, municipality, country and state found for the region.
     */
    public LocationInfo reverseGeocode(ReverseGeocodeRequest options) {
        String path = "/reverse";
        QueryParams params = new QueryParams();
        params.put("format", "json");
        params.putInt("zoom", options.detailLevel);
        params.putDouble("lat", options.region.latitude);
        params.putDouble("lon", options.region.longitude);
        // The reply's names follow the language of the options' scale, sent lower-cased as
        // accept-language.
        params.put("accept-language", MarinaRules.getLanguageCode(options.scale.language).toLowerCase());

        ResponseHolder reason = new ResponseHolder();
        try {
            GeoPoint center = options.region;
            ResultList list = new ResultList();

            String data = request(path, params, reason);

            // Parsing happens inside the try, so an unreadable reply ends in the catch below like
            // a failed request.
            JsonObject rootObject = JsonObject.parse(data);
            JsonNode2 addressObject = rootObject.getChild("address");
            // With no address object, every field below is the empty string, the same as a missing
            // key.
            String city = (addressObject == null) ? "" : addressObject.getStringOrDefault("city", "");
            String village = (addressObject == null) ? "" : addressObject.getStringOrDefault("village", "");
            String municipality = (addressObject == null) ? "" : addressObject.getStringOrDefault("municipality", "");
            String state = (addressObject == null) ? "" : addressObject.getStringOrDefault("state", "");
            String country = (addressObject == null) ? "" : addressObject.getStringOrDefault("country", "");
            String countryCode = (addressObject == null) ? "" : addressObject.getStringOrDefault("country_code", "");

            if (city != null && !city.isEmpty()) {
                list.add(new RouteQuery(center,
                        LocationType.CITY,
                        new LocalizedNames(0, options.scale.language, city)));
            } else {
                // Village stands in as the CITY entry only when city is null or empty.
                if (village != null) {
                    list.add(new RouteQuery(center,
                            LocationType.CITY,
                            new LocalizedNames(0, options.scale.language, village)));
                }
            }
            // This and the next two entries are added whenever the value is non-null, so an empty
            // string still yields an entry.
            if (municipality != null) {
                list.add(new RouteQuery(center,
                        LocationType.MUNICIPALITY,
                        new LocalizedNames(0, options.scale.language, municipality)));
            }
            if (country != null) {
                list.add(new RouteQuery(center,
                        LocationType.COUNTRY,
                        new LocalizedNames(0, options.scale.language, country)
                ).withPrimaryName(countryCode));
            }
            if (state != null) {
                list.add(new RouteQuery(
                        center,
                        LocationType.STATE,
                        new LocalizedNames(0, options.scale.language, state)
                ));
            }
            return new LocationInfo(options, list, 5);
        } catch (Exception ex) {
            // The full stack trace is logged for any exception, including a parse error or a
            // missing field.
            Log2.exception("cannot fetch " + path, ex);
            return new LocationInfo(options);
        }
    }

    /**
     * The setting navkid.geocoder.url, read on each request (the resolvers share one geocoder for
     * the process), points the requests at another host; the given host is the default.
     */
    @Override
    protected String buildUrl(String page, QueryParams query) {
        // Assumes super.buildUrl starts with baseUrl: that prefix is cut off and replaced by the
        // property value, or by baseUrl itself when the property is unset. For example,
        // "/reverse?format=json..." stays and only the host part before it changes.
        return System.getProperty("navkid.geocoder.url", baseUrl) + super.buildUrl(page, query).substring(baseUrl.length());
    }
}
