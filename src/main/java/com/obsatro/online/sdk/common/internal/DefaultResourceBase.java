/*
 * Lets subclasses build a ResourceBase with both a null MappedBuffer and null Diagnostics2.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class DefaultResourceBase extends ResourceBase {
    protected DefaultResourceBase() {
        super((MappedBuffer) null, (Diagnostics2) null);
    }
}
