package com.obsatro.online.sdk.common.internal;

/**
 * The outcome of planning one route. NULL belongs to the empty route; only OK routes carry arcs,
 * a summary and instructions.
 */
public enum RouteStatus {
    NULL,
    OK,
    NO_ROUTE,
    ERROR
}
