/*
 * Bridges a Status callback to a TaskHolder: the result object and the holder given at
 * construction are handed, together with each incoming Status, to ResultUtils.deliverResult.
 */
package com.obsatro.online.sdk.common.internal;

import com.google.android.gms.common.api.Status;

/**
 * A callback implementation that delivers results to a {@link TaskHolder}.
 */
final class StatusResultCallback
        extends StatusCallback.Stub {

    final Object result;
    final TaskHolder callback;

    StatusResultCallback(final Object result, final TaskHolder callback) {
        this.result = result;
        this.callback = callback;
    }

    @Override
    public final void onResult(Status status) {
        ResultUtils.deliverResult(status, result, callback);
    }
}
