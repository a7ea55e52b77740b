/*
 * Dependency-injection factory for EventTransport. It holds five ValueProviders, and on each get
 * call it pulls one value from every provider, casts each value to the matching constructor
 * parameter type and builds a new EventTransport. Callers can use create instead of the
 * constructor, and newInstance when they already hold the five dependencies.
 */
package com.obsatro.online.sdk.common.internal;

public final class EventTransportProvider implements Provider2 {
    private final ValueProvider firstProvider;
    private final ValueProvider secondProvider;
    private final ValueProvider thirdProvider;
    private final ValueProvider fourthProvider;
    private final ValueProvider fifthProvider;

    public EventTransportProvider(ValueProvider firstProvider, ValueProvider secondProvider, ValueProvider thirdProvider, ValueProvider fourthProvider, ValueProvider fifthProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;

    }

    public static EventTransportProvider create(ValueProvider firstProvider, ValueProvider secondProvider, ValueProvider thirdProvider, ValueProvider fourthProvider, ValueProvider fifthProvider) {
        return new EventTransportProvider(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider);
    }

    public static EventTransport newInstance(TimeSource3 connectionManager, TimeSource3 mapDownloader, EventSink eventLoggerMiddleware, Clock apiLogSender, BatchRunner md5Server) {
        return new EventTransport(connectionManager, mapDownloader, eventLoggerMiddleware, apiLogSender, md5Server);
    }

    @Override
    public EventTransport get() {
        // Provider order must match parameter order; a provider returning the wrong type fails
        // here with a ClassCastException.
        return newInstance((TimeSource3) firstProvider.get(), (TimeSource3) secondProvider.get(), (EventSink) thirdProvider.get(), (Clock) fourthProvider.get(), (BatchRunner) fifthProvider.get());
    }
}
