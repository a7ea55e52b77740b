package com.obsatro.online.sdk.common.internal;

import android.view.View;

public interface WindowInsetsListener {
    /**
     * Callback that receives a view and its insets and returns an InsetsWrapper result.
     */
    InsetsWrapper onApplyWindowInsets(View v, InsetsWrapper insets);
}
