/*
 * Abstract ConstraintLayout base for map UI components, with one static debug flag shared by all
 * subclasses.
 */
package com.obsatro.online.sdk.common.internal;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseMapLayout extends ConstraintLayout implements MapUiComponent {
    public static boolean debugMode = false;

    protected BaseMapLayout() {
        super(null, null);
    }
}
