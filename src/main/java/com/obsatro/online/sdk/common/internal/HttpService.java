/*
 * Talks to a remote HTTP service whose base URL is fixed at construction. Every call builds its
 * URL in buildUrl from the base URL, the page, and a copy of the query plus the API key. The
 * synchronous methods rename the current thread, make the request through HttpHelper and return
 * the body, or return null after logging an exception. The callback variants wrap those calls in
 * Runnables that run on a pool of ten threads (or on the caller's thread, for postSync) and pass
 * the body or null to the Callback.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Interacts with a remote HTTP web service
 */
public abstract class HttpService extends BaseComponent {

    private final String threadName;
    public final String baseUrl;
    private final String apiKey;

    /**
     * One pool per service instance: at most ten requests run at once, and further tasks wait in
     * its queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(10);

    protected HttpService(String threadName, String baseUrl, String apiKey) {
        this.threadName = threadName;
        this.baseUrl = normalizeUrl(baseUrl);
        this.apiKey = apiKey;
    }

    private static String normalizeUrl(String baseUrl) {
        if (!baseUrl.startsWith("http")) {
            return "http://" + baseUrl;
        }

        return baseUrl;
    }

    /**
     * Creates a task that deletes given page from service and gives the result back by {@link Callback} object.
     *
     * @param page  requested page name
     * @param query request parameters
     * @return task performing the request
     */
    private Runnable deleteTask(final String page, final QueryParams query,
            final Callback results) {
        return new Runnable() {
            @Override
            public void run() {
                // delivered is set before onResult runs, so a callback that throws is logged and
                // is not called a second time with null. A failed request still reaches the
                // callback as null by the normal path, because delete logs and returns null
                // instead of throwing.
                boolean delivered = false;
                try {
                    String json = delete(page, query);
                    if (results != null) {
                        delivered = true;
                        results.onResult(json);
                    }
                } catch (Exception ex) {
                    Log2.exception("cannot DELETE " + page, ex);
                    if (!delivered) {
                        results.onResult(null);
                    }
                }
            }
        };
    }

    private Runnable getTask(final String page, final QueryParams query,
            final Callback results) {
        return new Runnable() {
            @Override
            public void run() {
                boolean delivered = false;
                try {
                    // Same delivery rule as the DELETE task, but using the GET that requests gzip.
                    String json = getCompressed(page, query);
                    if (results != null) {
                        delivered = true;
                        results.onResult(json);
                    }
                } catch (Exception ex) {
                    Log2.exception("cannot GET " + page, ex);
                    if (!delivered) {
                        results.onResult(null);
                    }
                }
            }
        };
    }

    private Runnable postTask(final String page, final QueryParams query,
            final Callback results) {
        return new Runnable() {
            @Override
            public void run() {
                boolean delivered = false;
                try {
                    // Same delivery rule as the other tasks; postSync runs this Runnable directly
                    // on the caller's thread.
                    String json = post(page, query);
                    if (results != null) {
                        delivered = true;
                        results.onResult(json);
                    }
                } catch (Exception ex) {
                    Log2.exception("cannot POST " + page, ex);
                    if (!delivered) {
                        results.onResult(null);
                    }
                }
            }
        };
    }

    protected void delete(String page, QueryParams query, Callback results) {
        executor.execute(deleteTask(page, query, results));
    }

    protected String delete(String page, QueryParams query) {
        // The rename applies to whichever thread runs the request, pool worker or caller, and
        // lasts after the call returns.
        Thread.currentThread().setName(threadName);
        try {
            return HttpHelper.delete(buildUrl(page, query));
        } catch (Exception ex) {
            Log2.exception("cannot DELETE " + page, ex);
            return null;
        }
    }

    protected void get(String page, QueryParams query, Callback results) {
        executor.execute(getTask(page, query, results));
    }

    protected String getCompressed(String page, QueryParams query) {
        Thread.currentThread().setName(threadName);
        try {
            // Only this GET adds the accept-encoding gzip header; request takes the caller's
            // headers instead.
            ResponseHolder headers = new ResponseHolder("accept-encoding", "gzip");
            return HttpHelper.getWithHeaders(buildUrl(page, query), headers);
        } catch (Exception ex) {
            Log2.exception("cannot GET " + page, ex);
            return null;
        }
    }

    /**
     * Fetches given page from service with the given headers.
     *
     * @param page  requested page name
     * @param query request parameters
     * @return response body, or null if the request failed with an exception
     */
    protected String request(String page, QueryParams query, ResponseHolder headers) {
        Thread.currentThread().setName(threadName);

        HttpRequest request = new HttpRequest(buildUrl(page, query), headers);
        try {
            HttpResponse response = HttpHelper.execute(request);
            // An error status is only logged, and the body text is still returned; null comes only
            // from an exception.
            if (response.isError()) {
                // the full request URL carries the API key, so only the page is logged
                Log2.error("cannot fetch: " + response.status + ": " + baseUrl + page);
            }
            return response.getText();
        } catch (Exception ex) {
            Log2.exception("cannot get: " + baseUrl + page, ex);
            return null;
        }
    }

    protected String buildUrl(String page, QueryParams query) {
        /** copy query into a new object and add the apiKey */
        QueryParams columns = new QueryParams();
        if (query != null) {
            columns.addAll(query);
        }
        if (!apiKey.isEmpty()) {
            columns.put("key", apiKey);
        }

        return new StringBuilder(baseUrl)
                .append(page)
                .append(columns.isEmpty() ? "" : "?" + columns)
                .toString();
    }

    protected void post(String page, QueryParams query, Callback results, boolean async) {
        if (async) {
            // When async is false, the request and its callback both finish before this returns.
            postAsync(page, query, results);
        } else {
            postSync(page, query, results);
        }
    }

    protected void postAsync(String page, QueryParams query, Callback results) {
        executor.execute(postTask(page, query, results));
    }

    /**
     * Synchronously posts to the given page with no parameters
     *
     * @param page the page to post to
     */
    protected String postNoParams(String page) {
        // The empty params still pass through buildUrl, so the API key is sent whenever one is
        // set.
        return post(page, new QueryParams());
    }

    protected String post(String page, QueryParams query) {
        Thread.currentThread().setName(threadName);
        try {
            return HttpHelper.post(buildUrl(page, query));
        } catch (Exception ex) {
            Log2.exception("cannot POST " + page, ex);
            return null;
        }
    }

    protected void postSync(String page, QueryParams query, Callback results) {
        // Runs on the caller's thread, which post then renames to threadName.
        postTask(page, query, results).run();
    }

}
