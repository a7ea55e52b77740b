/*
 * Gives one process-wide transport, built once by initialize from an Android Context and held in a
 * static DataStore; getInstance fails until then. send turns an event into Settings stamped by two
 * clocks, sets the event context's mode from the event priority, and hands both with the error
 * callback to the scheduler. newFactory wraps binary content into a TransportImpl with the
 * encodings that content supports.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

public class EventTransport implements Transport {
    /**
     * Volatile so a value published inside initialize's lock is seen by getInstance, which reads
     * it without locking.
     */
    private static volatile DataStore instance;
    private final TimeSource3 uptimeClock;
    private final TimeSource3 wallClock;
    private final EventSink scheduler;
    private final Clock clock;

    EventTransport(TimeSource3 uptimeClock, TimeSource3 wallClock, EventSink scheduler, Clock clock, BatchRunner runner) {
        this.uptimeClock = uptimeClock;
        this.wallClock = wallClock;
        this.scheduler = scheduler;
        this.clock = clock;
        // The batch runs once, during construction, before any event can be sent.
        runner.runBatch();
    }

    private Settings buildEvent(Event event) {
        // Timestamp comes from uptimeClock and expiry from wallClock; the level is the priority's
        // status code.
        return Settings.builder()
                       .setTimestamp(this.uptimeClock.getTime())
                       .setExpiry(this.wallClock.getTime())
                       .setId(event.getId())
                       .setBounds(new EventMetadata(event.getEventTime(), event.getUptime()))
                       .setLevel(event.getPriority().getStatusCode())
                       .build();
    }

    public static EventTransport getInstance() {
        DataStore reference = instance;
        // initialize must have run first, or this throws.
        if (reference == null) {
            throw new IllegalStateException("Not initialized!");
        } else {
            return reference.openReader();
        }
    }

    /**
     * ProtoPayload content supplies its own encodings, wrapped read-only; any other content gets
     * only the "proto" encoding.
     */
    private static Set<Encoding> getSupportedEncodings(BinaryContent content) {
        return content instanceof ProtoPayload
               ? Collections.unmodifiableSet(((ProtoPayload) content).getEncodings())
               : Collections.singleton(Encoding.of("proto"));
    }

    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (EventTransport.class) {
                // The second check under the class lock means two racing callers build only once;
                // any later call, even with another Context, changes nothing.
                if (instance == null) {
                    instance = ComponentBuilder.builder().context(context).build();
                }
            }
        }
    }

    @Override
    public void send(Event event, ErrorCallback errorCallback) {
        this.scheduler.send(event.getContext().withMode(event.getPriority().getSource()), this.buildEvent(event), errorCallback);
    }

    public Clock getClock() {
        return this.clock;
    }

    public ResourceFactory newFactory(BinaryContent content) {
        return new TransportImpl(getSupportedEncodings(content),
                                 TransportContext.builder()
                                                 .setTag(content.getText())
                                                 .setPayload(content.getBytes())
                                                 .build(),
                                 this);
    }

}
