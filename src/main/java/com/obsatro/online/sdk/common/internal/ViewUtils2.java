/*
 * Static Android view helpers for focus, the soft keyboard, window insets, elevation, density and
 * tint modes. applyWindowInsets records the view's starting padding and registers a listener that
 * gives each insets pass a fresh copy of it. It then calls applyInsetsWhenAttached, which requests
 * insets now or once the view attaches. focusAndShowKeyboard posts showKeyboard after requesting
 * focus.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

public abstract class ViewUtils2 {
    /**
     * Receives the insets with a copy of the padding the view had when applyWindowInsets was
     * called, so it can set absolute padding instead of adding to the current padding.
     */
    public interface InsetsListener {
        androidx.core.view.WindowInsetsCompat onApplyInsets(View view, androidx.core.view.WindowInsetsCompat windowInsets, Padding padding);
    }

    public static class Padding {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public Padding( final Padding padding) {
            this.left = padding.left;
            this.top = padding.top;
            this.right = padding.right;
            this.bottom = padding.bottom;
        }

        public Padding(final int left, final int top, final int right, final int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    public static void focusAndShowKeyboard(final View view, final boolean needImeNext) {
        view.requestFocus();
        // Posting defers the keyboard request to a later pass of the view's message queue, after
        // the focus request has run.
        view.post(() -> showSoftInputNow(view, needImeNext));
    }

    private static void showSoftInputNow( final View view, final boolean needImeNext) {
        showKeyboard(view, needImeNext);
    }

    public static void showKeyboard( View view, boolean fromControl) {
        // With fromControl true, the insets controller is tried first. If the view has no
        // controller, the InputMethodManager request below is used.
        if (fromControl) {
            final androidx.core.view.WindowInsetsControllerCompat wic = androidx.core.view.ViewCompat.getWindowInsetsController(view);
            if (wic != null) {
                wic.show(androidx.core.view.WindowInsetsCompat.Type.ime());
                return;
            }
        }
        getInputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private static InputMethodManager getInputMethodManager( final View view) {
        return (InputMethodManager) androidx.core.content.ContextCompat.getSystemService(view.getContext(), InputMethodManager.class);
    }

    public static float sumParentOffsets( final View view) {
        ViewParent vp = view.getParent();
        float offset = 0;
        // Adds the elevation of each ancestor that is a View, stopping at the first parent that is
        // not a View. The view's own elevation is not included.
        while (vp instanceof View) {
            offset += androidx.core.view.ViewCompat.getElevation((View) vp);
            vp = vp.getParent();
        }
        return offset;
    }

    public static float dpToPx(final Context context, final int dp) {
        // The conversion uses the display density; for example, 8 dp at a density of 2.0 gives
        // 16.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static Integer getBackgroundColor(final View view) {
        ColorStateList colorStateList = DrawableColors.getColorStateList(view.getBackground());
        // Returns null when DrawableColors yields no ColorStateList for the background; otherwise
        // returns its default color.
        return colorStateList != null ? colorStateList.getDefaultColor() : null;
    }

    public static boolean isRtl(final View view) {
        return androidx.core.view.ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL;
    }

    public static PorterDuff.Mode toPorterDuffMode(final int mode, final PorterDuff.Mode default_) {
        // Only the six listed codes map to a mode. Any other value, including a negative one,
        // returns default_.
        switch (mode) {
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return default_;
        }
    }

    public static void applyInsetsWhenAttached(final View view) {
        if (androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
            androidx.core.view.ViewCompat.requestApplyInsets(view);
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(final View arg) {
                    // The listener removes itself on the first attach, so insets are requested
                    // once and not on every later reattach.
                    view.removeOnAttachStateChangeListener(this);
                    androidx.core.view.ViewCompat.requestApplyInsets(view);
                }
                @Override
                public void onViewDetachedFromWindow(View v) {}
            });
        }
    }

    public static void applyWindowInsets( final View view,  final InsetsListener listener) {
        // Start and end padding are read here, so in a right-to-left layout the left field holds
        // the right-edge padding.
        int initialLeft = androidx.core.view.ViewCompat.getPaddingStart(view);
        int initialTop = view.getPaddingTop();
        int initialRight = androidx.core.view.ViewCompat.getPaddingEnd(view);
        int initialBottom = view.getPaddingBottom();
        final Padding initialPadding = new Padding(initialLeft, initialTop, initialRight, initialBottom);
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(view, new WindowInsetsListener() {
            @Override
            public androidx.core.view.WindowInsetsCompat onApplyWindowInsets(final View v, final androidx.core.view.WindowInsetsCompat insets) {
                // A new copy on each pass keeps changes made by one pass from carrying into the
                // next.
                return listener.onApplyInsets(v, insets, new Padding(initialPadding));
            }
        });
        applyInsetsWhenAttached(view);
    }
}
