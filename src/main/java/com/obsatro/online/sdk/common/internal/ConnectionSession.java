package com.obsatro.online.sdk.common.internal;

/**
 * A connection attempt and the listener told when it fails.
 */
final class ConnectionSession {
    private final RemoteClient.ConnectionFailureListener listener;

    ConnectionSession(RemoteClient.ConnectionFailureListener listener) {
        this.listener = listener;
    }

    static RemoteClient.ConnectionFailureListener getListener(ConnectionSession session) {
        return session.listener;
    }
}
