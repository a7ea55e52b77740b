package com.obsatro.online.sdk.common.internal;

/**
 * Something with a box and an id that a spatial tree (TreeNode) can hold.
 */
public interface SpatialItem {
    Bounds getBounds();

    int getId();
}
