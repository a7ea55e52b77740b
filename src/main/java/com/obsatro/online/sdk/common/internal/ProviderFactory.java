/*
 * Singleton Provider2 whose get returns ComponentFactory.createPrimary's result, failing if that
 * is null. Holder creates the instance on first getInstance call.
 */
package com.obsatro.online.sdk.common.internal;

public final class ProviderFactory implements Provider2 {
    public static ProviderFactory getInstance() {
        return Holder.INSTANCE;
    }

    public static TimeSource3 provideValue() {
        return NullChecks2.checkNotNull(ComponentFactory.createPrimary(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public TimeSource3 get() {
        return provideValue();
    }

    private abstract static class Holder {
        private static final ProviderFactory INSTANCE = new ProviderFactory();
    }
}
