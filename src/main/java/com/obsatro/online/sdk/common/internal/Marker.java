/*
 * Interface declaring no members; implementing it adds only a type.
 */
package com.obsatro.online.sdk.common.internal;

public interface Marker {}
