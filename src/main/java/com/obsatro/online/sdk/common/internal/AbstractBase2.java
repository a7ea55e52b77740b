/*
 * Declares an empty abstract base class with no members or behavior.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class AbstractBase2 {
}
