package com.obsatro.online.sdk.common.internal;

/**
 * Combines FutureBase with SetMarker and adds no members.
 */
abstract class AbstractTaskFuture extends AbstractFutureBase implements SetMarker {
}
