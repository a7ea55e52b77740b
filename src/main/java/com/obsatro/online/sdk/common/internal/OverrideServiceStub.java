/*
 * Abstract binder stub whose asInterface returns the object registered locally under the queried
 * descriptor when it implements OverrideService, and otherwise wraps the binder in a proxy.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.IBinder;
import android.os.IInterface;

public abstract class OverrideServiceStub extends BinderStub3 implements OverrideService {

    protected OverrideServiceStub() {
        super(null);
    }

    public static OverrideService asInterface(IBinder binder) {
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.location.ILocationListener");
        if (queryLocalInterface instanceof OverrideService) {
            return (OverrideService) queryLocalInterface;
        }
        return new LocationListenerProxy(binder);
    }
}
