package com.obsatro.online.sdk.common.internal;

/**
 * The map-issue service: the map errors users report, and the list of those one app reported
 * with how far each got. Replies are JSON; a failed request reaches the callback as null.
 */
public class MapIssueService extends HttpService {

    private static final String API_PATH = "/issues/1";

    public MapIssueService(String apiKey) {
        super("mapissues", System.getProperty("navkid.issues.url", "https://issues.example"), apiKey);
    }

    /**
     * Reports a map error at the point. The callback gets the number the service gave the report
     * (an Integer above 0), or null when it was not delivered.
     */
    public void submit(String appId, GeoPoint point, String mapVersion, String title, String description,
                       final Callback callback) {
        QueryParams query = new QueryParams();
        query.put("appid", appId);
        query.putDate("point", point);
        query.put("mapversion", mapVersion);
        query.put("title", title);
        query.put("description", description);
        post(API_PATH + "/issues.json", query, new Callback() {
            @Override
            public void onResult(Object result) {
                callback.onResult(parseId((String) result));
            }
        }, true);
    }

    /**
     * Lists the map errors reported from the app. The callback gets a MapIssueList, or null when
     * the list could not be had.
     */
    public void fetch(String appId, final Callback callback) {
        QueryParams query = new QueryParams();
        query.put("appid", appId);
        get(API_PATH + "/issues.json", query, new Callback() {
            @Override
            public void onResult(Object result) {
                callback.onResult(parseIssues((String) result));
            }
        });
    }

    static Integer parseId(String json) {
        if (json == null) {
            return null;
        }
        try {
            return JsonObject.parse(json).getIntOrDefault("id", null);
        } catch (Exception e) {
            Log2.exception("cannot read the issue report reply", e);
            return null;
        }
    }

    static MapIssueList parseIssues(String json) {
        if (json == null) {
            return null;
        }
        try {
            MapIssueList issues = new MapIssueList();
            TypedList array = JsonObject.parse(json).getArray("issues");
            if (array != null) {
                for (JsonNode2 item : array) {
                    String point = item.getStringOrDefault("point", null);
                    issues.add(new MapIssue(
                            item.getInt("id"),
                            parseStatus(item.getStringOrDefault("status", null)),
                            item.getStringOrDefault("date", ""),
                            item.getStringOrDefault("description", ""),
                            item.getStringOrDefault("answer", null),
                            point == null ? null : GeoPoint.parseWithDefault(point, null)));
                }
            }
            return issues;
        } catch (Exception e) {
            Log2.exception("cannot read the map issues", e);
            return null;
        }
    }

    private static MapIssue.Status parseStatus(String status) {
        if (status == null) {
            return MapIssue.Status.REPORTED;
        }
        try {
            return MapIssue.Status.valueOf(status.toUpperCase());
        } catch (IllegalArgumentException e) {
            return MapIssue.Status.REPORTED;
        }
    }
}
