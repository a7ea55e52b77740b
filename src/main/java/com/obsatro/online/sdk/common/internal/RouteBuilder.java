/*
 * Builder seeded from GeneratedSettings' default instance that also implements RouteProvider2.
 */
package com.obsatro.online.sdk.common.internal;

public final class RouteBuilder extends GeneratedBuilder implements RouteProvider2 {

    RouteBuilder(AbstractPlaceholder2 options) {
        super(GeneratedSettings.getDefaultInstance());
    }

}
