package com.obsatro.online.sdk.common.internal;

/**
 * Route condition, read into RouteConditions.ignoresTraffic. The height checked at bridges
 * (RouteConditions.getVehicleSpeed) is the boat's lowest height either way.
 */
public class IgnoreTrafficCondition extends BooleanSetting {
    public IgnoreTrafficCondition(boolean value) {
        super("IgnoreTrafficCondition", value);
    }
}
