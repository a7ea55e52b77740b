/*
 * Package-private abstract subtype of LazyFactory that adds no members of its own.
 */
package com.obsatro.online.sdk.common.internal;

abstract class AbstractTypeAdapter extends LazyFactory {
}
