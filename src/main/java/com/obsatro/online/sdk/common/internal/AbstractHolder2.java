/*
 * Empty abstract base type that declares no fields or methods.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class AbstractHolder2 {
}
