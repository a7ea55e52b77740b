/*
 * Provider that fetches a Context from the wrapped ValueProvider on each get call and turns it
 * into a string through ContextModule.provideContextString, passing the result through
 * NullChecks2.checkNotNull with a message for the null case.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;

public final class ContextStringProvider implements Provider2 {

    private final ValueProvider contextProvider;

    public ContextStringProvider(ValueProvider aContextProvider) {
        contextProvider = aContextProvider;
    }

    public static ContextStringProvider create(ValueProvider aContextProvider) {
        return new ContextStringProvider(aContextProvider);
    }

    public static String provideString(Context aContextStringProvider) {
        return (String) NullChecks2.checkNotNull(ContextModule.provideContextString(aContextStringProvider),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public String get() {
        // The context is fetched again on every call and is not cached.
        return provideString((Context) contextProvider.get());
    }

}
