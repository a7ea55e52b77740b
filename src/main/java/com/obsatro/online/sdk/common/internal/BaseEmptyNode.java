/*
 * Abstract base whose protected constructor always passes null to NamedItem.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class BaseEmptyNode extends NamedItem {
    protected BaseEmptyNode() {
        super(null);
    }
}
