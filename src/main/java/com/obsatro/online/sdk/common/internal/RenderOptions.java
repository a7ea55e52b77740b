/*
 * Implements Subscriber.isEnabled with a private flag that starts false.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class RenderOptions implements Subscriber {
    private boolean enabled;
    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
