/*
 * Empty abstract base class that declares no members.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class AbstractListener {
}
