/*
 * Declares an empty public abstract class with no fields or methods.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class AbstractBase {
}
