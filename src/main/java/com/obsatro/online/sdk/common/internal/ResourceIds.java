package com.obsatro.online.sdk.common.internal;

public abstract class ResourceIds {


    public static final int LAYOUT_ID = 2130968909;

}
