package com.obsatro.online.sdk.common.internal;

/**
 * An exception to be thrown by the {@link MapView} when the clients calls the wrong framework callback methods
 */
public class MapLifecycleException extends RuntimeException {

    public MapLifecycleException() {
        super("MapView requires calling the correct Activity lifecycle methods: onCreate, onStart, onStop and onDestroy.");
    }
}
