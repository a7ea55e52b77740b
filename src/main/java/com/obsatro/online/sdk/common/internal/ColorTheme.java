package com.obsatro.online.sdk.common.internal;

/**
 * Theme mapping layer ids and edge types to Camera styles. Ids without a case fall back to the
 * parent class for base and line styles, but getLayer returns null for them.
 */
public class ColorTheme extends MapStyle {

    private final Camera darkOutline;
    private final Camera darkRoadEdge;
    private final Camera dottedEdge;
    private final Camera stripedEdge;
    private final Camera landColor;
    private final Camera waterColor;
    private final Camera pathColor;
    private final Camera forestColor;
    private final Camera nodataColor;
    private final Camera buildingColor;
    private final Camera boundaryStyle;
    private final Camera whiteColor;
    private final Camera cityFill;
    private final Camera lightFill;
    private final Camera highwayFill;
    private final Camera blackColor;
    private final Camera tileBackground;
    private final Camera motorwayFill;
    private final Camera trafficFill;
    private final Camera labelFill;
    private final Camera railColor;
    private final Camera waterLabel;
    private final Camera roadLabel;
    private final Camera greenLabel;
    private final Camera blockPattern;
    private final Camera grayFill4;
    private final Camera pedestrianFill;
    private final Camera buildingEdge;
    private final Camera routeStyle;
    private final Camera regionFill;
    private final Camera areaFill;
    private final Camera dashedDotted;
    private final Camera dashedFill;
    private final Camera seaFill;
    private final Camera ferryStyle;
    private final Camera contourStyle;
    private final Camera borderColor;
    private final Camera backgroundColor;

    public ColorTheme() {
        darkOutline = new Camera(0x404040).withWidth(2.0);
        darkRoadEdge = new Camera(0x404040).withWidth(2.0);
        dottedEdge = new Camera(0x404040).withWidth(2.0).withDashPattern(Camera.DashPattern.DOTTED);
        stripedEdge = new Camera(0x808080).withWidth(2.0).withDashPattern(Camera.DashPattern.STRIPED);
        landColor = new Camera(0xf6e970);
        waterColor = new Camera(0x8f8f8f);
        pathColor = new Camera(0xf6e970);
        forestColor = new Camera(0x5bbdf8);
        nodataColor = new Camera(0x43b8ef);
        buildingColor = new Camera(0x42acf8);
        // Black, 1-wide solid line. Only layer 38 uses it, as that layer's line style.
        boundaryStyle = new Camera(0).withWidth(1.0).withDashPattern(Camera.DashPattern.SOLID).withWidth(1.0);
        whiteColor = new Camera(0xffffff);
        cityFill = new Camera(0xfef3ae);
        lightFill = new Camera(0xffffff);
        highwayFill = new Camera(0xf4e242);
        blackColor = new Camera(0);
        // Derived from forestColor, so changing forestColor also changes the background of layers
        // 4 to 10.
        tileBackground = forestColor.withShade(2);
        motorwayFill = new Camera(0xf4424b);
        trafficFill = new Camera(0xf7d7b7);
        labelFill = new Camera(0xffffff);
        railColor = new Camera(0xb8704d);
        waterLabel = new Camera(0x20c020);
        roadLabel = new Camera(0xe02020);
        greenLabel = new Camera(0x909090);
        blockPattern = new Camera(0xffffff).withDashPattern(Camera.DashPattern.BLOCKS);
        grayFill4 = new Camera(0xc0c0c0);
        pedestrianFill = new Camera(0x8f8f8f);
        buildingEdge = new Camera(0x80d0f4);
        routeStyle = new Camera(0x444444).withWidth(3.0).withDashPattern(Camera.DashPattern.DASHED);
        regionFill = new Camera(0x8f8f8f);
        areaFill = new Camera(0xf0f0f0);
        dashedDotted = new Camera(0x909090).withWidth(3.0).withDashPattern(Camera.DashPattern.DASHED_DOTTED);
        dashedFill = new Camera(0xa0a0a0).withDashPattern(Camera.DashPattern.DASHED);
        seaFill = new Camera(0xa0a0a0);
        ferryStyle = new Camera(0x808080).withWidth(1.0);
        contourStyle = new Camera(0x909090).withWidth(3.0).withDashPattern(Camera.DashPattern.DASHED);
        borderColor = new Camera(0x666666);
        backgroundColor = new Camera(0xffffff);
    }

    @Override
    public Camera getMainStyle() {
        return backgroundColor;
    }

    @Override
    public Camera getEdgeStyle(int edgeType) {
        // Only edge types 11, 12, 13, 15 and 16 are accepted. Any other value, 14 included, throws
        // IllegalArgumentException.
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
    public Camera getPrimary() {
        return borderColor;
    }

    @Override
    public Camera getSecondary() {
        return landColor;
    }

    @Override
    public Camera getLineBase(int layerId) {
        // Ids with no case here use the parent's line style.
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
            // These layers share one line color. Their fills come from getBaseStyle: forestColor
            // for most of them, but landColor for 32 and buildingColor for 41.
            case 56: return nodataColor;
            case 26: return grayFill4;
            case 43: return ferryStyle;
            case 34: return routeStyle.withShade(1);
            case 21:
            case 23:
            case 24:
            case 29:
            case 30:
            case 35:
            case 39:
            case 40:
            case 51:
            // The line is this class's own fill for the same id, shaded by 1. Each of these ids
            // has its own case in getBaseStyle, so removing one there would shade the parent's
            // style instead.
            case 52: return getBaseStyle(layerId).withShade(1);
            case 38: return boundaryStyle;
            case 49:
            case 53:
            case 54: return contourStyle;
            case 55: return dashedDotted;
        }
        return super.getLineBase(layerId);
    }

    @Override
    public Camera getBaseStyle(int layerId) {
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
            // Layer 59 uses the inherited default style, not a color from this theme.
            case 59: return defaultStyle;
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
        // Ids with no case here use the parent's fill.
        return super.getBaseStyle(layerId);
    }

    @Override
    public Camera getLayer(int layerId) {
        switch (layerId) {
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10: return tileBackground;
            case 30: return trafficFill;
        }
        // Every id outside 4 to 10 and 30 gets null, so callers must check for null.
        return null;
    }

}
