// Stand-in for Google Play services' com.google.android.gms.common.api.internal.LifecycleCallback:
// hooks called as the host moves through its lifecycle; each does nothing until overridden.
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

public class LifecycleCallback {

    /** onCreate */
    public void f(Bundle savedInstanceState) {
    }

    /** onStart */
    public void j() {
    }

    /** onResume */
    public void h() {
    }

    /** onStop */
    public void k() {
    }

    /** onDestroy */
    public void g() {
    }
}
