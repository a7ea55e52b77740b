package com.obsatro.online.sdk.common.internal;

public interface ExtendedMarker extends MarkerInterface {
}
