package com.obsatro.online.sdk.common.internal;

import android.content.Context;

/**
 * A start-up step that NavigationActivity calls once with the app's data folder. No file of the
 * tree holds it or says what it did, and nothing reads a result, so it does nothing.
 */
public final class dt {

    private dt() {
    }

    public static void a(Context context, String dataDir) {
    }
}
