/*
 * Handles OK on the integer input dialog by parsing the text, clamping it to the range and passing
 * it to the callback. Any failure, including a callback that throws, logs the text and shows an
 * error popup whose IntInputRetry reopens the dialog with its starting value.
 */
package com.dorlalor.navkid.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.Log2;
import com.obsatro.online.sdk.common.internal.Callback;

import java.util.concurrent.atomic.AtomicBoolean;

class IntInputListener implements DialogInterface.OnClickListener {
    final DialogActivity activity;
    final Callback callback;
    final AtomicBoolean confirmed;
    final int defaultValue;
    final int iconRes;
    final EditText input;
    final int maxValue;
    final int minValue;
    final String title;

    IntInputListener(DialogActivity activity, EditText input, int minValue, int maxValue, Callback callback, AtomicBoolean confirmed, String title, int defaultValue, int iconRes) {
        this.activity = activity;
        this.input = input;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.callback = callback;
        this.confirmed = confirmed;
        this.title = title;
        this.defaultValue = defaultValue;
        this.iconRes = iconRes;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        String text = this.input.getText().toString();
        try {
            // Example with range 1..10: "25" gives 10, "0" gives 1, and "2.5" or "" throws
            // NumberFormatException.
            int i = Math.max(this.minValue, Math.min(this.maxValue, Integer.parseInt(text)));
            this.callback.onResult(Integer.valueOf(i));
            // Set only after the callback returns, so on a failure the input dialog's dismiss
            // listener also delivers null.
            this.confirmed.set(true);
        } catch (Exception e) {
            Log2.error("bad input: " + text + ": " + e);
            this.activity.showErrorWithAction(this.activity.localize(Localizer.Key.PLEASE_INPUT_NUMBER), new IntInputRetry(this));
        }
    }
}
