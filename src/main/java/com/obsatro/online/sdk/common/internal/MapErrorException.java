package com.obsatro.online.sdk.common.internal;

/**
 * Raised for map errors that would otherwise fail silently.
 */
class MapErrorException extends RuntimeException {
    MapErrorException(String error) {
        super(String.format("Map detected an error that would fail silently otherwise: %s", error));
    }
}
