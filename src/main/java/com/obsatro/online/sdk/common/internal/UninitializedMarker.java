package com.obsatro.online.sdk.common.internal;

/**
 * Stands in a lazy holder's value slot until the value has been computed.
 */
final class UninitializedMarker {
    static final UninitializedMarker INSTANCE = new UninitializedMarker();

    private UninitializedMarker() {
    }
}
