/*
 * Package-private abstract subtype of AbstractGestureState that declares no members.
 */
package com.obsatro.online.sdk.common.internal;

abstract class AbstractOverlay
extends AbstractGestureState {
}
