/*
 * Binder interface, extending IInterface, with three callbacks that each receive an int result
 * code plus a Bundle, IBinder or ParcelableResult.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

public interface ServiceCallback extends IInterface {
    void onBundleResult(int resultCode, Bundle data);
    void onConnectedWithData(int resultCode, IBinder localService, ParcelableResult paramsData);
    void onConnected(int resultCode, IBinder localService, Bundle params);

}
