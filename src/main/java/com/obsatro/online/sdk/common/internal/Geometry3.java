package com.obsatro.online.sdk.common.internal;

/**
 * A closed shape (triangle, polygon): a point series whose last point joins its first.
 */
public abstract class Geometry3 extends PointSeries {
}
