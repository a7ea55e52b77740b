package com.obsatro.online.sdk.common.internal;

import android.view.View;

/**
 * Base of helpers that work on one view.
 */
public class ViewWrapper {
    protected final View view;

    public ViewWrapper(View view) {
        this.view = view;
    }
}
