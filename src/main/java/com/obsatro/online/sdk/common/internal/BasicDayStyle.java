/*
 * Maps numeric feature codes to the LineStyle objects the day map draws with. getBaseStyle gives a
 * code's fill, getLineBase its outline, getLayer an optional extra layer, and getLineStyle the
 * style for line codes. All styles are built once per instance in the fields below, so each call
 * returns a shared object rather than a new one. Some outlines are derived from the fill of the
 * same code, so changing a fill colour also moves those outlines. Codes a switch does not list
 * fall through to MapStyle's own choice.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * The "basic/day" palette, the day counterpart of NightMapStyle: the same feature groups and
 * patterns, in light colours. Water is light blue with blue outlines on a pale land background.
 */
public class BasicDayStyle extends MapStyle {

    /**
     * primaryLine and secondaryLine have the same colour and width but are separate objects, so
     * code 11 can be restyled without touching codes 12 and 16.
     */
    private final LineStyle primaryLine = new LineStyle(0x404040).withWidth(2.0);
    private final LineStyle secondaryLine = new LineStyle(0x404040).withWidth(2.0);
    private final LineStyle dottedLine = new LineStyle(0x404040).withWidth(2.0).withDashPattern(LineStyle.DashPattern.DOTTED);
    private final LineStyle stripedLine = new LineStyle(0x808080).withWidth(2.0).withDashPattern(LineStyle.DashPattern.STRIPED);
    /**
     * getMainStyle returns background, getPrimary returns textColor, and getSecondary returns
     * landFill.
     */
    private final LineStyle background = new LineStyle(0xFFFFFF);
    private final LineStyle landFill = new LineStyle(0xF7F5EE);
    private final LineStyle textColor = new LineStyle(0x666666);
    private final LineStyle waterFill = new LineStyle(0xACD1DE);
    private final LineStyle waterLine = new LineStyle(0x43B8EF);
    /**
     * This is built from waterFill with withLevel(2), so it follows the water fill colour.
     * getLayer hands it only to the waterway codes.
     */
    private final LineStyle waterLayer = waterFill.withLevel(2);
    private final LineStyle shallowFill = new LineStyle(0xB3E3F8);
    /**
     * shallowLine is the outline of code 38 alone. Code 41 shares shallowFill as its fill but
     * takes waterLine as its outline.
     */
    private final LineStyle shallowLine = new LineStyle(0xFFFFFF).withWidth(6.0).withDashPattern(LineStyle.DashPattern.DOTTED);
    private final LineStyle roadFill = new LineStyle(0xE1C8A6);
    private final LineStyle roadLayer = new LineStyle(0xF7D7B7);
    private final LineStyle tunnelLine = new LineStyle(0xA0A0A0).withDashPattern(LineStyle.DashPattern.DASHED);
    private final LineStyle parkFill = new LineStyle(0xCEEBAF);
    /**
     * borderLine serves twice: as the fill of code 25 and as the outline of code 55.
     */
    private final LineStyle borderLine = new LineStyle(0x909090).withWidth(3.0).withDashPattern(LineStyle.DashPattern.DASHED_DOTTED);
    private final LineStyle railwayFill = new LineStyle(0xFFFFFF).withDashPattern(LineStyle.DashPattern.BLOCKS);
    private final LineStyle railwayLine = new LineStyle(0xC0C0C0);
    private final LineStyle cityFill = new LineStyle(0xE9E4DA);
    private final LineStyle specialFill = new LineStyle(0x9CC3D5);
    private final LineStyle specialLine = new LineStyle(0x909090).withWidth(3.0).withDashPattern(LineStyle.DashPattern.DASHED);
    private final LineStyle jettyFill = new LineStyle(0xB8704D);
    private final LineStyle industrialFill = new LineStyle(0xE9D9E7);
    private final LineStyle separatorFill = new LineStyle(0x909090);
    private final LineStyle buildingFill = new LineStyle(0xA0A0A0);
    private final LineStyle buildingLine = new LineStyle(0x808080);
    /**
     * The two coloured jetty fills belong to codes 44 and 45, alongside the plain jettyFill of
     * code 36.
     */
    private final LineStyle redJettyFill = new LineStyle(0xE02020);
    private final LineStyle greenJettyFill = new LineStyle(0x20C020);
    private final LineStyle adminLine = new LineStyle(0x909090).withWidth(3.0).withDashPattern(LineStyle.DashPattern.DASHED);
    private final LineStyle airportFill = new LineStyle(0xCCCCFF);
    private final LineStyle airstripFill = new LineStyle(0xE0E0E0);

    @Override
    public String getStyleName() {
        return "basic/day";
    }

    @Override
    public LineStyle getMainStyle() {
        return background;
    }

    @Override
    public LineStyle getPrimary() {
        return textColor;
    }

    @Override
    public LineStyle getSecondary() {
        return landFill;
    }

    /**
     * Only codes 11, 12, 13, 15 and 16 are valid; any other code throws
     * IllegalArgumentException.
     */
    @Override
    public LineStyle getLineStyle(int code) {
        // For example, getLineStyle(16) returns the same object as code 12, while getLineStyle(14)
        // throws.
        switch (code) {
            case 11:
                return secondaryLine;
            case 12:
            case 16:
                return primaryLine;
            case 13:
                return stripedLine;
            case 15:
                return dottedLine;
            default:
                throw new IllegalArgumentException("invalid value: " + code);
        }
    }

    @Override
    public LineStyle getBaseStyle(int type) {
        // Some codes take their fill and outline from different groups. For example, 32 is filled
        // with landFill but outlined with waterLine, and 41 is filled with shallowFill but
        // outlined with waterLine.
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
            case 59:
                return warmFill;
            case 21:
            case 29:
            case 30:
                return roadFill;
            case 23:
                return tunnelLine;
            case 24:
            case 35:
                return parkFill;
            case 25:
                return borderLine;
            case 26:
                return railwayFill;
            case 27:
            case 32:
            case 49:
            case 53:
            case 54:
            case 55:
                return landFill;
            case 33:
                return cityFill;
            case 34:
                return specialFill;
            case 36:
                return jettyFill;
            case 38:
            case 41:
                return shallowFill;
            case 39:
                return industrialFill;
            case 40:
                return separatorFill;
            case 43:
                return buildingFill;
            case 44:
                return redJettyFill;
            case 45:
                return greenJettyFill;
            case 51:
                return airportFill;
            case 52:
                return airstripFill;
            // Codes not listed here, such as 42, get MapStyle's fill.
            default:
                return super.getBaseStyle(type);
        }
    }

    @Override
    public LineStyle getLineBase(int type) {
        // The water codes here match those in getBaseStyle, plus 32 and 41, which are outlined as
        // water although they are not filled as water.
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
            // These outlines go through getBaseStyle, so for example 24 and 35 both derive from
            // parkFill and 21 from roadFill. A code added to this list must also have a fill in
            // getBaseStyle.
            case 21:
            case 23:
            case 24:
            case 29:
            case 30:
            case 35:
            case 39:
            case 40:
            case 51:
            case 52:
                // outline one level darker than the fill of the same code
                return getBaseStyle(type).withLevel(1);
            case 26:
                return railwayLine;
            case 34:
                return specialLine;
            case 38:
                return shallowLine;
            case 43:
                return buildingLine;
            // Codes 49, 53 and 54 share landFill as their fill but take the dashed adminLine
            // outline, and 55 takes borderLine instead.
            case 49:
            case 53:
            case 54:
                return adminLine;
            case 55:
                return borderLine;
            // Any other code uses MapStyle's outline.
            default:
                return super.getLineBase(type);
        }
    }

    /**
     * Only the waterways (4, 5, 7 to 10) and code 30 have an extra layer; other codes give null.
     */
    @Override
    public LineStyle getLayer(int type) {
        // Codes 22, 31 and 37 are filled and outlined as water but get no extra layer, so they
        // return null like any other unlisted code.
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
