/*
 * Builder for ProtoMessage that starts from its shared default instance and declares no setters.
 */
package com.obsatro.online.sdk.common.internal;

public final class DefaultRequestBuilder extends GeneratedBuilder implements RouteProvider2 {
    DefaultRequestBuilder(AbstractPlaceholder2 actionToken) {
        super(ProtoMessage.getDefaultInstance());
    }
}
