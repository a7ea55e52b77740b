/*
 * Supplies a Store.Factory that builds a ClientImpl from the context, looper, settings, result
 * listener and failure listener it is given.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.os.Looper;

final class ClientBuilderFactory extends Store.Factory
{
    @Override
    public final Store.Client createClient(
            Context context, Looper looper,
            ClientSettings clientSettings, Object builder,
            ResultListener callbacks, FailureListener connectionFailedListener) {
        // The cast makes any builder other than a Store.Type2.Builder or null fail with
        // ClassCastException.
        Store.Type2.Builder builder1 = (Store.Type2.Builder) builder;
        return new ClientImpl(context, looper, clientSettings, callbacks, connectionFailedListener);
    }
}
