/*
 * Attaches a fully-drawn reporter owner to a view by storing it as the view's tag under
 * ResourceIds12.idTitle, after rejecting a null view or owner.
 */
package com.obsatro.online.sdk.common.internal;

import android.view.View;

public abstract class FullyDrawnViews {
    public static final void setFullyDrawnReporterOwner(View view, FullyDrawnReporterOwner fullyDrawnReporterOwner) {
        Preconditions2.checkNotNull(view, "<this>");
        Preconditions2.checkNotNull(fullyDrawnReporterOwner, "fullyDrawnReporterOwner");
        view.setTag(ResourceIds12.idTitle, fullyDrawnReporterOwner);
    }
}
