package com.obsatro.online.sdk.common.internal;

/**
 * A sea mark (buoy, beacon or similar) as SymbolRenderer draws it: its body shape and colours, how
 * the colours are banded, its topmark with the topmark colours, and the light shown as a flag.
 * Colours are 0xRRGGBB. The name is the symbol's icon name, e.g. "buoy.red"; names of lateral and
 * cardinal marks contain a dot. Marks are immutable; the with-methods return changed copies.
 */
public class SeaMark {

    /** How several colours are banded: horizontal, vertical, or not at all. */
    public enum Orientation {
        NONE, HOR, VER
    }

    /** The light drawn as a flag beside the mark, with the colour of the flag. */
    public enum LabelMode {
        NONE(0xffffff),
        WHITE(0xffffff),
        RED(0xff0000),
        GREEN(0x00c000),
        YELLOW(0xffff00);

        public final int color;

        LabelMode(int color) {
            this.color = color;
        }
    }

    /** The topmark; the compound shapes are drawn as two simple ones. */
    public enum TopShape {
        NONE, PIN, X, DOWN, UP, DOWN_UP, CIL, SPH, UP_SPH, CIL_SPH, SPH_SPH, E, W, N, S
    }

    /** The body of the mark. */
    public enum BottomShape {
        NONE, VARIANT, POLE, SPHERE, BLUNT, FIR, NEEDLE, POINTY, TURBINE, BERTH
    }

    private final String name;
    public final BottomShape bottomShape;
    public final int[] colors;
    public final Orientation orientation;
    public final TopShape topShape;
    public final int[] topColors;
    public final LabelMode labelMode;

    public SeaMark(String name, BottomShape bottomShape, int[] colors, Orientation orientation, TopShape topShape, int[] topColors, LabelMode labelMode) {
        this.name = name;
        this.bottomShape = bottomShape;
        this.colors = colors.clone();
        this.orientation = orientation;
        this.topShape = topShape;
        this.topColors = topColors.clone();
        this.labelMode = labelMode;
    }

    /** The icon name, which also names the rendered image file. */
    public String name() {
        return this.name;
    }

    /**
     * The name as written in the value attribute of the mark's select option, which the style
     * rule for the option's background image matches.
     */
    public String value() {
        return HtmlBuilder.escape(this.name);
    }

    public SeaMark withTopShape(TopShape topShape) {
        return new SeaMark(this.name, this.bottomShape, this.colors, this.orientation, topShape, this.topColors, this.labelMode);
    }

    /** The same mark with a topmark of the one given colour. */
    public SeaMark withColor(int topColor) {
        return new SeaMark(this.name, this.bottomShape, this.colors, this.orientation, this.topShape, new int[]{topColor}, this.labelMode);
    }

    /** The colour of the light's flag. */
    public int labelColor() {
        return this.labelMode.color;
    }

    /**
     * The body colours in words, separated by spaces, e.g. "yellow black"; colours without a
     * name are given as hex.
     */
    public String colorDescription() {
        StringBuilder description = new StringBuilder();
        for (int color : this.colors) {
            if (description.length() > 0) {
                description.append(' ');
            }
            description.append(colorName(color));
        }
        return description.toString();
    }

    private static String colorName(int color) {
        switch (color & 0xffffff) {
            case 0x000000:
                return "black";
            case 0xffffff:
                return "white";
            case 0xff0000:
                return "red";
            case 0x00c000:
            case 0x00ff00:
            case 0x20ff20:
                return "green";
            case 0xffff00:
                return "yellow";
            case 0xff8000:
                return "orange";
            case 0x0000ff:
                return "blue";
            default:
                return String.format("#%06x", color & 0xffffff);
        }
    }

    @Override
    public String toString() {
        return this.name;
    }
}
