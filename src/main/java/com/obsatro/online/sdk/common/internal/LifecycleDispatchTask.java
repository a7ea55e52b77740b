/*
 * Replays lifecycle callbacks so that a LifecycleCallback catches up with its host's current
 * state. Each step runs only once LifecycleHost.getState has reached that step's threshold (above
 * 0, then 2, 3, 4 and 5), always in that order.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;

final class LifecycleDispatchTask implements Runnable {
    final LifecycleHost owner;
    final LifecycleCallback callback;
    final String bundleKey;


    LifecycleDispatchTask(LifecycleHost host, LifecycleCallback LifecycleCallback, String str) {
        this.owner = host;
        this.callback = LifecycleCallback;
        this.bundleKey = str;
    }

    @Override
    public final void run() {
        int i0 = LifecycleHost.getState(this.owner);
        if (i0 > 0) {
            LifecycleCallback callbacklifecycle = this.callback;
            Bundle bundleThree;
            // With no saved bundle, f receives null. Otherwise it receives the nested bundle
            // stored under bundleKey, which may itself be null.
            if (LifecycleHost.getSavedBundle(this.owner) != null) {
                bundleThree = LifecycleHost.getSavedBundle(this.owner).getBundle(this.bundleKey);
            } else {
                bundleThree = null;
            }
            callbacklifecycle.f(bundleThree);
        }
        // The state is read again before each step, so a state of 3 runs f, j and h but skips k
        // and g.
        if (LifecycleHost.getState(this.owner) >= 2) {
            this.callback.j();
        }
        if (LifecycleHost.getState(this.owner) >= 3) {
            this.callback.h();
        }
        if (LifecycleHost.getState(this.owner) >= 4) {
            this.callback.k();
        }
        if (LifecycleHost.getState(this.owner) >= 5) {
            this.callback.g();
        }
    }
}
