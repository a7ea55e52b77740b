package com.obsatro.online.sdk.common.internal;

/**
 * An area cut into four quadrants, in the order Bounds.getConfiguration gives them.
 */
public class TileSourceBase {
    public final Bounds first;
    public final Bounds second;
    public final Bounds third;
    public final Bounds fourth;

    public TileSourceBase(Bounds[] quadrants) {
        this.first = quadrants[0];
        this.second = quadrants[1];
        this.third = quadrants[2];
        this.fourth = quadrants[3];
    }
}
