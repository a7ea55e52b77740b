package com.obsatro.online.sdk.common.internal;

/**
 * Combines AbstractFutureBase with SetMarker and adds no members.
 */
abstract class AbstractTaskFuture extends AbstractFutureBase implements SetMarker {
}
