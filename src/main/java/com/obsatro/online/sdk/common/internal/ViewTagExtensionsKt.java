/*
 * Stores a Settings2 object on a non-null view under a dedicated tag id.
 */
package com.obsatro.online.sdk.common.internal;

import android.view.View;

public abstract class ViewTagExtensionsKt {
    public static final void setSettings(View view, Settings2 data) {
        Preconditions2.checkNotNullParameter(view, "<this>");
        view.setTag(TagIds.settingsTag, data);
    }
}
