/*
 * HTTP client for the vessel location service, built on HttpService with the base URL read from
 * the system property navkid.ais.url and every endpoint rooted at apiPath. reportLocation posts a
 * vessel report as query parameters and hands back the strings under "isrs". The search, arrivals,
 * area and friends lookups GET JSON and pass it through handleJsonResponse, which turns it into a
 * ReportCollection. forgetLocations issues a DELETE and reports the outcome as a Boolean. Failures
 * to build a request, parse JSON or convert it reach the Callback as null.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;

public class AisApi extends HttpService {
    private static String apiPath;
    private static String apiVersion = "2";

    static {
        // Appending apiVersion gives apiPath "/location/2", which prefixes every request path
        // below.
        StringBuilder path = new StringBuilder("/location/");
        path.append(apiVersion);
        apiPath = path.toString();
    }

    /**
     * The system property overrides the built-in service URL; the fixed name and str are passed on
     * to HttpService unchanged.
     */
    public AisApi(String str) {
        super("locationsdk", System.getProperty("navkid.ais.url", "https://ais.example"), str);
    }

    private void resetState() {
    }

    /**
     * Shared response path for the GET lookups; label only prefixes log messages. A null json, a
     * JSON parse failure and a conversion failure each log under the label and call the callback
     * with null.
     */
    private void handleJsonResponse(String label, Callback callback, String json) {
        if (json == null) {
            StringBuilder message = new StringBuilder(String.valueOf(label));
            message.append(" has null json");
            Log2.error(message.toString());
            callback.onResult(null);
            return;
        }

        try {
            JsonObject parse = JsonObject.parse(json);
            // The inner try separates conversion failures from JSON syntax failures, so each one
            // gets its own log message.
            try {
                ReportCollection fromJson = ReportCollection.fromJson(parse);
                if (fromJson == null) {
                    StringBuilder message2 = new StringBuilder(String.valueOf(label));
                    message2.append(" from json: null");
                    Log2.errorAt(message2.toString(), 2);
                } else {
                    resetState();
                }
                callback.onResult(fromJson);
            } catch (Exception exception) {
                StringBuilder message3 = new StringBuilder(String.valueOf(label));
                message3.append(" exception from converting json");
                Log2.exception(message3.toString(), exception);
                callback.onResult(null);
            }
        } catch (Exception e2) {
            StringBuilder message4 = new StringBuilder(String.valueOf(label));
            message4.append(" exception from json");
            Log2.exception(message4.toString(), e2);
            callback.onResult(null);
        }
    }

    /**
     * Mandatory fields are always sent. Optional text fields are sent only when non-empty, the
     * destination only when set and not the origin, and route, polyline and properties only when
     * present. forceSend is passed to post unchanged.
     */
    public void reportLocation(final VesselReport vesselReport, final Callback callback, boolean forceSend) {
        QueryParams queryParams = new QueryParams();

        queryParams.put("id", vesselReport.getId());
        queryParams.putInt("time", vesselReport.getTimeSecUtc());
        queryParams.putDate("point", vesselReport.getConfig());
        queryParams.putInt("eta", vesselReport.getEtaSecUtc());
        queryParams.putInt("type", vesselReport.getVesselType().getCode());
        queryParams.put("fuel", vesselReport.getFuelType().toString());
        // Empty strings are skipped, so the parameter is absent from the request rather than sent
        // blank.
        if (!vesselReport.getName3().isEmpty()) {
            queryParams.put("name", vesselReport.getName3());
        }
        if (!vesselReport.getMmsi().isEmpty()) {
            queryParams.put("mmsi", vesselReport.getMmsi());
        }
        if (!vesselReport.getCallSign().isEmpty()) {
            queryParams.put("callsign", vesselReport.getCallSign());
        }
        queryParams.putDouble("length", vesselReport.getLengthMeters());
        queryParams.putDouble("width", vesselReport.getWidthMeters());
        queryParams.putDouble("height", vesselReport.getHeightMeters());
        queryParams.putDouble("draught", vesselReport.getDraughtMeters());
        queryParams.put("source", vesselReport.getSource().toString());
        if (!vesselReport.getSourceId().isEmpty()) {
            queryParams.put("phone", vesselReport.getSourceId());
        }
        if (!vesselReport.getCaptain().isEmpty()) {
            queryParams.put("captain", vesselReport.getCaptain());
        }
        if (vesselReport.getDestination() != null && !vesselReport.getDestination().isOrigin()) {
            queryParams.putDate("destination", vesselReport.getDestination());
        }
        if (!vesselReport.getPhone().isEmpty()) {
            queryParams.put("destinationname", vesselReport.getPhone());
        }
        queryParams.putDouble("speed", vesselReport.getSpeedKmh());
        // The cast truncates toward zero, so a bearing of 271.8 is sent as 271.
        queryParams.putInt("bearing", (int) vesselReport.getBearingDeg());
        if (vesselReport.hasRoute()) {
            queryParams.put("path", PathEncoder.encode(vesselReport.getRouteWaypoints()));
        }
        if (vesselReport.hasPolyline()) {
            queryParams.put("polyline", PolylineEncoder.encode(vesselReport.getPointsWithinRange(2000.0d)));
        }
        if (vesselReport.hasProperties()) {
            ArgumentsBase properties = vesselReport.getProperties();
            // Keys and values go out as two separate serialized parameters built from the same
            // properties object.
            queryParams.put("keys", properties.getKeys().serialize());
            queryParams.put("values", properties.getValues().serialize());
        }
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(apiPath);
            sb.append("/locations.json");
            post(sb.toString(), queryParams, new Callback() {
                @Override
                public void onResult(Object result) {
                    handleResponse((String) result);
                }

                // Without a callback the response is ignored. A null response or a parse failure
                // yields null; otherwise each element of the "isrs" array is added as a string,
                // and a missing array yields an empty list.
                public void handleResponse(String response) {
                    if (callback != null) {
                        if (response == null) {
                            callback.onResult(null);
                        } else {
                            try {
                                TypedList array = JsonObject.parse(response).getArray("isrs");
                                ArrayList arrayList = new ArrayList();
                                if (array != null) {
                                    for (int i = 0; i < array.size(); i++) {
                                        arrayList.add(array.getElement(i).asString());
                                    }
                                }
                                callback.onResult(arrayList);
                            } catch (Exception e) {
                                callback.onResult(null);
                            }
                        }
                    }
                }
            }, forceSend);
        } catch (Exception e) {
            // Only failures while building or starting the post land here; the callback is told
            // with null if one was given.
            Log2.error("cannot create report");
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }

    /**
     * GETs search.json with source, area, query text and the maximum count i; the result is
     * converted under the label "ships".
     */
    public void searchShips(DataSource dataSource, Bounds bounds, String str, int i, Callback callback) {
        try {
            QueryParams queryParams = new QueryParams();
            queryParams.put("source", dataSource.toString());
            queryParams.put("area", bounds.toAreaString());
            queryParams.put("query", str);
            queryParams.putInt("max", i);
            StringBuilder sb = new StringBuilder();
            sb.append(apiPath);
            sb.append("/search.json");
            final Callback callback2 = callback;
            get(sb.toString(), queryParams, new Callback() {
                @Override
                public void onResult(Object result) {
                    handleResponse((String) result);
                }

                public void handleResponse(String response) {
                    handleJsonResponse("ships", callback2, response);
                }
            });
        } catch (Exception e) {
            StringBuilder message = new StringBuilder("cannot find ships for ");
            message.append(str);
            Log2.errorAt(message.toString(), 1);
            callback.onResult(null);
        }
    }

    /**
     * DELETEs apiPath + "/locations/" + str, e.g. str "abc" gives "/location/2/locations/abc". The
     * callback gets TRUE for any non-null response, FALSE for a null one, and null only if the
     * request could not be started.
     */
    public void forgetLocations(String str, Callback callback) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(apiPath);
            sb.append("/locations/");
            sb.append(str);
            final Callback callback2 = callback;
            delete(sb.toString(), new QueryParams(), new Callback() {
                @Override
                public void onResult(Object result) {
                    handleResponse((String) result);
                }

                public void handleResponse(String response) {
                    resetState();
                    if (callback2 != null) {
                        callback2.onResult(Boolean.valueOf(response != null));
                    }
                }
            });
        } catch (Exception e) {
            StringBuilder sb2 = new StringBuilder("cannot forget locations for ");
            sb2.append(str);
            Log2.error(sb2.toString());
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }

    /**
     * Like getShipsInArea but against arrivals.json; i is the maxage, and 0 leaves that parameter
     * out.
     */
    public void getArrivals(DataSource dataSource, Bounds bounds, int i, Callback callback) {
        try {
            QueryParams queryParams = new QueryParams();
            queryParams.put("source", dataSource.toString());
            queryParams.put("area", bounds.toAreaString());
            if (i != 0) {
                queryParams.putInt("maxage", i);
            }
            StringBuilder sb = new StringBuilder();
            sb.append(apiPath);
            sb.append("/arrivals.json");
            final Callback callback2 = callback;
            get(sb.toString(), queryParams, new Callback() {
                @Override
                public void onResult(Object result) {
                    handleResponse((String) result);
                }

                public void handleResponse(String response) {
                    handleJsonResponse("arrivals", callback2, response);
                }
            });
        } catch (Exception e) {
            StringBuilder message = new StringBuilder("cannot get reports for ");
            message.append(bounds);
            Log2.errorAt(message.toString(), 1);
            callback.onResult(null);
        }
    }

    /**
     * Queries locations.json for one area. moving is sent as 1 or 0 and also picks the log label,
     * e.g. "moving ships in area"; a non-zero i is sent as maxage.
     */
    public void getShipsInArea(DataSource dataSource, Bounds bounds, int i, boolean moving, Callback callback) {
        resetState();
        try {
            QueryParams queryParams = new QueryParams();
            queryParams.put("source", dataSource.toString());
            queryParams.put("area", bounds.toAreaString());
            queryParams.putInt("moving", moving ? 1 : 0);
            if (i != 0) {
                queryParams.putInt("maxage", i);
            }
            StringBuilder sb = new StringBuilder();
            sb.append(apiPath);
            sb.append("/locations.json");
            final Callback callback2 = callback;
            final boolean moving2 = moving;
            get(sb.toString(), queryParams, new Callback() {
                @Override
                public void onResult(Object result) {
                    handleResponse((String) result);
                }

                public void handleResponse(String response) {
                    StringBuilder label = new StringBuilder(String.valueOf(moving2 ? "moving" : "still"));
                    label.append(" ships in area");
                    handleJsonResponse(label.toString(), callback2, response);
                }
            });
        } catch (Exception e) {
            StringBuilder message = new StringBuilder("cannot get reports for ");
            message.append(bounds);
            Log2.errorAt(message.toString(), 1);
            callback.onResult(null);
        }
    }

    /**
     * str goes out as the ships parameter of ships.json, and the reply is converted under the
     * label "friends".
     */
    public void getFriends(DataSource dataSource, String str, Callback callback) {
        try {
            QueryParams queryParams = new QueryParams();
            queryParams.put("source", dataSource.toString());
            queryParams.put("ships", str);
            StringBuilder sb = new StringBuilder();
            sb.append(apiPath);
            sb.append("/ships.json");
            final Callback callback2 = callback;
            get(sb.toString(), queryParams, new Callback() {
                @Override
                public void onResult(Object result) {
                    handleResponse((String) result);
                }

                public void handleResponse(String response) {
                    handleJsonResponse("friends", callback2, response);
                }
            });
        } catch (Exception e) {
            StringBuilder message = new StringBuilder("cannot get reports for ");
            message.append(str);
            Log2.errorAt(message.toString(), 1);
            callback.onResult(null);
        }
    }

    public void reportLocationSimple(VesselReport vesselReport, Callback callback) {
        // Always passes forceSend as true.
        reportLocation(vesselReport, callback, true);
    }
}
