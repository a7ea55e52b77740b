/*
 * Provider2 that yields a Storage on each get call. It pulls a Context, RecordStore, Session and
 * TimeSource3 from its four ValueProviders and passes them to Factories.createNetwork. The result
 * goes through NullChecks2.checkNotNull with a message about non-@Nullable @Provides methods.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;

public final class StorageFactory implements Provider2 {
    private final ValueProvider contextProvider;
    private final ValueProvider recordStoreProvider;
    private final ValueProvider sessionProvider;
    private final ValueProvider timeSourceProvider;

    public StorageFactory(ValueProvider contextProvider, ValueProvider recordStoreProvider, ValueProvider sessionProvider, ValueProvider timeSourceProvider) {
        this.contextProvider = contextProvider;
        this.recordStoreProvider = recordStoreProvider;
        this.sessionProvider = sessionProvider;
        this.timeSourceProvider = timeSourceProvider;
    }

    /**
     * Static equivalent of the constructor.
     */
    public static StorageFactory create(ValueProvider contextProvider, ValueProvider recordStoreProvider, ValueProvider sessionProvider, ValueProvider timeSourceProvider) {
        return new StorageFactory(contextProvider, recordStoreProvider, sessionProvider, timeSourceProvider);
    }

    /**
     * Usable without an instance; get delegates here with freshly fetched values.
     */
    public static Storage provideInstance(Context context, RecordStore recordStore, Session session, TimeSource3 timeSource) {
        return (Storage) NullChecks2.checkNotNull(Factories.createNetwork(context, recordStore, session, timeSource), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Storage get() {
        // Each call fetches all four values again and calls provideInstance, with nothing cached
        // here; a provider yielding the wrong type makes its cast throw ClassCastException.
        return provideInstance((Context) this.contextProvider.get(), (RecordStore) this.recordStoreProvider.get(), (Session) this.sessionProvider.get(), (TimeSource3) this.timeSourceProvider.get());
    }
}
