package com.obsatro.online.sdk.common.internal;

/**
 * The "visitor/day" palette: BasicDayStyle's feature groups and patterns with its own colours for
 * land, water, waterways, roads, parks and text. Codes not listed here keep the basic day style.
 */
public class VisitorStyle extends BasicDayStyle {

    private final LineStyle landFill = new LineStyle(0xF2EFE9);
    private final LineStyle textColor = new LineStyle(0x555555);
    private final LineStyle waterFill = new LineStyle(0xAAD3DF);
    private final LineStyle waterLine = new LineStyle(0x6BA6C7);
    private final LineStyle waterLayer = waterFill.withLevel(2);
    private final LineStyle roadFill = new LineStyle(0xFCD6A4);
    private final LineStyle roadLayer = new LineStyle(0xFEEBD0);
    private final LineStyle parkFill = new LineStyle(0xC8FACC);
    private final LineStyle cityFill = new LineStyle(0xE0DFDF);

    @Override
    public String getStyleName() {
        return "visitor/day";
    }

    @Override
    public LineStyle getPrimary() {
        return textColor;
    }

    @Override
    public LineStyle getSecondary() {
        return landFill;
    }

    @Override
    public LineStyle getBaseStyle(int type) {
        switch (type) {
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 22:
            case 31:
            case 37:
            case 50:
            case 56:
                return waterFill;
            case 21:
            case 29:
            case 30:
                return roadFill;
            case 24:
            case 35:
                return parkFill;
            case 27:
            case 32:
            case 49:
            case 53:
            case 54:
            case 55:
                return landFill;
            case 33:
                return cityFill;
            default:
                return super.getBaseStyle(type);
        }
    }

    @Override
    public LineStyle getLineBase(int type) {
        switch (type) {
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 22:
            case 31:
            case 32:
            case 37:
            case 41:
            case 50:
            case 56:
                return waterLine;
            default:
                return super.getLineBase(type);
        }
    }

    @Override
    public LineStyle getLayer(int type) {
        switch (type) {
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
                return waterLayer;
            case 30:
                return roadLayer;
            default:
                return null;
        }
    }
}
