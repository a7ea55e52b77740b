/*
 * Abstract NamedItem subclass whose constructor always passes null to the parent constructor.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class BaseContainer extends NamedItem {
    protected BaseContainer() {
        super(null);
    }
}
