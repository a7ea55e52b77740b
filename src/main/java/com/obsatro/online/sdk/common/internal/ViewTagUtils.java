/*
 * Stores a TagData on a view as a keyed tag under ResourceIds10.resourceId, after checking the
 * view with Preconditions2.checkNotNull.
 */
package com.obsatro.online.sdk.common.internal;

import android.view.View;

public abstract class ViewTagUtils {
    public static final void setViewTag(View view, TagData tagData) {
        Preconditions2.checkNotNull(view, "<this>");
        view.setTag(ResourceIds10.resourceId, tagData);
    }
}
