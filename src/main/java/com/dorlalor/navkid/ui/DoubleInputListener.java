/*
 * Handles OK on the decimal input dialog: commas in the text become dots, the text is parsed and
 * clamped to the range, and the number goes to the callback. A parse or callback failure shows an
 * error popup whose task is a DoubleInputRetry, which reopens the same dialog with its starting
 * value.
 */
package com.dorlalor.navkid.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.Log2;
import com.obsatro.online.sdk.common.internal.Callback;

import java.util.concurrent.atomic.AtomicBoolean;

class DoubleInputListener implements DialogInterface.OnClickListener {
    final DialogActivity activity;
    final Callback callback;
    final AtomicBoolean confirmed;
    final double defaultValue;
    final int iconRes;
    final EditText input;
    final double maxValue;
    final double minValue;
    final String title;

    DoubleInputListener(DialogActivity activity, AtomicBoolean confirmed, EditText input, double minValue, double maxValue, Callback callback, String title, double defaultValue, int iconRes) {
        this.activity = activity;
        this.confirmed = confirmed;
        this.input = input;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.callback = callback;
        this.title = title;
        this.defaultValue = defaultValue;
        this.iconRes = iconRes;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // confirmed is set before parsing, so the input dialog's dismiss listener delivers no null
        // even when the text is rejected.
        this.confirmed.set(true);
        String text = this.input.getText().toString().replace(",", ".");
        try {
            this.confirmed.set(true);
            // Example with range 0..10: "3,5" becomes 3.5, and "12" is clamped to 10.
            double i = Math.max(this.minValue, Math.min(this.maxValue, Double.parseDouble(text)));
            this.callback.onResult(Double.valueOf(i));
        } catch (Exception e) {
            Log2.error("bad input: " + text + ": " + e);
            this.activity.showErrorWithAction(this.activity.localize(Localizer.Key.PLEASE_INPUT_NUMBER), new DoubleInputRetry(this));
        }
    }
}
