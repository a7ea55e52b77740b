/*
 * Empty abstract base class that declares no members of its own.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class BaseHolder3 {
}
