package com.obsatro.online.sdk.common.internal;

public interface Callback2 {}
