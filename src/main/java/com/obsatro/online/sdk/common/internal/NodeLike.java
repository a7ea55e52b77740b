package com.obsatro.online.sdk.common.internal;

/**
 * Marks a located thing of the waterway network, such as an address or a default location.
 */
public interface NodeLike {
    /**
     * A text that names the thing for the user, such as its name with its kind and distance.
     */
    String getKey();
}
