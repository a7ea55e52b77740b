/*
 * Builds a Typeface by reflection on the hidden android.graphics.FontFamily class. The static
 * block looks up the family's constructor, addFontWeightStyle and
 * Typeface.createFromFamiliesWithDefault once, and sets all four handles to null if any lookup
 * fails. Each create method makes one family, adds every font buffer with its TTC index, weight
 * and italic flag, then turns the family into a typeface. A failed step gives a null typeface, not
 * an exception.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CancellationSignal;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

/**
 * Builds typefaces on API 24 and 25 through the platform's hidden FontFamily class, reached by
 * reflection: the fonts are mapped into memory and added to one family. isSupported tells whether
 * this platform has the hidden methods.
 */
class OptionalTypefaceImpl extends FontTypefaceBuilderBase {
    private static final Class familyClass;
    private static final Constructor familyConstructor;
    private static final Method addFontWeightStyle;
    private static final Method createFromFamiliesWithDefault;

    static {
        Class cls;
        Constructor constructor;
        Method addMethod;
        Method createMethod;
        try {
            cls = Class.forName("android.graphics.FontFamily");
            constructor = cls.getConstructor();
            // The parameters are buffer, TTC index, axes list, weight and italic; addFont passes
            // null for the axes.
            addMethod = cls.getMethod("addFontWeightStyle", ByteBuffer.class, Integer.TYPE, List.class, Integer.TYPE, Boolean.TYPE);
            // The parameter is a FontFamily array, whose class is taken from a one-element array
            // because the type is known only at run time.
            createMethod = Typeface.class.getMethod("createFromFamiliesWithDefault", Array.newInstance(cls, 1).getClass());
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            // Every handle is reset, even those already found, so a partial lookup is never used.
            cls = null;
            constructor = null;
            addMethod = null;
            createMethod = null;
        }
        familyClass = cls;
        familyConstructor = constructor;
        addFontWeightStyle = addMethod;
        createFromFamiliesWithDefault = createMethod;
    }

    static boolean isSupported() {
        // Checking one handle is enough, because addFontWeightStyle stays set only when every
        // other lookup also succeeded.
        return addFontWeightStyle != null;
    }

    private static Object newFamily() {
        try {
            return familyConstructor.newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static boolean addFont(Object family, ByteBuffer buffer, int ttcIndex, int weight, boolean italic) {
        try {
            // A false from the platform and a call that throws both count as a font that did not
            // load.
            return (Boolean) addFontWeightStyle.invoke(family, buffer, ttcIndex, null, weight, italic);
        } catch (IllegalAccessException | InvocationTargetException e) {
            return false;
        }
    }

    private static Typeface createTypeface(Object family) {
        try {
            // createFromFamiliesWithDefault takes an array, so the one family is wrapped in a
            // one-element FontFamily array; the null receiver is because the method is static.
            Object families = Array.newInstance(familyClass, 1);
            Array.set(families, 0, family);
            return (Typeface) createFromFamiliesWithDefault.invoke(null, families);
        } catch (IllegalAccessException | InvocationTargetException e) {
            return null;
        }
    }

    /**
     * Every font must load, or there is no typeface.
     */
    @Override
    public Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontRequestHelper.FontEntry[] fonts, int style) {
        Object family = newFamily();
        if (family == null) {
            return null;
        }
        // All buffers are fetched up front; a font whose URI has no buffer ends the build with
        // null.
        Map<Uri, ByteBuffer> buffers = FontFileUtils.fetchFontBuffers(context, fonts, cancellationSignal);
        for (FontRequestHelper.FontEntry font : fonts) {
            ByteBuffer buffer = buffers.get(font.getUri());
            if (buffer == null || !addFont(family, buffer, font.getTtcIndex(), font.getWeight(), font.isItalic())) {
                return null;
            }
        }
        Typeface typeface = createTypeface(family);
        // Typeface.create applies the requested style to the typeface built from the family.
        return typeface == null ? null : Typeface.create(typeface, style);
    }

    @Override
    public Typeface createFromFamilyXml(Context context, FontXmlParser.FontFamilyFiles familyFiles, Resources resources, int style) {
        Object family = newFamily();
        if (family == null) {
            return null;
        }
        for (FontXmlParser.FontFile file : familyFiles.getFonts()) {
            // Each font is mapped from its raw resource; a null mapping or a failed add returns
            // null for the whole family.
            ByteBuffer buffer = FontFileUtils.mapRawResource(context, resources, file.getResourceId());
            if (buffer == null || !addFont(family, buffer, file.getTtcIndex(), file.getWeight(), file.isItalic())) {
                return null;
            }
        }
        return createTypeface(family);
    }
}
