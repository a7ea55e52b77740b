/*
 * Empty package-private abstract class, visible and extendable only within this package.
 */
package com.obsatro.online.sdk.common.internal;

abstract class InternalBase {
}
