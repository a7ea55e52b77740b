/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class AbstractBase4 {
}
