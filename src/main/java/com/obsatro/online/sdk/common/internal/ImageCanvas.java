/*
 * Draws text, images, lines, circles and polygons onto an in-memory BufferedImage through one
 * Graphics2D, then exports the result as PNG bytes or an image file. Paint, stroke, font,
 * composite and transform all live in that shared graphics object, so every setter affects all
 * later draw calls until it is changed again. Fonts are shared across instances through a static
 * cache keyed by size, which loads TrueType files from a font directory on first use. Bitmaps are
 * turned into ARGB textures by a cache held by each canvas. Colours crossing the API have their
 * alpha byte flipped, and flush disposes the graphics, so it has to come last.
 */
package com.obsatro.online.sdk.common.internal;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import javax.imageio.ImageIO;

public class ImageCanvas extends AbstractLabelRenderer {

    private static String fontDirectory = "/home/user/git/project/fonts";
    private static Font regularFont;
    private static Font boldFont;

    /**
     * Static cache shared by every canvas and keyed by integer font size. On a miss it first tries
     * to load any font files still missing, then derives the font for that size.
     */
    private static final LruCache loader = new LruCache(null, new CacheLoader() {
        @Override
        public Object get(Object key) {
            return load((Integer) key);
        }

        public Font load(Integer extent) {
            loadFontFiles();
            return createFontOfSize(extent);
        }
    }, true);
    private final BufferedImage image;
    private final Resolution resolution;
    protected final Graphics2D graphics;
    private final FontRenderContext fontRenderContext;

    private final IntArrayList xBuffer = new IntArrayList(2);
    private final IntArrayList yBuffer = new IntArrayList(2);

    private final Paint defaultPaint;
    private final Stroke defaultStroke = null;

    /**
     * Sizes above 9 get bold and the rest get plain. For example, 12 becomes bold and 9 stays
     * plain. When the matching TrueType file failed to load, it falls back to a "Verdana" Font
     * built by name.
     */
    private static Font createFontOfSize(int extent) {
        // Determine style
        final int style = (extent > 9) ? Font.BOLD : Font.PLAIN;

        // Get the proper font and return it
        Font result;
        if (style == Font.PLAIN) {
            if (regularFont != null) {
                result = regularFont.deriveFont(style, extent);
            } else {
                result = new Font("Verdana", style, extent);
            }
        } else {
            if (boldFont != null) {
                result = boldFont.deriveFont(style, extent);
            } else {
                result = new Font("Verdana", style, extent);
            }
        }
        return result;
    }

    /**
     * Goes through the cache, so while a size stays cached the same Font object is returned for
     * it.
     */
    public static Font getFont(int extent) {
        return (Font) loader.get(Integer.valueOf(extent));
    }

    public static boolean isBoldFontLoaded() {
        return boldFont != null;
    }

    public static boolean isRegularFontLoaded() {
        return regularFont != null;
    }

    /**
     * Each file is read only if its font is still null. A missing or unreadable file is logged and
     * its field stays null, which means the next call tries again.
     */
    private static void loadFontFiles() {
        final String regular = StringUtils.joinPath(fontDirectory, "verdanaregular.ttf");
        try {
            if (!isRegularFontLoaded()) {
                try (FileInputStream in = new FileInputStream(regular)) {
                    regularFont = Font.createFont(Font.TRUETYPE_FONT, in);
                }
            }
        } catch (Exception e) {
            Log2.error("Font not found: " + regular);
        }

        final String bold = StringUtils.joinPath(fontDirectory, "verdanabold.ttf");
        try {
            if (!isBoldFontLoaded()) {
                try (FileInputStream in = new FileInputStream(bold)) {
                    boldFont = Font.createFont(Font.TRUETYPE_FONT, in);
                }
            }
        } catch (Exception e) {
            Log2.error("Font not found: " + bold);
        }
    }

    /**
     * HIRES gives an image with an alpha channel. LORES gives 15-bit RGB without alpha, where
     * flipped alpha bytes are not stored.
     */
    private static int mapResolution(Resolution res) {
        switch (res) {
            case HIRES:
                return BufferedImage.TYPE_INT_ARGB;

            case LORES:
                return BufferedImage.TYPE_USHORT_555_RGB;
        }
        throw new IllegalArgumentException("Unknown resolution: " + res);
    }

    /**
     * Returns the written file, or null after logging any exception.
     */
    public static File saveImage(BufferedImage image, String baseName, String extension) {
        try {
            // Adds the extension unless it is already present, ignoring case: "map.PNG" with "png"
            // is kept as is, and "map" becomes "map.png".
            final boolean withExtension = baseName.toLowerCase().endsWith("." + extension.toLowerCase());
            File output = new File(withExtension ? baseName : baseName + "." + extension.toLowerCase());
            FileUtils.prepareFile(output);
            ImageIO.write(image, extension, output);
            return output;
        } catch (Exception e) {
            Log2.error("Cannot save image " + baseName + ": " + e);
            return null;
        }
    }

    /**
     * Encodes the image to PNG in memory. Returns null after logging a failure.
     */
    public static byte[] encodePng(BufferedImage image) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(image, "png", baos);
            return baos.toByteArray();
        } catch (Exception e) {
            Log2.error("Cannot save image to blob: " + e);
            return null;
        }
    }

    /**
     * An empty string is ignored, which lets the three-argument constructor keep the current
     * directory. A new directory only supplies fonts that are not already loaded, because
     * loadFontFiles skips fonts that are set.
     */
    public static void setFontDirectory(String fontDir) {
        if (!fontDir.isEmpty()) {
            fontDirectory = fontDir;
            loadFontFiles();
        }
    }

    public static FileKey fromFile(File file) {
        final FileImage image = new FileImage(file);
        return image;
    }

    /**
     * Delegates with an empty font directory, so the static directory and any fonts already loaded
     * are left unchanged.
     */
    public ImageCanvas(int width, int height, Resolution resolution) {
        this("", width, height, resolution);
        xBuffer.syncCount();
        yBuffer.syncCount();
    }

    /**
     * The order matters here: the image needs the size set by super, graphics need the image, and
     * defaultPaint is captured only after applyCamera and the font setup, so clear returns to that
     * state.
     */
    public ImageCanvas(String fontDir, int width, int height, Resolution resolution) {
        super(width, height);
        this.resolution = resolution;
        this.image = new BufferedImage(getWidth(), getHeight(), mapResolution(resolution));
        this.graphics = image.createGraphics();
        RenderingHints rh = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        rh.add(new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON));
        rh.add(new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY));
        graphics.setRenderingHints(rh);
        // Identity transform, with antialiasing and fractional metrics on. measureTextSized uses
        // this context only for measuring, not for drawing.
        this.fontRenderContext = new FontRenderContext(null, true, true);
        applyCamera();
        setFontDirectory(fontDir);
        this.defaultPaint = graphics.getPaint();
    }

    private class PolygonBuffer extends Polygon {

    }

    /**
     * Any value not matched here falls back to a round cap. mapJoinStyle below does the same with
     * a round join.
     */
    static int mapCapStyle(LineStyle.LineCap style) {
        switch (style) {
            case BUTT:
                return BasicStroke.CAP_BUTT;

            case ROUND:
                return BasicStroke.CAP_ROUND;

            case SQUARE:
                return BasicStroke.CAP_SQUARE;

            default:
                return BasicStroke.CAP_ROUND;
        }
    }

    static int mapJoinStyle(LineStyle.JoinStyle style) {
        switch (style) {
            case MITER:
                return BasicStroke.JOIN_MITER;

            case ROUND:
                return BasicStroke.JOIN_ROUND;

            case BEVEL:
                return BasicStroke.JOIN_BEVEL;

            default:
                return BasicStroke.JOIN_ROUND;
        }
    }

    /**
     * Only SOLID uses the camera's cap and join. The dashed patterns fix their caps and use a
     * round join with a miter limit of 10, and every dash length scales with width.
     */
    private Stroke buildStroke(LineStyle.DashPattern dashPattern, double scaledWidth) {
        Stroke stroke;
        double width = scaledWidth;
        float dashPhase = 0.0F;
        float[] dashArray;
        switch (dashPattern) {
            case SOLID:
                stroke = new BasicStroke((float) width, mapCapStyle(camera.lineCap), mapJoinStyle(camera.lineJoin));
                break;

            // At width 2 this gives 8-pixel butt-capped blocks with 12-pixel gaps, and a phase of
            // 0.5 shifts the pattern slightly.
            case BLOCKS:
                dashArray = new float[]{(float) width * 4, (float) width * 6};
                dashPhase = 0.5F;
                stroke = new BasicStroke((float) width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10.0F, dashArray,
                    dashPhase);
                break;

            // At width 2 this gives 4-pixel round-capped dashes with 6-pixel gaps. The round caps
            // lengthen each dash by one line width.
            case DASHED:
                dashArray = new float[]{(float) width * 2, (float) width * 3};
                dashPhase = 0.5F;
                stroke = new BasicStroke((float) width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10.0F, dashArray,
                    dashPhase);
                break;

            case DOTTED:
                // A zero-length dash drawn with round caps becomes a dot. At width 3 the dots are
                // 3/1.5 = 2 pixels across and repeat every 1.5*3.4 = 5.1 pixels.
                dashArray = new float[]{(float) width * (float) (0), (float) (width / 2) * (float) (3.4)};
                dashPhase = 0.0F;
                stroke = new BasicStroke((float) width / (float) (1.5), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10.0F, dashArray,
                    dashPhase);
                break;

            // The phase here is the initial 0, and the butt-capped stripes are 0.3 and 0.4 line
            // widths long.
            case STRIPED:
                dashArray = new float[]{(float) width * 0.3F, (float) width * 0.4f};
                stroke = new BasicStroke((float) width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10.0F, dashArray,
                    dashPhase);
                break;

            case DASHED_DOTTED:
                // A long dash of 7 widths, a gap of 3, a near-zero dot of 0.1 that round caps
                // widen into a dot, then another gap of 3.
                dashArray = new float[]{(float) width * 7, (float) width * 3, (float) width * 0.1F, (float) width * 3};
                dashPhase = 0.0F;
                stroke = new BasicStroke((float) width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10.0F, dashArray,
                    dashPhase);
                break;

            default:
                throw new IllegalArgumentException("Unknown style: " + dashPattern);
        }
        return stroke;
    }

    @Override
    public BoundingBox getBounds() {
        return super.getBounds();
    }

    @Override
    public void setViewportSize(int width, int height) {
        // Writes one pixel at (width, height) in the camera colour, with its alpha byte flipped in
        // the same way as setPixel.
        this.image.setRGB(width, height, 0xff000000 ^ camera.color);
    }

    @Override
    public int getPixel(int xCoord, int yCoord) {
        // Flips the alpha byte on the way out, so an opaque 0xFF112233 comes back as 0x00112233.
        // setPixel does the reverse, which means callers treat alpha 0 as opaque.
        final int pixel = this.image.getRGB(xCoord, yCoord);
        return pixel ^ 0xff000000;
    }

    @Override
    public void setPixel(int xCoord, int yCoord, int color) {
        this.image.setRGB(xCoord, yCoord, color ^ 0xff000000);
    }

    @Override
    public FileKey createBitmap(byte[] imageBlob, String imageName) {
        return new FileImage(imageBlob, imageName);
    }

    @Override
    public void drawBitmap(FileKey image, int xCoord, int yCoord) {
        // The cache turns the key into an ARGB image once. This only installs it as a texture
        // anchored at (x, y), so the next fills are textured and nothing is drawn here.
        final BufferedImage bufferedImage = (BufferedImage) textureCache.get(image);
        if (bufferedImage != null) {
            setTexturePaint(bufferedImage, xCoord, yCoord);
        }
    }

    @Override
    public void drawText(double xCoord, double yCoord, String text) {
        this.graphics.drawString(text, (float) xCoord, (float) yCoord);
    }

    @Override
    public void setFontSize(int extent) {
        final Font font = ImageCanvas.getFont(extent);
        // A reference comparison is enough because getFont returns the cached instance for each
        // size, and it avoids a redundant setFont.
        if (graphics.getFont() != font) {
            this.graphics.setFont(font);
        }
    }

    @Override
    public void setStrokeWidth(int color) {
        // Sets the paint colour rather than a stroke width. The alpha byte is flipped, so
        // 0x00FF0000 becomes opaque red 0xFFFF0000.
        final int handmadeColor = 0xff000000 ^ color;
        this.graphics.setPaint(new Color(handmadeColor, true));
    }

    @Override
    public void setColorWithOpacity(LineStyle.DashPattern dashPattern, double width) {
        // Replaces the stroke with one built from the dash pattern and width, as described in
        // buildStroke.
        final Stroke stroke = buildStroke(dashPattern, width);
        if (!stroke.equals(defaultStroke)) {
            this.graphics.setStroke(stroke);
        }
    }

    public void setAlpha(double alpha) {
        NumberUtils.checkDoubleInRange(alpha, 0.0, 1.0);
        // The argument is treated as transparency: alpha 0.3 gives a source-over composite with
        // opacity 0.7. The composite stays in effect for all later drawing.
        final AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f - (float) alpha);
        this.graphics.setComposite(composite);
    }

    @Override
    public void setRotation(double radians) {
        // Rotates about the image centre, using integer halves (101 pixels gives 50).
        // Graphics2D.rotate concatenates, so repeated calls add up.
        graphics.rotate(radians, image.getWidth() / 2, image.getHeight() / 2);
    }

    /**
     * The texture tile is anchored at (x, y) at its own size and repeats across any later fill.
     */
    public void setTexturePaint(BufferedImage image, int xCoord, int yCoord) {
        final Rectangle anchorRect = new Rectangle(xCoord, yCoord, image.getWidth(), image.getHeight());
        final TexturePaint texturePaint = new TexturePaint(image, anchorRect);
        this.graphics.setPaint(texturePaint);
    }

    @Override
    public void clear() {
        // Only the paint is restored. Stroke, font, composite and transform keep their current
        // values.
        graphics.setPaint(defaultPaint);
    }

    @Override
    public void flush() {
        if (graphics != null) {
            // After this the final graphics field cannot be replaced, so the canvas cannot draw
            // again.
            graphics.dispose();
        }
        if (image != null) {
            image.flush();
        }
    }

    @Override
    public BoundingBox measureTextSized(String text, double extent) {
        // Measure the visual bounds of the text in the font of the given size
        final Font font = ImageCanvas.getFont((int) extent);
        // The size is truncated to int, so 11.7 measures with the size-11 bold font. Only the
        // visual width and height are kept, and the origin is reported as 0,0.
        final GlyphVector glyphVector = font.createGlyphVector(fontRenderContext, text);
        final Rectangle2D textBounds = glyphVector.getVisualBounds();

        final double width = textBounds.getWidth();
        final double height = textBounds.getHeight();

        return new BoundingBox(0.0, 0.0, width, height);
    }

    @Override
    public void drawSizedTextAt(Point2D position, String text, double rotation, int borderwidth) {
        // Centre the text horizontally on the rotated position and shift it down by a quarter of its height;
        // with a border width, the text is drawn at every surrounding offset except the centre.
        final BoundingBox digits = measureText(text);
        final int width = (int) Math.round(digits.getWidth());
        final int height = (int) Math.round(digits.getHeight());

        final PivotRotation rotator = new PivotRotation(new Point2D(0, 0), rotation);
        this.graphics.rotate(-rotation);
        final double halfWidth = width / 2d;
        final double halfHeight = height / 2d / 2;
        final Point2D roffset = rotator.rotate(new Point2D(position.xCoord, position.yCoord));
        // A border width of b draws (2b+1)²−1 copies, for example 8 when b is 1, and a width of 0
        // draws a single copy.
        for (int y1 = -borderwidth; y1 <= borderwidth; y1++) {
            for (int x1 = -borderwidth; x1 <= borderwidth; x1++) {
                if (borderwidth == 0 || (y1 != 0 || x1 != 0)) {
                    graphics.drawString(text, (float) (roffset.xCoord - halfWidth + x1), (float) (roffset.yCoord + halfHeight + y1));
                }
            }
        }
        // Rotating back by the same angle leaves the transform as it was before the call.
        this.graphics.rotate(rotation);
    }

    @Override
    public void redraw() {
        // Fills the bounds reported by getBounds with whatever paint is current.
        drawBounds(getBounds());
    }

    @Override
    public void redrawWithStroke(int color) {
        this.setStrokeWidth(color);
        redraw();
    }

    @Override
    public void drawBounds(BoundingBox rect) {
        // Passes the box's left and bottom as the fillRect origin, with every value truncated
        // toward zero.
        fillRect((int) rect.getLeft(), (int) rect.getBottom(), (int) rect.getWidth(), (int) rect.getHeight());
    }

    @Override
    public void drawRect(double left, double top, double right, double bottom) {
        // Draws a single rounded line from (left, top) to (right, bottom) rather than an outline.
        // It uses the buffers that drawMultiPolygon also resizes and overwrites.
        this.xBuffer.setValue(0, (int) Math.round(left));
        this.yBuffer.setValue(0, (int) Math.round(top));
        this.xBuffer.setValue(1, (int) Math.round(right));
        this.yBuffer.setValue(1, (int) Math.round(bottom));
        this.graphics.drawPolyline(xBuffer.toArray(), yBuffer.toArray(), 2);
    }

    @Override
    public BoundingBox drawImage(Point2D position, FileKey texture) {
        // The default scale is 50 percent, which centres the image on the position (see
        // drawImageScaled).
        return drawImageScaled(position, texture, 50);
    }

    @Override
    public BoundingBox drawImageScaled(Point2D position, FileKey texture, int scale) {
        // A null texture draws nothing and returns a box at the position.
        if (texture == null) {
            return new BoundingBox(position);
        }

        final FileImage handmade = (FileImage) texture;
        final int iconw = handmade.icon.getIconWidth();
        final int iconh = handmade.icon.getIconHeight();
        // These values only offset the image, which is always drawn at its natural size. For a
        // 40×20 icon at scale 50 the offset is 20×10, so the icon is centred on the position, and
        // at scale 100 its bottom-right corner lands on the position.
        final int width2 = (iconw * scale) / 100;
        final int height2 = (scale * iconh) / 100;
        // The camera alpha goes through setAlpha's inversion and remains the composite after the
        // image is drawn.
        setAlpha(camera.getAlpha());
        this.graphics.drawImage(handmade.icon.getImage(), (int) Math.round(position.xCoord - width2),
            (int) Math.round(position.yCoord - height2), null);
        // The box covers the full icon: with the 40×20 example it runs from position−(20,10) to
        // position+(20,10).
        return new BoundingBox(position.translate(-width2, -height2), position.translate(iconw - width2, iconh - height2));
    }

    @Override
    public void drawPolyline(Circle circle) {
        // The origin uses the unrounded radius while the size uses the rounded one. A radius of
        // 2.5 gives a 6-pixel oval placed from centre−2.5.
        final int px = (int) Math.round(circle.radius);
        this.graphics.fillOval((int) Math.round(circle.center.xCoord - circle.radius),
            (int) Math.round(circle.center.yCoord - circle.radius), px * 2, px * 2);
    }

    @Override
    public void drawPolylineShape(Circle circle) {
        final int px = (int) Math.round(circle.radius);
        // Draws an outline that is rounded consistently on both origin and size, unlike the filled
        // variant above.
        this.graphics.drawOval((int) Math.round(circle.center.xCoord - px), (int) Math.round(circle.center.yCoord - px), px * 2,
            px * 2);
    }

    @Override
    public void drawMarkerShape(Triangle triangle) {
        final PointList geometry = new PointList();
        geometry.addPoint(triangle.first);
        geometry.addPoint(triangle.second);
        geometry.addPoint(triangle.third);
        // Repeating the first vertex closes the triangle before drawGeometry fills it.
        geometry.addPoint(triangle.first);
        drawGeometry(geometry);
    }

    @Override
    public void drawGeometry(PointList geometry2) {
        final PathList set = geometry2.getPath();
        final PolygonBuffer polygon = new PolygonBuffer();
        for (Point2D geo : set.getItems()) {
            final Point2D xy = geo;
            polygon.addPoint((int) Math.round(xy.xCoord), (int) Math.round(xy.yCoord));
        }
        // Fills the polygon made from the path points, each rounded to whole pixels.
        // drawMultiPoint below outlines the same polygon instead.
        this.graphics.fillPolygon(polygon);
    }

    @Override
    public void drawMultiPoint(PointList geometry2) {
        final PathList set = geometry2.getPath();
        final PolygonBuffer polygon = new PolygonBuffer();
        for (Point2D geo : set.getItems()) {
            final Point2D xy = geo;
            polygon.addPoint((int) Math.round(xy.xCoord), (int) Math.round(xy.yCoord));
        }
        this.graphics.drawPolygon(polygon);
    }

    @Override
    public void drawMultiPolygon(PathList set) {
        final int sizes = set.size();
        xBuffer.resize(sizes);
        yBuffer.resize(sizes);
        int index = 0;
        // These sentinels make sure the first point is kept unless it rounds to Integer.MAX_VALUE
        // on both axes.
        int lastx = Integer.MAX_VALUE;
        int lasty = Integer.MAX_VALUE;
        for (Point2D geo : set.getItems()) {
            final int x = (int) Math.round(geo.xCoord);
            final int y = (int) Math.round(geo.yCoord);
            // Drops consecutive points that round to the same pixel. (1.2,1.4), (0.9,1.1), (3,3)
            // becomes two points, (1,1) and (3,3).
            if (x != lastx || y != lasty) {
                xBuffer.setValue(index, x);
                yBuffer.setValue(index, y);
                index++;
                lastx = x;
                lasty = y;
            }
        }
        // Passes only the number of points kept, so any unused buffer slots are ignored.
        this.graphics.drawPolyline(xBuffer.toArray(), yBuffer.toArray(), index);
    }

    public void fillRect(int xCoord, int yCoord, int width, int height) {
        this.graphics.fillRect(xCoord, yCoord, width, height);
    }

    @Override
    public byte[] captureImage() {
        // Returns PNG bytes of the current image, or null if encoding fails.
        return encodePng(image);
    }

    @Override
    public File getCacheFile(String uniqueString) {
        // The string becomes the base name of a PNG file. The result is null when saving fails.
        return saveImageAs(uniqueString, "png");
    }

    public File saveImageAs(String uniqueString, String extension) {
        return saveImage(image, uniqueString, extension);
    }

    @Override
    public void drawSegment(Point2D from, Point2D to) {
        // Draws the segment through drawRect, which draws a single line.
        drawRect(from.xCoord, from.yCoord, to.xCoord, to.yCoord);
    }

    /**
     * Turns a FileKey image into an ARGB image by painting it onto a fresh canvas sized getIndex ×
     * getLevel.
     */
    private final LruCache textureCache = new LruCache("texturecache", new CacheLoader() {
        @Override
        public Object get(Object key) {
            return load((FileKey) key);
        }

        public BufferedImage load(FileKey image) {
            // Each texture gets its own HIRES canvas, whose image is kept and returned. Keys that
            // are not FileImage fail at the cast below.
            final ImageCanvas canvas = new ImageCanvas(image.getIndex(), image.getLevel(), Resolution.HIRES);
            final FileImage handmade = (FileImage) image;
            canvas.graphics.drawImage(handmade.icon.getImage(), 0, 0, null);
            return canvas.image;
        }
    }, true);

}
