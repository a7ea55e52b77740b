/*
 * Holds four public integer constants named as a layout id and three further ids.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class ResourceIds {


    public static final int LAYOUT_ID = 2130968909;


    public static final int FIRST_ID = 2131296487;
    public static final int SECOND_ID = 2131296733;
    public static final int THIRD_ID = 2131296820;
}
