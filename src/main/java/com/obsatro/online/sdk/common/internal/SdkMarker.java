/*
 * Interface that declares nothing beyond what it inherits from MarkerInterface.
 */
package com.obsatro.online.sdk.common.internal;

public interface SdkMarker extends MarkerInterface {
}
