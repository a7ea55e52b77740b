/*
 * Supplies the LineStyle values for the style named "hero/day", answering lookups by numeric id or
 * index on top of MapStyle. The constructor builds each style once into a final field, so most
 * getters return shared instances, while a few getLineBase cases call withLevel on every request.
 * getLineBase and getBaseStyle give an outline and a fill for the same area id, and ids they do
 * not list fall through to MapStyle. getLayer adds an extra style for a few ids and returns null
 * for the rest, while getLineStyle throws on any index it does not list.
 */
package com.obsatro.online.sdk.common.internal;

public class HeroDayPalette extends MapStyle {

    /**
     * Some fields are built from the same arguments (outlineText and outlineTextAlt, warmFill2 and
     * paleYellowFill) but are separate objects, so comparing them by identity gives false.
     */
    private final LineStyle outlineText;
    private final LineStyle outlineTextAlt;
    private final LineStyle dottedBorder;
    private final LineStyle stripedFill;
    private final LineStyle lightFill;
    private final LineStyle warmFill2;
    private final LineStyle sandFill;
    private final LineStyle greenFill;
    private final LineStyle mossFill;
    private final LineStyle paleFill;
    private final LineStyle whiteDottedBorder;
    private final LineStyle pinkFill3;
    private final LineStyle creamFill;
    private final LineStyle ivoryFill;
    private final LineStyle mistFill;
    private final LineStyle blackFill3;
    private final LineStyle greenShade;
    private final LineStyle roseFill;
    private final LineStyle linenFill;
    private final LineStyle whiteFill4;
    private final LineStyle periwinkleFill;
    private final LineStyle oliveFill;
    private final LineStyle khakiFill;
    private final LineStyle graySandFill;
    private final LineStyle blockFill;
    private final LineStyle silverFill;
    private final LineStyle paleYellowFill;
    private final LineStyle sageFill;
    private final LineStyle dashedBorder;
    private final LineStyle smokeFill;
    private final LineStyle frostFill;
    private final LineStyle dashedDotBorder;
    private final LineStyle dashedSandBorder;
    private final LineStyle taupeFill;
    private final LineStyle ashFill;
    private final LineStyle dashedGrayBorder;
    private final LineStyle charcoalFill;
    private final LineStyle snowFill;

    public HeroDayPalette() {
        outlineText = new LineStyle(0x404040).withWidth(2.0);
        outlineTextAlt = new LineStyle(0x404040).withWidth(2.0);
        dottedBorder = new LineStyle(0x404040).withWidth(2.0).withDashPattern(LineStyle.DashPattern.DOTTED);
        stripedFill = new LineStyle(0x808080).withWidth(2.0).withDashPattern(LineStyle.DashPattern.STRIPED);
        lightFill = new LineStyle(0xE6F2BF);
        warmFill2 = new LineStyle(0xF8DDC0);
        sandFill = new LineStyle(0xC3D9AB);
        greenFill = new LineStyle(0x71A5D7);
        mossFill = new LineStyle(0x43B8EF);
        paleFill = new LineStyle(0xBCD4DF);
        whiteDottedBorder = new LineStyle(0xFFFFFF).withWidth(6.0).withDashPattern(LineStyle.DashPattern.DOTTED);
        pinkFill3 = new LineStyle(0xDB7877);
        creamFill = new LineStyle(0xFCF1A5);
        ivoryFill = new LineStyle(0xFFFDF8);
        mistFill = new LineStyle(0xF4E242);
        blackFill3 = new LineStyle(0x000000);
        // Reads greenFill, which is assigned earlier in this constructor; reading a blank final
        // field before its assignment would not compile, so this line must stay after it.
        greenShade = greenFill.withLevel(2);
        roseFill = new LineStyle(0xF4424B);
        linenFill = new LineStyle(0xF7D7B7);
        whiteFill4 = new LineStyle(0xFFFFFF);
        periwinkleFill = new LineStyle(0xB8704D);
        oliveFill = new LineStyle(0x20C020);
        khakiFill = new LineStyle(0xE02020);
        graySandFill = new LineStyle(0x909090);
        blockFill = new LineStyle(0xFFFFFF).withDashPattern(LineStyle.DashPattern.BLOCKS);
        silverFill = new LineStyle(0xC0C0C0);
        paleYellowFill = new LineStyle(0xF8DDC0);
        sageFill = new LineStyle(0x80D0F4);
        dashedBorder = new LineStyle(0x444444).withWidth(3.0).withDashPattern(LineStyle.DashPattern.DASHED);
        smokeFill = new LineStyle(0xE0E0E0);
        frostFill = new LineStyle(0xFCFBE6);
        dashedDotBorder = new LineStyle(0x909090).withWidth(3.0).withDashPattern(LineStyle.DashPattern.DASHED_DOTTED);
        dashedSandBorder = new LineStyle(0xA0A0A0).withDashPattern(LineStyle.DashPattern.DASHED);
        taupeFill = new LineStyle(0xA0A0A0);
        ashFill = new LineStyle(0x808080);
        dashedGrayBorder = new LineStyle(0x909090).withWidth(3.0).withDashPattern(LineStyle.DashPattern.DASHED);
        charcoalFill = new LineStyle(0x666666);
        snowFill = new LineStyle(0xFFFFFF);
    }

    @Override
    public LineStyle getMainStyle() {
        return snowFill;
    }

    /**
     * Only indices 11, 12, 13, 15 and 16 are mapped, with 12 and 16 sharing outlineText; any other
     * index, including 14, raises IllegalArgumentException naming the index.
     */
    @Override
    public LineStyle getLineStyle(int index) {
        switch (index) {
            case 11:
                return outlineTextAlt;
            case 12:
            case 16:
                return outlineText;
            case 13:
                return stripedFill;
            case 15:
                return dottedBorder;
            default:
                throw new IllegalArgumentException("invalid value: " + index);
        }
    }

    @Override
    public String getStyleName() {
        return "hero/day";
    }

    @Override
    public LineStyle getPrimary() {
        return charcoalFill;
    }

    /**
     * lightFill is also the fill getBaseStyle returns for ids 27, 32, 49, 53, 54 and 55.
     */
    @Override
    public LineStyle getSecondary() {
        return lightFill;
    }

    /**
     * Returns the outline for an area id, matched with getBaseStyle for the same id; listed ids
     * get fixed styles and the rest are delegated to MapStyle.getLineBase.
     */
    @Override
    public LineStyle getLineBase(int id) {
        switch (id) {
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
                return mossFill;
            case 26:
                return silverFill;
            case 43:
                return ashFill;
            // Id 34 uses a level-1 dashedBorder instead of deriving from getBaseStyle(34), which
            // would give sageFill.
            case 34:
                return dashedBorder.withLevel(1);
            // Worked example: id 24 yields sandFill.withLevel(1) and id 23 yields
            // dashedSandBorder.withLevel(1). Because getBaseStyle is overridable, a subclass that
            // changes one of these fills changes the matching outline too.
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
                // outline derived from the area's fill
                return getBaseStyle(id).withLevel(1);
            case 38:
                return whiteDottedBorder;
            case 49:
            case 53:
            case 54:
                return dashedGrayBorder;
            case 55:
                return dashedDotBorder;
            // Ids 25, 27, 33, 36, 44, 45 and 59 have a fill in getBaseStyle but no case here, so
            // their outline comes from MapStyle.
            default:
                return super.getLineBase(id);
        }
    }

    /**
     * Returns the fill for an area id. Ids 4, 5, 7 to 10, 22, 31, 37, 50 and 56 share greenFill,
     * and getLayer adds its level-2 variant for 4, 5 and 7 to 10; unlisted ids are delegated to
     * MapStyle.getBaseStyle.
     */
    @Override
    public LineStyle getBaseStyle(int id) {
        switch (id) {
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
                return greenFill;
            case 59:
                return warmFill;
            case 21:
                return pinkFill3;
            case 23:
                return dashedSandBorder;
            case 24:
                return sandFill;
            case 25:
                return dashedDotBorder;
            case 26:
                return blockFill;
            case 27:
                return lightFill;
            case 29:
                return creamFill;
            case 30:
                return ivoryFill;
            case 32:
                return lightFill;
            case 33:
                return warmFill2;
            case 34:
                return sageFill;
            case 35:
                return sandFill;
            case 36:
                return periwinkleFill;
            case 38:
            case 41:
                return paleFill;
            case 39:
                return paleYellowFill;
            case 40:
                return graySandFill;
            case 43:
                return taupeFill;
            case 44:
                return khakiFill;
            case 45:
                return oliveFill;
            case 49:
            case 53:
            case 54:
            case 55:
                return lightFill;
            case 51:
                return smokeFill;
            case 52:
                return frostFill;
            default:
                return super.getBaseStyle(id);
        }
    }

    /**
     * Gives the extra layer style for ids 4, 5, 7, 8, 9 and 10 (the shared greenShade instance)
     * and 30 (linenFill); every other id yields null, so callers must treat null as having no
     * extra layer.
     */
    @Override
    public LineStyle getLayer(int id) {
        switch (id) {
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
                return greenShade;
            case 30:
                return linenFill;
            default:
                return null;
        }
    }
}
