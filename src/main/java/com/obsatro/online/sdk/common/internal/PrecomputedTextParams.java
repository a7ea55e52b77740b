/*
 * Creates an Android PrecomputedText.Params.Builder from a TextPaint through one static method.
 */
package com.obsatro.online.sdk.common.internal;

import android.text.PrecomputedText;
import android.text.TextPaint;

public abstract class PrecomputedTextParams {

    public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint textPaint) {
        return new PrecomputedText.Params.Builder(textPaint);
    }
}
