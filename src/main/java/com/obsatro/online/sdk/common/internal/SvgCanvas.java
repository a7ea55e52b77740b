/*
 * Turns drawing calls into an SVG document kept as text. The constructor writes the XML prolog and
 * the opening svg element. Each draw method appends one element built from the current camera
 * (colour, cap, join, width, opacity, font size) and the dash array held in dashPattern. render
 * appends the closing tags at most once, and getCacheFile and captureImage call it before reading
 * contents(). Shape and text coordinates pass through roundXForScale and roundYForScale with the
 * canvas size, but drawImageScaled uses the raw centre.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class SvgCanvas extends TextRenderer
{

    /**
     * Written as stroke-dasharray by the stroke draws; stays empty until setColorWithOpacity picks
     * a dashed pattern.
     */
    private String dashPattern = "";
    /**
     * Total rotation in whole degrees, summed over setRotation calls; a non-zero value means a
     * rotate group is open.
     */
    private int rotationDegrees;
    private int translateYDepth;
    private int translateXDepth;
    /**
     * Set by render so the closing tags are appended once even when getCacheFile and captureImage
     * are both called.
     */
    private boolean finished = false;

    private static String strokeDashArrayAttr(String value)
    {
        return attribute("stroke-dasharray", value);
    }

    private static String strokeLinecapAttr(String value)
    {
        return attribute("stroke-linecap", value);
    }

    private static String strokeLinejoinAttr(String value)
    {
        return attribute("stroke-linejoin", value);
    }

    private static String strokeWidthAttr(double value)
    {
        return attribute("stroke-width", value);
    }

    private static String attribute(String name, Object value)
    {
        // The spaces on both sides let attributes be joined directly; fill and none give a space,
        // fill="none", then a space.
        return " " + name + "=\"" + value + "\" ";
    }

    private void closeRotationGroup()
    {
        // Mirrors setRotation, which opens a group only for a non-zero total, so open and close
        // tags stay paired.
        if (rotationDegrees != 0)
        {
            appendLine("</g>");
        }
    }

    private void closeTranslateGroup()
    {
        if ((translateXDepth != 0) || (translateYDepth != 0))
        {
            appendLine("</g>");
        }
    }

    private static String selfClosingEnd()
    {
        return "/>";
    }

    public SvgCanvas(int width, int height)
    {
        super(width, height);

        appendLine("<?xml version=\"1.0\" standalone=\"no\"?>");
        appendLine("<svg width=\"" + width + "\" height=\"" + height + "\" version=\"1.1\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" xmlns=\"http://www.w3.org/2000/svg\">");
    }

    public static String escapeXml(String xml)
    {
        // The ampersand is replaced first so the ones inside &lt; and &gt; are not escaped again.
        return xml.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String fillAttr(String value)
    {
        return attribute("fill", value);
    }

    private static String noFillAttr()
    {
        return fillAttr("none");
    }

    @Override
    public void applyCamera()
    {
        // setStrokeWidth stores its argument as the camera colour; the dash array is then
        // recomputed from the camera's dashPattern and width.
        setStrokeWidth(camera.color);
        setFontSize((int) camera.fontSize);
        setColorWithOpacity(camera.dashPattern, camera.width);
    }

    private static String quoteAttr()
    {
        return "\"";
    }

    @Override
    public void setStrokeWidth(final int lineWidth)
    {
        // setPixel relies on this to set the colour of the box it draws.
        camera = camera.withColor(lineWidth);
    }

    private void appendRaw(String s)
    {

    }

    @Override
    public void setFontSize(final int fontSize)
    {

    }

    @Override
    public void setColorWithOpacity(final LineStyle.DashPattern dashPattern, double lineWidth)
    {
        // For width w, DASHED gives 4w and 4w, BLOCKS 6w and 6w, DOTTED w/2, STRIPED w/4 and w/2,
        // and DASHED_DOTTED 3w, w, w, w; with w = 2, DASHED yields "8.0 8.0". SOLID and DOTTED
        // also switch the camera to round caps. A pattern without a case keeps the previous dash
        // array, and a null pattern throws NullPointerException.
        switch (dashPattern)
        {

            case SOLID:
                this.dashPattern = "";
                this.replaceCamera(camera.withCap(LineStyle.LineCap.ROUND));
                break;
            case DASHED:
                double len = lineWidth * 4.0;
                this.dashPattern = String.valueOf(len) + " " + String.valueOf(len);
                break;
            case DOTTED:
                this.dashPattern = String.valueOf(lineWidth / 2.0);
                this.replaceCamera(camera.withCap(LineStyle.LineCap.ROUND));
                break;
            case DASHED_DOTTED:
                this.dashPattern = String.valueOf(3.0 * lineWidth) + " " + String.valueOf(lineWidth) + " " + String.valueOf(lineWidth) + " " + String.valueOf(lineWidth);
                break;
            case BLOCKS:
                len = lineWidth * 6.0;
                this.dashPattern = String.valueOf(len) + " " + String.valueOf(len);
                break;
            case STRIPED:
                this.dashPattern = String.valueOf(lineWidth / 4.0) + " " + String.valueOf(lineWidth / 2.0);
                break;
            default:
                break;
        }
    }

    private static String openTag(String name)
    {
        return "<" + name + " ";
    }

    public static FileKey openFile(File source)
    {
        // Only a path ending in .svg, in any letter case, is non-raster; "a.PNG" and "a" both give
        // isRaster true.
        boolean isRaster = !source.getAbsolutePath().toLowerCase().endsWith(".svg");
        return new ImageResource(source, isRaster);
    }

    public String getDashArray()
    {
        return dashPattern;
    }

    private static String strokeAttr(String value)
    {
        return attribute("stroke", value);
    }

    @Override
    public void drawSegment(Point2D from, Point2D to)
    {

        // Segments shorter than one unit produce no output.
        if (from.distanceTo(to) < 1.0) return;

        String capString = camera.lineCap.toString().toLowerCase();
        String dashArray = getDashArray();
        String style = camera.getColorHex();
        String opacity = null;
        // stroke-opacity is written only when the camera has an opacity; otherwise the attribute
        // is left out.
        if (camera.hasOpacity())
        {
            opacity = "stroke-opacity=\"" + camera.getOpacity() + "\" ";
        } else
        {
            opacity = "";
        }

        appendLine("<line x1=" + "\"" + from.roundXForScale(getWidth()) + "\"" + " x2=" + "\"" + to.roundXForScale(getWidth())
                + "\"" + " y1=" + "\"" + from.roundYForScale(getHeight()) + "\"" + " y2=" + "\"" + to.roundYForScale(getHeight()) + "\""
                + " stroke-dasharray=" + "\"" + dashArray + "\" stroke=" + "\"" + style + "\"" + " stroke-linecap=" + "\""
                + capString + "\"" + " stroke-width=" + "\"" + camera.width + "\" " + opacity + " />");

    }

    @Override
    public void drawPolyline(final Circle circle)
    {

        String style = camera.getColorHex();
        String dashArray = getDashArray();

        String opacity = null;
        if (camera.hasOpacity())
        {
            opacity = "fill-opacity=\"" + camera.getOpacity() + "\"";
        } else
        {
            opacity = "";
        }
        // Filled circle with stroke width 0; the centre is scaled to the canvas but the radius is
        // written as stored.
        appendLine("<circle " + opacity + " cx=" + "\"" + circle.center.roundXForScale(getWidth()) + "\" cy=" + "\"" + circle.center.roundYForScale(getHeight()) + "\""
                + " r=" + "\"" + circle.radius + "\" fill=" + "\"" + style + "\"" + " stroke-dasharray=" + "\"" + dashArray + "\"" + " stroke-width=" + "\"" + "0" + "\"/>");
    }

    @Override
    public void drawGeometry(final PointList pointList)
    {
        String style = camera.getColorHex();
        String opacity = null;
        if (camera.hasOpacity())
        {
            opacity = "fill-opacity=\"" + camera.getOpacity() + "\"";
        } else
        {
            opacity = "";
        }
        // Points follow as "x y " pairs, for example "10 20 30 40 ", and the closing quote plus />
        // end the line.
        append("<polygon " + opacity + " stroke=" + "\"" + "none" + "\"" + " fill=" + "\"" + style + "\"" + " stroke-width=" + "\"" + "0" + "\"" + " points=" + "\"");
        for (Point2D point : (List<Point2D>) pointList.getItems())
        {
            append(point.roundXForScale(getWidth()) + " ");
            append(point.roundYForScale(getHeight()) + " ");
        }
        appendLine(quoteAttr() + selfClosingEnd());
    }

    @Override
    public void drawMultiPoint(PointList polygon)
    {

        String style = camera.getColorHex();
        String joinString = camera.lineJoin.toString().toLowerCase();
        String dash = getDashArray();
        String capString = camera.lineCap.toString().toLowerCase();
        String opacity = null;
        if (camera.hasOpacity())
        {
            opacity = attribute("stroke-opacity", camera.getOpacity());
        } else
        {
            opacity = "";
        }

        // Outline only: fill none plus the camera's stroke colour, dash array, join, cap and
        // width.
        append(openTag("polygon") + opacity + noFillAttr() + strokeDashArrayAttr(dash) + strokeAttr(style) + strokeLinejoinAttr(joinString)
                + strokeLinecapAttr(capString) + strokeWidthAttr(camera.width) + "points=" + "\"");

        for (Point2D point : (List<Point2D>) polygon.getItems())
        {
            append(point.roundXForScale(getWidth()) + " ");
            append(point.roundYForScale(getHeight()) + " ");
        }

        appendLine("\"" + selfClosingEnd());

    }

    @Override
    public void drawMultiPolygon(PathList polyline)
    {
        String style = camera.getColorHex();
        String joinString = camera.lineJoin.toString().toLowerCase();
        String dash = getDashArray();
        String capString = camera.lineCap.toString().toLowerCase();
        String opacity = null;
        if (camera.hasOpacity())
        {
            opacity = attribute("stroke-opacity", camera.getOpacity());
        } else
        {
            opacity = "";
        }

        // Same attributes as drawMultiPoint but a polyline element, so the last point is not
        // joined back to the first.
        append(openTag("polyline") + opacity + noFillAttr() + strokeDashArrayAttr(dash) + strokeAttr(style) + strokeLinejoinAttr(joinString)
                + strokeLinecapAttr(capString) + strokeWidthAttr(camera.width) + "points=" + "\"");

        for (Point2D point : (List<Point2D>) polyline.getItems())
        {
            append(point.roundXForScale(getWidth()) + " ");
            append(point.roundYForScale(getHeight()) + " ");
        }

        appendLine("\"" + selfClosingEnd());
    }

    @Override
    public void drawPlacement(BoundingBox bound)
    {
        // drawPlacement and drawMarker stroke their shape through drawMultiPoint, while
        // drawMarkerShape and drawBounds fill theirs through drawGeometry.
        drawMultiPoint(bound.toPolygon());
    }

    @Override
    public void drawMarker(Triangle triangle)
    {
        drawMultiPoint(triangle.getOutline());
    }

    @Override
    public void drawMarkerShape(Triangle triangle)
    {
        drawGeometry(triangle.getOutline());
    }

    @Override
    public BoundingBox drawImageScaled(Point2D center, FileKey resource, int scaleDown)
    {

        int width = resource.getIndex();
        int height = resource.getLevel();
        // Integer arithmetic: a 64 by 32 image at scaleDown 50 gives 32 and 16. With centre (100,
        // 100) the image spans (68, 84) to (132, 116), so 50 centres it. Only the offset is
        // scaled; the drawn size is not.
        int scaledWidth = width * scaleDown / 100;
        int scaledHeight = scaleDown * height / 100;
        // The resource must be an ImageResource, as openFile and createBitmap return; another
        // FileKey throws ClassCastException.
        String base64 = (((ImageResource) resource)).getContent();
        double opacity;
        String opacityAttr;

        // getAlpha decides whether the attribute is written, and the value written is 1.0 minus
        // getOpacity.
        opacity = camera.getAlpha();
        if (opacity == 0) opacityAttr = "";
        else opacityAttr = " fill-opacity=\"" + (1.0 - camera.getOpacity()) + "\"";

        appendLine("<image" + opacityAttr + " x=" + "\"" + ((center.xCoord - scaledWidth)) + "\"" + " y=" + "\"" + ((center.yCoord - scaledHeight)) + "\"" + " width=" + "\"" + width + "\"" + " height=" + "\"" + height + "\"" + " xlink:href=" + "\"" + "data:image/png;base64," + base64 + "\"/>");

        return new BoundingBox(center.translate(-scaledWidth, -scaledHeight), center.translate(-scaledWidth + width, -scaledHeight + height));

    }


    @Override
    public void drawText(double x, double y, String text)
    {
        String fontWeight = "font-weight=" + "\"" + "normal" + "\"";
        String fillStyle = camera.getColorHex();
        String strokeStyle = fillStyle;
        double strokeWidthStyle = 0;

        double fontSize = camera.fontSize;
        // Sizes above 9 are bold, so 9 is normal and 10 is bold; the stroke matches the fill at
        // width 0.
        if (fontSize > 9) fontWeight = "font-weight=\"bold\"";

        Point2D origin = new Point2D(x, y);
        appendLine("<text " + fontWeight + " font-family=\"Super Sans\" stroke=\"" + strokeStyle + "\" stroke-width=" + "\"" + strokeWidthStyle + "\"" + " font-size=\"" + fontSize + "\"" + " x=\"" + origin.roundXForScale(getWidth()) + "\" y=\"" + origin.roundYForScale(getHeight()) + "\" fill=\"" + fillStyle + "\">" + escapeXml(text) + "</text>");

    }

    @Override
    public void drawSizedTextAt(Point2D center, String text, double angle, int lineWidthOffset)
    {
        String fontWeight = "";
        int strokeWidthStyle = lineWidthOffset;

        double fontSize = camera.fontSize;
        BoundingBox bound = measureTextSized(text, fontSize);

        // The angle is negated and turned into degrees, so π/2 gives -90, and the text rotates
        // about the scaled centre.
        double degrees = -Math.toDegrees(angle);
        if (fontSize > 9) fontWeight = "font-weight=\"bold\"";
        String fillStyle = camera.getColorHex();
        String strokeStyle = fillStyle;

        double cx = center.roundXForScale(getWidth());
        double cy = center.roundYForScale(getHeight());

        // x moves left by half the measured width to centre the text; the height term is
        // multiplied by 0.0 and adds nothing to y.
        appendLine("<text " + fontWeight + " font-family=\"Super Sans\" stroke=\"" + strokeStyle + "\" stroke-width=" + "\"" + strokeWidthStyle + "\"" + " font-size=\"" + fontSize + "\"" + " x=\"" + (center.roundXForScale(getWidth()) - bound.getWidth() / 2.0) + "\""
                + " y=\"" + (center.roundYForScale(getHeight()) + (bound.getHeight() * 0.0 / 2.0)) + "\" fill=\"" + fillStyle + "\" transform=\"rotate(" + degrees + " " + cx + "," + cy + ")\">" + escapeXml(text) + "</text>");
    }

    @Override
    public int getPixel(int x, int y)
    {
        return 0;
    }

    @Override
    public void setPixel(int x, int y, int color)
    {
        // Sets the colour, then fills a 1 by 1 box at (x, y).
        setStrokeWidth(color);
        drawBounds(new BoundingBox(new Point2D(x, y), new Point2D(x + 1, y + 1)));
    }

    @Override
    public void drawBounds(BoundingBox bound)
    {
        drawGeometry(bound.toPolygon());
    }

    @Override
    public void drawBitmap(FileKey resource, int x, int y)
    {
        appendRaw("");
    }

    @Override
    public FileKey createBitmap(byte[] resource, String ext)
    {
        return new ImageResource(resource);
    }

    @Override
    public BoundingBox drawImage(Point2D center, FileKey resource)
    {
        if (resource != null)
        {
            // A null resource draws nothing and returns null.
            return drawImageScaled(center, resource, 50);
        }
        return null;
    }

    @Override
    public void flush()
    {
    }

    @Override
    public void clear()
    {
        appendRaw("");
    }

    @Override
    public void setRotation(double delta)
    {
        // The previous rotate group is closed before the new total is applied, so groups never
        // nest. Each delta is rounded on its own, so 0.5 rad adds 29 (28.65 rounded), and a total
        // of 0 opens no group. The pivot is the canvas centre in integer division.
        closeRotationGroup();
        rotationDegrees += Math.round(Math.toDegrees(delta));
        if (rotationDegrees != 0)
        {
            appendLine("<g transform=\"rotate(" + rotationDegrees + " " + getWidth() / 2 + " " + getHeight() / 2 + ")\">");
        }
    }

    @Override
    public File getCacheFile(String filename)
    {
        // Rendering first makes the written file hold the closing tags.
        render();
        // The extension is added only when missing, in any case, so "map" becomes "map.svg" and
        // "MAP.SVG" is kept.
        if (!filename.toLowerCase().endsWith(".svg"))
        {
            filename = filename + "." + "svg";
        }
        return new File(FileUtils.writeText(filename, contents()));
    }

    @Override
    public byte[] captureImage()
    {
        render();
        // The text is encoded as UTF-8, the default for an XML document without an encoding declaration.
        return contents().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void setViewportSize(int left, int top)
    {
        // Fills a 1 by 1 box at (left, top) in the current camera colour.
        drawBounds(new BoundingBox(new Point2D(left, top), new Point2D(left + 1, top + 1)));
    }

    @Override
    protected void render()
    {
        if (!finished)
        {
            // Closing order is rotation group, then translate group, then svg.
            closeRotationGroup();
            closeTranslateGroup();
            appendLine("</svg>");
            finished = true;
        }
    }
}
