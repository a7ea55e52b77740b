/*
 * Supplies a night variant of MapStyle. A fixed set of LineStyle objects is built once per
 * instance in field initializers, and the overridden lookups map integer ids to those styles.
 * getBaseStyle and getLineBase pass ids they do not match to the MapStyle implementation, getLayer
 * returns null for them, and getLineStyle rejects them with an exception. getLineBase reuses
 * getBaseStyle for part of its ids, so the two tables are coupled.
 */
package com.obsatro.online.sdk.common.internal;

public class NightMapStyle
    extends MapStyle {

    /**
     * Each field is built by chaining withLevel, withWidth and withDashPattern onto a base colour.
     * The lookups below hand out these instances directly, apart from the cases that call
     * withLevel during the lookup.
     */
    private final LineStyle roseFill = new LineStyle(0xF4424B);
    private final LineStyle darkRoseFill = new LineStyle(0xF7D7B7);
    private final LineStyle whiteFillPlain = new LineStyle(0xFFFFFF);
    private final LineStyle purpleFill = new LineStyle(0xB8704D);
    private final LineStyle limeFill = new LineStyle(0x20C020);
    private final LineStyle orangeFill = new LineStyle(0xE02020);
    private final LineStyle darkGreyFill = new LineStyle(0x909090).withLevel(1);
    private final LineStyle whiteBlocks = new LineStyle(0xFFFFFF).withDashPattern(LineStyle.DashPattern.BLOCKS).withLevel(2);
    private final LineStyle lightGreyFill = new LineStyle(0xC0C0C0);
    private final LineStyle yellowFill2 = new LineStyle(0xE9D9E7).withLevel(3);
    private final LineStyle tealFill2 = new LineStyle(0xACD1DE).withLevel(3);
    private final LineStyle dashedLine = new LineStyle(0x909090).withWidth(3.0).withDashPattern(LineStyle.DashPattern.DASHED);
    private final LineStyle mintFill = new LineStyle(0xCCCCFF).withLevel(4);
    private final LineStyle navyFill = new LineStyle(0x101010);
    private final LineStyle dashedDottedLine = new LineStyle(0x909090).withWidth(3.0).withDashPattern(LineStyle.DashPattern.DASHED_DOTTED);
    private final LineStyle dashedBeigeLine = new LineStyle(0xA0A0A0).withDashPattern(LineStyle.DashPattern.DASHED);
    private final LineStyle beigeFill = new LineStyle(0xA0A0A0).withLevel(3);
    private final LineStyle grayBorderFill = new LineStyle(0x808080).withLevel(3);
    private final LineStyle dashedGreyLine = new LineStyle(0x909090).withWidth(3.0).withDashPattern(LineStyle.DashPattern.DASHED);
    private final LineStyle midGreyFill = new LineStyle(0x666666);
    private final LineStyle thinWhiteFill = new LineStyle(0xFFFFFF).withLevel(3);
    /**
     * Has the same colour and width as secondaryLine. getLineStyle returns this one for ids 12 and
     * 16, and secondaryLine for id 11.
     */
    private final LineStyle primaryLine = new LineStyle(0x404040).withWidth(2.0);
    private final LineStyle secondaryLine = new LineStyle(0x404040).withWidth(2.0);
    private final LineStyle dottedLine = new LineStyle(0x404040).withWidth(2.0).withDashPattern(LineStyle.DashPattern.DOTTED);
    private final LineStyle stripedFill = new LineStyle(0x808080).withWidth(2.0).withDashPattern(LineStyle.DashPattern.STRIPED);
    private final LineStyle solidBlackFill = new LineStyle(0x404040);
    private final LineStyle lightGrayFill = new LineStyle(0xF1EFE8).withLevel(4);
    private final LineStyle paleBlueFill = new LineStyle(0xCEEBAF).withLevel(4);
    private final LineStyle greenFill = new LineStyle(0x43B8EF);
    private final LineStyle greyFill = new LineStyle(0xACD1DE).withLevel(4);
    private final LineStyle whiteBorderFill = new LineStyle(0xB3E3F8).withLevel(5);
    private final LineStyle highlightStroke = new LineStyle(0xFFFFFF).withLevel(4).withWidth(6.0).withDashPattern(LineStyle.DashPattern.DOTTED);
    private final LineStyle lightBorder = new LineStyle(0xE1C8A6).withLevel(2);
    private final LineStyle paleFill = new LineStyle(0xF4E242);
    private final LineStyle transparentFill = new LineStyle(0x000000);
    /**
     * Must stay below greyFill. Field initializers run in textual order, so moving this line above
     * it would call withLevel on a still-null greyFill and throw NullPointerException during
     * construction.
     */
    private final LineStyle greyBorder = greyFill.withLevel(2);

    @Override
    public LineStyle getLineStyle(int roadType) {
        final LineStyle lineStyle;
        // Only ids 11, 12, 13, 15 and 16 are accepted. Unlike the other lookups there is no
        // fallback to MapStyle, so an id such as 14 throws IllegalArgumentException with the id in
        // the message.
        switch (roadType) {
            case 11:
                lineStyle = secondaryLine;
                break;
            case 12:
            case 16:
                lineStyle = primaryLine;
                break;
            case 13:
                lineStyle = stripedFill;
                break;
            case 15:
                lineStyle = dottedLine;
                break;
            default:
                throw new IllegalArgumentException("invalid value: " + roadType);
        }

        return lineStyle;
    }

    @Override
    public LineStyle getMainStyle() {
        // Returns the field instance, so every call yields the same object.
        return thinWhiteFill;
    }

    @Override
    public String getStyleName() {
        return "basic/night";
    }

    @Override
    public LineStyle getBaseStyle(int fillId) {
        final LineStyle fill;

        // Ids without a case here fall through to MapStyle.getBaseStyle, so removing a case
        // changes the result to the inherited one instead of failing. For example, 22 resolves to
        // greyFill, whose level is 4.
        switch (fillId) {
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
                fill = greyFill;
                break;
            case 59:
                // Unlike the other cases, this one applies withLevel(2) on every call for id 59
                // instead of returning a style prepared at construction.
                fill = warmFill.withLevel(2);
                break;
            case 21:
            case 29:
            case 30:
                fill = lightBorder;
                break;
            case 23:
                fill = dashedBeigeLine;
                break;
            case 24:
            case 35:
                fill = paleBlueFill;
                break;
            case 25:
                fill = dashedDottedLine;
                break;
            case 26:
                fill = whiteBlocks;
                break;
            case 27:
            case 32:
            case 49:
            case 53:
            case 54:
            case 55:
                fill = solidBlackFill;
                break;
            case 33:
                fill = lightGrayFill;
                break;
            case 34:
                fill = tealFill2;
                break;
            case 36:
                fill = purpleFill;
                break;
            case 38:
            case 41:
                fill = whiteBorderFill;
                break;
            case 39:
                fill = yellowFill2;
                break;
            case 40:
                fill = darkGreyFill;
                break;
            case 43:
                fill = beigeFill;
                break;
            case 44:
                fill = orangeFill;
                break;
            case 45:
                fill = limeFill;
                break;
            case 51:
                fill = mintFill;
                break;
            case 52:
                fill = navyFill;
                break;
            default:
                return super.getBaseStyle(fillId);
        }

        return fill;
    }

    @Override
    public LineStyle getLayer(int lineId) {
        final LineStyle greyFill;
        // The local greyFill shadows the field of the same name, so inside this method the field
        // can be reached only as this.greyFill.
        switch (lineId) {
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
                greyFill = greyBorder;
                break;
            case 30:
                greyFill = darkRoseFill;
                break;
            // Ids without a layer yield null rather than a MapStyle default, so callers must check
            // for null before using the result.
            default:
                greyFill = null;
                break;
        }

        return greyFill;
    }

    @Override
    public LineStyle getSecondary() {
        // This is the same instance that getBaseStyle returns for ids 27, 32, 49, 53, 54 and 55,
        // so the secondary style and those fills cannot be configured separately.
        return solidBlackFill;
    }

    @Override
    public LineStyle getPrimary() {
        return midGreyFill;
    }

    @Override
    public LineStyle getLineBase(int lineId) {
        final LineStyle f;

        // Ids not listed fall through to MapStyle.getLineBase. One id can map to a different style
        // here than in getBaseStyle: 41 gives greenFill here but whiteBorderFill there, and 32
        // gives greenFill here but solidBlackFill there.
        switch (lineId) {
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
                f = greenFill;
                break;
            // Every id in this group has its own case in getBaseStyle, so none reaches the
            // MapStyle fallback. For example, 39 takes yellowFill2 at level 3 and returns it at
            // level 1, and 21 takes lightBorder at level 2 and also drops to level 1. Editing
            // those getBaseStyle cases changes these results too.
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
                // derived from the fill style of the same id
                f = getBaseStyle(lineId).withLevel(1);
                break;
            case 26:
                f = lightGreyFill;
                break;
            case 34:
                f = dashedLine;
                break;
            case 38:
                // Id 38 gets the dotted highlightStroke with width 6 and level 4, while its base
                // style from getBaseStyle is whiteBorderFill.
                f = highlightStroke;
                break;
            case 43:
                f = grayBorderFill;
                break;
            case 49:
            case 53:
            case 54:
                f = dashedGreyLine;
                break;
            case 55:
                f = dashedDottedLine;
                break;
            default:
                f = super.getLineBase(lineId);
                break;
        }

        return f;
    }
}
