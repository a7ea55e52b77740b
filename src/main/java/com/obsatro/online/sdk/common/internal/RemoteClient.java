package com.obsatro.online.sdk.common.internal;

import android.os.Bundle;

/**
 * Listener types of a client connected to a Google Play services service.
 */
public final class RemoteClient {

    private RemoteClient() {
    }

    /** Told when the connection is made, with its hint bundle, and when it is suspended. */
    public interface ConnectionListener {
        void onConnected(Bundle connectionHint);

        void onSuspended(int cause);
    }

    /** Told when the connection cannot be made. */
    public interface ConnectionFailureListener {
        void onConnectionFailed(com.google.android.gms.common.a result);
    }
}
