/*
 * Package-private abstract subclass of TintHelper that adds no members of its own.
 */
package com.obsatro.online.sdk.common.internal;

abstract class AbstractTintHelper extends TintHelper {
}
