/*
 * Holds nine collaborators given to the package-private constructor: a context, backends, a record
 * store, a scheduler, an executor, a guard, two TimeSource3 clocks and metrics. Every field is
 * private and final, so each stays fixed at construction.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Uploads stored events to their backends; holds everything an upload needs.
 */
public class Clock {
    private final android.content.Context context;
    private final Settings3 backends;
    private final RecordStore store;
    private final Storage scheduler;
    private final java.util.concurrent.Executor executor;
    private final EventBus guard;
    /**
     * wallClock and uptimeClock share a type but are separate instances; keep their argument
     * order.
     */
    private final TimeSource3 wallClock;
    private final TimeSource3 uptimeClock;
    private final Logger metrics;

    Clock(android.content.Context context, Settings3 backends, RecordStore store, Storage scheduler, java.util.concurrent.Executor executor, EventBus guard, TimeSource3 wallClock, TimeSource3 uptimeClock, Logger metrics) {
        this.context = context;
        this.backends = backends;
        this.store = store;
        this.scheduler = scheduler;
        this.executor = executor;
        this.guard = guard;
        this.wallClock = wallClock;
        this.uptimeClock = uptimeClock;
        this.metrics = metrics;
    }
}
