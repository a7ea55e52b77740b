/*
 * Constraint-layout helper view that copies its own visibility and elevation onto the views it
 * references, once it is attached to a ConstraintLayout parent. It does this only for the
 * attributes its XML declares. The attribute scan in i records only which of the two attributes
 * were present, and onAttachedToWindow does the copying. setElevation and setVisibility call d
 * after updating the helper itself, and subclasses supply applyLayout.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.c;

public abstract class ElevationVisibilityHelper extends c {
    private boolean elevationEnabled;
    private boolean visibilityEnabled;

    public abstract void applyLayout(androidx.constraintlayout.core.widgets.VirtualLayout widget, int widthSpec, int heightSpec);

    public ElevationVisibilityHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void f(ConstraintLayout layout) {
        e(layout);
    }

    @Override
    protected void i(AttributeSet attrs) {
        super.i(attrs);
        // Null attrs, as for a helper created in code, leave both flags false, so
        // onAttachedToWindow then does nothing.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Styleable.layoutAttrs);
            int indexCount = typedArray.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int attr = typedArray.getIndex(i);
                // Only the presence of each attribute counts: its value is not read here, and a
                // flag never goes back to false once set.
                if (attr == Styleable.visibilityIndex) {
                    this.visibilityEnabled = true;
                } else if (attr == Styleable.elevationIndex) {
                    this.elevationEnabled = true;
                }
            }
            // Recycling hands the TypedArray back to the framework, so it must not be read after
            // this line.
            typedArray.recycle();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.visibilityEnabled || this.elevationEnabled) {
            ViewParent parent = getParent();
            // Views are resolved by id through the parent, so a helper whose parent is not a
            // ConstraintLayout changes nothing.
            if (parent instanceof ConstraintLayout) {
                ConstraintLayout layout = (ConstraintLayout) parent;
                int visibility = getVisibility();
                float elevation = getElevation();
                // propagate this helper's visibility and elevation to the referenced views
                for (int i = 0; i < this.d; i++) {
                    View view = layout.getViewById(this.c[i]);
                    // Ids in c that do not resolve to a view in the layout are skipped.
                    if (view != null) {
                        if (this.visibilityEnabled) {
                            view.setVisibility(visibility);
                        }
                        // Elevation is added to each view's existing translationZ rather than
                        // replacing it, and only when positive; e.g. a view at 2 with helper
                        // elevation 4 ends at 6, and a second attach would add 4 again.
                        if (this.elevationEnabled && elevation > 0.0f) {
                            view.setTranslationZ(view.getTranslationZ() + elevation);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
        d();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        d();
    }
}
