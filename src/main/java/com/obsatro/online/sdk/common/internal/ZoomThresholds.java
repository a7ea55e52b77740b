package com.obsatro.online.sdk.common.internal;

public abstract class ZoomThresholds {

    private static final double DETAIL_ZOOM = 6.0;

    /**
     * @return true if the zoom lies above {@link #DETAIL_ZOOM}
     */
    public static boolean isHighZoom(double zoom) {
        // Strictly greater than 6.0, so zoom 6.0 itself is not high but 6.01 is.
        return zoom > DETAIL_ZOOM;
    }
}
