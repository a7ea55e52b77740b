/*
 * Abstract type with no members, usable only as a common supertype.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class BaseEntity {
}
