/*
 * Builds a new TransportEventDispatcher on every get() call from the values returned by five
 * ValueProvider fields, which are set once in the constructor. get() casts each value to the type
 * newInstance expects, so a provider that yields an object of another type fails there with a
 * ClassCastException. create and the constructor build the factory in the same way, and
 * newInstance can also be called directly with ready values.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.concurrent.Executor;

/**
 * Creates a TransportEventDispatcher from the values of its providers.
 */
public final class TaskRunnerFactory implements Provider2 {

    private final ValueProvider executorSource;
    private final ValueProvider settingsSource;
    private final ValueProvider storageSource;
    private final ValueProvider recordStoreSource;
    private final ValueProvider eventBusSource;

    /**
     * The arguments are stored in this order, and create passes them in the same order. Because
     * all five have the same declared type, swapping two sources still compiles and can only show
     * up as a cast failure in get().
     */
    public TaskRunnerFactory( ValueProvider executorSource, ValueProvider settingsSource, ValueProvider storageSource, ValueProvider recordStoreSource, ValueProvider eventBusSource) {
        this.executorSource = executorSource;
        this.settingsSource = settingsSource;
        this.storageSource = storageSource;
        this.recordStoreSource = recordStoreSource;
        this.eventBusSource = eventBusSource;
    }

    public static TaskRunnerFactory create( ValueProvider executorSource, ValueProvider settingsSource, ValueProvider storageSource, ValueProvider recordStoreSource, ValueProvider eventBusSource) {
        return new TaskRunnerFactory(executorSource, settingsSource, storageSource, recordStoreSource, eventBusSource);
    }

    public static TransportEventDispatcher newInstance(Executor executor, Settings3 settings, Storage storage, RecordStore recordStore, EventBus eventBus) {
        return new TransportEventDispatcher(executor, settings, storage, recordStore, eventBus);
    }

    @Override
    public TransportEventDispatcher get() {
        // The providers are read in argument order on each call, so each dispatcher gets whatever
        // values they return at that moment.
        return newInstance(
                (Executor)this.executorSource.get(),
                (Settings3)this.settingsSource.get(),
                (Storage)this.storageSource.get(),
                (RecordStore)this.recordStoreSource.get(),
                (EventBus)this.eventBusSource.get()
        );
    }
}
