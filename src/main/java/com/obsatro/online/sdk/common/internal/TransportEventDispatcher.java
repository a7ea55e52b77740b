/*
 * Forwards transport events asynchronously. send hands the work to the executor. schedule looks up
 * the backend registered for the context's tag, lets it rewrite the event, and queues dispatch on
 * the event bus. dispatch stores the event in the record store and counts one event in the metrics
 * storage. The error callback receives an IllegalArgumentException for an unknown tag, any
 * exception thrown while looking up, intercepting or queuing, or null once the work is queued,
 * which happens before dispatch itself has run.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public class TransportEventDispatcher implements EventSink {
    /**
     * The logger is named after EventTransport rather than this class.
     */
    private static final Logger logger = Logger.getLogger(EventTransport.class.getName());
    private final Executor executor;
    private final Settings3 backends;
    private final Storage metrics;
    private final RecordStore store;
    private final EventBus scheduler;

    public TransportEventDispatcher(Executor executor, Settings3 backends, Storage metrics, RecordStore store, EventBus scheduler) {
        this.executor = executor;
        this.backends = backends;
        this.metrics = metrics;
        this.store = store;
        this.scheduler = scheduler;
    }

    /**
     * Runs on the event bus; the null return only satisfies the lambda's value-returning form.
     */
    private Object dispatch(TransportContext ctx, Settings event) {
        store.query(ctx, event);
        metrics.process(ctx, 1);
        return null;
    }

    private void schedule(TransportContext ctx, ErrorCallback errorCallback, Settings event) {
        try {
            NetworkInterceptor backend = backends.find(ctx.getTag());
            if (backend == null) {
                String message = String.format("Transport backend '%s' is not registered", ctx.getTag());
                logger.warning(message);
                errorCallback.onError(new IllegalArgumentException(message));
                return;
            }
            Settings intercepted = backend.interceptSettings(event);
            scheduler.run(() -> dispatch(ctx, intercepted));
            // Null reports a successful schedule; failures inside dispatch are not reported
            // through this callback.
            errorCallback.onError(null);
        } catch (Exception ex) {
            logger.warning("Error scheduling event " + ex.getMessage());
            errorCallback.onError(ex);
        }
    }

    @Override // com.obsatro.online.sdk.common.internal.EventSink
    public void send(TransportContext ctx, Settings event, ErrorCallback errorCallback) {
        // Returns immediately; all lookup and error reporting happen on the executor's thread.
        executor.execute(() -> schedule(ctx, errorCallback, event));
    }
}
