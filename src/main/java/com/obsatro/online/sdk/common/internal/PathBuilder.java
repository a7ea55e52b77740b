/*
 * Builds a path from lines and arcs while also recording draw commands that a SegmentPainter can
 * replay onto a Canvas. Each lineTo or addArc stores two things: a geometry segment, which
 * transformPath appends to an android Path, and a drawer command, which createDrawCommand
 * snapshots. Before each drawer, rotateTo may add a turning arc so the tracked heading changes
 * between commands. moveTo and reset clear both lists, so the builder holds one sub-path at a
 * time.
 */
package com.obsatro.online.sdk.common.internal;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class PathBuilder {
    /**
     * Heading in degrees where the last command left off; reset sets it, and appendCommand and
     * rotateTo advance it.
     */
    public float currentAngle;
    public float currentX;
    public float currentY;
    /**
     * Heading that createDrawCommand turns back to before copying the commands; reset stores it as
     * (initialAngle + rotationOffset) % 360.
     */
    public float initialAngle;
    public float startX;
    public float startY;
    private boolean closed;
    /**
     * Geometry for transformPath; the turning arcs from rotateTo go only into commands, never
     * here.
     */
    private final List<PathSegment> segments = new ArrayList();
    private final List<DrawCommand> commands = new ArrayList();

    public static class ArcSegment extends PathSegment {
        private static final RectF tmpRect = new RectF();
        public float left;
        public float top;
        public float right;
        public float bottom;
        public float startAngle;
        public float sweepAngle;

        public ArcSegment(float left, float top, float right, float bottom) {
            setLeft(left);
            setTop(top);
            setRight(right);
            setBottom(bottom);
        }

        private float getBottom() {
            return this.bottom;
        }

        private float getLeft() {
            return this.left;
        }

        private float getRight() {
            return this.right;
        }

        private float getStartAngle() {
            return this.startAngle;
        }

        private float getSweepAngle() {
            return this.sweepAngle;
        }

        private float getTop() {
            return this.top;
        }

        private void setBottom(float bottom) {
            this.bottom = bottom;
        }

        private void setLeft(float left) {
            this.left = left;
        }

        private void setRight(float right) {
            this.right = right;
        }

        private void setStartAngle(float startAngle) {
            this.startAngle = startAngle;
        }

        private void setSweepAngle(float sweepAngle) {
            this.sweepAngle = sweepAngle;
        }

        private void setTop(float top) {
            this.top = top;
        }

        @Override
        public void apply(Matrix parentMatrix, Path path) {
            // The parent matrix is inverted into this segment's own matrix, which moves the path
            // into untransformed space. The arc is added there, and parentMatrix then maps
            // everything back.
            Matrix m2 = this.matrix;
            parentMatrix.invert(m2);
            path.transform(m2);
            RectF rect = tmpRect;
            rect.set(getLeft(), getTop(), getRight(), getBottom());
            // With forceMoveTo false, the arc is joined to the current point by a line rather than
            // starting a new contour.
            path.arcTo(rect, getStartAngle(), getSweepAngle(), false);
            path.transform(parentMatrix);
        }
    }

    public static class LineSegment extends PathSegment {
        private float x;
        private float y;

        @Override
        public void apply(Matrix parentMatrix, Path path) {
            Matrix m2 = this.matrix;
            parentMatrix.invert(m2);
            path.transform(m2);
            path.lineTo(this.x, this.y);
            path.transform(parentMatrix);
        }
    }

    public static abstract class PathSegment {
        protected final Matrix matrix = new Matrix();

        public abstract void apply(Matrix matrix, Path path);
    }

    public PathBuilder() {
        moveTo(0.0f, 0.0f);
    }

    // Adds an arc command turning from the current angle to the new one, unless the turn exceeds 180 degrees.
    private void rotateTo(float newAngle) {
        float currentAngle = getCurrentAngle();
        if (currentAngle == newAngle) {
            return;
        }
        // From 270 to 90 the turn is (90 - 270 + 360) % 360 = 180, so a 180-degree arc is added.
        // From 10 to 350 it is 340, which is over 180, so no arc is added and the heading is left
        // for appendCommand to overwrite.
        float deltaAngle = (newAngle - currentAngle + 360.0f) % 360.0f;
        if (deltaAngle > 180.0f) {
            return;
        }
        // The rect collapses to the current point, so this arc has zero width and height and
        // carries only its start angle and sweep.
        ArcSegment arcSegment = new ArcSegment(getCurrentX(), getCurrentY(), getCurrentX(), getCurrentY());
        arcSegment.setStartAngle(currentAngle);
        arcSegment.setSweepAngle(deltaAngle);
        this.commands.add(new ArcDrawer(arcSegment));
        setCurrentAngle(newAngle);
    }

    private void appendCommand(DrawCommand command, float startAngle, float finalAngle) {
        // The turning arc must come before the command, and the heading is set only afterward, so
        // the next command turns from where this one ends.
        rotateTo(startAngle);
        this.commands.add(command);
        setCurrentAngle(finalAngle);
    }

    private float getCurrentAngle() {
        return this.currentAngle;
    }

    private float getInitialAngle() {
        return this.initialAngle;
    }

    private void setCurrentAngle(float currentAngle) {
        this.currentAngle = currentAngle;
    }

    private void setInitialAngle(float initialAngle) {
        this.initialAngle = initialAngle;
    }

    private void setCurrentX(float currentX) {
        this.currentX = currentX;
    }

    private void setCurrentY(float currentY) {
        this.currentY = currentY;
    }

    private void setStartX(float startX) {
        this.startX = startX;
    }

    private void setStartY(float startY) {
        this.startY = startY;
    }

    public void addArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle) {
        ArcSegment segment = new ArcSegment(left, top, right, bottom);
        segment.setStartAngle(startAngle);
        segment.setSweepAngle(sweepAngle);
        this.segments.add(segment);
        ArcDrawer drawer = new ArcDrawer(segment);
        float finalAngle = startAngle + sweepAngle;
        // A negative sweep runs clockwise, so the entry and exit headings are flipped by 180
        // degrees. For example, start 0 with sweep -90 first turns to 180 and then leaves the
        // heading at (180 - 90) % 360 = 90.
        boolean clockWise = sweepAngle < 0.0f;
        appendCommand(drawer, clockWise ? (180.0f + startAngle) % 360.0f : startAngle, clockWise ? (180.0f + finalAngle) % 360.0f : finalAngle);
        double radians = Math.toRadians(finalAngle);
        // The new current point lies on the ellipse at finalAngle. For rect (0,0,100,100) with
        // start 0 and sweep 90, cos is 0 and sin is 1, which gives x = 50 and y = 50 + 50 = 100.
        setCurrentX(((right + left) * 0.5f) + (((right - left) / 2.0f) * ((float) Math.cos(radians))));
        setCurrentY(((bottom + top) * 0.5f) + (((bottom - top) / 2.0f) * ((float) Math.sin(radians))));
    }

    public void transformPath(Matrix matrix, Path path) {
        int segmentsQty = this.segments.size();
        for (int i = 0; i < segmentsQty; i++) {
            this.segments.get(i).apply(matrix, path);
        }
    }

    boolean isClosed() {
        return this.closed;
    }

    DrawCommand createDrawCommand(final Matrix initialTransform) {
        // Turning back toward the initial heading can append one more arc to commands, so calling
        // this changes the builder's own list.
        rotateTo(getInitialAngle());
        final Matrix transform = new Matrix(initialTransform);
        // The list and matrix are copied, so later lineTo, addArc or reset calls do not reach the
        // returned command, though the segment objects inside stay shared.
        final List<DrawCommand> commandsCopy = new ArrayList(this.commands);
        return new DrawCommand() {
            @Override
            public void execute(Matrix parentTransform, SegmentPainter textPainter, int offset, Canvas canvas) {
                for (DrawCommand drawCommand : commandsCopy) {
                    // Each inner command receives the captured transform in place of the
                    // parentTransform argument.
                    drawCommand.execute(transform, textPainter, offset, canvas);
                }
            }
        };
    }

    float getCurrentX() {
        return this.currentX;
    }

    float getCurrentY() {
        return this.currentY;
    }

    float getStartX() {
        return this.startX;
    }

    float getStartY() {
        return this.startY;
    }

    public void lineTo(float x, float y) {
        LineSegment segment = new LineSegment();
        segment.x = x;
        segment.y = y;
        this.segments.add(segment);
        LineDrawer drawer = new LineDrawer(segment, getCurrentX(), getCurrentY());
        // atan gives -90 to 90 degrees, so the heading ends between 180 and 360. A line from (0,0)
        // to (10,10) has atan(1) = 45 and so a heading of 315.
        float finalAngle = 270.0f + drawer.getAngle();
        appendCommand(drawer, finalAngle, finalAngle);
        setCurrentX(x);
        setCurrentY(y);
    }

    public void moveTo(float x, float y) {
        // Always restarts at heading 270 with no offset, dropping every recorded segment and
        // command.
        reset(x, y, 270.0f, 0.0f);
    }

    public void reset(float x, float y, float initialAngle, float rotationOffset) {
        setStartX(x);
        setStartY(y);
        setCurrentX(x);
        setCurrentY(y);
        setCurrentAngle(initialAngle);
        setInitialAngle((initialAngle + rotationOffset) % 360.0f);
        this.segments.clear();
        this.commands.clear();
        this.closed = false;
    }

    static class ArcDrawer extends DrawCommand {
        private final ArcSegment segment;

        public ArcDrawer(ArcSegment segment) {
            this.segment = segment;
        }

        @Override
        public void execute(Matrix matrix, SegmentPainter textPainter, int offset, Canvas canvas) {
            float startAngle = this.segment.getStartAngle();
            float sweepAngle = this.segment.getSweepAngle();
            RectF rect = new RectF(this.segment.getLeft(), this.segment.getTop(), this.segment.getRight(), this.segment.getBottom());
            textPainter.paintArc(canvas, matrix, rect, offset, startAngle, sweepAngle);
        }
    }

    static class LineDrawer extends DrawCommand {
        private final LineSegment segment;
        private final float x;
        private final float y;

        public LineDrawer(LineSegment segment, float originX, float originY) {
            this.segment = segment;
            this.x = originX;
            this.y = originY;
        }

        @Override
        public void execute(Matrix matrix, SegmentPainter textPainter, int offset, Canvas canvas) {
            float dy = this.segment.y - this.y;
            float dx = this.segment.x - this.x;
            // The painter receives a horizontal rect as long as the line, and drawTo rotates and
            // moves it into place. For example, a line from (0,0) to (3,4) gives a width of
            // hypot(4,3) = 5.
            RectF rect = new RectF(0.0f, 0.0f, (float) Math.hypot(dy, dx), 0.0f);
            // drawTo is rebuilt on every call as the parent, then a translation to the line's
            // start, then a rotation by its angle; points get the rotation first.
            this.drawTo.set(matrix);
            this.drawTo.preTranslate(this.x, this.y);
            this.drawTo.preRotate(getAngle());
            textPainter.paintLine(canvas, this.drawTo, rect, offset);
        }

        float getAngle() {
            // For a vertical line with nonzero dy, dx is 0, the quotient is infinite and atan
            // yields plus or minus 90 degrees.
            return (float) Math.toDegrees(Math.atan((this.segment.y - this.y) / (this.segment.x - this.x)));
        }
    }

    static abstract class DrawCommand {
        static final Matrix identity = new Matrix();
        final Matrix drawTo = new Matrix();

        public abstract void execute(Matrix matrix, SegmentPainter textPainter, int offset, Canvas canvas);

        public final void draw(SegmentPainter textPainter, int offset, Canvas canvas) {
            execute(identity, textPainter, offset, canvas);
        }
    }
}
