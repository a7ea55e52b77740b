/*
 * Callback contract with a reset hook, one hook taking a ConstraintWidget and one taking a
 * ConstraintWidgetContainer.
 */
package com.obsatro.online.sdk.common.internal;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

public interface StateListener {

    void reset();

    void handleResult(ConstraintWidget node);

    void handleEvent(ConstraintWidgetContainer visitor);
}
