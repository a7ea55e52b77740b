package com.obsatro.online.sdk.common.internal;

/**
 * What ChildMessage and its builder have in common.
 */
public interface ChildMessageOrBuilder extends RouteProvider2 {
}
