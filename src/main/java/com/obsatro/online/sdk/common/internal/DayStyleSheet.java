/*
 * Supplies the LineStyle set for one MapStyle variant; every style is built once, at construction,
 * and is only read afterwards. Four integer-keyed lookups pick from these fields: getLineStyle for
 * codes 11, 12, 13, 15 and 16, and getBaseStyle, getLineBase and getLayer for layer codes, so one
 * layer code can map to up to three different styles. For codes it does not list, getBaseStyle and
 * getLineBase fall through to MapStyle, getLayer returns null and getLineStyle throws. Several
 * fields are derived from gridStroke by changing its level and width.
 */
package com.obsatro.online.sdk.common.internal;

public class DayStyleSheet extends MapStyle {
    /**
     * This field initializer, like those for defaultTextStroke and headerTextStroke, runs before
     * the constructor body, so these three are set even though the constructor never assigns them.
     */
    private final LineStyle backgroundStroke = new LineStyle(16777215);
    private final LineStyle dottedStroke;
    /**
     * defaultTextStroke and headerTextStroke are built from identical arguments but by separate
     * expressions, so getLineStyle(12) and getLineStyle(11) can be changed independently.
     */
    private final LineStyle defaultTextStroke = new LineStyle(4210752).withWidth(2.0d);
    private final LineStyle stripedStroke;
    private final LineStyle gridStroke;
    private final LineStyle gridWideStroke;
    private final LineStyle lightBlueStroke;
    private final LineStyle dottedWhiteStroke;
    private final LineStyle paleGreenStroke;
    private final LineStyle lightGreenStroke;
    private final LineStyle grayStroke;
    private final LineStyle goldStroke;
    private final LineStyle creamStroke;
    private final LineStyle whiteTextStroke;
    private final LineStyle lightPinkStroke;
    private final LineStyle blackStroke2;
    private final LineStyle darkGrayStroke;
    private final LineStyle thinGridStroke;
    private final LineStyle pinkStroke;
    private final LineStyle blueStroke;
    private final LineStyle headerTextStroke = new LineStyle(4210752).withWidth(2.0d);
    private final LineStyle whiteBorderStroke;
    private final LineStyle blackBorderStroke;
    private final LineStyle greenStroke2;
    private final LineStyle tealStroke;
    private final LineStyle steelStroke;
    private final LineStyle blocksStroke;
    private final LineStyle silverStroke;
    private final LineStyle silverLightStroke;
    private final LineStyle purpleStroke;
    private final LineStyle whiteStroke2;
    private final LineStyle lightGrayStroke;
    private final LineStyle paleStroke;
    private final LineStyle dashedStroke;
    private final LineStyle plainWhiteStroke;
    private final LineStyle thinWhiteStroke;
    private final LineStyle thinGrayStroke;
    private final LineStyle dashedDottedStroke;
    private final LineStyle dashedLightStroke;
    private final LineStyle lightGrayTextStroke;
    private final LineStyle thinLightGrayStroke;
    private final LineStyle dashedSteelStroke;

    public DayStyleSheet() {
        // darkStroke itself is not stored; only its dotted variant becomes dottedStroke, and the
        // same DOTTED pattern is reused for dottedWhiteStroke below.
        LineStyle darkStroke = new LineStyle(4210752).withWidth(2.0d);
        LineStyle.DashPattern dashPattern = LineStyle.DashPattern.DOTTED;
        this.dottedStroke = darkStroke.withDashPattern(dashPattern);
        this.stripedStroke = new LineStyle(8421504).withWidth(2.0d).withDashPattern(LineStyle.DashPattern.STRIPED);
        this.whiteStroke2 = new LineStyle(16777215).withWidth((double) 0);
        this.lightGrayStroke = new LineStyle(14932965).withWidth((double) 0);
        this.paleStroke = new LineStyle(12573110).withWidth((double) 0);
        this.gridStroke = new LineStyle(7060703).withWidth((double) 0);
        // gridWideStroke and, further down, thinGridStroke read gridStroke, so both must stay
        // after its assignment. For layers 4, 5 and 7 to 10, getBaseStyle, getLineBase and
        // getLayer then return gridStroke, gridWideStroke (level 3, width 2) and thinGridStroke
        // (level 2) respectively.
        this.gridWideStroke = this.gridStroke.withLevel(3).withWidth(2.0d);
        this.lightBlueStroke = new LineStyle(11789304);
        this.dottedWhiteStroke = new LineStyle(16777215).withWidth(6.0d).withDashPattern(dashPattern);
        // paleGreenStroke and lightGreenStroke get the same constructor argument; the first is
        // returned by getLineBase(21), the second by getLineBase(29).
        this.paleGreenStroke = new LineStyle(15691560);
        this.lightGreenStroke = new LineStyle(15691560);
        this.grayStroke = new LineStyle(8421504);
        this.goldStroke = new LineStyle(16768588);
        this.creamStroke = new LineStyle(16772495);
        this.whiteTextStroke = new LineStyle(16777215);
        this.lightPinkStroke = new LineStyle(16048706);
        this.blackStroke2 = new LineStyle(0);
        this.darkGrayStroke = new LineStyle(6710886);
        this.thinGridStroke = this.gridStroke.withLevel(2);
        this.pinkStroke = new LineStyle(16007755);
        this.blueStroke = new LineStyle(16242615);
        this.whiteBorderStroke = new LineStyle(16777215);
        this.blackBorderStroke = new LineStyle(0);
        this.greenStroke2 = new LineStyle(2146336);
        this.tealStroke = new LineStyle(14688288);
        this.steelStroke = new LineStyle(9474192);
        this.blocksStroke = new LineStyle(16777215).withDashPattern(LineStyle.DashPattern.BLOCKS);
        this.silverStroke = new LineStyle(12632256);
        this.silverLightStroke = new LineStyle(14932965).withWidth((double) 0);
        this.purpleStroke = new LineStyle(8442100);
        // dashedStroke is never returned as stored; getLineBase(34) returns it with level 1
        // applied.
        this.dashedStroke = new LineStyle(4473924).withWidth(3.0d).withDashPattern(LineStyle.DashPattern.DASHED);
        this.plainWhiteStroke = new LineStyle(16777215);
        this.thinWhiteStroke = new LineStyle(16777215).withWidth(1.0d);
        this.thinGrayStroke = new LineStyle(8421504).withWidth(1.0d);
        this.dashedDottedStroke = new LineStyle(9474192).withWidth(3.0d).withDashPattern(LineStyle.DashPattern.DASHED_DOTTED);
        this.dashedLightStroke = new LineStyle(10526880).withDashPattern(LineStyle.DashPattern.DASHED);
        this.lightGrayTextStroke = new LineStyle(13684944);
        this.thinLightGrayStroke = new LineStyle(13684944).withWidth(1.0d);
        // dashedSteelStroke shares its constructor argument and width 3 with dashedDottedStroke
        // but uses DASHED; getLineBase returns it for layers 49, 53 and 54.
        this.dashedSteelStroke = new LineStyle(9474192).withWidth(3.0d).withDashPattern(LineStyle.DashPattern.DASHED);
    }

    @Override
    public LineStyle getMainStyle() {
        return this.backgroundStroke;
    }

    @Override
    public String getStyleName() {
        // Fixed identifier; every instance reports the same name.
        return "formal/day";
    }

    @Override
    public LineStyle getPrimary() {
        return this.darkGrayStroke;
    }

    /**
     * The same whiteStroke2 field is also what getBaseStyle returns for layers 27, 32, 49, 53, 54
     * and 55.
     */
    @Override
    public LineStyle getSecondary() {
        return this.whiteStroke2;
    }

    /**
     * Accepts only 11, 12, 13, 15 and 16, with 12 and 16 sharing defaultTextStroke; any other
     * value, for example 14, throws IllegalArgumentException naming the value.
     */
    @Override
    public LineStyle getLineStyle(int number) {
        if (number == 11) {
            return this.headerTextStroke;
        }
        if (number == 16 || number == 12) {
            return this.defaultTextStroke;
        }
        if (number == 15) {
            return this.dottedStroke;
        }
        // Inverted check: every code not matched above except 13 throws here, so 13 is handled by
        // the final return rather than by its own branch.
        if (number != 13) {
            throw new IllegalArgumentException("invalid value: " + number);
        }
        return this.stripedStroke;
    }

    /**
     * Each code appears in only one branch, so reordering the checks changes no result; a code
     * listed nowhere, such as 1, is passed to MapStyle.getBaseStyle.
     */
    @Override
    public LineStyle getBaseStyle(int layer) {
        if (layer == 29) {
            return this.creamStroke;
        }
        if (layer == 30) {
            return this.whiteTextStroke;
        }
        if (layer == 43) {
            return this.lightGrayTextStroke;
        }
        if (layer == 44) {
            return this.tealStroke;
        }
        if (layer == 31 || layer == 37) {
            return this.gridStroke;
        }
        if (layer == 32) {
            return this.whiteStroke2;
        }
        if (layer == 33) {
            return this.lightGrayStroke;
        }
        if (layer == 36) {
            return this.blackBorderStroke;
        }
        if (layer == 49 || layer == 53 || layer == 54 || layer == 55) {
            return this.whiteStroke2;
        }
        if (layer == 51) {
            return this.plainWhiteStroke;
        }
        if (layer == 52) {
            return this.thinWhiteStroke;
        }
        if (layer == 38 || layer == 41) {
            return this.lightBlueStroke;
        }
        if (layer == 45) {
            return this.greenStroke2;
        }
        if (layer == 40) {
            return this.steelStroke;
        }
        // Layers 24 and 35 both resolve to paleStroke through separate branches.
        if (layer == 24) {
            return this.paleStroke;
        }
        if (layer == 39) {
            return this.silverLightStroke;
        }
        if (layer == 35) {
            return this.paleStroke;
        }
        if (layer == 34) {
            return this.purpleStroke;
        }
        if (layer == 27) {
            return this.whiteStroke2;
        }
        if (layer == 26) {
            return this.blocksStroke;
        }
        if (layer == 25) {
            return this.dashedDottedStroke;
        }
        if (layer == 23) {
            return this.dashedLightStroke;
        }
        if (layer == 59) {
            // warmFill is not declared in this class, so it is inherited; this is the only branch
            // here that returns an inherited field.
            return this.warmFill;
        }
        if (layer == 21) {
            return this.goldStroke;
        }
        // These codes, together with 31 and 37 above, all share gridStroke.
        if (layer == 22 || layer == 50 || layer == 56) {
            return this.gridStroke;
        }
        if (layer == 4 || layer == 5) {
            return this.gridStroke;
        }
        if (layer == 7 || layer == 8 || layer == 9 || layer == 10) {
            return this.gridStroke;
        }
        return super.getBaseStyle(layer);
    }

    /**
     * Same dispatch scheme as getBaseStyle, but with its own code set. For example, layer 30 gets
     * grayStroke here, whiteTextStroke from getBaseStyle and blueStroke from getLayer.
     */
    @Override
    public LineStyle getLineBase(int layer) {
        if (layer == 29) {
            return this.lightGreenStroke;
        }
        if (layer == 30) {
            return this.grayStroke;
        }
        if (layer == 52) {
            return this.thinGrayStroke;
        }
        if (layer == 51) {
            return this.grayStroke;
        }
        if (layer == 38) {
            return this.dottedWhiteStroke;
        }
        if (layer == 49 || layer == 54 || layer == 53) {
            return this.dashedSteelStroke;
        }
        if (layer == 55) {
            return this.dashedDottedStroke;
        }
        if (layer == 43) {
            return this.thinLightGrayStroke;
        }
        if (layer == 4 || layer == 5) {
            return this.gridWideStroke;
        }
        if (layer == 7 || layer == 8 || layer == 9 || layer == 10) {
            return this.gridWideStroke;
        }
        if (layer == 21) {
            return this.paleGreenStroke;
        }
        // gridWideStroke also serves 41 and 37 below, besides 4, 5 and 7 to 10 above.
        if (layer == 22 || layer == 31 || layer == 32 || layer == 50 || layer == 56) {
            return this.gridWideStroke;
        }
        if (layer == 26) {
            return this.silverStroke;
        }
        if (layer == 34) {
            // This is the only branch that derives its result at call time instead of returning a
            // stored field.
            return this.dashedStroke.withLevel(1);
        }
        if (layer == 41) {
            return this.gridWideStroke;
        }
        if (layer == 37) {
            return this.gridWideStroke;
        }
        // Codes not listed here, such as 23 or 25, defer to MapStyle even though getBaseStyle
        // handles them itself.
        return super.getLineBase(layer);
    }

    /**
     * Unlike the other layer lookups, this one has no superclass fallback: only 30, 4, 5 and 7 to
     * 10 get a style, and every other code returns null.
     */
    @Override
    public LineStyle getLayer(int layer) {
        if (layer == 30) {
            return this.blueStroke;
        }
        if (layer == 4 || layer == 5) {
            return this.thinGridStroke;
        }
        if (layer == 7 || layer == 8 || layer == 9 || layer == 10) {
            return this.thinGridStroke;
        }
        return null;
    }
}
