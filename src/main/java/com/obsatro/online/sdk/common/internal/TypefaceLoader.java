/*
 * Resolves the hidden FontFamily members once, in the constructor, and keeps them in fields. If
 * any lookup fails they are all null, and each create method takes its fallback. With the members
 * present, every create path follows the same order: new family, add each font, freeze, then wrap
 * it in a Typeface. A failed add aborts the family. getCreateMethod and createTypeface are
 * protected, so subclasses can bind a different factory.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.FontVariationAxis;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Builds typefaces from API 26 on through the platform's hidden FontFamily class, reached by
 * reflection: every font of a family goes into one FontFamily, which is frozen and turned into a
 * Typeface. When the hidden methods are missing, the single-font paths of the base class and of
 * Typeface.Builder are used instead.
 */
public class TypefaceLoader extends FontTypefaceBuilderBase {
    protected final Class familyClass;
    protected final Constructor familyConstructor;
    protected final Method addFontFromAssetManager;
    protected final Method addFontFromBuffer;
    protected final Method freeze;
    protected final Method abortCreation;
    protected final Method createMethod;

    public TypefaceLoader() {
        Class familyClass;
        Constructor familyConstructor;
        Method addFontFromAssetManager;
        Method addFontFromBuffer;
        Method freeze;
        Method abortCreation;
        Method createMethod;
        try {
            // Class.forName and getMethod throw when the class or a method with exactly these
            // parameter types is absent, which lands in the catch below.
            familyClass = Class.forName("android.graphics.FontFamily");
            familyConstructor = familyClass.getConstructor();
            addFontFromAssetManager = familyClass.getMethod("addFontFromAssetManager",
                    android.content.res.AssetManager.class, String.class, Integer.TYPE, Boolean.TYPE,
                    Integer.TYPE, Integer.TYPE, Integer.TYPE, FontVariationAxis[].class);
            addFontFromBuffer = familyClass.getMethod("addFontFromBuffer",
                    ByteBuffer.class, Integer.TYPE, FontVariationAxis[].class, Integer.TYPE, Integer.TYPE);
            freeze = familyClass.getMethod("freeze");
            abortCreation = familyClass.getMethod("abortCreation");
            // The factory is looked up last, through an overridable hook, so a subclass can bind
            // another Typeface factory for the same family class.
            createMethod = getCreateMethod(familyClass);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            // Any missing member clears all seven, so no path runs with a partial set.
            familyClass = null;
            familyConstructor = null;
            addFontFromAssetManager = null;
            addFontFromBuffer = null;
            freeze = null;
            abortCreation = null;
            createMethod = null;
        }
        // Locals are used so that each final field is assigned exactly once on both the success
        // and the failure path.
        this.familyClass = familyClass;
        this.familyConstructor = familyConstructor;
        this.addFontFromAssetManager = addFontFromAssetManager;
        this.addFontFromBuffer = addFontFromBuffer;
        this.freeze = freeze;
        this.abortCreation = abortCreation;
        this.createMethod = createMethod;
    }

    /**
     * One field stands for all seven, since the constructor sets every member or none.
     */
    private boolean isFamilyApiAvailable() {
        return addFontFromAssetManager != null;
    }

    /**
     * A constructor that cannot be invoked yields null, and callers then return a null typeface.
     */
    private Object newFamily() {
        try {
            return familyConstructor.newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private boolean addFont(Object family, Context context, String path, int ttcIndex, int weight, int italic, FontVariationAxis[] axes) {
        try {
            // A failed invocation counts as a rejected font, so the caller aborts the family.
            return (Boolean) addFontFromAssetManager.invoke(family, context.getAssets(), path, 0, false, ttcIndex, weight, italic, axes);
        } catch (IllegalAccessException | InvocationTargetException e) {
            return false;
        }
    }

    private boolean addFont(Object family, ByteBuffer buffer, int ttcIndex, int weight, int italic) {
        try {
            // Buffer fonts are added with null axes, that is without variation settings.
            return (Boolean) addFontFromBuffer.invoke(family, buffer, ttcIndex, null, weight, italic);
        } catch (IllegalAccessException | InvocationTargetException e) {
            return false;
        }
    }

    private boolean freeze(Object family) {
        try {
            return (Boolean) freeze.invoke(family);
        } catch (IllegalAccessException | InvocationTargetException e) {
            return false;
        }
    }

    /**
     * Called on each failure once the family exists, before the caller returns null.
     */
    private void abort(Object family) {
        try {
            abortCreation.invoke(family);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // The family is dropped either way.
        }
    }

    /**
     * Typeface with the frozen family as its only family and the platform default fallback.
     */
    protected Typeface createTypeface(Object family) {
        try {
            // The hidden factory takes an array of the family class, so it is built reflectively
            // as a one-element array of that class rather than Object[].
            Object families = Array.newInstance(familyClass, 1);
            Array.set(families, 0, family);
            // The receiver is null because the method is static.
            return (Typeface) createMethod.invoke(null, families, -1, -1);
        } catch (IllegalAccessException | InvocationTargetException e) {
            return null;
        }
    }

    protected Method getCreateMethod(Class cls) throws NoSuchMethodException {
        // getDeclaredMethod needs the exact array class of cls, taken here from a throwaway
        // one-element array.
        Method method = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault",
                Array.newInstance(cls, 1).getClass(), Integer.TYPE, Integer.TYPE);
        // Access checks are switched off so that invoke works on a method found through
        // getDeclaredMethod.
        method.setAccessible(true);
        return method;
    }

    @Override
    public Typeface createFromFamilyXml(Context context, FontXmlParser.FontFamilyFiles familyFiles, Resources resources, int style) {
        if (!isFamilyApiAvailable()) {
            return super.createFromFamilyXml(context, familyFiles, resources, style);
        }
        Object family = newFamily();
        if (family == null) {
            return null;
        }
        // Every font file joins one family, so the resulting Typeface covers all the weights and
        // styles listed in the XML.
        for (FontXmlParser.FontFile file : familyFiles.getFonts()) {
            FontVariationAxis[] axes;
            try {
                // A malformed variation string aborts the whole family rather than skipping only
                // that font.
                axes = FontVariationAxis.fromFontVariationSettings(file.getVariationSettings());
            } catch (IllegalArgumentException e) {
                abort(family);
                return null;
            }
            // Italic reaches the hidden method as the int 1 or 0.
            if (!addFont(family, context, file.getPath(), file.getTtcIndex(), file.getWeight(), file.isItalic() ? 1 : 0, axes)) {
                abort(family);
                return null;
            }
        }
        if (!freeze(family)) {
            return null;
        }
        return createTypeface(family);
    }

    @Override
    public Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontRequestHelper.FontEntry[] fonts, int style) {
        // An empty array gives null before any file is opened.
        if (fonts.length < 1) {
            return null;
        }
        if (!isFamilyApiAvailable()) {
            // One font through Typeface.Builder, from the provider's file descriptor.
            FontRequestHelper.FontEntry best = selectFontInfo(fonts, style);
            // The descriptor is closed when the block ends, after build has returned; an
            // IOException from opening gives null.
            try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(best.getUri(), "r", cancellationSignal)) {
                if (descriptor == null) {
                    return null;
                }
                return new Typeface.Builder(descriptor.getFileDescriptor())
                        .setWeight(best.getWeight()).setItalic(best.isItalic()).build();
            } catch (IOException e) {
                return null;
            }
        }
        // All font files are fetched up front into a map keyed by URI; a font with no buffer there
        // is skipped below.
        Map<Uri, ByteBuffer> buffers = FontFileUtils.fetchFontBuffers(context, fonts, cancellationSignal);
        Object family = newFamily();
        if (family == null) {
            return null;
        }
        // added records whether any font got in: if three fonts are asked for and none has a
        // buffer, the family is aborted instead of frozen empty.
        boolean added = false;
        for (FontRequestHelper.FontEntry font : fonts) {
            ByteBuffer buffer = buffers.get(font.getUri());
            if (buffer == null) {
                // Fonts that could not be read are left out.
                continue;
            }
            if (!addFont(family, buffer, font.getTtcIndex(), font.getWeight(), font.isItalic() ? 1 : 0)) {
                abort(family);
                return null;
            }
            added = true;
        }
        if (!added) {
            abort(family);
            return null;
        }
        if (!freeze(family)) {
            return null;
        }
        Typeface typeface = createTypeface(family);
        // The requested style is applied by deriving it from the family typeface with
        // Typeface.create; a null family typeface gives null.
        return typeface == null ? null : Typeface.create(typeface, style);
    }

    @Override
    public Typeface createFromResourceId(Context context, Resources resources, int resourceId, String path, int style) {
        if (!isFamilyApiAvailable()) {
            return super.createFromResourceId(context, resources, resourceId, path, style);
        }
        Object family = newFamily();
        if (family == null) {
            return null;
        }
        // Weight and italic -1 take them from the font file itself.
        if (!addFont(family, context, path, 0, -1, -1, null)) {
            abort(family);
            return null;
        }
        if (!freeze(family)) {
            return null;
        }
        return createTypeface(family);
    }
}
