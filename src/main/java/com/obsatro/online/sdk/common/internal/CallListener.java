/*
 * Base listener for the stages of a network call: start, name resolution, connecting, the secure
 * handshake, request and response headers and bytes, connection acquire and release, retry,
 * cancel, and end or failure. Every hook is an empty method, so a subclass overrides only the
 * events it cares about and ignores the rest. NOOP is the shared instance that reacts to nothing.
 * ListenerFactory picks the listener for each call. constantFactory adapts one fixed listener into
 * such a factory.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

public abstract class CallListener {
    /**
     * Overrides nothing, so every event is silently ignored.
     */
    public static final CallListener NOOP = new CallListener() {
    };

    public CallListener() {
    }

    public void onStart(NetworkCall call) {
    }

    public void onFailure(NetworkCall call, IOException ioe) {
    }

    public void onEnd(NetworkCall call) {
    }

    public void onConnectStart(NetworkCall call, InetSocketAddress inetSocketAddress, Proxy proxy, NetworkProtocol protocol) {
    }

    public void onConnectFailure(NetworkCall call, InetSocketAddress inetSocketAddress, Proxy proxy, NetworkProtocol protocol, IOException ioe) {
    }

    public void onConnectEnd(NetworkCall call, InetSocketAddress inetSocketAddress, Proxy proxy) {
    }

    public void onConnectionAcquired(NetworkCall call, NetworkConnection connection) {
    }

    public void onConnectionReleased(NetworkCall call, NetworkConnection connection) {
    }

    public void onResolved(NetworkCall call, String s, List list) {
    }

    public void onResolveStart(NetworkCall call, String name) {
    }

    public void onRequestBytes(NetworkCall call, long bytesRead) {
    }

    public void onRequestStart(NetworkCall call) {
    }

    public void onRequestHeaders(NetworkCall call, NetworkRequest request) {
    }

    public void onResponseStart(NetworkCall call) {
    }

    public void onResponseBytes(NetworkCall call, long bytesRead) {
    }

    public void onResponseEnd(NetworkCall call) {
    }

    public void onSecureConnect(NetworkCall call, NetworkHandshake handshake) {
    }

    public void onSecureEnd(NetworkCall call) {
    }

    public void onRetry(NetworkCall call, RetryInfo retryInfo) {
    }

    public void onCancel(NetworkCall call) {
    }

    /**
     * The call argument is not consulted, so the one listener given here receives the events of
     * every call the factory is used for.
     */
    static CallListener.ListenerFactory constantFactory(final CallListener listener) {
        return new CallListener.ListenerFactory() {
            @Override
            public CallListener create(NetworkCall call) {
                return listener;
            }
        };
    }

    /**
     * Maps each call to the listener that will receive that call's events.
     */
    public interface ListenerFactory {
        CallListener create(NetworkCall call);
    }
}
