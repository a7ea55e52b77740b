package com.obsatro.online.sdk.common.internal;

/**
 * Each conversion wraps a fresh call to getItems(); nothing is cached between calls.
 */
public abstract class BaseRequestFactory extends ObjectSerializer implements Geometry2 {

    @Override
    public PointList getEnvelope() {
        return new PointList(getItems());
    }

    public PathList toPathList() {
        return new PathList(getItems());
    }

}
