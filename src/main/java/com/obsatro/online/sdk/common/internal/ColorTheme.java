/*
 * Supplies map styling by numeric id. The constructor builds every LineStyle once into final
 * fields, and the getters choose among them, applying withLevel in a few cases. One field can
 * serve several roles: landColor is both getSecondary() and the base style for ids 27, 32, 49, 53,
 * 54 and 55. getLineBase depends on getBaseStyle, because for some ids the line base is the base
 * style at level 1. Edge types are handled separately by getLineStyle, which has no fallback.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Theme mapping layer ids and edge types to line styles. Ids without a case fall back to the
 * parent class for base and line styles, but getLayer returns null for them.
 */
public class ColorTheme extends MapStyle {

    /**
     * Fields are assigned only in the constructor. Some are built from identical arguments, such
     * as darkOutline and darkRoadEdge, or landColor and pathColor, yet stay separate objects
     * returned for different ids.
     */
    private final LineStyle darkOutline;
    private final LineStyle darkRoadEdge;
    private final LineStyle dottedEdge;
    private final LineStyle stripedEdge;
    private final LineStyle landColor;
    private final LineStyle waterColor;
    private final LineStyle pathColor;
    private final LineStyle forestColor;
    private final LineStyle nodataColor;
    private final LineStyle buildingColor;
    private final LineStyle boundaryStyle;
    private final LineStyle whiteColor;
    private final LineStyle cityFill;
    private final LineStyle lightFill;
    private final LineStyle highwayFill;
    private final LineStyle blackColor;
    private final LineStyle tileBackground;
    private final LineStyle motorwayFill;
    private final LineStyle trafficFill;
    private final LineStyle labelFill;
    private final LineStyle railColor;
    private final LineStyle waterLabel;
    private final LineStyle roadLabel;
    private final LineStyle greenLabel;
    private final LineStyle blockPattern;
    private final LineStyle grayFill4;
    private final LineStyle pedestrianFill;
    private final LineStyle buildingEdge;
    private final LineStyle routeStyle;
    private final LineStyle regionFill;
    private final LineStyle areaFill;
    private final LineStyle dashedDotted;
    private final LineStyle dashedFill;
    private final LineStyle seaFill;
    private final LineStyle ferryStyle;
    private final LineStyle contourStyle;
    private final LineStyle borderColor;
    private final LineStyle backgroundColor;

    /**
     * Each chain such as new LineStyle(c).withWidth(2.0).withDashPattern(p) applies every setting
     * to the result of the previous call. tileBackground reads forestColor, so it must stay after
     * that assignment or the final field would be read before it is set.
     */
    public ColorTheme() {
        darkOutline = new LineStyle(0x404040).withWidth(2.0);
        darkRoadEdge = new LineStyle(0x404040).withWidth(2.0);
        dottedEdge = new LineStyle(0x404040).withWidth(2.0).withDashPattern(LineStyle.DashPattern.DOTTED);
        stripedEdge = new LineStyle(0x808080).withWidth(2.0).withDashPattern(LineStyle.DashPattern.STRIPED);
        landColor = new LineStyle(0xf6e970);
        waterColor = new LineStyle(0x8f8f8f);
        pathColor = new LineStyle(0xf6e970);
        forestColor = new LineStyle(0x5bbdf8);
        nodataColor = new LineStyle(0x43b8ef);
        buildingColor = new LineStyle(0x42acf8);
        boundaryStyle = new LineStyle(0).withWidth(1.0).withDashPattern(LineStyle.DashPattern.SOLID).withWidth(1.0);
        whiteColor = new LineStyle(0xffffff);
        cityFill = new LineStyle(0xfef3ae);
        lightFill = new LineStyle(0xffffff);
        highwayFill = new LineStyle(0xf4e242);
        blackColor = new LineStyle(0);
        tileBackground = forestColor.withLevel(2);
        motorwayFill = new LineStyle(0xf4424b);
        trafficFill = new LineStyle(0xf7d7b7);
        labelFill = new LineStyle(0xffffff);
        railColor = new LineStyle(0xb8704d);
        waterLabel = new LineStyle(0x20c020);
        roadLabel = new LineStyle(0xe02020);
        greenLabel = new LineStyle(0x909090);
        blockPattern = new LineStyle(0xffffff).withDashPattern(LineStyle.DashPattern.BLOCKS);
        grayFill4 = new LineStyle(0xc0c0c0);
        pedestrianFill = new LineStyle(0x8f8f8f);
        buildingEdge = new LineStyle(0x80d0f4);
        routeStyle = new LineStyle(0x444444).withWidth(3.0).withDashPattern(LineStyle.DashPattern.DASHED);
        regionFill = new LineStyle(0x8f8f8f);
        areaFill = new LineStyle(0xf0f0f0);
        dashedDotted = new LineStyle(0x909090).withWidth(3.0).withDashPattern(LineStyle.DashPattern.DASHED_DOTTED);
        dashedFill = new LineStyle(0xa0a0a0).withDashPattern(LineStyle.DashPattern.DASHED);
        seaFill = new LineStyle(0xa0a0a0);
        ferryStyle = new LineStyle(0x808080).withWidth(1.0);
        contourStyle = new LineStyle(0x909090).withWidth(3.0).withDashPattern(LineStyle.DashPattern.DASHED);
        borderColor = new LineStyle(0x666666);
        backgroundColor = new LineStyle(0xffffff);
    }

    @Override
    public LineStyle getMainStyle() {
        return backgroundColor;
    }

    @Override
    public LineStyle getLineStyle(int edgeType) {
        // Edge types 12 and 16 share darkOutline. Any type other than 11, 12, 13, 15 or 16 throws
        // IllegalArgumentException, so 14, for example, fails.
        switch (edgeType) {
            case 11: return darkRoadEdge;
            case 12:
            case 16: return darkOutline;
            case 13: return stripedEdge;
            case 15: return dottedEdge;
            default: throw new IllegalArgumentException("invalid value: " + edgeType);
        }
    }

    @Override
    public String getStyleName() {
        return "ocean/day";
    }

    @Override
    public LineStyle getPrimary() {
        return borderColor;
    }

    @Override
    public LineStyle getSecondary() {
        return landColor;
    }

    @Override
    public LineStyle getLineBase(int layerId) {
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
            // These ids get nodataColor as line base while getBaseStyle gives most of them
            // forestColor. The exceptions are 32, which gets landColor, and 41, which gets
            // buildingColor.
            case 56: return nodataColor;
            case 26: return grayFill4;
            case 43: return ferryStyle;
            // routeStyle is lifted to level 1 on every call, over a buildingEdge base for id 34.
            case 34: return routeStyle.withLevel(1);
            case 21:
            case 23:
            case 24:
            case 29:
            case 30:
            case 35:
            case 39:
            case 40:
            case 51:
            // The result follows getBaseStyle for the same id, so getLineBase(23) is dashedFill at
            // level 1 and getLineBase(21) is whiteColor at level 1. Changing a getBaseStyle case,
            // or overriding it, changes these too.
            case 52: return getBaseStyle(layerId).withLevel(1);
            case 38: return boundaryStyle;
            case 49:
            case 53:
            // Ids 49, 53 and 54 draw contourStyle as line over the landColor base that
            // getBaseStyle gives them.
            case 54: return contourStyle;
            case 55: return dashedDotted;
        }
        return super.getLineBase(layerId);
    }

    @Override
    public LineStyle getBaseStyle(int layerId) {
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
            case 56: return forestColor;
            case 59: return warmFill;
            case 21: return whiteColor;
            case 23: return dashedFill;
            case 24: return pathColor;
            case 25: return dashedDotted;
            case 26: return blockPattern;
            case 27:
            case 32:
            case 49:
            case 53:
            case 54:
            case 55: return landColor;
            case 29: return cityFill;
            case 30: return lightFill;
            case 33: return waterColor;
            case 34: return buildingEdge;
            case 35: return pathColor;
            case 36: return railColor;
            case 38:
            case 41: return buildingColor;
            case 39: return pedestrianFill;
            case 40: return greenLabel;
            case 43: return seaFill;
            case 44: return roadLabel;
            case 45: return waterLabel;
            case 51: return regionFill;
            case 52: return areaFill;
        }
        return super.getBaseStyle(layerId);
    }

    @Override
    public LineStyle getLayer(int layerId) {
        switch (layerId) {
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            // For ids 4, 5 and 7 to 10 the layer is forestColor, their base style, at level 2.
            case 10: return tileBackground;
            case 30: return trafficFill;
        }
        return null;
    }

}
