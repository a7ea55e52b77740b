/*
 * Supplies Clock objects: it stores nine ValueProviders and, on each get(), asks every provider
 * for its current value, casts each to the type Clock needs and passes them in order to
 * createClock, which builds a new Clock. No value is resolved or cached at construction, so every
 * get() reads the providers again and returns a fresh instance. The static createClock also lets
 * callers build a Clock from values they already hold, bypassing the providers.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Creates {@link Clock} instances from the supplied providers.
 */
public final class PyFactory
        implements Provider2 {
    private final ValueProvider contextProvider;

    private final ValueProvider configProvider;

    private final ValueProvider clientProvider;

    private final ValueProvider storageProvider;

    private final ValueProvider executorProvider;

    private final ValueProvider eventProvider;

    private final ValueProvider firstCacheProvider;

    private final ValueProvider secondCacheProvider;

    private final ValueProvider loggerProvider;

    /**
     * Parameters are stored positionally, so the argument order must match the order get() uses:
     * the record store provider is kept as clientProvider and the two time source providers as
     * firstCacheProvider and secondCacheProvider.
     */
    public PyFactory(ValueProvider applicationContextProvider, ValueProvider clockConfigProvider,
                     ValueProvider clockRecordStoreProvider, ValueProvider clockStorageProvider,
                     ValueProvider clockExecutorProvider, ValueProvider clockExecutorEventBusProvider,
                     ValueProvider clockADevTimeSourceProvider, ValueProvider clockBackendTimeSourceProvider,
                     ValueProvider clockLoggerProvider) {
        contextProvider = applicationContextProvider;
        configProvider = clockConfigProvider;
        clientProvider = clockRecordStoreProvider;
        storageProvider = clockStorageProvider;
        executorProvider = clockExecutorProvider;
        eventProvider = clockExecutorEventBusProvider;
        firstCacheProvider = clockADevTimeSourceProvider;
        secondCacheProvider = clockBackendTimeSourceProvider;
        loggerProvider = clockLoggerProvider;
    }

    /**
     * Static factory equivalent to the constructor, forwarding all nine providers in the same
     * order.
     */
    public static PyFactory of(ValueProvider applicationContextProvider, ValueProvider clockConfigProvider,
                               ValueProvider clockRecordStoreProvider, ValueProvider clockStorageProvider,
                               ValueProvider clockExecutorProvider, ValueProvider clockExecutorEventBusProvider,
                               ValueProvider clockADevTimeSourceProvider, ValueProvider clockBackendTimeSourceProvider,
                               ValueProvider clockLoggerProvider) {
        return new PyFactory(applicationContextProvider, clockConfigProvider, clockRecordStoreProvider, clockStorageProvider, clockExecutorProvider, clockExecutorEventBusProvider, clockADevTimeSourceProvider, clockBackendTimeSourceProvider, clockLoggerProvider);
    }

    public static Clock createClock(Context context, Settings3 config, RecordStore recordStore,
                                    Storage storage, Executor executor, EventBus eventBus,
                                    TimeSource3 aDevTimeSource, TimeSource3 backendTimeSource,
                                    Logger cdaLogger) {

        return new Clock(context, config, recordStore, storage, executor, eventBus, aDevTimeSource, backendTimeSource, cdaLogger);
    }

    @Override
    public Clock get() {
        // Each cast throws ClassCastException if a provider yields an object of another type, so a
        // provider wired to the wrong position fails here rather than at construction.
        return createClock((Context) contextProvider.get(),
                (Settings3) configProvider.get(),
                (RecordStore) clientProvider.get(),
                (Storage) storageProvider.get(),
                (Executor) executorProvider.get(),
                (EventBus) eventProvider.get(),
                (TimeSource3) firstCacheProvider.get(),
                (TimeSource3) secondCacheProvider.get(),
                (Logger) loggerProvider.get());
    }
}
