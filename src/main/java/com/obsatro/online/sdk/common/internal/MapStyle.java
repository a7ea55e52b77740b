/*
 * Holds a base palette of LineStyle objects and picks one by numeric codes for map drawing.
 * Concrete styles extend it, name themselves through getStyleName and implement the abstract
 * lookups. Construction adds that name to a registry shared by all styles. The two-argument
 * methods getLabelCasing, getLabelHalo and getLabelOverlay first choose a single-code lookup by a
 * second code, then add font size 11 or a round join. getScaledLine scales a base width by zoom,
 * and createStyle turns a style type and day/night mode into a concrete subclass.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Base style palette. Subclasses supply the abstract lookups. The shared tables below map only
 * codes 21, 29 and 30 to fixed LineStyle instances and return null for any other code.
 */
public abstract class MapStyle {
    /**
     * Static and shared by every style. Each construction adds its name if not already present,
     * entries are never removed, and building the same style twice stores its name once. Access
     * is synchronized on the list for concurrent construction.
     */
    private static final List styleRegistry = new ArrayList();
    /**
     * Each instance builds its own set of these objects, and several lookups hand back the same
     * field. For code 30, whiteFill serves eight of the nine lookups behind getLabelOverlay,
     * blackFill serves all nine behind getLabelCasing and getRestrictedFill, and opaqueFill serves
     * all nine behind getLabelHalo. Replacing one of these fields therefore changes every one of
     * those results.
     */
    protected final LineStyle warmFill = new LineStyle(16772508);
    private final LineStyle whiteFill = new LineStyle(16777215);
    private final LineStyle opaqueFill = new LineStyle().withWidth(1.0d);
    private final LineStyle blackFill = new LineStyle(0);
    private final LineStyle paleRed = new LineStyle(16048706);
    private final LineStyle zeroAlpha = new LineStyle().withWidth(0.0d);
    private final LineStyle noneBlack = new LineStyle(0);
    private final LineStyle darkGreenFill = new LineStyle(6142542);
    private final LineStyle transparentAlpha = new LineStyle().withWidth(0.0d);
    private final LineStyle whiteStroke = new LineStyle(16777215);
    private final LineStyle paleRedStroke = new LineStyle(16048706);
    private final LineStyle grayFill = new LineStyle(16226840).withWidth(1.0d);
    private final LineStyle blackStroke = new LineStyle(0);
    private final LineStyle greenTint = new LineStyle(16007755);
    private final LineStyle zeroAlpha2 = new LineStyle().withWidth(0.0d);
    private final LineStyle whiteHalo = new LineStyle(16777215);
    private final LineStyle greenStroke = new LineStyle(4355527);
    private final LineStyle greenStrokeOpaque = new LineStyle(4355527).withWidth(1.0d);
    private final LineStyle whiteLine = new LineStyle(16777215);
    private final LineStyle blueFill = new LineStyle(7446594);
    private final LineStyle blueFillZero = new LineStyle(7446594).withWidth(0.0d);
    private final LineStyle whiteEdge = new LineStyle(16777215);
    private final LineStyle darkBlue = new LineStyle(7118659);
    private final LineStyle darkBlueZero = new LineStyle(7118659).withWidth(0.0d);
    private final LineStyle yellowFill = new LineStyle(16767744);
    private final LineStyle tealFill = new LineStyle(7303112);
    private final LineStyle tealZero = new LineStyle(7303112).withWidth(0.0d);
    private final LineStyle whiteGlow = new LineStyle(16777215);
    private final LineStyle paleRedBorder = new LineStyle(16048706);
    private final LineStyle grayOutline = new LineStyle(16226840).withWidth(1.0d);
    private final LineStyle blackBorder = new LineStyle(0);
    private final LineStyle redFill = new LineStyle(16711680);
    private final LineStyle redZero = new LineStyle().withWidth(0.0d);
    private final LineStyle whiteRed = new LineStyle(16777215);
    private final LineStyle redStroke = new LineStyle(16711680);
    private final LineStyle redStrokeZero = new LineStyle().withWidth(0.0d);
    private final LineStyle whiteEdgeAlt = new LineStyle(16777215);
    private final LineStyle grayBlue = new LineStyle(4289736);
    private final LineStyle grayZero = new LineStyle().withWidth(0.0d);
    private final LineStyle whiteCap = new LineStyle(16777215);
    private final LineStyle paleRedLine = new LineStyle(16048706);
    private final LineStyle paleRedZero = new LineStyle(16226840).withWidth(0.0d);
    private final LineStyle darkGray = new LineStyle(2123736);
    private final LineStyle darkGrayZero = new LineStyle().withWidth(0.0d);
    private final LineStyle whiteSurface = new LineStyle(16777215);
    private final LineStyle blackSurface = new LineStyle(0);
    private final LineStyle tealLine = new LineStyle(4355271);
    private final LineStyle tealLineZero = new LineStyle(4355271).withWidth(0.0d);
    private final LineStyle pinkFill = new LineStyle(13983841);
    private final LineStyle pinkZero = new LineStyle(13983841).withWidth(0.0d);
    private final LineStyle whiteLabel = new LineStyle(16777215);
    private final LineStyle whiteLabelAlt = new LineStyle(16777215);
    private final LineStyle grayAccent = new LineStyle(4289736);
    private final LineStyle grayAccentZero = new LineStyle().withWidth(0.0d);
    private final LineStyle whiteBand = new LineStyle(16777215);
    private final LineStyle blackBandOpaque = new LineStyle(0).withWidth(1.0d);
    private final LineStyle blackBand = new LineStyle(0);
    private final LineStyle whiteBandAlt = new LineStyle(16777215);
    /**
     * getLineBase returns this for code 57 as it is, without the withLevel(1) that other codes
     * get.
     */
    private final LineStyle dottedDash = new LineStyle(4473924).withWidth(2.0d).withDashPattern(LineStyle.DashPattern.DOTTED);
    private final LineStyle dashGrayZero = new LineStyle(4473924).withWidth(0.0d);
    /**
     * getBaseStyle returns this for every code except 58 and 61.
     */
    private final LineStyle defaultGray = new LineStyle(4473924);
    /**
     * getBaseStyle returns this for code 58, and getLineBase then applies level 1 to it.
     */
    private final LineStyle dashedRound = new LineStyle(8421504).withDashPattern(LineStyle.DashPattern.DASHED).withCap(LineStyle.LineCap.ROUND);

    public abstract String getStyleName();

    /**
     * getStyleName is a virtual call made before any subclass field initializer or constructor
     * body runs, so an override must produce its name without relying on subclass fields.
     * MapStyle's own fields above are already set by this point.
     */
    public MapStyle() {
        String name = getStyleName();
        synchronized (styleRegistry) {
            if (!styleRegistry.contains(name)) {
                styleRegistry.add(name);
            }
        }
    }

    public abstract LineStyle getLayer(int i);

    public abstract LineStyle getMainStyle();

    public abstract LineStyle getPrimary();

    public abstract LineStyle getLineStyle(int i);

    public abstract LineStyle getSecondary();

    /**
     * Public and overridable, so the recursive call for code 61 and the calls from getLineBase
     * dispatch to a subclass version when one exists.
     */
    public LineStyle getBaseStyle(int i) {
        switch (i) {
            case 58:
                return this.dashedRound;
            case 61:
                // Resolves code 61 by asking again for LayerType.WATER's id and calling copy() on
                // that result.
                return getBaseStyle(LayerType.WATER.getId()).copy();
            default:
                return this.defaultGray;
        }
    }

    /**
     * The base has no bounds style, so callers must handle null unless a subclass overrides this.
     */
    public LineStyle getBoundsStyle() {
        return null;
    }

    /**
     * getLabelCasing uses this when z is 5. As in every single-code lookup in this class, an
     * unlisted code gives null, so a chained call on the result throws NullPointerException.
     */
    public LineStyle getRoadLabel(int type) {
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

    /**
     * getLabelOverlay uses this when i is 3.
     */
    public LineStyle getTrafficFill(int type) {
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

    /**
     * getLabelOverlay uses this when i is 12.
     */
    public LineStyle getTrafficBorder(int type) {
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

    /**
     * getLabelOverlay uses this when i is 2.
     */
    public LineStyle getAlternateFill(int type) {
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

    /**
     * getLabelOverlay uses this when i is 8.
     */
    public LineStyle getAlternateBorder(int type) {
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

    /**
     * getLabelOverlay uses this for i of 31 and 33 to 36. Its code 30 gives blackFill, the only
     * lookup behind getLabelOverlay where 30 is not whiteFill.
     */
    public LineStyle getRestrictedFill(int type) {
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

    /**
     * getLabelOverlay falls back to this for any i it does not list, including 32.
     */
    public LineStyle getRestrictedBorder(int type) {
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

    /**
     * getLabelOverlay uses this when i is 5.
     */
    public LineStyle getHighwayFill(int type) {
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

    /**
     * getLabelOverlay uses this when i is 10.
     */
    public LineStyle getHighwayBorder(int type) {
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

    /**
     * getLabelOverlay uses this when i is 4.
     */
    public LineStyle getMotorwayFill(int type) {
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
     * Passing 0 as the floor means the width is only scaled, never raised. For example, a base
     * width of 2.0 at zoomLevel 34 becomes 2.0 × 2 × 2 = 8.0.
     */
    public LineStyle getLine(int type, int zoomLevel) {
        return getScaledLine(type, zoomLevel, 0);
    }

    /**
     * zoom acts as a lower bound on the result. With base width 2.0 and zoomLevel 8, the scale is
     * 8/17 ≈ 0.47, and 2.0 × 0.47² ≈ 0.44, so zoom 1 raises the width to 1.0. The cast to double
     * keeps 8/17 from being integer division, which would give 0.
     */
    public LineStyle getScaledLine(int type, int zoomLevel, int zoom) {
        LineStyle ts = getLineBase(type);
        // width grows with the square of the zoom level relative to 17
        double zoomScale = ((double) zoomLevel) / 17.0d;
        return ts.withWidth(Math.max((double) zoom, ts.width * zoomScale * zoomScale));
    }

    /**
     * Every code except 57 goes through the overridable getBaseStyle, so in this class 58 gives
     * dashedRound, 61 the water copy and all other codes defaultGray, each with level 1 applied.
     */
    public LineStyle getLineBase(int type) {
        switch (type) {
            case 57:
                return this.dottedDash;
            default:
                return getBaseStyle(type).withLevel(1);
        }
    }

    /**
     * Picks one of nine single-code label lookups by z, passes transform to it as the code, and
     * sets font size 11.0. z of 31 and 33 to 36 share getLabelStroke, and any other z, such as 32
     * or 0, falls to getLabelGlow. For example, getLabelCasing(21, 5) gives getRoadLabel's
     * whiteEdge at size 11.0. With the base tables, a transform outside 21, 29 and 30 yields null,
     * and withFontSize then throws NullPointerException.
     */
    public LineStyle getLabelCasing(int transform, int z) {
        switch (z) {
            case 2:
                return getLabelFill(transform).withFontSize(11.0d);
            case 3:
                return getLabelBand(transform).withFontSize(11.0d);
            case 4:
                return getWaterLabel(transform).withFontSize(11.0d);
            case 5:
                return getRoadLabel(transform).withFontSize(11.0d);
            case 8:
                return getParkLabel(transform).withFontSize(11.0d);
            case 10:
                return getCityLabel(transform).withFontSize(11.0d);
            case 12:
                return getPlaceLabel(transform).withFontSize(11.0d);
            case 31:
                return getLabelStroke(transform).withFontSize(11.0d);
            case 33:
            case 34:
            case 35:
            case 36:
                return getLabelStroke(transform).withFontSize(11.0d);
            default:
                return getLabelGlow(transform).withFontSize(11.0d);
        }
    }

    /**
     * getLabelCasing uses this when z is 3.
     */
    public LineStyle getLabelBand(int transform) {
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

    /**
     * getLabelCasing falls back to this for any z it does not list.
     */
    public LineStyle getLabelGlow(int transform) {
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

    /**
     * getLabelCasing uses this when z is 2.
     */
    public LineStyle getLabelFill(int type) {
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

    /**
     * getLabelCasing uses this for z of 31 and 33 to 36.
     */
    public LineStyle getLabelStroke(int transform) {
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

    /**
     * getLabelCasing uses this when z is 10.
     */
    public LineStyle getCityLabel(int type) {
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

    /**
     * getLabelCasing uses this when z is 4.
     */
    public LineStyle getWaterLabel(int type) {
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

    /**
     * getLabelCasing uses this when z is 8.
     */
    public LineStyle getParkLabel(int type) {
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

    /**
     * getLabelCasing uses this when z is 12.
     */
    public LineStyle getPlaceLabel(int type) {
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
     * Groups z the same way getLabelCasing does but draws on nine line lookups and applies a round
     * join. For example, getLabelHalo(30, 8) calls getCoastline(30) and gives opaqueFill with a
     * round join. An unlisted transform makes withJoin throw NullPointerException on the null.
     */
    public LineStyle getLabelHalo(int transform, int z) {
        switch (z) {
            case 2:
                return getTunnelLine(transform).withJoin(LineStyle.JoinStyle.ROUND);
            case 3:
                return getBridgeLine(transform).withJoin(LineStyle.JoinStyle.ROUND);
            case 4:
                return getRailLine(transform).withJoin(LineStyle.JoinStyle.ROUND);
            case 5:
                return getRiverLine(transform).withJoin(LineStyle.JoinStyle.ROUND);
            case 8:
                return getCoastline(transform).withJoin(LineStyle.JoinStyle.ROUND);
            case 10:
                return getRouteCasing(transform).withJoin(LineStyle.JoinStyle.ROUND);
            case 12:
                return getBorderLine(transform).withJoin(LineStyle.JoinStyle.ROUND);
            case 31:
                return getRouteBorderAlt(transform).withJoin(LineStyle.JoinStyle.ROUND);
            case 33:
            case 34:
            case 35:
            case 36:
                return getRouteBorderAlt(transform).withJoin(LineStyle.JoinStyle.ROUND);
            default:
                return getBorderFill(transform).withJoin(LineStyle.JoinStyle.ROUND);
        }
    }

    /**
     * getLabelHalo falls back to this for any z it does not list, including 32.
     */
    public LineStyle getBorderFill(int type) {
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

    /**
     * getLabelHalo uses this when z is 12.
     */
    public LineStyle getBorderLine(int type) {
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

    /**
     * getLabelHalo uses this when z is 8.
     */
    public LineStyle getCoastline(int type) {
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

    /**
     * getLabelHalo uses this when z is 5.
     */
    public LineStyle getRiverLine(int type) {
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

    /**
     * getLabelHalo uses this when z is 4.
     */
    public LineStyle getRailLine(int type) {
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

    /**
     * getLabelHalo uses this when z is 3.
     */
    public LineStyle getBridgeLine(int type) {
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

    /**
     * getLabelHalo uses this when z is 2.
     */
    public LineStyle getTunnelLine(int type) {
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

    /**
     * getLabelHalo uses this when z is 10.
     */
    public LineStyle getRouteCasing(int type) {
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

    /**
     * getLabelHalo uses this for z of 31 and 33 to 36.
     */
    public LineStyle getRouteBorderAlt(int type) {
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
     * Groups i as getLabelCasing groups z, draws on the road lookups and applies a round join. For
     * example, getLabelOverlay(30, 31) calls getRestrictedFill(30) and gives blackFill with a
     * round join, while getLabelOverlay(30, 2) gives whiteFill. An unlisted type makes withJoin
     * throw NullPointerException.
     */
    public LineStyle getLabelOverlay(int type, int i) {
        switch (i) {
            case 2:
                return getAlternateFill(type).withJoin(LineStyle.JoinStyle.ROUND);
            case 3:
                return getTrafficFill(type).withJoin(LineStyle.JoinStyle.ROUND);
            case 4:
                return getMotorwayFill(type).withJoin(LineStyle.JoinStyle.ROUND);
            case 5:
                return getHighwayFill(type).withJoin(LineStyle.JoinStyle.ROUND);
            case 8:
                return getAlternateBorder(type).withJoin(LineStyle.JoinStyle.ROUND);
            case 10:
                return getHighwayBorder(type).withJoin(LineStyle.JoinStyle.ROUND);
            case 12:
                return getTrafficBorder(type).withJoin(LineStyle.JoinStyle.ROUND);
            case 31:
                return getRestrictedFill(type).withJoin(LineStyle.JoinStyle.ROUND);
            case 33:
            case 34:
            case 35:
            case 36:
                return getRestrictedFill(type).withJoin(LineStyle.JoinStyle.ROUND);
            default:
                return getRestrictedBorder(type).withJoin(LineStyle.JoinStyle.ROUND);
        }
    }

    /**
     * Each call builds a new style object, which records its name in the shared registry. Only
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
