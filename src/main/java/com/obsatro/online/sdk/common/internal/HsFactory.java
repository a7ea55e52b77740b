/*
 * Provider that builds a new Session on each get, from a TimeSource3 fetched through the wrapped
 * ValueProvider; create passes SessionFactory's result through NullChecks2.checkNotNull with a
 * fixed message.
 */
package com.obsatro.online.sdk.common.internal;

public final class HsFactory implements Provider2 {

    private final ValueProvider provider;

    public HsFactory(ValueProvider provider) {
        this.provider = provider;
    }

    public static  Session create(TimeSource3 timeSource3) {
        return (Session)NullChecks2.checkNotNull(SessionFactory.create(timeSource3), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static HsFactory of(ValueProvider paramProvider) {
        return new HsFactory(paramProvider);
    }

    public Session get() {
        return create((TimeSource3)provider.get());
    }
}
