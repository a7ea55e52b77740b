// Stand-in for AndroidX's ConstraintHelper/VirtualLayout base (named c in the code): the real
// androidx.constraintlayout.widget.ConstraintHelper under the code's member names. The fields c
// (referenced ids) and d (their count) mirror mIds and mCount after init and attachment.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;

public abstract class c extends ConstraintHelper {
    protected int[] c;
    protected int d;

    public c(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void init(AttributeSet attrs) {
        i(attrs);
    }

    /** init(AttributeSet) */
    protected void i(AttributeSet attrs) {
        super.init(attrs);
        copyIds();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        copyIds();
    }

    @Override
    protected final void applyLayoutFeaturesInConstraintSet(ConstraintLayout layout) {
        f(layout);
    }

    /** applyLayoutFeaturesInConstraintSet */
    protected void f(ConstraintLayout layout) {
        super.applyLayoutFeaturesInConstraintSet(layout);
    }

    @Override
    protected final void applyLayoutFeatures(ConstraintLayout layout) {
        e(layout);
    }

    /** applyLayoutFeatures(ConstraintLayout) */
    protected void e(ConstraintLayout layout) {
        super.applyLayoutFeatures(layout);
    }

    /** applyLayoutFeatures() */
    protected void d() {
        applyLayoutFeatures();
    }

    private void copyIds() {
        c = mIds;
        d = mCount;
    }
}
