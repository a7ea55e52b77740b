/*
 * Queues analytics events for one project token and posts them as a JSON array to the host's
 * /track endpoint. getInstance keeps one client per token and application context. track builds
 * each event from the token, a per-install distinct id kept in the client's shared preferences, a
 * timestamp and the caller's properties, then adds it to an in-memory queue. flush hands a
 * snapshot of that queue to a shared background thread. If the send fails, the batch goes back to
 * the front of the queue unless tracking was opted out meanwhile.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Analytics client for one project token: queues tracked events with the device's distinct id and
 * sends them to the analytics endpoint on flush. Opting out drops events until opted in again.
 */
public final class MixpanelClient {
    /** The system property that points the client at another analytics host (a base URL without a path). */
    public static final String HOST_PROPERTY = "navkid.analytics.url";
    /** One client per token and application, as each application keeps its own preferences. */
    private static final Map<String, Map<Context, MixpanelClient>> instances = new HashMap<>();
    /**
     * One thread for all clients, so batches are sent one after another in the order flush
     * submitted them.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    private final String token;
    private final SharedPreferences preferences;
    /**
     * Guarded by this client's monitor; track, optOutTracking, the snapshot in flush and the
     * requeue all lock the client.
     */
    private final List<JSONObject> queue = new ArrayList<>();

    /** Work to run against every client made so far. */
    public interface Task {
        void run(MixpanelClient client);
    }

    private MixpanelClient(Context context, String token) {
        this.token = token;
        // Preferences are named per token, so each token keeps its own distinct id and opt-out
        // flag.
        this.preferences = context.getSharedPreferences("mixpanel." + token, Context.MODE_PRIVATE);
        // Crashes are reported as events once there is a client to send them.
        CrashReporter.install();
    }

    /** The analytics host the events and profile requests go to. */
    public static String host() {
        // Falls back to the public analytics host when the property is unset; send appends /track
        // to whichever host this returns.
        return System.getProperty(HOST_PROPERTY, "https://api.mixpanel.com");
    }

    public static MixpanelClient getInstance(Context context, String token) {
        // Keys by the application context when there is one, so calls made from different
        // activities of one app share a single client.
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (instances) {
            Map<Context, MixpanelClient> clients = instances.computeIfAbsent(token, t -> new HashMap<>());
            MixpanelClient client = clients.get(application);
            if (client == null) {
                client = new MixpanelClient(application, token);
                clients.put(application, client);
            }
            return client;
        }
    }

    public static void runTask(Task task) {
        // Copies the clients under the lock and runs the tasks after releasing it, so the registry
        // is not locked while tasks run.
        List<MixpanelClient> clients = new ArrayList<>();
        synchronized (instances) {
            for (Map<Context, MixpanelClient> byApplication : instances.values()) {
                clients.addAll(byApplication.values());
            }
        }
        for (MixpanelClient client : clients) {
            task.run(client);
        }
    }

    /**
     * Synchronized so that two first calls cannot each generate and store a different id.
     */
    public synchronized String getDistinctId() {
        String id = preferences.getString("distinct_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("distinct_id", id).apply();
        }
        return id;
    }

    /**
     * Only clears the flag; events dropped while opted out are not recovered.
     */
    public void optInTracking() {
        preferences.edit().putBoolean("opted_out", false).apply();
    }

    public synchronized void optOutTracking() {
        // Queued events are discarded too, so a later flush sends nothing gathered before opting
        // out.
        queue.clear();
        preferences.edit().putBoolean("opted_out", true).apply();
    }

    public void track(String eventName, JSONObject properties) {
        track(eventName, properties, false);
    }

    public synchronized void track(String eventName, JSONObject properties, boolean automatic) {
        // While opted out the event is dropped, not queued.
        if (preferences.getBoolean("opted_out", false)) {
            return;
        }
        try {
            // Standard fields are put first, so a caller property with the same key, such as time,
            // replaces them.
            JSONObject eventProperties = new JSONObject();
            eventProperties.put("token", token);
            eventProperties.put("distinct_id", getDistinctId());
            eventProperties.put("time", System.currentTimeMillis());
            eventProperties.put("mp_lib", "android");
            if (automatic) {
                eventProperties.put("$mp_autotrack", true);
            }
            if (properties != null) {
                for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    eventProperties.put(key, properties.get(key));
                }
            }
            JSONObject event = new JSONObject();
            event.put("event", eventName);
            event.put("properties", eventProperties);
            queue.add(event);
        } catch (JSONException e) {
            Log2.exception("cannot build event " + eventName, e);
        }
    }

    /** Sends the queued events in the background; events that fail to send are queued again. */
    public void flush() {
        final List<JSONObject> batch;
        // Snapshot and clear under the lock, so events tracked during the send land in the queue
        // and are neither lost nor sent twice.
        synchronized (this) {
            if (queue.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(queue);
            queue.clear();
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                // The failed batch is put back at index 0, ahead of events tracked since, keeping
                // the original order.
                if (!send(batch)) {
                    synchronized (MixpanelClient.this) {
                        if (!preferences.getBoolean("opted_out", false)) {
                            queue.addAll(0, batch);
                        }
                    }
                }
            }
        });
    }

    private static boolean send(List<JSONObject> batch) {
        HttpURLConnection connection = null;
        try {
            byte[] body = new JSONArray(batch).toString().getBytes(StandardCharsets.UTF_8);
            connection = (HttpURLConnection) new URL(host() + "/track").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "text/plain");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            // Any 2xx status counts as delivered, e.g. 204 / 100 == 2; any other status or an
            // exception returns false, and flush requeues the batch.
            return connection.getResponseCode() / 100 == 2;
        } catch (Exception e) {
            Log2.exception("cannot send analytics events", e);
            return false;
        } finally {
            // Disconnects on success and on failure alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
