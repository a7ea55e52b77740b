/*
 * Declares one accessor that returns a MessageLite route value.
 */
package com.obsatro.online.sdk.common.internal;

public interface RouteProvider2 {
    MessageLite getRoute();
}
