package com.obsatro.online.sdk.common.internal;

public class HeroDayPalette extends MapStyle {

    private final Camera outlineText;
    private final Camera outlineTextAlt;
    private final Camera dottedBorder;
    private final Camera stripedFill;
    private final Camera lightFill;
    private final Camera warmFill2;
    private final Camera sandFill;
    private final Camera greenFill;
    private final Camera mossFill;
    private final Camera paleFill;
    private final Camera whiteDottedBorder;
    private final Camera pinkFill3;
    private final Camera creamFill;
    private final Camera ivoryFill;
    private final Camera mistFill;
    private final Camera blackFill3;
    private final Camera greenShade;
    private final Camera roseFill;
    private final Camera linenFill;
    private final Camera whiteFill4;
    private final Camera periwinkleFill;
    private final Camera oliveFill;
    private final Camera khakiFill;
    private final Camera graySandFill;
    private final Camera blockFill;
    private final Camera silverFill;
    private final Camera paleYellowFill;
    private final Camera sageFill;
    private final Camera dashedBorder;
    private final Camera smokeFill;
    private final Camera frostFill;
    private final Camera dashedDotBorder;
    private final Camera dashedSandBorder;
    private final Camera taupeFill;
    private final Camera ashFill;
    private final Camera dashedGrayBorder;
    private final Camera charcoalFill;
    private final Camera snowFill;

    /**
     * Every style is built once here, and the accessors return these same shared instances.
     */
    public HeroDayPalette() {
        outlineText = new Camera(0x404040).withWidth(2.0);
        // Holds the same values as outlineText but is a separate object, so id 11 can be changed
        // apart from ids 12 and 16.
        outlineTextAlt = new Camera(0x404040).withWidth(2.0);
        dottedBorder = new Camera(0x404040).withWidth(2.0).withPattern(Camera.Color2.DOTTED);
        stripedFill = new Camera(0x808080).withWidth(2.0).withPattern(Camera.Color2.STRIPED);
        lightFill = new Camera(0xE6F2BF);
        warmFill2 = new Camera(0xF8DDC0);
        sandFill = new Camera(0xC3D9AB);
        greenFill = new Camera(0x71A5D7);
        mossFill = new Camera(0x43B8EF);
        paleFill = new Camera(0xBCD4DF);
        whiteDottedBorder = new Camera(0xFFFFFF).withWidth(6.0).withPattern(Camera.Color2.DOTTED);
        pinkFill3 = new Camera(0xDB7877);
        creamFill = new Camera(0xFCF1A5);
        ivoryFill = new Camera(0xFFFDF8);
        mistFill = new Camera(0xF4E242);
        blackFill3 = new Camera(0x000000);
        // Computed from greenFill, so editing greenFill also changes the layer returned for ids 4
        // to 10.
        greenShade = greenFill.derive(2);
        roseFill = new Camera(0xF4424B);
        linenFill = new Camera(0xF7D7B7);
        whiteFill4 = new Camera(0xFFFFFF);
        periwinkleFill = new Camera(0xB8704D);
        oliveFill = new Camera(0x20C020);
        khakiFill = new Camera(0xE02020);
        graySandFill = new Camera(0x909090);
        blockFill = new Camera(0xFFFFFF).withPattern(Camera.Color2.BLOCKS);
        silverFill = new Camera(0xC0C0C0);
        paleYellowFill = new Camera(0xF8DDC0);
        sageFill = new Camera(0x80D0F4);
        dashedBorder = new Camera(0x444444).withWidth(3.0).withPattern(Camera.Color2.DASHED);
        smokeFill = new Camera(0xE0E0E0);
        frostFill = new Camera(0xFCFBE6);
        dashedDotBorder = new Camera(0x909090).withWidth(3.0).withPattern(Camera.Color2.DASHED_DOTTED);
        dashedSandBorder = new Camera(0xA0A0A0).withPattern(Camera.Color2.DASHED);
        taupeFill = new Camera(0xA0A0A0);
        ashFill = new Camera(0x808080);
        dashedGrayBorder = new Camera(0x909090).withWidth(3.0).withPattern(Camera.Color2.DASHED);
        charcoalFill = new Camera(0x666666);
        snowFill = new Camera(0xFFFFFF);
    }

    @Override
    public Camera getMainStyle() {
        return snowFill;
    }

    @Override
    public Camera getBorder(int index) {
        // Only ids 11, 12, 13, 15 and 16 have a border. Any other id, including 14, throws
        // IllegalArgumentException.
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
    public Camera getPrimary() {
        return charcoalFill;
    }

    @Override
    public Camera getSecondary() {
        return lightFill;
    }

    @Override
    public Camera getLineBase(int id) {
        // Ids listed here override the parent, and all other ids fall through to
        // super.getLineBase.
        switch (id) {
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 22:
            case 31:
            // Ids 32 and 41 share the green areas' line even though their fills differ (lightFill
            // and paleFill).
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
            case 34:
                // Derived from dashedBorder, not from this id's sageFill.
                return dashedBorder.derive(1);
            // Each id in this group must also have a case in getBaseStyle, otherwise the outline
            // is derived from the parent's fill.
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
                return getBaseStyle(id).derive(1);
            case 38:
                return whiteDottedBorder;
            case 49:
            case 53:
            case 54:
                return dashedGrayBorder;
            case 55:
                return dashedDotBorder;
            default:
                return super.getLineBase(id);
        }
    }

    @Override
    public Camera getBaseStyle(int id) {
        // Ids not listed use the parent's fill. Id 59 returns the inherited defaultFill.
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
                return defaultFill;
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

    @Override
    public Camera getLayer(int id) {
        // Only ids 4, 5 and 7 to 10 (not 6) and id 30 get an extra layer. Every other id gets
        // null, not the parent's layer.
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
