/*
 * Interface that adds no members of its own to MarkerInterface.
 */
package com.obsatro.online.sdk.common.internal;

public interface Listener extends MarkerInterface {
}
