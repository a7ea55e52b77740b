/*
 * Declares an empty abstract base class with no members.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class Base {
}
