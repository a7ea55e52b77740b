/*
 * Binder interface with one remote call that passes two strings and a ResultCallback.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface ResultCallbackInterface extends IInterface {
    void notifyResult(String cls, String throttle, ResultCallback callback) throws RemoteException;
}
