package com.obsatro.online.sdk.common.internal;

/**
 * Resource identifier constants.
 *
 */
public abstract class  ResourceIds6 {

    public static final int layoutId;

    //region static init

    static {
        // Assigned in a static block, so it is not a compile-time constant and is read at run
        // time.
        layoutId = 2131230855;
    }
    //endregion

}
