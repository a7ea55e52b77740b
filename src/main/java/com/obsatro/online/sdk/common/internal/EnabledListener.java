/*
 * Callback contract that receives a new enabled state as a boolean.
 */
package com.obsatro.online.sdk.common.internal;

public interface EnabledListener {

    void onEnabledChanged(boolean enabled);
}
