/*
 * Declares callbacks for starting, stopping and dispatching nested scroll events between views,
 * including a fuller dispatch variant that takes an explicit type.
 */
package com.obsatro.online.sdk.common.internal;

import android.view.View;

public interface NestedScrollingChild
{
    void startNestedScroll(View view, View view2, int i, int i2);

    void stopNestedScroll(View view, int i);

    void dispatchNestedScroll(View view, int i, int i2, int[] iArr, int i3);

    void dispatchNestedScrollFull(View target, int i, int i2, int i3, int i4, int type);

    boolean onStartNestedScroll(View view, View view2, int i, int i2);
}
