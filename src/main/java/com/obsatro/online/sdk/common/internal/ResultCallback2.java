/*
 * An Android binder interface that receives result values through onResult and a completion signal
 * through onCompleted.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.IInterface;

public interface ResultCallback2 extends IInterface {
    void onCompleted();

    void onResult(ResultValue resultValue);
}
