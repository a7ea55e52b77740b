/*
 * Resets the path, then adds an arc of the given angle inside a square whose side is twice radius
 * times ratio.
 */
package com.obsatro.online.sdk.common.internal;

public class ArcShape extends ShapeBase {

    float strokeRatio = -1;

    @Override
    public void drawArc(final PathBuilder path, final float angle, final float radius, final float ratio) {
        path.reset(0, radius * ratio, 180, 180 - angle);
        final float gap = 2 * ratio * radius;
        path.addArc(0, 0, gap, gap, 180, angle);
    }

}
