package com.obsatro.online.sdk.common.internal;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Paints the shadow of the line and arc segments recorded by a PathBuilder.
 */
public interface SegmentPainter {
    void paintArc(Canvas canvas, Matrix matrix, RectF bounds, int elevation, float startAngle, float sweepAngle);

    void paintLine(Canvas canvas, Matrix matrix, RectF bounds, int elevation);
}
