/*
 * Contract that transforms Settings and turns a Request2 into a Response2.
 */
package com.obsatro.online.sdk.common.internal;

public abstract interface NetworkInterceptor
{
    public abstract Settings interceptSettings(Settings settings);

    public abstract Response2 interceptRequest(Request2 request);
}
