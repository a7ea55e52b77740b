/*
 * Abstracts location updates, delivered either to a PendingIntent or to a listener on a given
 * Looper, plus a last-location lookup.
 */
package com.obsatro.online.sdk.common.internal;

import android.app.PendingIntent;
import android.os.Looper;

interface LocationRequester {

    void requestUpdates(LocationOptions request, PendingIntent intent);

    void removeUpdates(PendingIntent intent);

    void requestUpdatesWithLooper(LocationOptions request, Object listener, Looper looper);

    Object getLastLocation(LocationResultListener client);

}
