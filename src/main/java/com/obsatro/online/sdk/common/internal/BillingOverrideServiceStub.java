/*
 * Turns a binder into a ResultCallbackInterface: the in-process object when the binder holds one
 * under that descriptor, otherwise a proxy that forwards calls over the binder. A null binder
 * gives null.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.IBinder;
import android.os.IInterface;

public abstract class BillingOverrideServiceStub extends BinderStub implements ResultCallbackInterface {
    public static ResultCallbackInterface asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService");
            return (ResultCallbackInterface)(localInterface instanceof ResultCallbackInterface ? (ResultCallbackInterface)localInterface : new OverrideServiceProxy(binder));
        }
    }

    protected BillingOverrideServiceStub() {
        super((String)null);
    }
}
