/*
 * Receives a View on attach, detach and change notifications, returning nothing.
 */
package com.obsatro.online.sdk.common.internal;

import android.view.View;

public interface ViewListener {

    void onViewAttached(final View view);

    void onViewDetached(final View view);

    void onViewChanged(final View v);
}
