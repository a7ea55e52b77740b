package com.obsatro.online.sdk.common.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The search behind the search field: each new text starts a search of the map database for the
 * template feature under that name, in the background, and hands its results to the callback.
 * A search that a newer text overtakes is dropped, so the callback only gets the results of the
 * latest text. The callback runs on the search thread.
 */
public class LiveTextSearch {

    private final LocalSearchProvider provider;
    private final MapFeature template;
    private final Callback callback;
    private final AtomicInteger latest = new AtomicInteger();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "textsearch");
        thread.setDaemon(true);
        return thread;
    });

    public LiveTextSearch(MapDatabase database, MapFeature template, Callback callback) {
        this.provider = new LocalSearchProvider(database);
        this.template = template;
        this.callback = callback;
    }

    /**
     * Searches for the text; an empty text gives no results.
     */
    public void search(final String text) {
        final int generation = latest.incrementAndGet();
        final MapFeature query = template.withName(text);
        executor.execute(() -> {
            if (generation != latest.get()) {
                return;
            }
            SearchResults results;
            try {
                results = provider.search(query);
            } catch (Exception e) {
                callback.onError(e);
                return;
            }
            if (generation == latest.get()) {
                callback.onResult(results);
            }
        });
    }

    /**
     * Ends the search: results still on their way are dropped and no further search runs.
     */
    public void cancel() {
        latest.incrementAndGet();
        executor.shutdown();
    }
}
