package com.obsatro.online.sdk.common.internal;

import android.view.View;

public interface WindowInsetsListener extends androidx.core.view.OnApplyWindowInsetsListener {
    /**
     * Callback that receives a view and its insets and returns an androidx.core.view.WindowInsetsCompat result.
     */
    androidx.core.view.WindowInsetsCompat onApplyWindowInsets(View v, androidx.core.view.WindowInsetsCompat insets);
}
