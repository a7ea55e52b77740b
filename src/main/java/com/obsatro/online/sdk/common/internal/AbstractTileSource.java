/*
 * Declares an empty abstract base type with no fields, methods or behavior of its own.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class AbstractTileSource {

}
