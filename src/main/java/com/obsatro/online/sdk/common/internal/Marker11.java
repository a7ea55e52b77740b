/*
 * Empty abstract class that declares no fields, methods or constructors.
 */
package com.obsatro.online.sdk.common.internal;

abstract public class Marker11 {
}
