/*
 * Builds a Route from a routing context and render options; also offers reset.
 */
package com.obsatro.online.sdk.common.internal;

public interface RendererFactory {
    Route createRenderer(RoutingContext context3, RenderOptions renderOptions);

    void reset();
}
