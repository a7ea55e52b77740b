/*
 * Holds a single fixed theme resource identifier as a static constant.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class ResourceIds16 {
    public static final int themeResId = 2131887212;
}
