/*
 * Supplies a street day palette: a fixed set of LineStyle objects, created per instance, that
 * integer feature codes are mapped to. getBaseStyle gives the fill for a code, getLineBase its
 * outline, getLayer an optional overlay, and getLineStyle one of four width or dash variants for
 * codes 11 to 16. Codes not matched fall through to the MapStyle defaults, except that getLayer
 * returns null and getLineStyle throws. Many codes share one object, and getLineBase derives
 * several outlines from getBaseStyle, so changing a fill field can also change outlines.
 */
package com.obsatro.online.sdk.common.internal;

public class StreetDayStyle extends MapStyle {
    /**
     * Same construction as borderSecondary but a separate instance, returned by getLineStyle for
     * codes 12 and 16.
     */
    private final LineStyle whiteFill3 = new LineStyle(4210752).withWidth(2.0);
    private final LineStyle borderSecondary = new LineStyle(4210752).withWidth(2.0);
    private final LineStyle blackText1 = new LineStyle(4210752).withWidth(2.0).withDashPattern(LineStyle.DashPattern.DOTTED);
    private final LineStyle stripedBorder = new LineStyle(8421504).withWidth(2.0).withDashPattern(LineStyle.DashPattern.STRIPED);
    /**
     * Base fill for codes 27, 32, 49 and 53 to 55, and also the object getSecondary returns.
     */
    private final LineStyle landFill = new LineStyle(15593684);
    private final LineStyle parkFill = new LineStyle(14013908);
    /**
     * Base fill for codes 24 and 35, which therefore also get it as their outline through the
     * shared fallback.
     */
    private final LineStyle waterFill = new LineStyle(11456924);
    /**
     * Base fill for codes 4, 5, 7 to 10, 22, 31, 37, 50 and 56, and the source of forestHalo.
     */
    private final LineStyle forestFill = new LineStyle(11325918);
    /**
     * Outline for codes 4, 5, 7 to 10, 22, 31, 32, 37, 41, 50 and 56.
     */
    private final LineStyle coastLine = new LineStyle(4438255);
    /**
     * Built with the same argument as forestFill but as a separate instance; base fill for codes
     * 38 and 41.
     */
    private final LineStyle roadFill = new LineStyle(11325918);
    /**
     * Outline for code 38 only.
     */
    private final LineStyle labelColor = new LineStyle(16777215).withWidth(6.0).withDashPattern(LineStyle.DashPattern.DOTTED);
    private final LineStyle buildingFill = new LineStyle(14848417);
    private final LineStyle greenFill = new LineStyle(16251837);
    private final LineStyle whiteFill5 = new LineStyle(16777215);
    private final LineStyle tunnelFill = new LineStyle(16048706);
    private final LineStyle blackFill4 = new LineStyle(0);
    /**
     * Derived from forestFill during field initialisation, which runs in declaration order, so
     * forestFill must stay declared above this field.
     */
    private final LineStyle forestHalo = this.forestFill.withLevel(2);
    private final LineStyle boundaryFill = new LineStyle(16007755);
    private final LineStyle transitFill = new LineStyle(16242615);
    private final LineStyle pageFill = new LineStyle(16777215);
    private final LineStyle airportFill = new LineStyle(12087373);
    private final LineStyle pedestrianFill = new LineStyle(2146336);
    private final LineStyle railFill = new LineStyle(14688288);
    private final LineStyle industrialFill = new LineStyle(9474192);
    /**
     * Base fill for code 26, whose outline is grayFill5 rather than this.
     */
    private final LineStyle blockFill = new LineStyle(16777215).withDashPattern(LineStyle.DashPattern.BLOCKS);
    private final LineStyle grayFill5 = new LineStyle(12632256);
    private final LineStyle cemeteryFill = new LineStyle(15325671);
    private final LineStyle sportsFill = new LineStyle(8442100);
    private final LineStyle grayFill4 = new LineStyle(4473924).withWidth(3.0).withDashPattern(LineStyle.DashPattern.DASHED);
    private final LineStyle hospitalFill = new LineStyle(14540253);
    private final LineStyle parkingFill = new LineStyle(10526880);
    /**
     * Used both as the base fill for code 25 and as the outline for code 55.
     */
    private final LineStyle blackGrayText1 = new LineStyle(9474192).withWidth(3.0).withDashPattern(LineStyle.DashPattern.DASHED_DOTTED);
    private final LineStyle grayFill6 = new LineStyle(10526880).withDashPattern(LineStyle.DashPattern.DASHED);
    private final LineStyle plainFill = new LineStyle(10526880);
    private final LineStyle neutralStroke = new LineStyle(8421504).withWidth(1.0);
    /**
     * Outline for codes 49, 53 and 54.
     */
    private final LineStyle grayText2 = new LineStyle(9474192).withWidth(3.0).withDashPattern(LineStyle.DashPattern.DASHED);
    private final LineStyle darkText = new LineStyle(6710886);
    /**
     * Returned by getMainStyle; built with the same argument as pageFill and whiteFill5 but as its
     * own instance.
     */
    private final LineStyle background = new LineStyle(16777215);

    @Override // com.obsatro.online.sdk.common.internal.MapStyle
    public LineStyle getMainStyle() {
        return this.background;
    }

    @Override // com.obsatro.online.sdk.common.internal.MapStyle
    public LineStyle getLayer(int value) {
        // Codes 4, 5 and 7 to 10 get forestHalo and code 30 gets transitFill; every other code
        // returns null, so callers must allow for no layer.
        if (!(value == 4 || value == 5)) {
            switch (value) {
                case 7:
                case 8:
                case 9:
                case 10:
                    break;
                default:
                    if (value != 30) {
                        return null;
                    }
                    return this.transitFill;
            }
        }
        return this.forestHalo;
    }

    @Override // com.obsatro.online.sdk.common.internal.MapStyle
    public LineStyle getBaseStyle(int value) {
        // Codes 4, 5 and 7 to 10 skip all lookups and reach the forestFill return at the end.
        if (!(value == 4 || value == 5)) {
            if (value == 59) {
                return this.warmFill;
            }
            switch (value) {
                case 7:
                case 8:
                case 9:
                case 10:
                    break;
                default:
                    switch (value) {
                        case 21:
                            return this.buildingFill;
                        case 22:
                            return this.forestFill;
                        case 23:
                            return this.grayFill6;
                        case 24:
                            return this.waterFill;
                        case 25:
                            return this.blackGrayText1;
                        case 26:
                            return this.blockFill;
                        case 27:
                            // Leaves only this inner switch, so code 27 reaches the landFill
                            // return below.
                            break;
                        default:
                            switch (value) {
                                case 29:
                                    return this.greenFill;
                                case 30:
                                    return this.whiteFill5;
                                case 31:
                                case 37:
                                    return this.forestFill;
                                case 32:
                                    return this.landFill;
                                case 33:
                                    return this.parkFill;
                                case 34:
                                    return this.sportsFill;
                                case 35:
                                    return this.waterFill;
                                case 36:
                                    return this.airportFill;
                                case 38:
                                case 41:
                                    return this.roadFill;
                                case 39:
                                    return this.cemeteryFill;
                                case 40:
                                    return this.industrialFill;
                                default:
                                    switch (value) {
                                        case 43:
                                            return this.plainFill;
                                        case 44:
                                            return this.railFill;
                                        case 45:
                                            return this.pedestrianFill;
                                        default:
                                            switch (value) {
                                                case 49:
                                                case 53:
                                                case 54:
                                                case 55:
                                                    return this.landFill;
                                                case 50:
                                                case 56:
                                                    return this.forestFill;
                                                case 51:
                                                    return this.hospitalFill;
                                                case 52:
                                                    return this.parkingFill;
                                                default:
                                                    // Codes listed in none of these switches, such as
                                                    // 42, 46 or 57, use the MapStyle default.
                                                    return super.getBaseStyle(value);
                                            }
                                    }
                            }
                    }
                    // Reached only by code 27.
                    return this.landFill;
            }
        }
        // Reached by codes 4, 5 and 7 to 10.
        return this.forestFill;
    }

    @Override // com.obsatro.online.sdk.common.internal.MapStyle
    public LineStyle getLineBase(int value) {
        // Checks run in this order, and each match returns at once, so an earlier test wins for
        // its code.
        if (value == 4 || value == 5) {
            return this.coastLine;
        }
        if (value == 26) {
            return this.grayFill5;
        }
        if (value == 43) {
            return this.neutralStroke;
        }
        if (value == 34) {
            // Code 34 gets grayFill4 passed through withLevel(1) instead of an outline built from
            // its sportsFill base.
            return this.grayFill4.withLevel(1);
        }
        if (value == 7 || value == 8 || value == 9 || value == 10) {
            return this.coastLine;
        }
        // Code 35 and each code that hits a break below reach the shared fallback: 21, 23, 24, 29,
        // 30, 35, 39, 40, 51 and 52; e.g. 24 gives waterFill.withLevel(1).
        if (value != 35) {
            switch (value) {
                case 21:
                case 23:
                case 24:
                    break;
                case 22:
                    return this.coastLine;
                default:
                    switch (value) {
                        case 29:
                        case 30:
                            break;
                        case 31:
                        case 32:
                            return this.coastLine;
                        default:
                            switch (value) {
                                case 37:
                                case 41:
                                    return this.coastLine;
                                case 38:
                                    return this.labelColor;
                                case 39:
                                case 40:
                                    break;
                                default:
                                    switch (value) {
                                        case 49:
                                        case 53:
                                        case 54:
                                            return this.grayText2;
                                        case 50:
                                        case 56:
                                            return this.coastLine;
                                        case 51:
                                        case 52:
                                            break;
                                        case 55:
                                            return this.blackGrayText1;
                                        default:
                                            // Codes unmatched here, such as 25, 27, 36, 44 or 45,
                                            // use the MapStyle default rather than the fallback,
                                            // even though getBaseStyle has a fill for them.
                                            return super.getLineBase(value);
                                    }
                            }
                    }
            }
        }
        // Shared fallback: the outline is the base fill of the same code, passed through
        // withLevel(1).
        return getBaseStyle(value).withLevel(1);
    }

    @Override // com.obsatro.online.sdk.common.internal.MapStyle
    public LineStyle getLineStyle(int value) {
        // Only codes 11, 12, 13, 15 and 16 are accepted; 14 and every other code throw
        // IllegalArgumentException.
        switch (value) {
            case 11:
                return this.borderSecondary;
            case 12:
            case 16:
                return this.whiteFill3;
            case 13:
                return this.stripedBorder;
            case 14:
            default:
                throw new IllegalArgumentException("invalid value: " + value);
            case 15:
                return this.blackText1;
        }
    }

    @Override // com.obsatro.online.sdk.common.internal.MapStyle
    public String getStyleName() {
        return "street/day";
    }

    @Override // com.obsatro.online.sdk.common.internal.MapStyle
    public LineStyle getPrimary() {
        return this.darkText;
    }

    @Override // com.obsatro.online.sdk.common.internal.MapStyle
    public LineStyle getSecondary() {
        // Shares the landFill object used as the base fill for several codes.
        return this.landFill;
    }
}
