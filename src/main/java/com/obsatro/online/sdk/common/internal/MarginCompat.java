package com.obsatro.online.sdk.common.internal;

import android.view.ViewGroup;

/**
 * Static accessors for the start and end margins of MarginLayoutParams.
 */
public abstract class MarginCompat
{

    /**
     * Gets the start margin of a MarginLayoutParams object, <b>lp</b>.
     *
     * @param lp the margin layout parameter.
     * @return the start margin of <b>lp</b>.
     */
    static public int getMarginStart(ViewGroup.MarginLayoutParams lp) {
        // Calls the framework directly with no fallback to left or right margins, so the platform
        // must provide the API 17 start/end methods.
        return lp.getMarginStart();
    }

    /**
     * Gets the end margin of a MarginLayoutParams object, <b>lp</b>.
     *
     * @param lp the margin layout parameter.
     * @return the end margin of <b>lp</b>.
     */
    static public int getMarginEnd(ViewGroup.MarginLayoutParams lp) {
        return lp.getMarginEnd();
    }

    /**
     * Sets the start margin of a MarginLayoutParams object, <b>lp</b>.
     *
     * @param lp The margin layout parameter.
     * @param marginStart The target to be set as a Margin start.
     */
    static public void setMarginStart(ViewGroup.MarginLayoutParams lp, int marginStart) {
        // On the framework, a start or end margin that has been set takes precedence over
        // left/right once layout direction is resolved.
        lp.setMarginStart(marginStart);
    }

    /**
     * Sets the end margin of a MarginLayoutParams object, <b>lp</b>.
     *
     * @param lp the margin layout parameter.
     * @param marginEnd the target to be set as a Margin End.
     */
    static public void setMarginEnd(ViewGroup.MarginLayoutParams lp, int marginEnd) {
        lp.setMarginEnd(marginEnd);
    }
}
