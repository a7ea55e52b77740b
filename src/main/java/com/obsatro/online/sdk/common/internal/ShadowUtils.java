/*
 * Static helpers that pick a corner treatment from a numeric code. Other helpers push an elevation
 * or the summed parent offsets into a view's background when that background is a ShadowDrawable.
 * Views with any other background are left untouched.
 */
package com.obsatro.online.sdk.common.internal;

import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class ShadowUtils {

    /**
     * Code 0 yields an ArcShape and 1 a CutCornerTreatment; every other value falls back to the
     * default, which is also an ArcShape.
     */
    static ShapeBase createTreatment(int i) {
        if (i == 0) {
            return new ArcShape();
        }
        if (i != 1) {
            return createDefaultTreatment();
        }
        return new CutCornerTreatment();
    }

    static ShapeBase createDefaultTreatment() {
        return new ArcShape();
    }

    static EdgeTreatment createDefaultModel() {
        return new EdgeTreatment();
    }

    public static void setElevation(View view, float f) {
        Drawable background = view.getBackground();
        if (background instanceof ShadowDrawable) {
            ((ShadowDrawable) background).setElevation(f);
        }
    }

    public static void refreshShadow(View view) {
        Drawable background = view.getBackground();
        if (background instanceof ShadowDrawable) {
            updateShadow(view, (ShadowDrawable) background);
        }
    }

    public static void updateShadow(View view, ShadowDrawable shadowDrawable) {
        // The offset, summed over the view's parents, is recomputed only when the drawable reports
        // that it needs an update.
        if (shadowDrawable.needsUpdate()) {
            shadowDrawable.setOffset(ViewUtils2.sumParentOffsets(view));
        }
    }
}
