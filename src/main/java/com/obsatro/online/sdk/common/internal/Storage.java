package com.obsatro.online.sdk.common.internal;

/**
 * Schedules the upload of the events stored for a transport context.
 */
public interface Storage {
    void process(TransportContext context, int attempt);
}
