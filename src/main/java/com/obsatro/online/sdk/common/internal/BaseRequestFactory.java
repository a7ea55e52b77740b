package com.obsatro.online.sdk.common.internal;

/**
 * Each conversion wraps a fresh call to getData(); nothing is cached between calls.
 */
public abstract class BaseRequestFactory extends ObjectSerializer implements Geometry2 {

    @Override
    public PointList toPointList() {
        return new PointList(getData());
    }

    public PathList toPathList() {
        return new PathList(getData());
    }

}
