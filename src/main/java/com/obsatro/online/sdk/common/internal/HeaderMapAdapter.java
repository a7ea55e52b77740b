/*
 * Adapts an HttpRequest to HeaderMapApi by forwarding parameter attachment, value lookup,
 * query-parameter checks and language picking to the wrapped request. It also holds static
 * validators for language codes and image extensions, which findSupportedLanguages uses to limit
 * what the request may pick.
 */
package com.obsatro.online.sdk.common.internal;

public class HeaderMapAdapter extends RequestDecorator implements HeaderMapApi {

    private final HttpRequest delegate;

    public HeaderMapAdapter(HttpRequest delegate) {
        super(delegate);
        this.delegate = delegate;
    }

    @Override
    public void setProperty(String key, String value) {
        // ignored
    }

    @Override
    public void attach(ArgumentsBase arguments) {
        delegate.addAllParams(arguments);
    }

    @Override
    public String getValue(String key) {
        return delegate.get(key);
    }

    /**
     * The matcher casts each candidate to String and accepts it only if isLanguageSupported
     * returns true; which accepted value wins is left to pickLanguage.
     */
    public String findSupportedLanguages() {
        Matcher matcher = new Matcher() {
            @Override
            public boolean matches(Object value) {
                return isSupported((String) value);
            }

            public boolean isSupported(String language) {
                return isLanguageSupported(language);
            }
        };

        return delegate.pickLanguage(matcher);
    }

    public boolean containsFile(String key) {
        return delegate.hasQueryParam(key);
    }

    /**
     * Turns any exception from checkLanguage into false, including the one a null argument raises
     * in toUpperCase.
     */
    public static boolean isLanguageSupported(String language) {
        try {
            checkLanguage(language);
            return true;
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * The match is case-insensitive through toUpperCase, but the original string goes on, so "de"
     * hits the DE case and MarinaRules receives "de".
     */
    public static int checkLanguage(String language) {
        switch (language.toUpperCase()) {
            case "DA":
            case "DE":
            case "EN":
            case "EL":
            case "ES":
            case "FR":
            case "IT":
            case "NL":
            case "NO":
            case "PT":
            case "SV":
            case "TR":
                return MarinaRules.getLanguageIdByName(language);

            case "FY":
            case "HR":
            case "SL":
            case "SR":
                return MarinaRules.getLanguageIdByName(language);
            default:
                throw new IllegalArgumentException("language not supported: " + language);
        }
    }

    /**
     * Exact, case-sensitive check: "png" and "jpg" pass, while "PNG" or "jpeg" throw.
     */
    public static void checkExtension(String extension) {
        if (extension.equals("png") || extension.equals("jpg")) {
            return;
        } else {
            throw new IllegalArgumentException("extension not supported: " + extension);
        }
    }

}
