/*
 * Adapts connection events to a ResultListener: the suspension cause is passed to onErrorCode and
 * the connection hint Bundle to onData.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Bundle;

final class CallbackForwarder implements RemoteClient.ConnectionListener {

    final ResultListener target;

    CallbackForwarder(ResultListener cb) {
        this.target = cb;
    }

    @Override
    public final void onSuspended(int cause) {
        this.target.onErrorCode(cause);
    }

    @Override
    public final void onConnected(Bundle connectionHint) {
        this.target.onData(connectionHint);
    }
}
