/*
 * Measures text with its own TextPaint and caches the width and height until the cache is marked
 * dirty. Font changes arrive through setFont or through the FontChangeListener callbacks; both
 * mark the cache dirty and notify the weakly held StateListener, so the next getTextWidth
 * remeasures. The listener also supplies the drawable state that is put on the paint when a font
 * is set.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

public class TextMeasurer {
    private float textWidth;
    private float textHeight;
    private FontHandle font;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    private final TextPaint paint = new TextPaint(1);
    private final FontChangeListener fontCallback = new FontChangeListener() {
        @Override
        public void onTypefaceChanged(Typeface typeface, boolean z) {
            // A true flag is ignored; only a false one invalidates the cache and notifies the
            // listener.
            if (!z) {
                TextMeasurer.this.dirty = true;
                StateListener stateListener = (StateListener) TextMeasurer.this.listenerRef.get();
                if (stateListener != null) {
                    stateListener.onFontChanged();
                }
            }
        }

        @Override
        public void onTextSizeChanged(int i) {
            TextMeasurer.this.dirty = true;
            StateListener stateListener = (StateListener) TextMeasurer.this.listenerRef.get();
            if (stateListener != null) {
                stateListener.onFontChanged();
            }
        }
    };
    private boolean dirty = true;
    /**
     * Held weakly so the measurer does not keep its listener alive; get() may return null at any
     * notification.
     */
    private WeakReference<StateListener> listenerRef = new WeakReference<>(null);

    public interface StateListener {
        int[] getState();

        void onFontChanged();

        boolean onStateChange(int[] iArr);
    }

    public TextMeasurer(StateListener stateListener) {
        setListener(stateListener);
    }

    /**
     * The height is only the magnitude of the font's ascent; the text matters only for the null
     * check, which gives 0.
     */
    private float measureHeight(String text) {
        if (text == null) {
            return 0.0f;
        }
        Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
        return Math.abs(fontMetrics.ascent);
    }

    private float measureWidth(CharSequence charSequence) {
        if (charSequence == null) {
            return 0.0f;
        }
        return this.paint.measureText(charSequence, 0, charSequence.length());
    }

    private void remeasure(String text) {
        this.textWidth = measureWidth(text);
        this.textHeight = measureHeight(text);
        this.dirty = false;
    }

    public FontHandle getFont() {
        return this.font;
    }

    public TextPaint getPaint() {
        return this.paint;
    }

    /**
     * The text is used only when the cache is dirty. While it is clean, the cached width is
     * returned even for a different string, so a caller that changes the text must call
     * setDirty(true) first. A null text caches 0.
     */
    public float getTextWidth(String text) {
        if (!this.dirty) {
            return this.textWidth;
        }
        remeasure(text);
        return this.textWidth;
    }

    public void setListener(StateListener stateListener) {
        this.listenerRef = new WeakReference<>(stateListener);
    }

    /**
     * Setting the same instance again does nothing. A non-null font is applied, given the
     * listener's drawable state, refreshed and marks the cache dirty, while a null font only
     * clears the field. In both cases the listener is told of the change and its own state is
     * passed back through onStateChange, whose return value is ignored.
     */
    public void setFont(FontHandle fontHandle, Context context) {
        if (this.font == fontHandle) {
            return;
        }
        this.font = fontHandle;
        if (fontHandle != null) {
            fontHandle.apply(context, this.paint, this.fontCallback);
            StateListener stateListener = this.listenerRef.get();
            if (stateListener != null) {
                this.paint.drawableState = stateListener.getState();
            }
            fontHandle.refresh(context, this.paint, this.fontCallback);
            this.dirty = true;
        }
        StateListener stateListener2 = this.listenerRef.get();
        if (stateListener2 != null) {
            stateListener2.onFontChanged();
            stateListener2.onStateChange(stateListener2.getState());
        }
    }

    public void setDirty(boolean z) {
        this.dirty = z;
    }

    /**
     * Requires a font set through setFont; with none, font is null and this call throws a
     * NullPointerException.
     */
    public void refreshFont(Context context) {
        this.font.refresh(context, this.paint, this.fontCallback);
    }
}
