/*
 * Callback that receives a result value when an operation fails.
 */
package com.obsatro.online.sdk.common.internal;

public interface FailureListener {

    void onFailure(com.google.android.gms.common.a result);
}
