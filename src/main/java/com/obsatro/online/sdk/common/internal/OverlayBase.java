/*
 * Package-private abstract subclass of AbstractOverlay that adds no members.
 */
package com.obsatro.online.sdk.common.internal;

abstract class OverlayBase extends AbstractOverlay {

}
