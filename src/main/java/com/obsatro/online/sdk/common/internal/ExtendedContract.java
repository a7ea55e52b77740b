/*
 * Declares an empty interface that only extends MarkerInterface and adds no members.
 */
package com.obsatro.online.sdk.common.internal;

public interface ExtendedContract extends MarkerInterface {
}
