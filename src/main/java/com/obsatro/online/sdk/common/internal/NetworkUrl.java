package com.obsatro.online.sdk.common.internal;

import java.net.URI;

/**
 * An http or https URL with its raw path and query.
 */
public final class NetworkUrl {
    private final String url;
    private final URI uri;

    public NetworkUrl(String url) {
        this.url = url;
        this.uri = URI.create(url);
    }

    public String path() {
        return uri.getRawPath();
    }

    /** The query without '?', or null when the URL has none. */
    public String query() {
        return uri.getRawQuery();
    }

    public boolean isHttps() {
        return "https".equalsIgnoreCase(uri.getScheme());
    }

    @Override
    public String toString() {
        return url;
    }
}
