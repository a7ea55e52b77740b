/*
 * Chooses a colour style for each map feature type code. getBaseStyle and getLineBase each switch
 * on the code and fall back to the basic day style's answer. Water codes get a fill, a line and a
 * layer, all built from the water and waterway colours.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * BasicDayStyle's feature groups and patterns with a palette's own colours for land, water,
 * waterways, roads, parks and text. Codes not listed here keep the basic day style. Each palette
 * names itself in getStyleName, which MapStyle's constructor reads before these fields are set.
 */
public abstract class RecolouredDayStyle extends BasicDayStyle {

    private final LineStyle landFill;
    private final LineStyle textColor;
    private final LineStyle waterFill;
    private final LineStyle waterLine;
    private final LineStyle waterLayer;
    private final LineStyle roadFill;
    private final LineStyle roadLayer;
    private final LineStyle parkFill;
    private final LineStyle cityFill;

    /**
     * Each int becomes one LineStyle. roadLayer is kept apart from road, so code 30 fills with
     * road and draws its layer with roadLayer.
     */
    protected RecolouredDayStyle(int land, int text, int water, int waterway, int road, int roadLayer, int park,
            int city) {
        this.landFill = new LineStyle(land);
        this.textColor = new LineStyle(text);
        this.waterFill = new LineStyle(water);
        this.waterLine = new LineStyle(waterway);
        // The water layer is built from waterFill through withLevel(2), so it shares the water
        // colour with the fill.
        this.waterLayer = waterFill.withLevel(2);
        this.roadFill = new LineStyle(road);
        this.roadLayer = new LineStyle(roadLayer);
        this.parkFill = new LineStyle(park);
        this.cityFill = new LineStyle(city);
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
     * Fill style per type code. For example, 33 returns cityFill, while 6 is not listed and falls
     * through to BasicDayStyle.
     */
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

    /**
     * Water codes, plus 32 and 41, draw their line as water. Code 32 therefore fills as land but
     * outlines as water.
     */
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

    /**
     * Only codes 4, 5 and 7 to 10 get the water layer, and 30 gets the road layer. Every other
     * code gets null here rather than the base style's answer.
     */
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
