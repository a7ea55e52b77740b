/*
 * Supplies the line styles of the "nature/day" map theme by overriding the MapStyle lookups. Each
 * lookup maps a numeric class or value through a switch onto one of the LineStyle fields;
 * getLineBase and getBaseStyle fall back to the MapStyle versions for classes not listed,
 * getLineStyle throws for them, and getLayer returns null. For one group of classes getLineBase
 * builds on getBaseStyle, so changing a base style there also changes the matching line base.
 */
package com.obsatro.online.sdk.common.internal;

public class NatureDayTheme extends MapStyle {
    /**
     * Styles are created once per theme instance; most lookups return these fields directly, while
     * a few apply withLevel to them at call time.
     */
    private final LineStyle outlinePaint = new LineStyle(0x404040).withWidth(2.0);
    private final LineStyle dottedPaint = new LineStyle(0x404040).withWidth(2.0).withDashPattern(LineStyle.DashPattern.DOTTED);
    private final LineStyle stripedPaint = new LineStyle(0x808080).withWidth(2.0).withDashPattern(LineStyle.DashPattern.STRIPED);
    private final LineStyle borderPaint = new LineStyle(0x404040).withWidth(2.0);
    private final LineStyle landPaint = new LineStyle(0x556C5C);
    private final LineStyle waterPaint = new LineStyle(0xA0A0A0);
    private final LineStyle primaryRoadPaint = new LineStyle(0x4C5755);
    private final LineStyle backgroundPaint = new LineStyle(0x2A313B);
    private final LineStyle fillPaint = new LineStyle(0x43B8EF);
    private final LineStyle darkPaint = new LineStyle(0x202629);
    private final LineStyle boundaryPaint = new LineStyle(0xFFFFFF).withWidth(6.0).withDashPattern(LineStyle.DashPattern.DOTTED);
    private final LineStyle railwayPaint = new LineStyle(0xA3A5A2);
    private final LineStyle trailPaint = new LineStyle(0xA3A5A2);
    private final LineStyle trackPaint = new LineStyle(0xA3A5A2);
    private final LineStyle highlightPaint = new LineStyle(0xF4E242);
    private final LineStyle transparentPaint = new LineStyle(0);
    /**
     * Derived from backgroundPaint with level 2; getLayer returns it for classes 4, 5, 7, 8, 9 and
     * 10.
     */
    private final LineStyle thinBackgroundPaint = backgroundPaint.withLevel(2);
    private final LineStyle pinkPaint = new LineStyle(0xF4424B);
    private final LineStyle lightPaint = new LineStyle(0xF7D7B7);
    private final LineStyle whitePaint = new LineStyle(0xFFFFFF);
    private final LineStyle greenPaint = new LineStyle(0xB8704D);
    private final LineStyle forestPaint = new LineStyle(0x20C020);
    private final LineStyle sandPaint = new LineStyle(0xE02020);
    private final LineStyle iconPaint = new LineStyle(0xA3A5A2);
    private final LineStyle blocksPaint = new LineStyle(0xFFFFFF).withDashPattern(LineStyle.DashPattern.BLOCKS);
    private final LineStyle grayPaint = new LineStyle(0xC0C0C0);
    private final LineStyle dimPaint = new LineStyle(0x909090);
    private final LineStyle darkGrayPaint = new LineStyle(0x808080);
    private final LineStyle dashedPaint = new LineStyle(0x444444).withWidth(3.0).withDashPattern(LineStyle.DashPattern.DASHED);
    private final LineStyle paleBluePaint = new LineStyle(0xB0B0B0);
    private final LineStyle brightPaint = new LineStyle(0xFCFBE6);
    private final LineStyle dashDotPaint = new LineStyle(0x909090).withWidth(3.0).withDashPattern(LineStyle.DashPattern.DASHED_DOTTED);
    private final LineStyle dashedRoadPaint = new LineStyle(0xA0A0A0).withDashPattern(LineStyle.DashPattern.DASHED);
    private final LineStyle mediumPaint = new LineStyle(0xA0A0A0);
    private final LineStyle dashedBorderPaint = new LineStyle(0x909090).withWidth(3.0).withDashPattern(LineStyle.DashPattern.DASHED);
    private final LineStyle seaPaint = new LineStyle(0x80D0F4);
    private final LineStyle textPaint = new LineStyle(0x666666);
    private final LineStyle defaultPaint = new LineStyle(0xFFFFFF);

    @Override
    public LineStyle getMainStyle() {
        return defaultPaint;
    }

    @Override
    public LineStyle getLineStyle(int gradient) {
        // Only 11, 12, 13, 15 and 16 are mapped, 12 and 16 to the same style; any other value,
        // such as 14, falls through to the exception.
        switch (gradient) {
            case 11:
                return borderPaint;
            case 12:
            case 16:
                return outlinePaint;
            case 13:
                return stripedPaint;
            case 15:
                return dottedPaint;
        }
        throw new IllegalArgumentException("invalid value: " + gradient);
    }

    @Override
    public String getStyleName() {
        return "nature/day";
    }

    @Override
    public LineStyle getPrimary() {
        return textPaint;
    }

    @Override
    public LineStyle getSecondary() {
        return landPaint;
    }

    @Override
    public LineStyle getLineBase(int fclass) {
        // Three outcomes: fixed styles for the listed classes, withLevel(1) on getBaseStyle's
        // answer for the second group, and super for the rest. Classes 32 and 41 get fillPaint
        // here although getBaseStyle maps them to landPaint and darkPaint.
        switch (fclass) {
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
                return fillPaint;

            case 26:
                return grayPaint;
            case 43:
                return darkGrayPaint;
            case 34:
                // Class 34 uses dashedPaint at level 1 here, while getBaseStyle gives it seaPaint.
                return dashedPaint.withLevel(1);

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
                // For example 21 gives railwayPaint at level 1 and 35 primaryRoadPaint at level 1;
                // each class in this group is listed in getBaseStyle, so none reaches its super
                // fallback.
                return getBaseStyle(fclass).withLevel(1);

            case 38:
                return boundaryPaint;
            case 49:
            case 53:
            case 54:
                return dashedBorderPaint;
            case 55:
                return dashDotPaint;
            default:
                return super.getLineBase(fclass);
        }
    }

    @Override
    public LineStyle getBaseStyle(int fclass) {
        // Classes absent here, such as 28, take MapStyle's base style.
        switch (fclass) {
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
                return backgroundPaint;
            case 59:
                return warmFill;
            case 21:
                return railwayPaint;
            case 23:
                return dashedRoadPaint;
            case 24:
            case 35:
                return primaryRoadPaint;
            case 25:
                return dashDotPaint;
            case 26:
                return blocksPaint;
            case 27:
            case 32:
            case 49:
            case 53:
            case 54:
            case 55:
                // Classes 27, 32, 49, 53, 54 and 55 share landPaint, the same style getSecondary
                // returns.
                return landPaint;
            case 29:
                return trailPaint;
            case 30:
                return trackPaint;
            case 33:
                return waterPaint;
            case 34:
                return seaPaint;
            case 36:
                return greenPaint;
            case 38:
            case 41:
                return darkPaint;
            case 39:
                return dimPaint;
            case 40:
                return iconPaint;
            case 43:
                return mediumPaint;
            case 44:
                return sandPaint;
            case 45:
                return forestPaint;
            case 51:
                return paleBluePaint;
            case 52:
                return brightPaint;
            default:
                return super.getBaseStyle(fclass);
        }
    }

    @Override
    public LineStyle getLayer(int fclass) {
        switch (fclass) {
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
                return thinBackgroundPaint;
            case 30:
                return lightPaint;
            default:
                return null;
        }
    }
}
