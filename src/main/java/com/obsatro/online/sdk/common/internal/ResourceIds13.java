package com.obsatro.online.sdk.common.internal;

public abstract class ResourceIds13 {

    public static final int resourceId = R.id.search_btn;
}
