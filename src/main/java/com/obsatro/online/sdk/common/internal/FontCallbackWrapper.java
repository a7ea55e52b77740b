/*
 * Forwards font-change callbacks to a TypefaceApplier until cancel is called. onTypefaceChanged
 * passes along the typeface it receives, while onTextSizeChanged reapplies the typeface given at
 * construction.
 */
package com.obsatro.online.sdk.common.internal;

import android.graphics.Typeface;

public final class FontCallbackWrapper extends FontChangeListener {

    private final TypefaceApplier applier;
    /**
     * Set only by cancel and never cleared, so once cancelled the applier receives no further
     * calls.
     */
    private boolean cancelled;
    private final Typeface typeface;

    public FontCallbackWrapper(TypefaceApplier TypefaceApplier, Typeface typeface) {
        this.typeface = typeface;
        this.applier = TypefaceApplier;
    }

    private void notifyApplier(Typeface typeface) {
        if (!this.cancelled) {
            this.applier.apply(typeface);
        }
    }

    @Override
    public void onTextSizeChanged(int i) {
        notifyApplier(this.typeface);
    }

    @Override
    public void onTypefaceChanged(Typeface typefaceHolder, boolean z) {
        notifyApplier(typefaceHolder);
    }

    public interface TypefaceApplier {

        void apply(Typeface typeface);
    }

    public void cancel() {
        this.cancelled = true;
    }
}
