/*
 * Turns Android font-family XML into one of two results: a FontProviderFamily describing a font to
 * fetch from a provider, or a FontFamilyFiles listing local font entries. parseFontFamily advances
 * to the first start tag and passes it to parseFamilyElement, which requires a font-family
 * element. parseFamilyBody then reads that element's attributes and takes the provider branch when
 * authority, package and query are all set; otherwise it collects each nested font element through
 * parseFontElement. skipElement consumes subtrees that are not wanted, and loadCertificates
 * decodes provider certificate arrays from resources. The class keeps no state of its own, so all
 * progress lives in the parser's position.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class FontXmlParser {

    /**
     * Common type for the two parse outcomes, so parseFontFamily can return either one.
     */
    public interface FontResult {}

    
    /**
     * One font entry read from a font element, holding its values exactly as they were passed in.
     */
    public static final class FontFile {
        private final String path;
        private final int weight;
        private final boolean italic;
        private final String variationSettings;
        private final int ttcIndex;
        private final int resourceId;

        
        public FontFile(String path, int weight, boolean italic, String
                variationSettings, int ttcIndex, int resourceId) {
            this.path = path;
            this.weight = weight;
            this.italic = italic;
            this.variationSettings = variationSettings;
            this.ttcIndex = ttcIndex;
            this.resourceId = resourceId;
        }

        
        public String getPath() {
            return path;
        }

        public int getResourceId() {
            return resourceId;
        }

        public int getTtcIndex() {
            return ttcIndex;
        }

        public String getVariationSettings() {
            return variationSettings;
        }

        public int getWeight() {
            return weight;
        }

        public boolean isItalic() {
            return italic;
        }
    }

    
    public static final class FontFamilyFiles implements FontResult {
        /**
         * getFonts returns this same array instance, so the caller and this object share it.
         */
        private final FontFile[] fonts;

        
        public FontFamilyFiles(FontFile[] fonts) {
            this.fonts = fonts;
        }

        
        public FontFile[] getFonts() {
            return fonts;
        }
    }

    
    /**
     * A font to fetch from a provider: the request, plus the fetch strategy, timeout in
     * milliseconds and fallback name read from the font-family attributes.
     */
    public static final class FontProviderFamily implements FontResult {
        private final androidx.core.provider.FontRequest request;
        private final String fallbackName;
        private final int timeoutMs;
        private final int fetchStrategy;


        public FontProviderFamily(androidx.core.provider.FontRequest request,
                                  int fetchStrategy,
                                  int timeoutMs,
                                  String fallbackName) {
            this.request = request;
            this.fetchStrategy = fetchStrategy;
            this.timeoutMs = timeoutMs;
            this.fallbackName = fallbackName;
        }


        public int getFetchStrategy() {
            return fetchStrategy;
        }
        public androidx.core.provider.FontRequest getRequest() {
            return request;
        }
        public String getFallbackName() {
            return fallbackName;
        }
        public int getTimeoutMs() {
            return timeoutMs;
        }
    }

     /**
      * Reads an attribute's value type through TypedArray.getType; loadCertificates uses it to
      * tell a reference array from a string array.
      */
     static abstract class TypeAccessor {

        static int getType(final TypedArray typedArray, final int index) {
            return typedArray.getType(index);
        }
    }

    private static int getType(TypedArray typedArray, int index) {
        return TypeAccessor.getType(typedArray, index);
    }


    /**
     * Skips text, comments and other events up to the first start tag; a document with no start
     * tag ends in XmlPullParserException rather than a null result.
     */
    public static FontResult parseFontFamily(
            XmlPullParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        int type;
        while ((type = parser.next()) != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT) {
        }

        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        return parseFamilyElement(parser, resources);
    }

    /**
     * Returns one inner list of decoded certificate bytes per certificate set, or an empty list
     * when resourceId is 0 or the array is empty. If the first item is a reference, each non-zero
     * reference names its own string array; otherwise resourceId itself is read as one string
     * array. For example, an array of two references yields a list of two inner lists.
     */
    public static List loadCertificates(
            Resources resources, int resourceId) {
        if (resourceId != 0) {
            final TypedArray typedArray = resources.obtainTypedArray(resourceId);
            try {
                if (typedArray.length() == 0) {
                    return Collections.emptyList();
                }

                int resId;
                List result = new ArrayList<>();
                if (getType(typedArray, 0)
                        == TypedValue.TYPE_REFERENCE) {
                    // Multiple separate certificates are available.
                    for (int i = 0; i < typedArray.length(); ++i) {
                        // Entries that are not references give 0 and are dropped without error.
                        resId = typedArray.getResourceId(i, 0);
                        if (resId != 0) {
                            result.add(decodeCertificates(resources.getStringArray(resId)));
                        }
                    }
                } else {
                    // Just one single certificate is available.
                    result.add(decodeCertificates(resources.getStringArray(resourceId)));
                }

                return result;
            } finally {
                // Recycling in finally releases the TypedArray even when decoding throws.
                typedArray.recycle();
            }
        }

        return Collections.emptyList();
    }

    private static FontResult parseFamilyElement(
            XmlPullParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        // Throws XmlPullParserException unless the current event is a start tag named font-family.
        parser.require(XmlPullParser.START_TAG, null, "font-family");

        final String tagName = parser.getName();
        if (tagName.equals("font-family")) {
            return parseFamilyBody(parser, resources);
        }

        skipElement(parser);
        return null;
    }

    private static FontResult parseFamilyBody(
            XmlPullParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        // The indices read below are positions in FONT_FAMILY_ATTRS, not resource ids.
        final TypedArray typedArray = resources.obtainAttributes(Xml.asAttributeSet(parser),
                FontResourceIds.FONT_FAMILY_ATTRS);

        final String authority = typedArray.getString(
                FontResourceIds.FONT_FAMILY_AUTHORITY);
        final String providerPackage = typedArray.getString(
                FontResourceIds.FONT_FAMILY_PROVIDER_PACKAGE);
        final String query = typedArray.getString(
                FontResourceIds.FONT_FAMILY_QUERY);
        final int certificatesArrayResId = typedArray.getResourceId(
                FontResourceIds.FONT_FAMILY_CERTIFICATES, 0);
        // Defaults when an attribute is absent: fetch strategy 1, timeout 500 ms, and certificates
        // id 0, which loadCertificates turns into an empty list.
        final int fetchStrategy = typedArray.getInteger(
                FontResourceIds.FONT_FAMILY_FETCH_STRATEGY, 1);
        final int timeoutMs = typedArray.getInteger(
                FontResourceIds.FONT_FAMILY_FETCH_TIMEOUT,
                500);
        final String fallbackName = typedArray.getString(
                FontResourceIds.FONT_FAMILY_FALLBACK_NAME);
        // Every value is copied out before recycling, because a recycled TypedArray must not be
        // read again.
        typedArray.recycle();

        // Authority, package and query must all be present; if any one is missing, the element is
        // read as a list of local fonts instead.
        if (authority != null && providerPackage != null && query != null) {
            // if it is a downloadable font, don't expect any nested tags
            while (parser.next() != XmlPullParser.END_TAG) {
                // Consumes any children so that the parser ends on the family's own end tag.
                skipElement(parser);
            }
            final List certs = loadCertificates(
                    resources, certificatesArrayResId);

            return new FontProviderFamily(
                    new androidx.core.provider.FontRequest(authority, providerPackage, query, certs),
                    fetchStrategy, timeoutMs, fallbackName);
        }

        List fonts = new ArrayList<>();
        // The loop stops at the family's end tag because each nested font or unknown element is
        // fully consumed before next() is called again.
        while (parser.next() != XmlPullParser.END_TAG) {
            // Text and other non-tag events between children are passed over.
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            if (parser.getName().equals("font")) {
                fonts.add(parseFontElement(parser, resources));
            } else {
                skipElement(parser);
            }
        }
        if (fonts.isEmpty()) {
            // Nothing Inserted, treat as null.
            return null;
        }
        // toArray(new FontFile[0]) allocates an array of exactly the list's size.
        return new FontFamilyFiles((FontFile[]) fonts.toArray(new FontFile[0]));
    }

    /**
     * Reads one font element's attributes into a FontFile and leaves the parser on that element's
     * end tag.
     */
    private static FontFile parseFontElement(
            XmlPullParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        final TypedArray typedArray = resources.obtainAttributes(Xml.asAttributeSet(parser),
                FontResourceIds.FONT_ATTRS);

        // Each attribute has a primary and an alternate index, and the alternate is read only when
        // the primary has no value. Weight defaults to 400.
        final int weight = typedArray.getInt(
                typedArray.hasValue(FontResourceIds.FONT_WEIGHT)
                        ? FontResourceIds.FONT_WEIGHT : FontResourceIds.FONT_WEIGHT_ALT,
                400);
        // The font is italic only when the style value is exactly 1; a missing style reads as 0,
        // so upright.
        final boolean isItalic = 1 == typedArray.getInt(
                typedArray.hasValue(FontResourceIds.FONT_STYLE)
                        ? FontResourceIds.FONT_STYLE : FontResourceIds.FONT_STYLE_ALT,
                0);
        final int ttcIndexAttr = typedArray.hasValue(FontResourceIds.FONT_TTC_INDEX)
                ? FontResourceIds.FONT_TTC_INDEX : FontResourceIds.FONT_TTC_INDEX_ALT;
        final int variationSettingsAttr = typedArray.hasValue(FontResourceIds.FONT_VARIATION_SETTINGS)
                ? FontResourceIds.FONT_VARIATION_SETTINGS : FontResourceIds.FONT_VARIATION_SETTINGS_ALT;
        // Null when neither variation attribute is set.
        final String variationSettings = typedArray.getString(variationSettingsAttr);
        final int ttcIndex = typedArray.getInt(
                ttcIndexAttr, 0);
        final int resId = typedArray.hasValue(FontResourceIds.FONT)
                ? FontResourceIds.FONT : FontResourceIds.FONT_ALT;
        // The resource id is 0 when the font attribute holds no reference.
        final int resourceId = typedArray.getResourceId(
                resId, 0);

        // The same attribute as resourceId, read as a string; it may be null when absent.
        final String filename = typedArray.getString(resId);
        typedArray.recycle();

        // Consumes any content of the font element so the family loop resumes after it.
        while (parser.next() != XmlPullParser.END_TAG) {
            skipElement(parser);
        }
        return new FontFile(filename, weight, isItalic, variationSettings, ttcIndex, resourceId);
    }

    /**
     * Precondition: the parser is on a start tag. Counting depth from 1, it calls next() until the
     * matching end tag is consumed. For example, starting at <a> in <a><b/></a>, depth goes 2, 1,
     * 0 and the loop stops on </a>.
     */
    private static void skipElement(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        int depth = 1;
        while (depth > 0) {
            switch (parser.next()) {
                case XmlPullParser.START_TAG:
                    ++depth;
                    break;
                case XmlPullParser.END_TAG:
                    --depth;
                    break;
            }
        }
    }

    /**
     * Decodes each Base64 string into raw bytes in input order; Base64.decode throws
     * IllegalArgumentException on malformed input, and that exception propagates out of
     * loadCertificates.
     */
    private static List decodeCertificates(final String[] certificates) {
        List readCertificates = new ArrayList<>();
        for (String certificate : certificates) {
            byte[] rawCert = Base64.decode(certificate, Base64.DEFAULT);
            readCertificates.add(rawCert);
        }

        return readCertificates;
    }

}
