package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Base style palette. Subclasses supply the abstract lookups. The shared tables below map only
 * codes 21, 29 and 30 to fixed Camera instances and return null for any other code.
 */
public abstract class MapStyle {
    /**
     * Static and shared by every style. Each construction appends its name, entries are never
     * removed, and building the same style twice stores its name twice. ArrayList gives no
     * synchronization for concurrent construction.
     */
    private static final List styleRegistry = new ArrayList();
    /**
     * Each style object creates these once and the getters return them directly, so repeated calls
     * with the same code return the same object. warmFill is protected so subclasses can reuse it.
     */
    protected final Camera warmFill = new Camera(16772508);
    private final Camera whiteFill = new Camera(16777215);
    private final Camera opaqueFill = new Camera().setWidth(1.0d);
    private final Camera blackFill = new Camera(0);
    private final Camera paleRed = new Camera(16048706);
    private final Camera zeroAlpha = new Camera().setWidth(0.0d);
    private final Camera noneBlack = new Camera(0);
    private final Camera darkGreenFill = new Camera(6142542);
    private final Camera transparentAlpha = new Camera().setWidth(0.0d);
    private final Camera whiteStroke = new Camera(16777215);
    private final Camera paleRedStroke = new Camera(16048706);
    private final Camera grayFill = new Camera(16226840).setWidth(1.0d);
    private final Camera blackStroke = new Camera(0);
    private final Camera greenTint = new Camera(16007755);
    private final Camera zeroAlpha2 = new Camera().setWidth(0.0d);
    private final Camera whiteHalo = new Camera(16777215);
    private final Camera greenStroke = new Camera(4355527);
    private final Camera greenStrokeOpaque = new Camera(4355527).setWidth(1.0d);
    private final Camera whiteLine = new Camera(16777215);
    private final Camera blueFill = new Camera(7446594);
    private final Camera blueFillZero = new Camera(7446594).setWidth(0.0d);
    private final Camera whiteEdge = new Camera(16777215);
    private final Camera darkBlue = new Camera(7118659);
    private final Camera darkBlueZero = new Camera(7118659).setWidth(0.0d);
    private final Camera yellowFill = new Camera(16767744);
    private final Camera tealFill = new Camera(7303112);
    private final Camera tealZero = new Camera(7303112).setWidth(0.0d);
    private final Camera whiteGlow = new Camera(16777215);
    private final Camera paleRedBorder = new Camera(16048706);
    private final Camera grayOutline = new Camera(16226840).setWidth(1.0d);
    private final Camera blackBorder = new Camera(0);
    private final Camera redFill = new Camera(16711680);
    private final Camera redZero = new Camera().setWidth(0.0d);
    private final Camera whiteRed = new Camera(16777215);
    private final Camera redStroke = new Camera(16711680);
    private final Camera redStrokeZero = new Camera().setWidth(0.0d);
    private final Camera whiteEdgeAlt = new Camera(16777215);
    private final Camera grayBlue = new Camera(4289736);
    private final Camera grayZero = new Camera().setWidth(0.0d);
    private final Camera whiteCap = new Camera(16777215);
    private final Camera paleRedLine = new Camera(16048706);
    private final Camera paleRedZero = new Camera(16226840).setWidth(0.0d);
    private final Camera darkGray = new Camera(2123736);
    private final Camera darkGrayZero = new Camera().setWidth(0.0d);
    private final Camera whiteSurface = new Camera(16777215);
    private final Camera blackSurface = new Camera(0);
    private final Camera tealLine = new Camera(4355271);
    private final Camera tealLineZero = new Camera(4355271).setWidth(0.0d);
    private final Camera pinkFill = new Camera(13983841);
    private final Camera pinkZero = new Camera(13983841).setWidth(0.0d);
    private final Camera whiteLabel = new Camera(16777215);
    private final Camera whiteLabelAlt = new Camera(16777215);
    private final Camera grayAccent = new Camera(4289736);
    private final Camera grayAccentZero = new Camera().setWidth(0.0d);
    private final Camera whiteBand = new Camera(16777215);
    private final Camera blackBandOpaque = new Camera(0).setWidth(1.0d);
    private final Camera blackBand = new Camera(0);
    private final Camera whiteBandAlt = new Camera(16777215);
    private final Camera dottedDash = new Camera(4473924).setWidth(2.0d).setDashPattern(Camera.DashPattern.DOTTED);
    private final Camera dashGrayZero = new Camera(4473924).setWidth(0.0d);
    private final Camera defaultGray = new Camera(4473924);
    private final Camera dashedRound = new Camera(8421504).setDashPattern(Camera.DashPattern.DASHED).setCap(Camera.CapStyle.ROUND);

    /**
     * Called from the base constructor before any subclass field initializer has run, so
     * implementations must not depend on their own instance fields.
     */
    public abstract String getStyleName();

    public MapStyle() {
        styleRegistry.add(getStyleName());
    }

    public abstract Camera getLayerStyle(int i);

    public abstract Camera getMainStyleAlt();

    public abstract Camera getPrimary();

    public abstract Camera getRouteStyle(int i);

    public abstract Camera getSecondary();

    /**
     * Code 61 returns a copy of the WATER base style, so a caller adjusting it leaves the shared
     * instance unchanged. The recursion ends only while the WATER id is not 61.
     */
    public Camera getBaseStyle(int i) {
        switch (i) {
            case 58:
                return this.dashedRound;
            case 61:
                return getBaseStyle(LayerType.WATER.getId()).copy();
            default:
                return this.defaultGray;
        }
    }

    /**
     * Returns null in the base class. Callers must check for null unless a subclass overrides
     * this.
     */
    public Camera getMainStyle() {
        return null;
    }

    /**
     * Like the other type-keyed tables here, only codes 21, 29 and 30 yield a style. Any other
     * code gives null.
     */
    public Camera getRoadLabel(int type) {
        switch (type) {
            case 21:
                return this.whiteEdge;
            case 29:
                return this.whiteLine;
            case 30:
                return this.blackFill;
            default:
                return null;
        }
    }

    public Camera getTrafficFill(int type) {
        switch (type) {
            case 21:
                return this.whiteBand;
            case 29:
                return this.grayAccent;
            case 30:
                return this.whiteFill;
            default:
                return null;
        }
    }

    public Camera getTrafficBorder(int type) {
        switch (type) {
            case 21:
                return this.pinkFill;
            case 29:
                return this.tealLine;
            case 30:
                return this.whiteFill;
            default:
                return null;
        }
    }

    public Camera getAlternateFill(int type) {
        switch (type) {
            case 21:
                return this.darkGray;
            case 29:
                return this.paleRedLine;
            case 30:
                return this.whiteFill;
            default:
                return null;
        }
    }

    public Camera getAlternateBorder(int type) {
        switch (type) {
            case 21:
                return this.darkGreenFill;
            case 29:
                return this.paleRed;
            case 30:
                return this.whiteFill;
            default:
                return null;
        }
    }

    public Camera getRestrictedFill(int type) {
        switch (type) {
            case 21:
                return this.tealFill;
            case 29:
                return this.darkBlue;
            case 30:
                return this.blackFill;
            default:
                return null;
        }
    }

    public Camera getRestrictedBorder(int type) {
        switch (type) {
            case 21:
                return this.greenTint;
            case 29:
                return this.paleRedStroke;
            case 30:
                return this.whiteFill;
            default:
                return null;
        }
    }

    public Camera getHighwayFill(int type) {
        switch (type) {
            case 21:
                return this.blueFill;
            case 29:
                return this.greenStroke;
            case 30:
                return this.whiteFill;
            default:
                return null;
        }
    }

    public Camera getHighwayBorder(int type) {
        switch (type) {
            case 21:
                return this.grayBlue;
            case 29:
                return this.redStroke;
            case 30:
                return this.whiteFill;
            default:
                return null;
        }
    }

    public Camera getMotorwayFill(int type) {
        switch (type) {
            case 21:
                return this.redFill;
            case 29:
                return this.paleRedBorder;
            case 30:
                return this.whiteFill;
            default:
                return null;
        }
    }

    /**
     * Passes 0 as the floor, so only a negative scaled width is raised.
     */
    public Camera getLine(int type, int zoomLevel) {
        return getScaledLine(type, zoomLevel, 0);
    }

    /**
     * zoom sets a minimum for the resulting width; it does not scale it. Example: base width 2 at
     * zoomLevel 10 gives 2 × (10/17)² ≈ 0.69, which a zoom of 1 raises to 1. At zoomLevel 34 the
     * factor is 4 and the width becomes 8. For code 57, setWidth is applied to the dottedDash
     * field itself.
     */
    public Camera getScaledLine(int type, int zoomLevel, int zoom) {
        Camera ts = getLineBase(type);
        // width grows with the square of the zoom level relative to 17
        double zoomScale = ((double) zoomLevel) / 17.0d;
        return ts.setWidth(Math.max((double) zoom, ts.width * zoomScale * zoomScale));
    }

    /**
     * Code 57 skips getBaseStyle and the shade(1) step.
     */
    public Camera getLineBase(int type) {
        switch (type) {
            case 57:
                return this.dottedDash;
            default:
                return getBaseStyle(type).shade(1);
        }
    }

    /**
     * z chooses the table and transform chooses the entry in it. Every branch forces text size 11.
     * Codes 31 and 33 to 36 use the same table. A transform other than 21, 29 or 30 makes the
     * table return null, and the setSize call then throws NullPointerException.
     */
    public Camera getLabelStyle(int transform, int z) {
        switch (z) {
            case 2:
                return getLabelFill(transform).setSize(11.0d);
            case 3:
                return getLabelCasing(transform).setSize(11.0d);
            case 4:
                return getWaterLabel(transform).setSize(11.0d);
            case 5:
                return getRoadLabel(transform).setSize(11.0d);
            case 8:
                return getParkLabel(transform).setSize(11.0d);
            case 10:
                return getCityLabel(transform).setSize(11.0d);
            case 12:
                return getPlaceLabel(transform).setSize(11.0d);
            case 31:
                return getLabelStroke(transform).setSize(11.0d);
            case 33:
            case 34:
            case 35:
            case 36:
                return getLabelStroke(transform).setSize(11.0d);
            default:
                return getLabelHalo(transform).setSize(11.0d);
        }
    }

    public Camera getLabelCasing(int transform) {
        switch (transform) {
            case 21:
                return this.blackBand;
            case 29:
                return this.whiteBandAlt;
            case 30:
                return this.blackFill;
            default:
                return null;
        }
    }

    public Camera getLabelHalo(int transform) {
        switch (transform) {
            case 21:
                return this.whiteHalo;
            case 29:
                return this.blackStroke;
            case 30:
                return this.blackFill;
            default:
                return null;
        }
    }

    public Camera getLabelFill(int type) {
        switch (type) {
            case 21:
                return this.whiteSurface;
            case 29:
                return this.blackSurface;
            case 30:
                return this.blackFill;
            default:
                return null;
        }
    }

    public Camera getLabelStroke(int transform) {
        switch (transform) {
            case 21:
                return this.whiteGlow;
            case 29:
                return this.yellowFill;
            case 30:
                return this.blackFill;
            default:
                return null;
        }
    }

    public Camera getCityLabel(int type) {
        switch (type) {
            case 21:
                return this.whiteCap;
            case 29:
                return this.whiteEdgeAlt;
            case 30:
                return this.blackFill;
            default:
                return null;
        }
    }

    public Camera getWaterLabel(int type) {
        switch (type) {
            case 21:
                return this.whiteRed;
            case 29:
                return blackBorder;
            case 30:
                return blackFill;
            default:
                return null;
        }
    }

    public Camera getParkLabel(int type) {
        switch (type) {
            case 21:
                return this.whiteStroke;
            case 29:
                return this.noneBlack;
            case 30:
                return this.blackFill;
            default:
                return null;
        }
    }

    public Camera getPlaceLabel(int type) {
        switch (type) {
            case 21:
                return this.whiteLabel;
            case 29:
                return this.whiteLabelAlt;
            case 30:
                return this.blackFill;
            default:
                return null;
        }
    }

    /**
     * Same dispatch as getLabelStyle, but over the line tables, and it forces a round join instead
     * of a size. An unknown transform code gives the same NullPointerException.
     */
    public Camera getLabelOverlay(int transform, int z) {
        switch (z) {
            case 2:
                return getTunnelLine(transform).setJoin(Camera.JoinStyle.ROUND);
            case 3:
                return getBridgeLine(transform).setJoin(Camera.JoinStyle.ROUND);
            case 4:
                return getRailLine(transform).setJoin(Camera.JoinStyle.ROUND);
            case 5:
                return getRiverLine(transform).setJoin(Camera.JoinStyle.ROUND);
            case 8:
                return getCoastline(transform).setJoin(Camera.JoinStyle.ROUND);
            case 10:
                return getRouteCasing(transform).setJoin(Camera.JoinStyle.ROUND);
            case 12:
                return getBorderLine(transform).setJoin(Camera.JoinStyle.ROUND);
            case 31:
                return getRouteBorderAlt(transform).setJoin(Camera.JoinStyle.ROUND);
            case 33:
            case 34:
            case 35:
            case 36:
                return getRouteBorderAlt(transform).setJoin(Camera.JoinStyle.ROUND);
            default:
                return getBorderFill(transform).setJoin(Camera.JoinStyle.ROUND);
        }
    }

    public Camera getBorderFill(int type) {
        switch (type) {
            case 21:
                return this.zeroAlpha2;
            case 29:
                return this.grayFill;
            case 30:
                return this.opaqueFill;
            default:
                return null;
        }
    }

    public Camera getBorderLine(int type) {
        switch (type) {
            case 21:
                return this.pinkZero;
            case 29:
                return this.tealLineZero;
            case 30:
                return this.opaqueFill;
            default:
                return null;
        }
    }

    public Camera getCoastline(int type) {
        switch (type) {
            case 21:
                return this.transparentAlpha;
            case 29:
                return this.zeroAlpha;
            case 30:
                return this.opaqueFill;
            default:
                return null;
        }
    }

    public Camera getRiverLine(int type) {
        switch (type) {
            case 21:
                return this.blueFillZero;
            case 29:
                return this.greenStrokeOpaque;
            case 30:
                return this.opaqueFill;
            default:
                return null;
        }
    }

    public Camera getRailLine(int type) {
        switch (type) {
            case 21:
                return this.redZero;
            case 29:
                return this.grayOutline;
            case 30:
                return this.opaqueFill;
            default:
                return null;
        }
    }

    public Camera getBridgeLine(int type) {
        switch (type) {
            case 21:
                return this.blackBandOpaque;
            case 29:
                return this.grayAccentZero;
            case 30:
                return this.opaqueFill;
            default:
                return null;
        }
    }

    public Camera getTunnelLine(int type) {
        switch (type) {
            case 21:
                return this.darkGrayZero;
            case 29:
                return this.paleRedZero;
            case 30:
                return this.opaqueFill;
            default:
                return null;
        }
    }

    public Camera getRouteCasing(int type) {
        switch (type) {
            case 21:
                return this.grayZero;
            case 29:
                return this.redStrokeZero;
            case 30:
                return this.opaqueFill;
            default:
                return null;
        }
    }

    public Camera getRouteBorderAlt(int type) {
        switch (type) {
            case 21:
                return this.tealZero;
            case 29:
                return this.darkBlueZero;
            case 30:
                return this.opaqueFill;
            default:
                return null;
        }
    }

    /**
     * i chooses among the road fill and border tables and type chooses the entry. Every result
     * gets a round join. Unknown type codes throw NullPointerException on setJoin.
     */
    public Camera getRoundedRoute(int type, int i) {
        switch (i) {
            case 2:
                return getAlternateFill(type).setJoin(Camera.JoinStyle.ROUND);
            case 3:
                return getTrafficFill(type).setJoin(Camera.JoinStyle.ROUND);
            case 4:
                return getMotorwayFill(type).setJoin(Camera.JoinStyle.ROUND);
            case 5:
                return getHighwayFill(type).setJoin(Camera.JoinStyle.ROUND);
            case 8:
                return getAlternateBorder(type).setJoin(Camera.JoinStyle.ROUND);
            case 10:
                return getHighwayBorder(type).setJoin(Camera.JoinStyle.ROUND);
            case 12:
                return getTrafficBorder(type).setJoin(Camera.JoinStyle.ROUND);
            case 31:
                return getRestrictedFill(type).setJoin(Camera.JoinStyle.ROUND);
            case 33:
            case 34:
            case 35:
            case 36:
                return getRestrictedFill(type).setJoin(Camera.JoinStyle.ROUND);
            default:
                return getRestrictedBorder(type).setJoin(Camera.JoinStyle.ROUND);
        }
    }

    /**
     * Each call builds a new style object, which adds another name to the shared registry. Only
     * BASIC reads time: DAY gives the day style and any other mode the night style. All other
     * styles ignore time. Styles without a case throw IllegalArgumentException. A null style, or a
     * null time with BASIC, throws NullPointerException from the enum switch.
     */
    public static MapStyle createStyle(MapStyleType style, DayNightMode time) {
        switch (style) {
            case BASIC:
                switch (time) {
                    case DAY:
                        return new BasicDayStyle();
                    default:
                        return new NightMapStyle();
                }
            case TOMMY:
                return new DayStyle();
            case GOGO:
                return new GogoStyle();
            case HERO:
                return new HeroDayPalette();
            case OCEAN:
                return new ColorTheme();
            case STREET:
                return new StreetDayStyle();
            case AQUI:
                return new DayChartStyle();
            case FORMAL:
                return new DayStyleSheet();
            case TOPO:
                return new TopoStyle();
            case NATURE:
                return new NatureDayTheme();
            case TRANSPARENT:
                return new TransparentDayStyle();
            case DETAILS:
                return new DayDetailsPath();
            case VISITOR:
                return new VisitorStyle();
            default:
                throw new IllegalArgumentException("style combination not supported: " + style + "/" + time);
        }
    }
}
