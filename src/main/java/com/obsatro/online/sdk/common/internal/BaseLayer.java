/*
 * Package-private abstract subtype of AbstractLayer that adds no members of its own.
 */
package com.obsatro.online.sdk.common.internal;

abstract class BaseLayer extends AbstractLayer {
}
