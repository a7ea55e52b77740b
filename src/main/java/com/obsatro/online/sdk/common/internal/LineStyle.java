package com.obsatro.online.sdk.common.internal;

/**
 * Drawing style of the map palettes and canvases: colour, line width, font size, dash pattern,
 * line cap and line join. Colours are 0xTTRRGGBB, where the top byte is the transparency (0 is
 * opaque, 0xFF invisible), as the canvases expect. Styles are immutable: every with-method returns
 * a new style, so palettes can hand out shared instances and canvases can compare styles with
 * equals.
 */
public class LineStyle {

    public enum DashPattern {
        SOLID, DASHED, DOTTED, DASHED_DOTTED, BLOCKS, STRIPED
    }

    public enum LineCap {
        BUTT, ROUND, SQUARE
    }

    public enum JoinStyle {
        MITER, ROUND, BEVEL
    }

    /** Each level of withLevel scales the red, green and blue parts by this factor. */
    private static final double LEVEL_FACTOR = 0.7d;

    public final int color;
    public final double width;
    public final double fontSize;
    public final DashPattern dashPattern;
    public final LineCap lineCap;
    public final JoinStyle lineJoin;

    /** Opaque black, width 1, font size 12, solid with round caps and joins. */
    public LineStyle() {
        this(0);
    }

    public LineStyle(int color) {
        this(color, 1.0d, 12.0d, DashPattern.SOLID, LineCap.ROUND, JoinStyle.ROUND);
    }

    public LineStyle(int color, double width, double fontSize, DashPattern dashPattern, LineCap lineCap, JoinStyle lineJoin) {
        this.color = color;
        this.width = width;
        this.fontSize = fontSize;
        this.dashPattern = dashPattern;
        this.lineCap = lineCap;
        this.lineJoin = lineJoin;
    }

    public LineStyle withColor(int color) {
        return new LineStyle(color, this.width, this.fontSize, this.dashPattern, this.lineCap, this.lineJoin);
    }

    public LineStyle withWidth(double width) {
        return new LineStyle(this.color, width, this.fontSize, this.dashPattern, this.lineCap, this.lineJoin);
    }

    public LineStyle withFontSize(double fontSize) {
        return new LineStyle(this.color, this.width, fontSize, this.dashPattern, this.lineCap, this.lineJoin);
    }

    public LineStyle withDashPattern(DashPattern dashPattern) {
        return new LineStyle(this.color, this.width, this.fontSize, dashPattern, this.lineCap, this.lineJoin);
    }

    public LineStyle withCap(LineCap lineCap) {
        return new LineStyle(this.color, this.width, this.fontSize, this.dashPattern, lineCap, this.lineJoin);
    }

    public LineStyle withJoin(JoinStyle lineJoin) {
        return new LineStyle(this.color, this.width, this.fontSize, this.dashPattern, this.lineCap, lineJoin);
    }

    /**
     * Sets the transparency, from 0 (opaque) to 1 (invisible), into the top byte of the colour.
     */
    public LineStyle withAlpha(double alpha) {
        int transparency = (int) Math.round(Math.max(0.0d, Math.min(1.0d, alpha)) * 255.0d);
        return withColor((transparency << 24) | (this.color & 0xFFFFFF));
    }

    /**
     * The same style with its colour darkened by the given number of levels; the transparency is
     * kept. Palettes use it for outlines and layers derived from a fill, and the night style for
     * its dark colours. Level 0 gives an equal style.
     */
    public LineStyle withLevel(int level) {
        double factor = Math.pow(LEVEL_FACTOR, Math.max(0, level));
        int red = (int) (((this.color >> 16) & 0xFF) * factor);
        int green = (int) (((this.color >> 8) & 0xFF) * factor);
        int blue = (int) ((this.color & 0xFF) * factor);
        return withColor((this.color & 0xFF000000) | (red << 16) | (green << 8) | blue);
    }

    public LineStyle copy() {
        return new LineStyle(this.color, this.width, this.fontSize, this.dashPattern, this.lineCap, this.lineJoin);
    }

    /** The colour as "#rrggbb", without the transparency. */
    public String getColorHex() {
        return String.format("#%06x", this.color & 0xFFFFFF);
    }

    /** True when the colour is not fully opaque. */
    public boolean hasOpacity() {
        return (this.color >>> 24) != 0;
    }

    /** The transparency from 0 (opaque) to 1 (invisible). */
    public double getAlpha() {
        return (this.color >>> 24) / 255.0d;
    }

    /** The opacity from 0 (invisible) to 1 (opaque). */
    public double getOpacity() {
        return 1.0d - getAlpha();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LineStyle)) {
            return false;
        }
        LineStyle that = (LineStyle) other;
        return this.color == that.color && Double.compare(this.width, that.width) == 0 && Double.compare(this.fontSize, that.fontSize) == 0
                && this.dashPattern == that.dashPattern && this.lineCap == that.lineCap && this.lineJoin == that.lineJoin;
    }

    @Override
    public int hashCode() {
        int result = this.color;
        result = result * 31 + Double.hashCode(this.width);
        result = result * 31 + Double.hashCode(this.fontSize);
        result = result * 31 + this.dashPattern.hashCode();
        result = result * 31 + this.lineCap.hashCode();
        return result * 31 + this.lineJoin.hashCode();
    }

    @Override
    public String toString() {
        return "LineStyle[" + getColorHex() + " alpha " + getAlpha() + " width " + this.width + " font " + this.fontSize + " " + this.dashPattern + " " + this.lineCap + " " + this.lineJoin + "]";
    }
}
