package com.obsatro.online.sdk.common.internal;

/**
 * Checks that a route holds together: a chain of n arcs must give n + 1 nodes.
 */
public abstract class RouteValidator {

    /**
     * Throws IllegalStateException when the node count differs from the expected one.
     */
    public static void checkCounts(int expectedNodes, int nodes) {
        if (expectedNodes != nodes) {
            throw new IllegalStateException("route has " + nodes + " nodes, expected " + expectedNodes);
        }
    }
}
