/*
 * Wraps a view and reads two sizes from the view's resources once, at construction, as pixel
 * dimensions through getDimension.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.res.Resources;
import android.view.View;

public class ResourceSizedView extends ViewWrapper {
    private final float horizontalSize;
    private final float verticalSize;

    public ResourceSizedView(View view) {
        super(view);
        Resources res = view.getResources();
        horizontalSize = res.getDimension(Dimens.horizontalSize);
        verticalSize = res.getDimension(Dimens.verticalSize);
    }
}
