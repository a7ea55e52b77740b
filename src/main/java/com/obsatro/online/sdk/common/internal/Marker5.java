/*
 * Empty abstract class that declares no members.
 */
package com.obsatro.online.sdk.common.internal;

abstract class Marker5 {
}
