package com.obsatro.online.sdk.common.internal;

/**
 * Base of the flat screen geometry values (Point2D); callers use no members of it.
 */
public abstract class Geometry {
}
