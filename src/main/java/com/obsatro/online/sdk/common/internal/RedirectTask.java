package com.obsatro.online.sdk.common.internal;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.util.Log;

/**
 * Dialog button action that starts another screen, then closes the dialog. A missing activity is
 * logged rather than thrown.
 */
public abstract class RedirectTask implements DialogInterface.OnClickListener {

    protected abstract void run();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            run();
        } catch (ActivityNotFoundException e) {
            Log.e("RedirectTask", "Failed to start resolution intent.", e);
        } finally {
            dialog.dismiss();
        }
    }
}
