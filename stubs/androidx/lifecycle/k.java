// Stand-in for AndroidX's ReportFragment (named k in the code, its companion d_3), handing on to
// the real androidx.lifecycle.ReportFragment.
package androidx.lifecycle;

import android.app.Activity;

public final class k {

    private k() {
    }

    public static final class d_3 {

        private d_3() {
        }

        /** injectIfNeededIn: the activity's lifecycle events reach its LifecycleRegistry. */
        public static void c(Activity activity) {
            ReportFragment.injectIfNeededIn(activity);
        }
    }
}
