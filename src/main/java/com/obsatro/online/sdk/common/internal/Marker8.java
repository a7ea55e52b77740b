/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package com.obsatro.online.sdk.common.internal;

public interface Marker8 {
}
