/*
 * Keeps an optional TextClassifier set for one TextView. When none is set, it supplies the system
 * classifier for that view's context.
 */
package com.obsatro.online.sdk.common.internal;

import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

/**
 * Holds a {@link TextClassifier} instance.
 */
final class TextClassifierHolder {

    private TextView view;
    private TextClassifier classifier;

    TextClassifierHolder(TextView view) {
        this.view = (TextView) Preconditions3.requireNonNull(view);
    }

    public TextClassifier getClassifier() {
        final TextClassifier textClassifier;
        // The fallback is not cached: each call without a set classifier asks the system service
        // again, and setClassifier(null) returns to that fallback.
        if (this.classifier != null) {
            textClassifier = this.classifier;
        } else {
            textClassifier = Defaults.getDefaultClassifier(view);
        }
        return textClassifier;
    }

    public void setClassifier(TextClassifier classifier) {
        this.classifier = classifier;
    }

    private static abstract class Defaults {

        static TextClassifier getDefaultClassifier(TextView textView) {
            TextClassificationManager tcm = textView.getContext()
                    .getSystemService(TextClassificationManager.class);
            // When the context offers no TextClassificationManager, TextClassifier.NO_OP is
            // returned instead of null.
            return tcm != null ? tcm.getTextClassifier() : TextClassifier.NO_OP;
        }

    }

}
