/*
 * Holds, in public final fields set once by the constructor, a TripState, four pixel insets and a
 * Trip callback; the shorter constructor stores null as the callback, so readers of callback must
 * allow for null.
 */
package com.obsatro.online.sdk.common.internal;

public class Padding extends ObjectSerializer {

    public final TripState config;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public final Trip callback;


    public Padding(TripState config,
                   int leftPix,int topPix,int rightPix,int bottomPix,
                   Trip callback) {
        super();
        this.config = config;
        left = leftPix;
        top = topPix;
        right = rightPix;
        bottom = bottomPix;
        this.callback = callback;
    }

    public Padding(TripState config,int left, int top,int right,int bottom) {
        this(config,left,top,right,bottom, null);
    }
}
