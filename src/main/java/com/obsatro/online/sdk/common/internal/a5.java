package com.obsatro.online.sdk.common.internal;

import android.content.Context;

/**
 * A start-up step that NavigationActivity calls once with its context. No file of the tree holds
 * it or says what it did, and nothing reads a result, so it does nothing.
 */
public final class a5 {

    private a5() {
    }

    public static void c(Context context) {
    }
}
