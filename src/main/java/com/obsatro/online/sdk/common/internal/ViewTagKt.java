/*
 * Attaches an Identified object to a view under ResourceIds9.viewTagKey after passing the view to
 * Preconditions2.checkNotNull.
 */
package com.obsatro.online.sdk.common.internal;

import android.view.View;

public abstract class ViewTagKt {
    public static final void setViewTag(View $this$viewTag, Identified viewTag) {
        Preconditions2.checkNotNull($this$viewTag, "<this>");
        $this$viewTag.setTag(ResourceIds9.viewTagKey, viewTag);
    }
}
