/*
 * Declares an empty abstract class with no members.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class Placeholder2 {
}
