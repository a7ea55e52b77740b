/*
 * Wraps one private SharedPreferences file in a singleton that is created on first use;
 * getInstance keeps only the application context, so no activity is held.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored consent choices, one preference per key.
 */
final class ConsentPreferences {
    private static final String FILE_NAME = "consent_preferences";
    private static ConsentPreferences instance;
    private final SharedPreferences preferences;

    private ConsentPreferences(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    static synchronized ConsentPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentPreferences(context.getApplicationContext());
        }
        return instance;
    }

    void remove(String key) {
        // apply makes the removal visible in memory at once but writes it to disk asynchronously.
        preferences.edit().remove(key).apply();
    }
}
