package com.obsatro.online.sdk.common.internal;

import android.os.IInterface;

/**
 * Callback object to transport the result of a call.
 */
public interface ResultCallback extends IInterface {

    /**
     * Transports the result.
     *
     * @param status result
     */
    void onResult(int status) ;
}
