/*
 * Builds an HTTP/1.1 request line: the method, a space, the target, then " HTTP/1.1". The target
 * is the full URL for plain-HTTP requests sent through an HTTP proxy, and otherwise the path with
 * its query.
 */
package com.obsatro.online.sdk.common.internal;

import java.net.Proxy;

public abstract class RequestLines {

    public static final String requestLine(NetworkRequest waypoint, Proxy.Type type) {
        StringBuilder sb = new StringBuilder();
        sb.append(waypoint.method());
        sb.append(' ');
        if (useAbsoluteUrl(waypoint, type)) {
            sb.append(waypoint.url());
        } else {
            sb.append(pathWithQuery(waypoint.url()));
        }
        sb.append(" HTTP/1.1");
        return sb.toString();
    }

    private static final boolean useAbsoluteUrl(NetworkRequest waypoint, Proxy.Type type) {
        // Absolute form applies only to non-HTTPS requests through an HTTP proxy; a GET through a
        // DIRECT proxy gives "GET /a?b=1 HTTP/1.1".
        if (!waypoint.isHttps() && type == Proxy.Type.HTTP) {
            return true;
        }
        return false;
    }

    public static final String pathWithQuery(NetworkUrl request) {
        String path = request.path();
        String query = request.query();
        // A null query yields the bare path; otherwise '?' joins the two, e.g. path "/x" and query
        // "y=2" give "/x?y=2".
        if (query == null) {
            return path;
        }
        return path + '?' + query;
    }
}
