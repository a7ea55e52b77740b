/*
 * Contract for any object that accepts a ShapeAppearance to apply.
 */
package com.obsatro.online.sdk.common.internal;

public interface ShapeAppearanceTarget {
    void setShapeAppearanceModel(ShapeAppearance shapeAppearanceModel);
}
