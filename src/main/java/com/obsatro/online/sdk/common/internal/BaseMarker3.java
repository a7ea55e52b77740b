/*
 * Empty abstract base class with no members for other classes to extend.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class BaseMarker3 {
}
