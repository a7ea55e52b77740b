package com.obsatro.online.sdk.common.internal;

/**
 * A corner cut off by a straight line.
 */
public class CutCornerTreatment extends ShapeBase {
    /** -1 means no size of its own. */
    float size = -1;

    @Override
    public void drawArc(PathBuilder path, float angle, float radius, float ratio) {
        path.reset(0, radius * ratio, 180, 180 - angle);
        path.lineTo(
                (float) (Math.sin(Math.toRadians(angle)) * radius * ratio),
                (float) (Math.sin(Math.toRadians(90 - angle)) * radius * ratio));
    }
}
