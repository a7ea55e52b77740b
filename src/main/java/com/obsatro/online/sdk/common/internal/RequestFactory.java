/*
 * Creates a Trip from a routing context and a subscriber, and offers cancellation.
 */
package com.obsatro.online.sdk.common.internal;

public interface RequestFactory {

    Trip createRequest(RoutingContext context, Subscriber subscriber);

    void cancel();
}
