/*
 * Renders lines, shapes, text and images into an in-memory ARGB_8888 bitmap through one Canvas and
 * one shared Paint, then exports the bitmap as PNG bytes or a file. Every draw method reads or
 * overwrites that same Paint, so stroke width, style, colour, shader and path effect set by one
 * call carry into the next. applyCamera loads colour, font size, dash pattern and pen width from
 * the inherited camera style, and drawBitmap installs a tiling shader that later fills use until
 * clear removes it. flush recycles the bitmap, so it must come after any capture or file export.
 */
package com.obsatro.online.sdk.common.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class PngImage extends AbstractLabelRenderer {

    /**
     * Sized to the width and height given to the constructor; canvas draws into it and
     * captureImage and getCacheFile compress it.
     */
    public final Bitmap bitmap;
    public final Canvas canvas;

    // horizontal shift applied to text drawn at a point
    private static final int XCORRECTION = 1;
    private static final String PNG = "png";
    private static final String JPG = "jpg";
    private static final String WEBP = "webp";

    /**
     * Shared drawing state for every method; callers that need a given stroke width or style must
     * set it, because earlier calls leave theirs behind.
     */
    public final Paint paint;

    /**
     * setFontSize picks between these two by size.
     */
    private final Typeface regularFont;
    private final Typeface boldFont;

    public PngImage(int width, int height, Typeface regularFont, Typeface boldFont) {
        super(width, height);
        this.regularFont = regularFont;
        this.boldFont = boldFont;

        this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(bitmap);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(false);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Runs after paint exists, since it writes colour, text size, stroke width, cap and path
        // effect into it from the camera set up by the superclass constructor.
        applyCamera();
        paint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * The loader wraps a key's bitmap in a shader that repeats in both directions; the key must be
     * a BitmapImage or the cast fails.
     */
    private final LruCache textureCache = new LruCache("", new CacheLoader() {
        @Override
        public BitmapShader get(Object o) {
            final FileKey image = (FileKey) o;
            return new BitmapShader(((BitmapImage) image).bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
    }, true) {
    };

    /**
     * Draws nothing itself: it puts the image's cached shader on the paint, shifted so a tile
     * starts at (leftX, topY), and later fills such as redraw, drawGeometry or drawBoundsAt paint
     * with that texture until clear.
     */
    @Override
    public void drawBitmap(FileKey image, int leftX, int topY) {
        if (image != null) {
            final BitmapShader bitmapShader = (BitmapShader) textureCache.get(image);
            if (bitmapShader != null) {
                paint.setShader(bitmapShader);
                final Matrix matrix = new Matrix();
                matrix.setTranslate(leftX, topY);
                bitmapShader.setLocalMatrix(matrix);
            }
        }
    }

    @Override
    public BoundingBox measureText(final String text) {
        // Re-applies the camera font size and typeface first, so the bounds match what
        // drawSizedTextAt will draw.
        setFontSize((int) camera.fontSize);
        final Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Width and height of the tight glyph bounds; the box origin is always (0, 0), not the
        // text position.
        return new BoundingBox(0, 0, bounds.width(), bounds.height());
    }

    @Override
    public BoundingBox measureTextSized(final String text, final double fontSize) {
        // The size is swapped in only for this measurement, and the previous style is put back
        // afterwards.
        final LineStyle prev = replaceCamera(new LineStyle().withFontSize(fontSize));
        final Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        replaceCamera(prev);
        return new BoundingBox(0, 0, bounds.width(), bounds.height());
    }

    @Override
    public double textWidth(final String text) {
        final Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Adds 5 pixels of margin to the measured width, so a 40-pixel run reports 45.
        return bounds.width() + 5;
    }

    @Override
    public double textWidthScaled(String txt, double factor) {
        final LineStyle oldCam = replaceCamera(new LineStyle().withFontSize(factor));
        double width = textWidth(txt);
        replaceCamera(oldCam);
        return width;
    }

    @Override
    public void setViewportSize(int width, int height) {
        // Draws a single point at (width, height) in the current paint; drawBoundsAt and setPixel
        // use it for one-pixel marks.
        canvas.drawPoint(width, height, paint);
    }

    @Override
    public void drawSegment(Point2D start, Point2D finish) {
        canvas.drawLine((float) start.xCoord, (float) start.yCoord, (float) finish.xCoord, (float) finish.yCoord, paint);
    }

    public void drawBoundsAt(final double leftX, final double topY, final double width, final double height) {
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        // A 1 by 1 box becomes a point at the rounded position instead of a rectangle.
        if (width == 1d && height == 1d) {
            setViewportSize((int) Math.round(leftX), (int) Math.round(topY));
        } else {
            final RectF rectangle = new RectF((float) leftX, (float) topY, (float) (leftX + width - 0), (float) (topY + height - 0));
            canvas.drawRect(rectangle, paint);
        }
    }

    private static Bitmap.CompressFormat compressFormat(String format) {
        // Matching ignores case; any unknown format falls back to PNG.
        switch (format.toLowerCase()) {
            case PNG:
                return Bitmap.CompressFormat.PNG;
            case JPG:
                return Bitmap.CompressFormat.JPEG;
            case WEBP:
                return Bitmap.CompressFormat.WEBP;
            default:
                return Bitmap.CompressFormat.PNG;
        }
    }

    public static FileKey loadImage(File sourceFile) {
        final String filename = sourceFile.getAbsolutePath();
        final Bitmap bmp = BitmapFactory.decodeFile(filename);
        // decodeFile returns null for a missing or undecodable file, which is logged and passed on
        // as a null key.
        if (bmp == null)
            Log2.error("cannot load image: " + sourceFile.getAbsolutePath());
        return bmp == null ? null : new BitmapImage(sourceFile, bmp);
    }

    @Override
    public BoundingBox drawImage(Point2D center, FileKey image) {
        return drawImageScaled(center, image, 50);
    }

    @Override
    public BoundingBox drawImageScaled(Point2D center, FileKey image, int scalePercentage) {
        if (image != null) {
            Bitmap bitmapImage = ((BitmapImage) image).bitmap;
            int width = bitmapImage.getWidth();
            int height = bitmapImage.getHeight();
            // The scale percentage is the share of the image placed left of and above the centre:
            // at 50, a 100x60 image at (200, 150) is drawn from (150, 120), so it is centred.
            // Integer division truncates, so 101 * 50 / 100 gives 50.
            int xOffset = width * scalePercentage / 100;
            int yOffset = height * scalePercentage / 100;
            canvas.drawBitmap(bitmapImage, (int) center.xCoord - xOffset, (int) center.yCoord - yOffset, paint);

            // The returned box spans the drawn area, from the top-left offset to the opposite
            // corner.
            return new BoundingBox(
                    center.offset(-xOffset, -yOffset),
                    center.offset(width - xOffset, height - yOffset));
        }
        return null;
    }

    @Override
    public void drawSizedTextAt(Point2D textPoint, String txt, double angle, int weight) {
        if (txt.isEmpty()) return;

        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        BoundingBox box = measureText(txt);
        double boxWidth = box.getWidth();
        // Half the glyph height is used, so the path sits a quarter of the text height off the
        // anchor.
        double boxHeight = box.getHeight() / 2d;
        double cosizih = Math.cos(angle);
        double sinizih = Math.sin(angle);
        // These project the rotated half-width and quarter-height onto the axes; the angle is in
        // radians. At angle 0 the path runs from (x - w/2, y + h/4) to (x + w/2, y + h/4), a level
        // baseline centred on x.
        double upDx = (boxWidth * cosizih - boxHeight * sinizih) / 2d;
        double upDy = (boxWidth * sinizih + boxHeight * cosizih) / 2d;
        double downDx = (boxWidth * cosizih + boxHeight * sinizih) / 2d;
        double downDy = (boxWidth * sinizih - boxHeight * cosizih) / 2d;
        int pointOffsetX = -weight;
        int pointOffsetY = -weight;
        int pointEndOffsetX = weight;
        int pointEndOffsetY = weight;
        // Draws one copy per offset in a (2*weight+1)-wide square around the anchor. A positive
        // weight skips the centre, so weight 1 gives 8 copies forming a halo; weight 0 draws one
        // copy exactly at the anchor.
        for (int y = pointOffsetY; y <= pointEndOffsetY; y++)
            for (int x = pointOffsetX; x <= pointEndOffsetX; x++) {
                if (weight == 0 || y != 0 || x != 0) {
                    Path path = new Path();
                    path.moveTo((float) (textPoint.xCoord - upDx + x), (float) (textPoint.yCoord + upDy + y));
                    path.lineTo((float) (textPoint.xCoord + downDx + x), (float) (textPoint.yCoord - downDy + y));
                    canvas.drawTextOnPath(txt.toCharArray(), 0, txt.length(), path, 0, 0, paint);
                }
            }
    }

    @Override
    public void redraw() {
        // Fills the whole canvas with the current paint, including any shader installed by
        // drawBitmap.
        canvas.drawPaint(paint);
    }

    @Override
    public void clear() {
        // Only removes the texture shader; pixels already drawn stay.
        paint.setShader(null);
    }

    @Override
    public void setRotation(double angle) {
    }

    @Override
    public byte[] captureImage() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 90 here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, bytes);
        return bytes.toByteArray();
    }

    @Override
    public int getPixel(int x, int y) {
        return 0;
    }

    @Override
    public FileKey createBitmap(byte[] content, String srcImagePath) {
        // Returns null when the bytes cannot be decoded; content must not be null, because its
        // length is read.
        Bitmap bmp = BitmapFactory.decodeByteArray(content, 0, content.length);
        return bmp == null ? null : new BitmapImage(bmp);
    }

    @Override
    public File getCacheFile(String targetPath) {
        try {
            File targetFile = new File(targetPath);
            // Any existing file at the path is removed so createNewFile can report whether a fresh
            // file was made.
            targetFile.delete();
            if (!targetFile.createNewFile()) {
                Log2.error("cannot create image: " + targetPath);
                return null;
            }
            FileOutputStream fos = new FileOutputStream(targetFile);
            bitmap.compress(compressFormat(PNG), 90, fos);
            fos.close();
            return targetFile;
        } catch (Exception ex) {
            Log2.exception("cannot write image: " + targetPath, ex);
        }
        return null;
    }

    @Override
    public void setPixel(int width, int height, int color) {
        // Sets the paint colour to the given colour, which stays on the paint for later draws,
        // then marks the point.
        setStrokeWidth(color);
        setViewportSize(width, height);
    }

    @Override
    public void applyCamera() {
        setStrokeWidth(camera.color);
        setFontSize((int) camera.fontSize);
        setColorWithOpacity(camera.dashPattern, camera.width);
    }

    @Override
    public void setStrokeWidth(int color) {
        // XOR flips the alpha byte: 0x00FF0000 becomes opaque red 0xFFFF0000, and 0xFFFF0000
        // becomes fully transparent.
        paint.setColor(color ^ 0xFF000000);
    }

    @Override
    public void setFontSize(int size) {
        paint.setTextSize(size);
        final Typeface tf;
        // Sizes above 9 use the bold face, so 10 is bold and 9 is regular.
        if (size > 9) {
            tf = boldFont;
        } else {
            tf = regularFont;
        }

        // The typeface is set only when it differs from the one already on the paint.
        if (paint.getTypeface() != tf) {
            paint.setTypeface(tf);
        }
    }

    @Override
    public void drawOutline(double x, double y, String text, int weight) {
        // A stroked and filled style widens each glyph by the weight; drawText passes 0, Android's
        // thinnest stroke.
        paint.setStrokeWidth(weight);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawText(text, 0, text.length(), (float) x - XCORRECTION, (float) y, paint);
    }

    @Override
    public void drawText(double x, double y, String text) {
        drawOutline(x, y, text, 0);
    }

    @Override
    public void drawBounds(BoundingBox box) {
        drawBoundsAt(box.bottomLeft().xCoord, box.bottomLeft().yCoord, box.getWidth(), box.getHeight());
    }

    @Override
    public void drawGeometry(PointList path) {
        if (path.isEmpty())
            return;
        // A filled path is closed implicitly, so the points outline a polygon.
        paint.setStyle(Paint.Style.FILL);
        boolean first = true;
        final Path composed = new Path();
        for (final Point2D point : (List<Point2D>) path.getItems()) {
            if (first) {
                composed.moveTo((float) point.xCoord, (float) point.yCoord);
                first = false;
            } else {
                composed.lineTo((float) point.xCoord, (float) point.yCoord);
            }
        }
        canvas.drawPath(composed, paint);
    }

    @Override
    public void drawMultiPoint(PointList path) {
        if (path.isEmpty())
            return;
        // Stroked with whatever width, cap and dash the paint holds; other methods set width 0 or
        // a text weight, and only applyCamera or setColorWithOpacity restores the pen width.
        paint.setStyle(Paint.Style.STROKE);
        boolean first = true;
        final Path composed = new Path();
        for (final Point2D point : (List<Point2D>) path.getItems()) {
            if (first) {
                composed.moveTo((float) point.xCoord, (float) point.yCoord);
                first = false;
            } else {
                composed.lineTo((float) point.xCoord, (float) point.yCoord);
            }
        }
        canvas.drawPath(composed, paint);
    }

    @Override
    public void drawPolyline(Circle circle) {
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle((float) circle.center.xCoord, (float) circle.center.yCoord, (float) circle.radius, paint);
    }

    @Override
    public void flush() {
        // After recycling, the bitmap cannot be drawn into or compressed, so this must be the last
        // call.
        bitmap.recycle();
    }

    @Override
    public void setColorWithOpacity(LineStyle.DashPattern pattern, double penWidth) {
        // Dash lengths are scaled by the pen width: DASHED at width 2 gives 4 on and 6 off.
        paint.setStrokeWidth((float) penWidth);
        switch (pattern) {
            case DASHED_DOTTED:
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setPathEffect(new DashPathEffect(new float[]{7f * (float) penWidth, 3f * (float) penWidth, 0.1f * (float) penWidth, 3f * (float) penWidth}, 0f));
                break;
            case DOTTED:
                paint.setStrokeCap(Paint.Cap.ROUND);
                // A zero-length dash with round caps draws dots spaced 1.7 pen widths apart.
                paint.setPathEffect(new DashPathEffect(new float[]{0f * (float) penWidth, 1.7f * (float) penWidth}, 0f));
                break;
            case DASHED:
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setPathEffect(new DashPathEffect(new float[]{2f * (float) penWidth, 3f * (float) penWidth}, 0.5f));
                break;
            case BLOCKS:
                paint.setStrokeCap(Paint.Cap.BUTT);
                paint.setPathEffect(new DashPathEffect(new float[]{4f * (float) penWidth, 6f * (float) penWidth}, 0.5f));
                break;
            case SOLID:
                // A solid line takes its cap from the camera style; a cap not listed leaves the
                // previous one in place.
                switch (camera.lineCap) {
                    case BUTT:
                        paint.setStrokeCap(Paint.Cap.BUTT);
                        break;
                    case ROUND:
                        paint.setStrokeCap(Paint.Cap.ROUND);
                        break;
                    case SQUARE:
                        paint.setStrokeCap(Paint.Cap.SQUARE);
                        break;
                    default:
                        break;
                }
                // A base PathEffect applies no dashing, replacing any dash set earlier.
                paint.setPathEffect(new PathEffect());
                break;
            case STRIPED:
                paint.setStrokeCap(Paint.Cap.BUTT);
                paint.setPathEffect(new DashPathEffect(new float[]{0.3f * (float) penWidth, 0.4f * (float) penWidth}, 0f));
                break;
            // A pattern not listed keeps the previous cap and path effect.
            default:
                break;

        }
    }


}
