/*
 * Groups four resource id values as public int constants in an abstract class.
 */
package com.obsatro.online.sdk.common.internal;

// Resource ids.
public abstract class ResourceIds4 {

    public static final int firstResId = 2131165733;

    public static final int secondResId = 2131165734;

    public static final int thirdResId = 2131165735;

    public static final int fourthResId = 2131165742;
}
