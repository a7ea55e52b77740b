package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Handler;

/**
 * Helper for loading fonts into a {@link Typeface}.
 */
public abstract class FontRequestHelper {

    public static Typeface getFontTypeface(Context context, CancellationSignal cancellationSignal, FontRequestHelper.FontEntry[] fonts) {
        return TypefaceCompat2.createFromFontInfo(context, cancellationSignal, fonts, 0);
    }


    public static FontRequestHelper.FontFamily2 queryFontFamily(Context context, CancellationSignal cancellationSignal, androidx.core.provider.FontRequest requests) throws PackageManager.NameNotFoundException {
        return FontFamilyQuery.query(context, requests, cancellationSignal);
    }

    public static Typeface getFontFromRequest(Context context, androidx.core.provider.FontRequest request, int style, boolean isBlockingFetch, int timeout, Handler callbackHandler, FontRequestHelper.FontLoadCallback fontCallback) {
        TypefaceResultDispatcher receiver = new TypefaceResultDispatcher(fontCallback, callbackHandler);
        return isBlockingFetch ? FontProvider.loadTypefaceWithTimeout(context, request, receiver, style, timeout) : FontProvider.loadTypefaceAsync(context, request, style, null, receiver);
    }



    /**
     * Callback for fetching downloadable fonts.
     */
    public abstract static class FontLoadCallback {
        /**
         * Override this method to take an action when the font is ready to use.
         *
         * @param typeface typeface that can be used.
         */
        public abstract void onFontReady(Typeface typeface);

        /**
         * Override this method to take an action when the font fetch failed.
         *
         * @param reason int error code why the fetch failed.
         */
        public abstract void onFailed(int reason);
    }
    public static class FontFamily2 {
        private final FontEntry[] fonts;
        private final int resultCode;


        public FontFamily2(int resultCode, FontEntry[] fonts) {
            this.resultCode = resultCode;
            this.fonts = fonts;
        }

        static FontFamily2 create(int resultCode, FontEntry[] fonts) {
            return new FontFamily2(resultCode, fonts);
        }

        public FontEntry[] getFonts() {
            return fonts;
        }

        public int getResultCode() {
            return resultCode;
        }
    }
    public static class FontEntry {
        private final Uri uri;
        private final int ttcIndex;
        private final int weight;
        private final boolean italic;
        private final int resultCode;
        public FontEntry(Uri uri, int ttcIndex,
                        int weight,
                        boolean italic, int resultCode) {
            this.uri = (Uri) androidx.core.util.Preconditions.checkNotNull(uri);
            this.ttcIndex = ttcIndex;
            this.weight = weight;
            this.italic = italic;
            this.resultCode = resultCode;
        }

        static FontEntry create(Uri uri, int ttcIndex,
                               int weight,
                               boolean italic, int resultCode) {
            return new FontEntry(uri, ttcIndex, weight, italic, resultCode);
        }

        public int getResultCode() {
            return resultCode;
        }


        /**
         * Returns the index of the font collection.
         *
         * @return ttc index.
         */
        public int getTtcIndex() {
            return ttcIndex;
        }
        /**
         * Returns URI representing the requested font.
         *
         * @return URI of the requested font.
         */
        public Uri getUri() {
            return uri;
        }

        /**
         * Returns the weight of the font.
         * @return font weight
         */
        public int getWeight() {
            return weight;
        }

        /**
         * Returns whether the font is italic.
         * @return font style. Italic if true, otherwise false.
         */
        public boolean isItalic() {
            return italic;
        }

    }
}
