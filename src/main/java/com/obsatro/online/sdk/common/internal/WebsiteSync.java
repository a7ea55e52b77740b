package com.obsatro.online.sdk.common.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's settings to the user's page on the website. The website hands out a link code
 * (the app reads it from a share link); the app collects its settings under that code and then
 * posts them in one request.
 */
public class WebsiteSync extends HttpService {

    private static final String PAGE = "/sync";

    private final Map<String, QueryParams> pending = new HashMap<>();

    public WebsiteSync() {
        super("websitesync", System.getProperty("navkid.sync.url", "https://company.example"), "");
    }

    /**
     * Collects one setting to send under the link code.
     */
    public synchronized void put(String token, String key, String value) {
        QueryParams params = pending.get(token);
        if (params == null) {
            params = new QueryParams();
            params.put("token", token);
            pending.put(token, params);
        }
        params.put(key, value);
    }

    /**
     * Posts the settings collected under the link code on the calling thread and waits for the
     * website. Returns false when nothing was collected or the request failed.
     */
    public boolean send(String token) {
        QueryParams params;
        synchronized (this) {
            params = pending.remove(token);
        }
        if (params == null) {
            return false;
        }
        return post(PAGE, params) != null;
    }
}
