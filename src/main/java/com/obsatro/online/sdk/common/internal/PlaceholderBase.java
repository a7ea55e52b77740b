/*
 * Declares an empty abstract base type with no members.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class PlaceholderBase {
}
