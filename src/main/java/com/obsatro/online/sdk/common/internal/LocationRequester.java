package com.obsatro.online.sdk.common.internal;

import android.app.PendingIntent;
import android.os.Looper;

/**
 * Location updates are delivered either to a PendingIntent or to a listener on a given Looper.
 */
interface LocationRequester {

    void requestUpdates(LocationUpdateRequest request, PendingIntent intent);

    void removeUpdates(PendingIntent intent);

    void requestUpdatesWithLooper(LocationUpdateRequest request, Object listener, Looper looper);

    Object getLastLocation(LocationClient client);

}
