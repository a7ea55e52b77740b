/*
 * Pairs an HTTP method with its NetworkUrl, leaving the scheme test to the URL.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * An HTTP request: method and URL.
 */
public final class NetworkRequest {
    private final String method;
    private final NetworkUrl url;

    public NetworkRequest(String method, NetworkUrl url) {
        this.method = method;
        this.url = url;
    }

    public String method() {
        return method;
    }

    public NetworkUrl url() {
        return url;
    }

    /**
     * NetworkUrl compares the scheme case-insensitively, so HTTPS counts as well.
     */
    public boolean isHttps() {
        return url.isHttps();
    }
}
