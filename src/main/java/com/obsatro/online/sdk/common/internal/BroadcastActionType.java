/*
 * Enumerates four broadcast action kinds, each bound to a fixed integer code.
 */
package com.obsatro.online.sdk.common.internal;

public enum BroadcastActionType
{
    BROADCAST_ACTION_UNSPECIFIED(0),
    PURCHASES_UPDATED_ACTION(1),
    LOCAL_PURCHASES_UPDATED_ACTION(2),
    ALTERNATIVE_BILLING_ACTION(3);

    private final int code;

    BroadcastActionType(int code) {
        this.code = code;
    }

    /**
     * Prints the numeric code, not the constant name, so PURCHASES_UPDATED_ACTION prints as "1".
     */
    @Override
    public final String toString() {
        return Integer.toString(this.code);
    }
}
