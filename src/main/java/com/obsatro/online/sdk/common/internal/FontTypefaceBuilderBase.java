package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Builds typefaces the way every API level allows: the best-matching font is copied to a
 * temporary file and loaded with Typeface.createFromFile. Subclasses use newer platform paths.
 */
public class FontTypefaceBuilderBase {

    /**
     * Picks the font nearest the style: bit 1 asks for bold (weight 700, otherwise 400), bit 2
     * for italic. A weight step of 1 counts double a slant mismatch; on a tie the earlier font
     * wins.
     */
    protected FontRequestHelper.FontEntry selectFontInfo(FontRequestHelper.FontEntry[] fonts, int style) {
        int targetWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
        boolean targetItalic = (style & Typeface.ITALIC) != 0;
        FontRequestHelper.FontEntry best = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontRequestHelper.FontEntry font : fonts) {
            int score = Math.abs(font.getWeight() - targetWeight) * 2 + (font.isItalic() == targetItalic ? 0 : 1);
            if (best == null || score < bestScore) {
                best = font;
                bestScore = score;
            }
        }
        return best;
    }

    private static FontXmlParser.FontFile selectFontFile(FontXmlParser.FontFile[] files, int style) {
        int targetWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
        boolean targetItalic = (style & Typeface.ITALIC) != 0;
        FontXmlParser.FontFile best = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontXmlParser.FontFile file : files) {
            int score = Math.abs(file.getWeight() - targetWeight) * 2 + (file.isItalic() == targetItalic ? 0 : 1);
            if (best == null || score < bestScore) {
                best = file;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * Loads the best font of a provider's result; null when there is none or it can't be read.
     */
    public Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontRequestHelper.FontEntry[] fonts, int style) {
        if (fonts.length < 1) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(selectFontInfo(fonts, style).getUri());
            return createFromInputStream(context, in);
        } catch (IOException e) {
            return null;
        } finally {
            FontFileUtils.closeQuietly(in);
        }
    }

    /**
     * Loads the family's best file for the style through the shared resource-font cache.
     */
    public Typeface createFromFamilyXml(Context context, FontXmlParser.FontFamilyFiles familyFiles, Resources resources, int style) {
        FontXmlParser.FontFile best = selectFontFile(familyFiles.getFonts(), style);
        if (best == null) {
            return null;
        }
        return TypefaceCompat2.createFromResourcesFontFile(context, resources, best.getResourceId(), best.getPath(), 0, style);
    }

    public Typeface createFromResourceId(Context context, Resources resources, int resourceId, String path, int style) {
        File tempFile = FontFileUtils.createTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (!FontFileUtils.copyRawResource(tempFile, resources, resourceId)) {
                return null;
            }
            return Typeface.createFromFile(tempFile.getPath());
        } catch (RuntimeException e) {
            // createFromFile throws on a file that is not a font.
            return null;
        } finally {
            tempFile.delete();
        }
    }

    private Typeface createFromInputStream(Context context, InputStream in) {
        if (in == null) {
            return null;
        }
        File tempFile = FontFileUtils.createTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (!FontFileUtils.copyStream(tempFile, in)) {
                return null;
            }
            return Typeface.createFromFile(tempFile.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            tempFile.delete();
        }
    }
}
