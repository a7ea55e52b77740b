/*
 * Builds Typeface objects with the platform Font and FontFamily builders, from XML family entries,
 * from content-provider font entries, or from a single resource. The two family paths add each
 * font that loads to one FontFamily and skip entries that fail with IOException. They return null
 * when no font loads or another exception escapes. The typeface's style is taken from the family
 * member nearest the requested bold and italic bits, as picked by selectFont using styleDistance.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class FontTypefaceBuilder extends FontTypefaceBuilderBase {

    @Override
    public Typeface createFromFamilyXml(Context context, FontXmlParser.FontFamilyFiles familyFiles, Resources resource, int style) {
        Typeface typeface = null;
        try {
            FontXmlParser.FontFile[] fontFiles = familyFiles.getFonts();
            int count = fontFiles.length;
            FontFamily.Builder familyBuilder = null;
            for (int index = 0; index < count; ++index) {
                FontXmlParser.FontFile fontFile = fontFiles[index];
                try {
                    // Weight, italic slant, TTC index and variation settings all come from the XML
                    // entry.
                    Font font = new Font.Builder(resource, fontFile.getResourceId()).setWeight(fontFile.getWeight()).setSlant(fontFile.isItalic() ? 1 : 0).setTtcIndex(fontFile.getTtcIndex()).setFontVariationSettings(fontFile.getVariationSettings()).build();
                    // The first font to load starts the family, because FontFamily.Builder is
                    // created from one font; later fonts are added to it.
                    if (familyBuilder == null) {
                        familyBuilder = new FontFamily.Builder(font);
                    } else {
                        familyBuilder.addFont(font);
                    }
                } catch (IOException ignored) {
                }
            }

            if (familyBuilder == null) {
                return null;
            }

            FontFamily family = familyBuilder.build();
            typeface = new Typeface.CustomFallbackBuilder(family).setStyle(this.selectFont(family, style).getStyle()).build();
        } catch (Exception ignored) {
        }
        return typeface;
    }

    @Override
    public Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontRequestHelper.FontEntry[] fonts, int style) {
        ContentResolver resolver = context.getContentResolver();

        try {
            int count = fonts.length;
            FontFamily.Builder familyBuilder = null;
            int index = 0;
            while (index < count) {
                FontRequestHelper.FontEntry fontInfo = fonts[index];
                ++index;
                try {
                    // Opened read-only with the caller's cancellation signal; a null descriptor
                    // skips the entry.
                    ParcelFileDescriptor descriptor = resolver.openFileDescriptor(fontInfo.getUri(), "r", cancellationSignal);
                    if (descriptor == null) {
                        continue;
                    }
                    try {
                        Font font = new Font.Builder(descriptor).setWeight(fontInfo.getWeight()).setSlant(fontInfo.isItalic() ? 1 : 0).setTtcIndex(fontInfo.getTtcIndex()).build();
                        if (familyBuilder == null) {
                            familyBuilder = new FontFamily.Builder(font);
                        } else {
                            familyBuilder.addFont(font);
                        }
                    } catch (Throwable error) {
                        try {
                            descriptor.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }

                        throw error;
                    }
                    // Also closed on the success path once the font is built.
                    descriptor.close();
                } catch (IOException ignored) {
                }
            }

            if (familyBuilder != null) {
                FontFamily family = familyBuilder.build();
                return new Typeface.CustomFallbackBuilder(family).setStyle(this.selectFont(family, style).getStyle()).build();
            }

            return null;
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    public Typeface createFromResourceId(Context context, Resources resources, int resourceId, String s, int style) {
        try {
            Font font = new Font.Builder(resources, resourceId).build();
            FontFamily family = new FontFamily.Builder(font).build();
            // The typeface takes the loaded font's own style.
            return new Typeface.CustomFallbackBuilder(family).setStyle(font.getStyle()).build();
        } catch (Exception ignored) {
            return null;
        }
    }

    private Font selectFont(FontFamily fontFamily, int fontStyle) {
        int weight;
        // Bit 1 of the style asks for bold (weight 700, else 400), and bit 2 asks for italic
        // (slant 1, else 0).
        if ((fontStyle & 1) == 0) {
            weight = 400;
        } else {
            weight = 700;
        }

        int slant;
        if ((fontStyle & 2) != 0) {
            slant = 1;
        } else {
            slant = 0;
        }

        FontStyle targetStyle = new FontStyle(weight, slant);
        // Starts from the first font and replaces it only on a strictly smaller distance, so ties
        // keep the earlier font.
        Font bestFont = fontFamily.getFont(0);
        int bestDistance = styleDistance(targetStyle, bestFont.getStyle());
        for (int index = 1; index < fontFamily.getSize(); ++index) {
            Font candidate = fontFamily.getFont(index);
            int distance = styleDistance(targetStyle, candidate.getStyle());
            if (distance < bestDistance) {
                bestFont = candidate;
                bestDistance = distance;
            }
        }

        return bestFont;
    }

    @Override
    protected FontRequestHelper.FontEntry selectFontInfo(FontRequestHelper.FontEntry[] fonts, int style) {
        // Always throws; in this class the best font is picked by selectFont from a built family
        // instead.
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    private static int styleDistance(FontStyle fontStyle, FontStyle fontStyle1) {
        // Each 100 units of weight difference costs 1, and a slant mismatch costs 2. For a bold
        // upright target (700, 0), a regular upright font scores 3 and a bold italic font scores
        // 2, so bold italic wins.
        return Math.abs(fontStyle.getWeight() - fontStyle1.getWeight()) / 100 + (fontStyle.getSlant() == fontStyle1.getSlant() ? 0 : 2);
    }
}
