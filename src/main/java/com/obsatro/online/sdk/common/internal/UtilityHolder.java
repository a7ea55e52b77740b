/*
 * Declares a package-private final class with no members; it cannot be subclassed.
 */
package com.obsatro.online.sdk.common.internal;

final class UtilityHolder {
}
