/*
 * Supplies the day-mode palette of a map style: the constructor builds a fixed set of LineStyle
 * objects once, and the overridden getters map integer type codes onto them. Unlisted codes are
 * handled differently per getter: getLineBase and getBaseStyle hand them to the superclass,
 * getLineStyle throws, and getLayer returns null, so callers of getLayer must expect null. One
 * code can be routed through several getters at once; code 4, for example, yields blueStroke as
 * line base, blueFill as base style and blueOutline as layer.
 */
package com.obsatro.online.sdk.common.internal;

public class DayChartStyle extends MapStyle {

    /**
     * primaryBorder and secondaryBorder are built identically but kept as separate objects;
     * getLineStyle returns secondaryBorder for code 11 and primaryBorder for codes 12 and 16.
     */
    private final LineStyle primaryBorder = new LineStyle(0x404040).withWidth(2.0);
    private final LineStyle secondaryBorder = new LineStyle(0x404040).withWidth(2.0);
    /**
     * The fields from here on are assigned in the constructor, which runs after the two field
     * initializers above.
     */
    private final LineStyle dottedBorder;
    private final LineStyle stripedBorder;
    private final LineStyle paleBlueFill;
    private final LineStyle paleFill;
    private final LineStyle lightGreenFill;
    private final LineStyle blueFill;
    private final LineStyle blueStroke;
    private final LineStyle lightBlueFill;
    private final LineStyle dottedWhiteStroke;
    private final LineStyle pinkFill;
    private final LineStyle redFill;
    private final LineStyle whiteFill;
    private final LineStyle blueOutline;
    private final LineStyle peachFill;
    private final LineStyle brownFill;
    private final LineStyle dottedGreenStroke;
    private final LineStyle darkRedFill;
    private final LineStyle grayFill;
    private final LineStyle blocksWhiteFill;
    private final LineStyle silverStroke;
    private final LineStyle nearWhiteFill;
    private final LineStyle skyBlueFill;
    private final LineStyle dashedDarkStroke;
    private final LineStyle grayBlueFill;
    private final LineStyle lightStroke;
    private final LineStyle grayStrokeThin;
    private final LineStyle dashedDottedStroke;
    private final LineStyle dashedLightGrayStroke;
    private final LineStyle blackFill;
    private final LineStyle blackThinStroke;
    private final LineStyle dashedGrayStroke;
    private final LineStyle darkGrayFill;
    private final LineStyle defaultWhiteFill;

    public DayChartStyle() {
        dottedBorder = new LineStyle(0x404040).withWidth(2.0).withDashPattern(LineStyle.DashPattern.DOTTED);
        stripedBorder = new LineStyle(0x808080).withWidth(2.0).withDashPattern(LineStyle.DashPattern.STRIPED);
        // A width of 0.0 marks these styles as area fills with no outline width.
        paleBlueFill = new LineStyle(0xF3F8FA).withWidth(0.0);
        paleFill = new LineStyle(0xE8EFF1).withWidth(0.0);
        lightGreenFill = new LineStyle(0xCCE9C9).withWidth(0.0);
        blueFill = new LineStyle(0x87CDFA).withWidth(0.0);
        // Built from blueFill, so blueFill must already be assigned; moving this above the
        // blueFill line would call withLevel on null and throw NullPointerException.
        blueStroke = blueFill.withLevel(3).withWidth(2.0);
        // Styles without withWidth keep whatever width LineStyle gives them by default.
        lightBlueFill = new LineStyle(0xB3E3F8);
        dottedWhiteStroke = new LineStyle(0xFFFFFF).withWidth(6.0).withDashPattern(LineStyle.DashPattern.DOTTED);
        pinkFill = new LineStyle(0xE87AA0);
        redFill = new LineStyle(0xE10713);
        whiteFill = new LineStyle(0xFFFFFF);
        // Like blueStroke, this depends on blueFill being assigned first; it differs only in level
        // 2 and the width it inherits from blueFill.
        blueOutline = blueFill.withLevel(2);
        peachFill = new LineStyle(0xF7D7B7);
        brownFill = new LineStyle(0xB8704D);
        dottedGreenStroke = new LineStyle(0x20C020).withDashPattern(LineStyle.DashPattern.DOTTED);
        darkRedFill = new LineStyle(0xC02020);
        grayFill = new LineStyle(0x909090);
        blocksWhiteFill = new LineStyle(0xFFFFFF).withDashPattern(LineStyle.DashPattern.BLOCKS);
        silverStroke = new LineStyle(0xC0C0C0);
        nearWhiteFill = new LineStyle(0xD7E1E3).withWidth(0.0);
        skyBlueFill = new LineStyle(0x80D0F4);
        dashedDarkStroke = new LineStyle(0x444444).withWidth(3.0).withDashPattern(LineStyle.DashPattern.DASHED);
        grayBlueFill = new LineStyle(0xCDD9DC);
        lightStroke = new LineStyle(0xC0CED1).withWidth(1.0);
        grayStrokeThin = new LineStyle(0x808080).withWidth(1.0);
        dashedDottedStroke = new LineStyle(0x909090).withWidth(3.0).withDashPattern(LineStyle.DashPattern.DASHED_DOTTED);
        dashedLightGrayStroke = new LineStyle(0xA0A0A0).withDashPattern(LineStyle.DashPattern.DASHED);
        blackFill = new LineStyle(0x000000);
        blackThinStroke = new LineStyle(0x000000).withWidth(1.0);
        dashedGrayStroke = new LineStyle(0x909090).withWidth(3.0).withDashPattern(LineStyle.DashPattern.DASHED);
        darkGrayFill = new LineStyle(0x666666);
        defaultWhiteFill = new LineStyle(0xFFFFFF);
    }

    @Override
    public LineStyle getMainStyle() {
        // Returns defaultWhiteFill, which is a separate object from whiteFill even though both use
        // the same colour and defaults.
        return defaultWhiteFill;
    }

    @Override
    public LineStyle getLineStyle(int type) {
        // Covers only codes 11, 12, 13, 15 and 16, with no delegation to the superclass.
        switch (type) {
            case 11:
                return secondaryBorder;
            case 12:
            case 16:
                return primaryBorder;
            case 13:
                return stripedBorder;
            case 15:
                return dottedBorder;
            default:
                // Any other code, such as 14, ends in an IllegalArgumentException that carries the
                // code in its message.
                throw new IllegalArgumentException("invalid value: " + type);
        }
    }

    @Override
    public String getStyleName() {
        return "aqui/day";
    }

    @Override
    public LineStyle getPrimary() {
        return darkGrayFill;
    }

    @Override
    public LineStyle getSecondary() {
        return paleBlueFill;
    }

    @Override
    public LineStyle getLineBase(int type) {
        // Lists the stroke overrides for this palette; each of the thirteen codes from 4 to 56 in
        // the first group draws with the width-2 blueStroke.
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
                return blueStroke;
            case 26:
                return silverStroke;
            case 34:
                return dashedDarkStroke;
            case 38:
                return dottedWhiteStroke;
            case 43:
                return blackThinStroke;
            case 49:
            case 53:
            case 54:
                return dashedGrayStroke;
            case 52:
                return grayStrokeThin;
            case 55:
                return dashedDottedStroke;
            default:
                // Codes not listed fall back to the MapStyle base mapping.
                return super.getLineBase(type);
        }
    }

    @Override
    public LineStyle getBaseStyle(int type) {
        // The base-style groups differ from those in getLineBase: code 32 gets blueStroke there
        // but paleBlueFill here, and code 41 gets blueStroke there but lightBlueFill here.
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
                return blueFill;
            case 59:
                return warmFill;
            case 21:
                return pinkFill;
            case 23:
                // Some base-style codes return dashed or dotted stroke styles rather than plain
                // fills, as with codes 23, 25 and 45.
                return dashedLightGrayStroke;
            case 24:
            case 35:
                return lightGreenFill;
            case 25:
                // Code 25 shares the dashedDottedStroke object that getLineBase returns for code
                // 55.
                return dashedDottedStroke;
            case 26:
                return blocksWhiteFill;
            case 27:
            case 32:
            case 49:
            case 53:
            case 54:
            case 55:
                return paleBlueFill;
            case 29:
                return redFill;
            case 30:
                return whiteFill;
            case 33:
                return paleFill;
            case 34:
                return skyBlueFill;
            case 36:
                return brownFill;
            case 38:
            case 41:
                return lightBlueFill;
            case 39:
                return nearWhiteFill;
            case 40:
                return grayFill;
            case 43:
                return blackFill;
            case 44:
                return darkRedFill;
            case 45:
                return dottedGreenStroke;
            case 51:
                return grayBlueFill;
            case 52:
                return lightStroke;
            default:
                // Unlisted codes are passed to the superclass, as in getLineBase.
                return super.getBaseStyle(type);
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
                return blueOutline;
            case 30:
                return peachFill;
            default:
                // Codes other than 4, 5, 7 to 10 and 30 have no extra layer, shown by a null
                // result.
                return null;
        }
    }

}
