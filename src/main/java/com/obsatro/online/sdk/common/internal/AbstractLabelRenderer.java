/*
 * Provides a drawing layer over RasterCanvas that keeps one current LineStyle in camera and sends
 * geometry and text through it. Style changes go through replaceCamera, which calls applyCamera to
 * push colour, stroke and font settings into the abstract backend setters that subclasses
 * implement. Shapes become point lists: each segment is tested against the canvas bounds and
 * stroked with drawBrush, or the whole ring is handed to drawGeometry. Text is placed by
 * anchorPoint, which measures it at a given font size and offsets it per Anchor, then drawn by the
 * subclass's drawText, sometimes several times to form an outline.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.List;

public abstract class AbstractLabelRenderer extends RasterCanvas
{
    /**
     * Current drawing style, read by most drawing methods for width, colour and font size. Assign
     * it through replaceCamera so the backend is updated too; writing the field directly skips
     * applyCamera.
     */
    public LineStyle camera;
    
    public AbstractLabelRenderer(final int n, final int n2) {
        super(n, n2);
        // applyCamera is not called here; the first replaceCamera with a different style pushes
        // the style to the backend.
        this.camera = new LineStyle();
    }
    
    public void drawAnchoredText(final Point2D point2D, final String s, final Anchor anchor) {
        this.drawAnchoredTextOffset(point2D, s, anchor, 0);
    }
    
    /**
     * Trims the text, finds its anchored position at the current font size and draws it with an
     * outline of radius n. If anchorPoint gives null, nothing is drawn.
     */
    public void drawAnchoredTextOffset(final Point2D point2D, final String s, final Anchor anchor, final int n) {
        final String trim = s.trim();
        this.measureText(trim).getHeight();
        final Point2D anchorPoint = this.anchorPoint(point2D, trim, anchor, this.camera.fontSize);
        if (anchorPoint != null) {
            this.drawOutlineAt(anchorPoint, trim, n);
        }
    }
    
    public void drawBitmapAt(final FileKey fileKey, final Point2D point2D) {
        this.drawBitmap(fileKey, (int)point2D.xCoord, (int)point2D.yCoord);
    }
    
    public void drawBounds(final BoundingBox boundingBox) {
        this.drawGeometry(boundingBox.toPolygon());
    }
    
    /**
     * The whole canvas as a closed ring, the shape a background fill covers.
     */
    public PointList getGeometry() {
        return this.getBounds().toPolygon();
    }
    
    /**
     * anchorPoint switches the style to font size n3 before measuring, so the text is placed at
     * the size drawOutlinedText then draws it with.
     */
    public void drawCenteredOutlinedText(final Point2D point2D, final String s, final int n, final int n2, final double n3, final int n4) {
        final Point2D anchorPoint = this.anchorPoint(point2D, s, Anchor.CENTER, n3);
        if (anchorPoint != null) {
            this.drawOutlinedText(anchorPoint, s, n, n2, n3, n4);
        }
    }
    
    public void drawCenteredText(final Point2D point2D, final String s) {
        this.drawAnchoredText(point2D, s, Anchor.CENTER);
    }
    
    public abstract void drawGeometry(final PointList p0);
    
    /**
     * Draws each segment separately through the visibility test, so off-canvas pieces are skipped
     * one at a time.
     */
    public void drawMultiPoint(final PointList list) {
        for (final Rect2 rect2 : (List<Rect2>) list.getSegments()) {
            this.drawPointIfVisible(rect2);
        }
    }
    
    public void drawMultiPolygon(final PathList list) {
        for (final Rect2 rect2 : (List<Rect2>) list.getSegments()) {
            this.drawPointIfVisible(rect2);
        }
    }
    
    /**
     * Draws the text once for each whole-pixel offset in a (2·n3+1)-wide square around (n, n2),
     * skipping the centre. With n3 = 1 that is 8 draws, and with n3 = 2 it is 24. When n3 is 0 the
     * only offset is the centre, which is then drawn once, so radius 0 gives plain text. A
     * negative n3 draws nothing.
     */
    public void drawOutline(final double n, final double n2, final String s, final int n3) {
        for (int i = -n3; i <= n3; ++i) {
            for (int j = -n3; j <= n3; ++j) {
                if (n3 == 0 || i != 0 || j != 0) {
                    this.drawText(n + j, n2 + i, s);
                }
            }
        }
    }
    
    public void drawOutlineAt(final Point2D point2D, final String s, final int n) {
        this.drawOutline(point2D.xCoord, point2D.yCoord, s, n);
    }
    
    /**
     * Makes two passes at font size n4: first the outline of radius n5 in the style built from n2,
     * then the text recoloured with n3 on top of it. The second style stays current afterwards.
     */
    public void drawRotatedText(final Point2D point2D, final String s, final double n, final int n2, final int n3, final double n4, final int n5) {
        final LineStyle outlineCamera = new LineStyle(n2).withFontSize(n4);
        this.replaceCamera(outlineCamera);
        this.drawSizedTextAt(point2D, s, n, n5);
        this.replaceCamera(outlineCamera.withColor(n3));
        this.drawSizedText(point2D, s, n);
    }
    
    /**
     * Draws the outline of radius n4 in the style built from n, then the text in that style
     * recoloured with n2, so the fill sits over the outline. The last style remains set.
     */
    public void drawOutlinedText(final Point2D point2D, final String s, final int n, final int n2, final double n3, final int n4) {
        final LineStyle outlineCamera = new LineStyle(n).withFontSize(n3);
        this.replaceCamera(outlineCamera);
        this.drawOutlineAt(point2D, s, n4);
        this.replaceCamera(outlineCamera.withColor(n2));
        this.drawTextAt(point2D, s);
    }
    
    public void drawPlacement(final BoundingBox boundingBox) {
        this.drawMultiPoint(boundingBox.toPolygon());
    }
    
    /**
     * Centres the text on the box's centre at the current font size.
     */
    public void drawPlacementText(final BoundingBox boundingBox, final String s) {
        final Point2D anchorPoint = this.anchorPoint(boundingBox.getCenter(), s, Anchor.CENTER, this.camera.fontSize);
        if (anchorPoint != null) {
            this.drawTextAt(anchorPoint, s);
        }
    }
    
    /**
     * Grows the canvas bounds by half the stroke width, so a segment just past the edge whose
     * stroke still reaches into view is kept. For example, width 6 adds a 3-pixel margin. Segments
     * that miss this area are skipped.
     */
    public void drawPointIfVisible(final Rect2 rect2) {
        if (!this.getBounds().expandUniform(this.camera.width / 2.0).intersectsSegment(rect2.start, rect2.end)) {
            return;
        }
        this.drawSegment(rect2.start, rect2.end);
    }
    
    public void drawPolyline(final Circle circle) {
        this.drawGeometry(circle.toPolygon());
    }
    
    public void drawPolylineShape(final Circle circle) {
        this.drawMultiPoint(circle.toPolygon());
    }
    
    /**
     * Strokes from (n, n2) to (n3, n4) with the current style's width and colour.
     */
    public void drawRect(final double n, final double n2, final double n3, final double n4) {
        super.drawBrush(n, n2, n3, n4, this.camera.width, this.camera.color);
    }
    
    public void drawSegment(final Point2D point2D, final Point2D point2D2) {
        this.drawRect(point2D.xCoord, point2D.yCoord, point2D2.xCoord, point2D2.yCoord);
    }
    
    /**
     * Fills the triangle through fillFromSource, whereas drawMarkerShape hands its outline polygon
     * to drawGeometry.
     */
    public void drawMarker(final Triangle shape) {
        this.fillFromSource(shape, this.camera.width, this.camera.color);
    }
    
    public void drawMarkerShape(final Triangle shape) {
        this.drawGeometry(shape.toPolygon());
    }
    
    public void drawSizedText(final Point2D point2D, final String s, final double n) {
        this.drawSizedTextAt(point2D, s, n, 0);
    }
    
    public abstract void drawSizedTextAt(final Point2D p0, final String p1, final double p2, final int p3);
    
    public abstract void drawText(final double p0, final double p1, final String p2);
    
    public void drawTextAt(final Point2D point2D, final String s) {
        this.drawText(point2D.xCoord, point2D.yCoord, s);
    }
    
    /**
     * Outlines the whole canvas bounds through drawGeometry.
     */
    public void redraw() {
        this.drawBounds(this.getBounds());
    }
    
    /**
     * Sets the backend stroke width directly without changing camera, so the next applyCamera
     * overwrites it.
     */
    public void redrawWithStroke(final int strokeWidth) {
        this.setStrokeWidth(strokeWidth);
        this.drawBounds(this.getBounds());
    }
    
    /**
     * Returns the style that was in effect before the call, so a caller can restore it. The field
     * and backend change only when the new style differs by equals; an equal style leaves
     * everything as it was.
     */
    public LineStyle replaceCamera(final LineStyle camera) {
        final LineStyle camera2 = this.camera;
        if (!camera.equals(camera2)) {
            this.camera = camera;
            this.applyCamera();
        }
        return camera2;
    }
    
    public void setCameraAndRedraw(final LineStyle camera) {
        this.replaceCamera(camera);
        this.redraw();
    }
    
    /**
     * Sets the single pixel at (n, n2) to the current style's colour.
     */
    public void setViewportSize(final int n, final int n2) {
        this.setPixel(n, n2, this.camera.color);
    }
    
    /**
     * Measures at the current font size; textWidthScaled measures at any size.
     */
    public BoundingBox measureText(final String s) {
        return this.measureTextSized(s, this.camera.fontSize);
    }
    
    public double textWidth(final String s) {
        return this.textWidthScaled(s, this.camera.fontSize);
    }
    
    public double textWidthScaled(final String s, final double n) {
        return this.measureTextSized(s, n).getWidth();
    }
    
    /**
     * Switches the current style to font size n (this stays set after return) and measures the
     * text. It passes the point, raised by one text height, to expand on the measured box, then
     * expands again by a per-anchor offset and returns the top-left corner. The horizontal offset
     * is 0, -width/2 or -width for left, centred and right anchors. The vertical offset is height,
     * height/2 or 0 for the top, middle and bottom rows. CENTER and any unlisted anchor use
     * default: text 40 wide and 10 high gives (-20, 5).
     */
    public Point2D anchorPoint(final Point2D point2D, final String s, final Anchor anchor, final double n) {
        this.replaceCamera(this.camera.withFontSize(n));
        final BoundingBox measureText = this.measureText(s);
        final double width = measureText.getWidth();
        final double height = measureText.getHeight();
        final BoundingBox expand = measureText.expand(point2D.xCoord, point2D.yCoord - height);
        BoundingBox boundingBox = null;
        switch (anchor) {
            default: {
                boundingBox = expand.expand(-width / 2.0, height / 2.0);
                break;
            }
            case TOP_LEFT: {
                boundingBox = expand.expand(0.0, height);
                break;
            }
            case TOP: {
                boundingBox = expand.expand(-width / 2.0, height);
                break;
            }
            case TOP_RIGHT: {
                boundingBox = expand.expand(-width, height);
                break;
            }
            case LEFT: {
                boundingBox = expand.expand(0.0, height / 2.0);
                break;
            }
            case BOTTOM_LEFT: {
                boundingBox = expand.expand(0.0, 0.0);
                break;
            }
            case BOTTOM: {
                boundingBox = expand.expand(-width / 2.0, 0.0);
                break;
            }
            case BOTTOM_RIGHT: {
                boundingBox = expand.expand(-width, 0.0);
                break;
            }
            case RIGHT: {
                boundingBox = expand.expand(-width, height / 2.0);
                break;
            }
        }
        return boundingBox.topLeft;
    }
    
    /**
     * Pushes the current style to the backend setters. The font size is rounded to the nearest
     * whole number, e.g. 11.5 becomes 12.
     */
    public void applyCamera() {
        this.setStrokeWidth(this.camera.color);
        this.setColorWithOpacity(this.camera.dashPattern, this.camera.width);
        this.setFontSize((int)Math.round(this.camera.fontSize));
    }
    
    public abstract BoundingBox drawImage(final Point2D p0, final FileKey p1);
    
    public abstract BoundingBox drawImageScaled(final Point2D p0, final FileKey p1, final int p2);
    
    public abstract void drawBitmap(final FileKey p0, final int p1, final int p2);
    
    public abstract byte[] captureImage();
    
    public abstract void clear();
    
    @Override
    public void fillWithValue(final PointList list, final double n, final int n2) {
        // Installs a style built from n2 with width n, then draws each segment; this style remains
        // set afterwards.
        this.replaceCamera(new LineStyle(n2).withWidth(n));
        this.drawMultiPoint(list);
    }
    
    public abstract void flush();
    
    public abstract FileKey createBitmap(final byte[] p0, final String p1);
    
    public abstract BoundingBox measureTextSized(final String p0, final double p1);
    
    public abstract void setColorWithOpacity(final LineStyle.DashPattern p0, final double p1);
    
    public abstract void setFontSize(final int p0);
    
    public abstract void setRotation(final double p0);
    
    public abstract void setStrokeWidth(final int p0);
}
