/*
 * Declares two callbacks: one for close, and one that takes an HttpRequest and returns a boolean.
 */
package com.obsatro.online.sdk.common.internal;

public interface EventHandler {
    void onClose();

    boolean handleEvent(HttpRequest request);
}
