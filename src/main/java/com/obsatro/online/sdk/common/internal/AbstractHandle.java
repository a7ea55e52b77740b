/*
 * Declares an empty package-private abstract class with no members.
 */
package com.obsatro.online.sdk.common.internal;

abstract class AbstractHandle {
}
