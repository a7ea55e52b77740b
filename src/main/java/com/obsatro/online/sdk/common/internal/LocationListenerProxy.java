package com.obsatro.online.sdk.common.internal;

import android.os.IBinder;

/**
 * Client side of a remote location listener binder.
 */
final class LocationListenerProxy extends BaseProxy implements OverrideService {

    LocationListenerProxy(IBinder remote) {
        super(remote, "com.google.android.gms.location.ILocationListener");
    }
}
