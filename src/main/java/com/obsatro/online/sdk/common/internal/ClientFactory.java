/*
 * Creates a StoreClient for the store API, casting the untyped options to ClientOptions and
 * passing the context, looper, settings and both listeners through.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.os.Looper;

final class ClientFactory extends Store.Factory {
   @Override
   public final Store.Client createClient(Context context, Looper looper, ConnectionSettings settings,
                                          Object apiOptions, ResultListener connectedListener,
                                          FailureListener connectionFailedListener) {
      // Throws ClassCastException if apiOptions is some other type; a null value passes the cast.
      ClientOptions options = (ClientOptions)apiOptions;
      return new StoreClient(context, looper, settings, options, connectedListener, connectionFailedListener);
   }
}
