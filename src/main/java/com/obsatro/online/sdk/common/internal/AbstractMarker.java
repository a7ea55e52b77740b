/*
 * Empty package-private abstract base type with no members or behavior of its own.
 */
package com.obsatro.online.sdk.common.internal;

abstract class AbstractMarker {
}
