/*
 * Abstract integer-pixel raster of fixed width and height. Subclasses supply pixel storage,
 * polygon fill and cache files, while this class draws lines and square brushes through setPixel
 * and compares canvases pixel by pixel. drawLine chooses its case from the rounded extents:
 * vertical, horizontal, exact diagonal, or Bresenham-style stepping along the longer axis. Bounds
 * are created lazily and cached.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.File;

public abstract class RasterCanvas {
    private BoundingBox cachedBounds;
    private final int height;
    private final int width;

    public abstract void fillWithValue(PointList pointList, double d, int i);

    public abstract File getCacheFile(String str);

    public abstract int getPixel(int i, int i2);

    public abstract void setPixel(int i, int i2, int i3);

    public RasterCanvas(int i, int i2) {
        this.width = i;
        this.height = i2;
    }

    /**
     * Assumes both canvases have the same size; equals checks that before calling this.
     */
    private static boolean pixelsEqual(RasterCanvas rasterCanvas, RasterCanvas rasterCanvas2) {
        for (int i = 0; i < rasterCanvas.height; i++) {
            for (int i2 = 0; i2 < rasterCanvas.width; i2++) {
                if (rasterCanvas.getPixel(i2, i) != rasterCanvas2.getPixel(i2, i)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Coordinates are truncated to ints and each loop stops before the upper end, so the last
     * pixel on the main axis isn't set. A line from (2,5) to (2,8) sets y 5, 6 and 7.
     */
    public void drawLine(double d, double d2, double d3, double d4, int i) {
        double d5 = d4 - d2;
        double d6 = d3 - d;
        int round = (int) Math.round(Math.abs(d6));
        int round2 = (int) Math.round(Math.abs(d5));
        if (round == 0) {
            int min = (int) Math.min(d2, d4);
            int max = (int) Math.max(d2, d4);
            while (min < max) {
                setPixel((int) d, min, i);
                min++;
            }
        } else if (round2 == 0) {
            int min2 = (int) Math.min(d, d3);
            int max2 = (int) Math.max(d, d3);
            while (min2 < max2) {
                setPixel(min2, (int) d2, i);
                min2++;
            }
        } else if (round == round2) {
            int min3 = (int) Math.min(d, d3);
            int max3 = (int) Math.max(d, d3);
            int i2 = (int) (d < d3 ? d2 : d4);
            // The step is +1 when x and y change in the same direction and -1 otherwise. The walk
            // starts at the y of whichever endpoint has the smaller x.
            int i3 = d6 * d5 > 0.0d ? 1 : -1;
            while (min3 < max3) {
                setPixel(min3, i2, i);
                i2 += i3;
                min3++;
            }
        } else if (round > round2) {
            int i4 = d6 * d5 > 0.0d ? 1 : -1;
            int i5 = (int) (d < d3 ? d2 : d4);
            // The error starts at half the minor extent, and each x step adds the minor extent. y
            // moves one step each time the error reaches the major extent. From (0,0) to (4,2)
            // this sets (0,0), (1,0), (2,1), (3,1).
            int i6 = round2 / 2;
            int min4 = (int) Math.min(d, d3);
            int max4 = (int) Math.max(d, d3);
            while (min4 < max4) {
                setPixel(min4, i5, i);
                i6 += round2;
                if (i6 >= round) {
                    i6 -= round;
                    i5 += i4;
                }
                min4++;
            }
        } else {
            int i7 = d6 * d5 > 0.0d ? 1 : -1;
            int i8 = (int) (d2 < d4 ? d : d3);
            // In the y-major branch, the initial error is half the raw y difference, truncated. x
            // moves one step each time the error reaches the y extent.
            int abs = (int) Math.abs(d5 / 2.0d);
            int min5 = (int) Math.min(d2, d4);
            int max5 = (int) Math.max(d2, d4);
            while (min5 < max5) {
                setPixel(i8, min5, i);
                abs += round;
                if (abs >= round2) {
                    abs -= round2;
                    i8 += i7;
                }
                min5++;
            }
        }
    }

    public BoundingBox getBounds() {
        if (this.cachedBounds == null) {
            // Built once, from (0,0) to (width,height), and reused. width and height are final, so
            // it stays valid.
            this.cachedBounds = new BoundingBox(new Point2D(0.0d, 0.0d), new Point2D(this.width, this.height));
        }
        return this.cachedBounds;
    }

    public Point2D getCenter() {
        // Integer division: a 5x3 canvas has its center at (2,1).
        return new Point2D(this.width / 2, this.height / 2);
    }

    /**
     * Draws the line once for every integer offset in [-r, r) on both axes, where r is the rounded
     * brush size. That gives (2r)² shifted copies: r = 2 draws 16 lines, and r = 0 draws none.
     */
    public void drawBrush(double d, double d2, double d3, double d4, double d5, int i) {
        int round = (int) Math.round(d5);
        int i2 = -round;
        while (i2 < round) {
            int i3 = -round;
            while (i3 < round) {
                double d6 = i2;
                double d7 = i3;
                drawLine(d + d6, d2 + d7, d3 + d6, d4 + d7, i);
                i3++;
            }
            i2++;
        }
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RasterCanvas)) {
            return false;
        }
        RasterCanvas rasterCanvas = (RasterCanvas) obj;
        // A size mismatch returns false before any pixel is compared.
        if (rasterCanvas.width != this.width || rasterCanvas.height != this.height) {
            return false;
        }
        return pixelsEqual(this, rasterCanvas);
    }

    /**
     * Fills the triangle's outline polygon through the subclass's fillWithValue.
     */
    public void fillFromSource(Triangle triangle, double d, int i) {
        fillWithValue(triangle.getOutline(), d, i);
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }
}
