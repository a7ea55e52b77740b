/*
 * Empty abstract base class that declares no state or behaviour.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class AbstractRecord {
}
