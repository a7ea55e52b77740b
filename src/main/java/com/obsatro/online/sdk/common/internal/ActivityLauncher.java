/*
 * Task that starts the stored intent on the stored activity through startActivityForResult with
 * request code 2, and does nothing when the intent is null.
 */
package com.obsatro.online.sdk.common.internal;

import android.app.Activity;
import android.content.Intent;

final class ActivityLauncher extends RedirectTask {
    final Intent intent;
    final Activity activity;

    ActivityLauncher(Intent intent, Activity activity, int i) {
        this.intent = intent;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intent intent = this.intent;
        if (intent != null) {
            this.activity.startActivityForResult(intent, 2);
        }
    }
}
