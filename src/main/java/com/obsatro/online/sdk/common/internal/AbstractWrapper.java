/*
 * Declares a package-private abstract class adding nothing to AbstractBase.
 */
package com.obsatro.online.sdk.common.internal;

abstract class AbstractWrapper extends AbstractBase {
}
