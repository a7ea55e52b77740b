/*
 * Declares an empty abstract class with no members, usable only as a shared supertype.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class AbstractBase5 {
}
