package com.obsatro.online.sdk.common.internal;

/**
 * Empty interface declaring no methods, usable only as a type.
 */
public interface Marker9 {
}
