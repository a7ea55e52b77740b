/*
 * Contract for a geometry that exposes its items, a geometry rescaled by withScale, and its
 * envelope as a PointList.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.List;

public interface Geometry2 {

    List getItems();

    Geometry2 withScale(double scale);
    PointList getEnvelope();
}
