/*
 * Package-private abstract class joining AbstractFutureBase with SetMarker and adding no members.
 */
package com.obsatro.online.sdk.common.internal;

abstract class AbstractFutureTask extends AbstractFutureBase implements SetMarker {
}
