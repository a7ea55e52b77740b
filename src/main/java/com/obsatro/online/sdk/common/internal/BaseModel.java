/*
 * Abstract base class with no members, serving only as a common supertype.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class BaseModel {
}
