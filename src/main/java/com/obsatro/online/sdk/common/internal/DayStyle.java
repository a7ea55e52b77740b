/*
 * Builds a fixed set of LineStyle objects for the style named "tommy/day" and maps integer keys
 * and layer ids to them. Each listed case returns a field built once, except the line base for
 * layer 34, which applies withLevel on every request. getLineStyle accepts only keys 11, 12, 13,
 * 15 and 16 and throws for any other key. getLineBase and getBaseStyle pass unlisted ids to
 * MapStyle, while getLayer returns null for them. One id can get a different style from each
 * method: layer 30 yields lavenderFill, ivoryFill and paleYellowFill.
 */
package com.obsatro.online.sdk.common.internal;

public class DayStyle extends MapStyle {

    private final LineStyle whiteBackground;
    private final LineStyle charcoalFill;
    private final LineStyle grayThinLine;
    private final LineStyle grayDashDotLine;
    private final LineStyle silverFill;
    /**
     * Assigned at declaration, before the constructor body runs; every other final field is
     * assigned in the constructor.
     */
    private final LineStyle silverFillAlt = new LineStyle(0xA0A0A0);
    private final LineStyle peachFill = new LineStyle(0xD2C7A7);
    private final LineStyle ivoryFill = new LineStyle(0xFFFEEF);
    private final LineStyle softRedFill = new LineStyle(0xF4E242);
    private final LineStyle blackFill2 = new LineStyle(0x000000);
    private final LineStyle whiteFillAlt = new LineStyle(0xFFFFFF);
    private final LineStyle dashedDarkLine;
    private final LineStyle darkOutline;
    private final LineStyle darkOutlineWide;
    private final LineStyle dottedDarkOutline;
    private final LineStyle stripedGrayLine;
    private final LineStyle lightFill;
    private final LineStyle creamFill;
    private final LineStyle mauveFill;
    private final LineStyle blueGrayFill;
    private final LineStyle slateFill;
    private final LineStyle paleFill;
    private final LineStyle whiteThickDotted;
    private final LineStyle pinkFill2;
    private final LineStyle lavenderFill;
    private final LineStyle sandFill;
    private final LineStyle mintFill;
    private final LineStyle blueGrayFillWide;
    private final LineStyle roseFill;
    private final LineStyle paleYellowFill;
    private final LineStyle whiteFill2;
    private final LineStyle greyBlueFill;
    private final LineStyle oliveFill;
    private final LineStyle beigeFill;
    private final LineStyle grayFill2;
    private final LineStyle whiteBlockFill;
    private final LineStyle dashedSilverLine;
    private final LineStyle taupeFill;
    private final LineStyle steelFill;
    private final LineStyle lilacFill;
    private final LineStyle grayDashedLine;

    /**
     * Each blank final field must be assigned exactly once here or the class will not compile.
     * Order matters only for blueGrayFillWide, which reads blueGrayFill.
     */
    public DayStyle() {
        // darkOutline and darkOutlineWide are built with identical arguments; getLineStyle returns
        // darkOutlineWide for key 11 and darkOutline for keys 12 and 16.
        darkOutline = new LineStyle(0x404040).withWidth(2);
        darkOutlineWide = new LineStyle(0x404040).withWidth(2);
        dottedDarkOutline = new LineStyle(0x404040).withWidth(2).withDashPattern(LineStyle.DashPattern.DOTTED);
        stripedGrayLine = new LineStyle(0x808080).withWidth(2).withDashPattern(LineStyle.DashPattern.STRIPED);
        lightFill = new LineStyle(0xF3F5E9);
        creamFill = new LineStyle(0xFCDFB4);
        mauveFill = new LineStyle(0xA6C7A6);
        blueGrayFill = new LineStyle(0xA3DDFC);
        slateFill = new LineStyle(0x43B8EF);
        paleFill = new LineStyle(0xC5E6F7);
        whiteThickDotted = new LineStyle(0xFFFFFF).withWidth(6).withDashPattern(LineStyle.DashPattern.DOTTED);
        pinkFill2 = new LineStyle(0xD8816D);
        lavenderFill = new LineStyle(0xB39D7D);
        sandFill = new LineStyle(0xCABA94);
        mintFill = new LineStyle(0xEAB6A3);
        // Must stay after the blueGrayFill assignment, because reading a blank final before it is
        // definitely assigned is a compile error. The result is blueGrayFill at level 2, which
        // getLayer returns for layers 4, 5, 7, 8, 9 and 10.
        blueGrayFillWide = blueGrayFill.withLevel(2);
        roseFill = new LineStyle(0xF4424B);
        paleYellowFill = new LineStyle(0xF7D7B7);
        whiteFill2 = new LineStyle(0xFFFFFF);
        greyBlueFill = new LineStyle(0xB8704D);
        oliveFill = new LineStyle(0x20C020);
        beigeFill = new LineStyle(0xE02020);
        grayFill2 = new LineStyle(0x909090);
        whiteBlockFill = new LineStyle(0xFFFFFF).withDashPattern(LineStyle.DashPattern.BLOCKS);
        dashedSilverLine = new LineStyle(0xA0A0A0).withDashPattern(LineStyle.DashPattern.DASHED);
        taupeFill = new LineStyle(0xD1D8E0);
        steelFill = new LineStyle(0x80D0F4);
        dashedDarkLine = new LineStyle(0x444444).withWidth(3).withDashPattern(LineStyle.DashPattern.DASHED);
        lilacFill = new LineStyle(0xE5DFCD);
        grayDashDotLine = new LineStyle(0x909090).withWidth(3).withDashPattern(LineStyle.DashPattern.DASHED_DOTTED);
        grayThinLine = new LineStyle(0x808080).withWidth(1);
        grayDashedLine = new LineStyle(0x909090).withWidth(3).withDashPattern(LineStyle.DashPattern.DASHED);
        silverFill = new LineStyle(0xC0C0C0);
        charcoalFill = new LineStyle(0x666666);
        whiteBackground = new LineStyle(0xFFFFFF);
    }

    @Override
    public LineStyle getMainStyle() {
        return whiteBackground;
    }

    @Override
    public LineStyle getLineStyle(final int key) {
        // Unlike the other lookups there is no MapStyle fallback here: key 14, or any key other
        // than 11, 12, 13, 15 and 16, throws IllegalArgumentException with the key in the message.
        switch (key) {
            case 11:
                return darkOutlineWide;
            case 12:
                return darkOutline;
            case 13:
                return stripedGrayLine;
            case 15:
                return dottedDarkOutline;
            // Keys 12 and 16 return the same darkOutline instance.
            case 16:
                return darkOutline;
            default:
                throw new IllegalArgumentException("invalid value: " + key);
        }
    }

    @Override
    public String getStyleName() {
        return "tommy/day";
    }

    @Override
    public LineStyle getPrimary() {
        return charcoalFill;
    }

    @Override
    public LineStyle getSecondary() {
        return lightFill;
    }

    @Override
    public LineStyle getLineBase(final int layerId) {
        // Only the ids listed here get a style from this class; any other id, such as 1, is
        // resolved by MapStyle.getLineBase.
        switch (layerId) {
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
                // Thirteen ids share slateFill. In getBaseStyle, 32 and 41 are not part of the
                // matching group and get lightFill and paleFill instead.
                return slateFill;

            case 21:
                return pinkFill2;
            case 26:
                return silverFill;
            case 29:
                return sandFill;
            case 30:
                return lavenderFill;
            case 34:
                // Level 1 is applied on each call rather than stored in a field, unlike
                // blueGrayFillWide.
                return dashedDarkLine.withLevel(1);
            case 38:
                return whiteThickDotted;
            case 43:
                return grayThinLine;
            case 49:
            case 53:
            case 54:
                // Layers 49, 53 and 54 share grayDashedLine, while 55 gets the dash-dot line;
                // getBaseStyle gives lightFill to all four.
                return grayDashedLine;
            case 55:
                return grayDashDotLine;
            default:
                return super.getLineBase(layerId);
        }
    }

    @Override
    public LineStyle getBaseStyle(final int layerId) {
        // Unlisted ids fall back to MapStyle.getBaseStyle.
        switch (layerId) {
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
                return blueGrayFill;

            case 59:
                return warmFill;
            case 21:
                return mintFill;
            case 23:
                return dashedSilverLine;
            case 24:
            case 35:
                return mauveFill;
            case 25:
                return grayDashDotLine;
            case 26:
                // Layer 26 gets whiteBlockFill here but silverFill from getLineBase.
                return whiteBlockFill;
            case 27:
            case 32:
            case 49:
            case 53:
            case 54:
            case 55:
                // Six ids share lightFill, the same instance that getSecondary returns.
                return lightFill;
            case 29:
                return peachFill;
            case 30:
                return ivoryFill;
            case 33:
                return creamFill;
            case 34:
                return steelFill;
            case 36:
                return greyBlueFill;
            case 38:
            case 41:
                return paleFill;
            case 39:
                return taupeFill;
            case 40:
                return grayFill2;
            case 43:
                return silverFillAlt;
            case 44:
                return beigeFill;
            case 45:
                return oliveFill;
            case 51:
                return lilacFill;
            case 52:
                return whiteFillAlt;

            default:
                return super.getBaseStyle(layerId);
        }
    }

    @Override
    public LineStyle getLayer(final int layerId) {
        // Only ids 4, 5, 7, 8, 9, 10 and 30 get a layer style. Every other id returns null,
        // including ids the other lookups handle, such as 21, so a caller that dereferences the
        // result without checking fails there.
        switch (layerId) {
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
                // These six ids also get slateFill as line base and blueGrayFill as base; this
                // returns the level-2 variant of blueGrayFill.
                return blueGrayFillWide;
            case 30:
                return paleYellowFill;
            default:
                return null;
        }
    }
}
