/*
 * Creates Typeface objects from font resources and caches them. A static block picks one builder
 * implementation by SDK level when the class loads. Single font files and non-provider families go
 * straight to that builder. Provider families first try a named system font; otherwise they issue
 * a font request whose events reach the caller's callback through FontCallbackAdapter. Successful
 * results go into a 16-entry LRU cache keyed by resource package, path string, two style ints and
 * resource id, and getCached looks them up with the same key.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

public abstract class TypefaceCompat2 {
    /**
     * Chosen once in the static block and shared by every creation call; it is never reassigned
     * afterwards.
     */
    private static FontTypefaceBuilderBase implementation;
    /**
     * Holds at most 16 typefaces and evicts the least recently used. It is written only after a
     * successful creation and read by getCached.
     */
    private static final android.util.LruCache fontCache;

    /**
     * Forwards font results to a ResourcesCompat.FontCallback. A null callback makes both events no-ops.
     */
    public static class FontCallbackAdapter extends FontRequestHelper.FontLoadCallback {
        private androidx.core.content.res.ResourcesCompat.FontCallback callback;

        public FontCallbackAdapter(androidx.core.content.res.ResourcesCompat.FontCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFontReady(Typeface typeface) {
            androidx.core.content.res.ResourcesCompat.FontCallback callback = this.callback;
            if (callback != null) {
                callback.onFontRetrieved(typeface);
            }
        }

        @Override
        public void onFailed(int reason) {
            androidx.core.content.res.ResourcesCompat.FontCallback callback = this.callback;
            if (callback != null) {
                callback.onFontRetrievalFailed(reason);
            }
        }
    }

    static {
        // Checked newest first: SDK 29 and up, then 28, then 26–27, then OptionalTypefaceImpl if
        // supported, otherwise the base builder.
        if (Build.VERSION.SDK_INT >= 29) {
            implementation = new FontTypefaceBuilder();
        } else if (Build.VERSION.SDK_INT >= 28) {
            implementation = new FontFamilyTypefaceLoader();
        } else if (Build.VERSION.SDK_INT >= 26) {
            implementation = new TypefaceLoader();
        } else if (OptionalTypefaceImpl.isSupported()) {
            implementation = new OptionalTypefaceImpl();
        } else {
            implementation = new FontTypefaceBuilderBase();
        }
        fontCache = new android.util.LruCache(16);
    }

    /**
     * Only context is checked; baseFont and weight go straight to Typeface.create, where weight is
     * used as the style argument.
     */
    public static Typeface createStyled(Context context, Typeface baseFont, int weight) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        } else {
            return Typeface.create(baseFont, weight);
        }
    }

    public static Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontRequestHelper.FontEntry[] fonts, int style) {
        return implementation.createFromFontInfo(context, cancellationSignal, fonts, style);
    }

    public static Typeface createFromResourcesFamilyXml(Context context, FontXmlParser.FontResult providerFamily, Resources resources, int id, String str, int i, int i2, androidx.core.content.res.ResourcesCompat.FontCallback fontCallback, Handler handler, boolean isRequestFetch) {
        Typeface createFromResource;
        if (providerFamily instanceof FontXmlParser.FontProviderFamily) {
            FontXmlParser.FontProviderFamily fontProviderFamily = (FontXmlParser.FontProviderFamily) providerFamily;

            // A fallback name that resolves to a real system font skips the font request; the
            // callback still gets the success, and the result is cached below.
            Typeface typeface = createFromSystemName(fontProviderFamily.getFallbackName());
            if (typeface != null) {
                if (fontCallback != null) {
                    fontCallback.callbackSuccessAsync(typeface, handler);
                }
                return typeface;
            } else {
                // Without a fetch request, loading blocks only if no callback was given; with one,
                // it blocks when the fetch strategy is 0. Example: isRequestFetch false and a null
                // callback give blocking true and timeout -1.
                boolean isBlocking = !isRequestFetch ? fontCallback == null : fontProviderFamily.getFetchStrategy() == 0;
                int timeout = isRequestFetch ? fontProviderFamily.getTimeoutMs() : -1;
                // i2 is the style passed on, and the handler comes from FontCallback.getHandler.
                // The adapter drops events when fontCallback is null.
                createFromResource = FontRequestHelper.getFontFromRequest(context, fontProviderFamily.getRequest(), i2, isBlocking, timeout, androidx.core.content.res.ResourcesCompat.FontCallback.getHandler(handler), new FontCallbackAdapter(fontCallback));
            }
        } else {
            // Non-provider families are cast to FontFamilyFiles, so any other FontResult subtype
            // fails with ClassCastException.
            createFromResource = implementation.createFromFamilyXml(context, (FontXmlParser.FontFamilyFiles) providerFamily, resources, i2);
            if (fontCallback != null) {
                if (createFromResource != null) {
                    fontCallback.callbackSuccessAsync(createFromResource, handler);
                } else {
                    // A null result is reported to the callback as failure code -3.
                    fontCallback.callbackFailAsync(-3, handler);
                }
            }
        }

        // Failed loads are not cached, so the next call tries again.
        if (createFromResource != null) {
            fontCache.put(createCacheKey(resources, id, str, i, i2), createFromResource);
        }
        return createFromResource;
    }

    public static Typeface createFromResourcesFontFile(Context context, Resources resources, int id, String str, int i, int i2) {
        // Only i2 reaches the builder; i affects just the cache key.
        Typeface createFromResourcesFontFile = implementation.createFromResourceId(context, resources, id, str, i2);
        if (createFromResourcesFontFile != null) {
            fontCache.put(createCacheKey(resources, id, str, i, i2), createFromResourcesFontFile);
        }
        return createFromResourcesFontFile;
    }

    private static String createCacheKey(Resources resources, int id, String str, int i, int i2) {
        // Example: package "app", path "res/font/a.ttf", i 0, id 7 and i2 1 give
        // "app-res/font/a.ttf-0-7-1".
        return resources.getResourcePackageName(id) + "-" + str + "-" + i + "-" + id + "-" + i2;
    }

    /**
     * Returns null on a miss; all five arguments must match those of the creating call to get a
     * hit.
     */
    public static Typeface getCached(Resources resources, int id, String path, int i, int i2) {
        return (Typeface) fontCache.get(createCacheKey(resources, id, path, i, i2));
    }

    // Returns the named system font, or null when the name is empty or only resolves to the default font.
    private static Typeface createFromSystemName(String resources) {
        if (resources != null && !resources.isEmpty()) {
            Typeface typeface = Typeface.create(resources, 0);
            Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, 0);
            if (typeface == null || typeface.equals(defaultTypeface)) {
                return null;
            }
            return typeface;
        }
        return null;
    }
}
