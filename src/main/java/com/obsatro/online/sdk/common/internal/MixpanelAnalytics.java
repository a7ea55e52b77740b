/*
 * Sends analytics events to Mixpanel through a shared MixpanelClient, and lets the user opt in,
 * opt out and delete their remote profile. The client and its distinct ID are fixed at
 * construction. writeEntry forwards events only while the inherited enabled state is on; start2
 * turns that state on and stop turns it off. handleEvent opts out first, then deletes the profile
 * over HTTP on a background thread and reports the outcome to a callback.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MixpanelAnalytics extends AbstractLogger {
    /**
     * Kept so forgetProfile can put the project token into the deletion request.
     */
    private final String apiKey;
    private final MixpanelClient mixpanel;
    /**
     * Read once at construction and reused as the profile ID in the deletion request.
     */
    private final String distinctId;

    public MixpanelAnalytics(Context context, String apiKey) {
        this.apiKey = apiKey;
        mixpanel = MixpanelClient.getInstance(context, apiKey);
        distinctId = mixpanel.getDistinctId();
        // Only the first six characters of the key are written to the log.
        Log2.error("MixPanel initialized with key " + apiKey.substring(0, 6)
                + "**************** using distinct ID: " + distinctId);
    }

    @Override
    public void flush() {
        try {
            Log2.debugDump("flush");
            mixpanel.flush();
        } catch (Exception x) {
            Log2.exception("error in flush", x);
        }
    }

    @Override
    public void handleEvent(final Callback callback) {
        // Opt-out, flush and disable all finish on the caller's thread before the deletion starts,
        // so writeEntry already drops events while the network request runs.
        stop();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The blocking HTTP call runs off the caller's thread. An exception thrown by
                    // the callback itself is caught and logged, not rethrown.
                    boolean result = forgetProfile();
                    callback.onResult(result);
                } catch (Exception e) {
                    Log2.exception("error in callback", e);
                }
            }
        }).start();
    }

    @Override
    public void start2() {
        try {
            // Repeated calls while already enabled do not call optInTracking again.
            if (!enabled) {
                Log2.debugDump("analytics opt-in");
                enabled = true;
                mixpanel.optInTracking();
            }
        } catch (Exception e) {
            Log2.exception("error in optIn", e);
        }
    }

    @Override
    public void stop() {
        try {
            Log2.debugDump("analytics opt-out");
            mixpanel.optOutTracking();
            flush();
        } catch (Exception e) {
            Log2.exception("error in optOut", e);
        } finally {
            // Disabling runs in finally, so writeEntry stops tracking even when the client's
            // opt-out throws.
            disable();
        }
    }

    @Override
    public void writeEntry(String eventName, ArgumentsBase data) {
        if (!isEnabled()) {
            return;
        }
        try {
            JSONObject props = new JSONObject();
            if (data != null) {
                if (Log2.isDebugEnabled()) {
                    Log2.debugDump("tracking " + eventName + " with data: " + data);
                }
                // Each argument has its own try. One bad entry, such as a null value that makes
                // equals throw, is logged and skipped, and the rest of the event is still tracked.
                for (KeyValueJson arg : (Iterable<KeyValueJson>) data) {
                    try {
                        String key = arg.getKey();
                        String value = arg.getValue();
                        // String values are typed by their content: "true" becomes true, "42"
                        // becomes a Long, "2.5" becomes a Double, and anything else stays a
                        // string. Matching is case-sensitive, so "TRUE" stays a string. The long
                        // check runs before the double check, so a value both accept is stored as
                        // a Long.
                        if (value.equals("true")) {
                            props.put(key, true);
                        } else if (value.equals("false")) {
                            props.put(key, false);
                        } else if (NumberUtils.isValidLongString(value)) {
                            props.put(key, Long.parseLong(value));
                        } else if (NumberUtils.isDouble(value)) {
                            props.put(key, Double.parseDouble(value));
                        } else {
                            props.put(key, value);
                        }
                    } catch (Exception e) {
                        Log2.exception("cannot put property: " + arg, e);
                    }
                }
            } else {
                if (Log2.isDebugEnabled()) {
                    Log2.debugDump("tracking " + eventName + " without data");
                }
            }
            mixpanel.track(eventName, props);
        } catch (Exception e) {
            Log2.exception("cannot log analytics", e);
        }
    }

    public boolean forgetProfile() {
        try {
            final List<String> postHeaders = new ArrayList<>();
            postHeaders.add("accept: text/plain");
            postHeaders.add("content-type: application/json");
            if (Log2.isDebugEnabled()) {
                Log2.debugDump("Trying to forget data of device with ID: " + distinctId);
            }
            String postBody =
                    "[{\n" +
                            "        \"$token\": \"" + apiKey + "\",\n" +
                            "        \"$distinct_id\": \"" + distinctId + "\",\n" +
                            "        \"$delete\": null,\n" +
                            "        \"$ignore_alias\": false\n" +
                            "     }]";
            String result = HttpHelper.postJson(MixpanelClient.host() + "/engage#profile-delete", postBody, postHeaders);
            if (Log2.isDebugEnabled()) {
                Log2.debugDump("Result of data deletion (should be '1'): " + result);
            }
            // Success needs the response body to be exactly "1"; any other body, or any exception,
            // yields false.
            return "1".equals(result);
        } catch (Exception e) {
            Log2.exception("Cannot delete MixPanel profile: " + distinctId, e);
            return false;
        }
    }
}
