/*
 * Builder that starts from DefaultMessage's default instance; the constructor ignores its
 * argument.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Builder of DefaultMessage.
 */
public final class DefaultMessageBuilder extends GeneratedBuilder implements RouteProvider2 {
    DefaultMessageBuilder(AbstractPlaceholder2 unused) {
        super(DefaultMessage.getDefaultInstance());
    }
}
