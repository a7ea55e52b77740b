/*
 * Callback that receives the exception when an operation fails.
 */
package com.obsatro.online.sdk.common.internal;

public interface ErrorCallback {
    void onError(Exception exc);
}
