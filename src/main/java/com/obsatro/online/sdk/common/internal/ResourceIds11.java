/*
 * Exposes four fixed integer resource IDs as public constants, set once in the static initializer.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class ResourceIds11 {
    public static final int viewGroupTag;
    public static final int secondId;
    public static final int thirdId;
    public static final int fourthId;

    static {
        viewGroupTag = 2131296691;
        secondId = 2131296797;
        thirdId = 2131296798;
        fourthId = 2131296801;
    }
}
