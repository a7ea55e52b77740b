/*
 * Builds a RequestMessage starting from its default instance; the constructor argument is ignored.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Builder of RequestMessage.
 */
public final class RequestMessageBuilder extends GeneratedBuilder implements RouteProvider2 {
    RequestMessageBuilder(AbstractPlaceholder2 unused) {
        super(RequestMessage.getDefaultInstance());
    }
}
