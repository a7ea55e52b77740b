package com.obsatro.online.sdk.common.internal;

/**
 * Argument checks for language codes. A code is 0 (no language) or one of the codes 1 to 62
 * that LocalizedNames compares in equals.
 */
public abstract class Preconditions {
    public static final int MAX_LANGUAGE_CODE = 62;

    /**
     * @return the code itself, so a check can stand inside an expression
     */
    public static int checkArgument(int languageCode) {
        if (languageCode < 0 || languageCode > MAX_LANGUAGE_CODE) {
            throw new IllegalArgumentException("language code should be 0.." + MAX_LANGUAGE_CODE + ": " + languageCode);
        }
        return languageCode;
    }
}
