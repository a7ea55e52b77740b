package com.obsatro.online.sdk.common.internal;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Emoji character span for TextView widgets. This class draws the emoji character set to the
 * TextView.
 *
 * @see {@link androidx.emoji2.text.a9}
 */
public final class EmojiSpan extends androidx.emoji2.text.a9 {
    /**
     * Reused across draws to avoid allocating; every use overwrites it from the incoming paint
     * first.
     */
    private TextPaint spanPaint;

    /**
     * Check if the span has child spans, and update TextPaint with those child spans' TextPaint
     * attribute.
     */
    private TextPaint resolveSpanPaint(CharSequence text, int start, int end, Paint paint) {
        if (text instanceof Spanned) {
            CharacterStyle[] spans = ((Spanned) text).getSpans(start, end, CharacterStyle.class);
            // A merged paint is built only when spans other than this one cover the range.
            if (spans.length != 0 && (spans.length != 1 || spans[0] != this)) {
                TextPaint tp = spanPaint;
                if (tp == null) {
                    tp = new TextPaint();
                    spanPaint = tp;
                }
                // Copy the base paint first, then apply each span in getSpans order, so later
                // spans override earlier ones.
                tp.set(paint);
                for (int i = 0; i < spans.length; i++) {
                    spans[i].updateDrawState(tp);
                }
                return tp;
            } else {
                // This is single span case or the given text doesn't have other character style.
                if (paint instanceof TextPaint) {
                    return (TextPaint) paint;
                } else {
                    // A null result makes draw skip the background and use the raw paint.
                    return null;
                }
            }
        } else if (paint instanceof TextPaint) {
            return (TextPaint) paint;
        } else {
            return null;
        }
    }

    /**
     * The paint used for emoji selection highlighting.
     */
    private static Paint sHighlightPaint;

    /**
     * Get the highlight paint.
     */
    private static Paint getHighlightPaint() {
        // Created once, so the highlight color is read only on the first call.
        if (sHighlightPaint == null) {
            sHighlightPaint = new TextPaint();
            sHighlightPaint.setColor(androidx.emoji2.text.e.c().d());
            sHighlightPaint.setStyle(Paint.Style.FILL);
        }
        return sHighlightPaint;
    }

    public EmojiSpan(androidx.emoji2.text.m metadata) {
        super(metadata);
    }

    void drawBackground(Canvas canvas, TextPaint textPaint, float x, float right, float top,
            float bottom) {

        // The paint is restored afterwards because it may be the caller's own paint.
        final int previousColor = textPaint.getColor();
        final Paint.Style previousStyle = textPaint.getStyle();

        textPaint.setColor(textPaint.bgColor);
        textPaint.setStyle(Paint.Style.FILL);

        canvas.drawRect(x, top, right, bottom, textPaint);

        textPaint.setStyle(previousStyle);
        textPaint.setColor(previousColor);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {

        TextPaint tp = resolveSpanPaint(text, start, end, paint);

        // A bgColor of 0 means no background is drawn.
        if (tp != null && tp.bgColor != 0) {
            drawBackground(canvas, tp, x, x + b(), top, bottom);
        }

        if (androidx.emoji2.text.e.c().j()) {
            canvas.drawRect(x, top, x + b(), bottom, getHighlightPaint());
        }

        // Falls back to the original paint when no TextPaint could be resolved.
        a().a(canvas, x, y, (tp != null) ? tp : paint);
    }
}
