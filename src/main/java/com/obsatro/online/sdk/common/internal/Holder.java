/*
 * Empty abstract class with no members, usable only as a common base type.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class Holder {
}
