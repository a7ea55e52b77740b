package com.obsatro.online.sdk.common.internal;

/**
 * Route condition: the boat the route is planned for, with its dimensions and speeds.
 */
public class VehicleCondition extends NamedItem {

    public final VehicleProfile vehicle;

    public VehicleCondition(VehicleProfile vehicle) {
        super("VehicleCondition");
        if (vehicle == null) {
            throw new IllegalArgumentException("vehicle should not be null");
        }
        this.vehicle = vehicle;
    }

    @Override
    public boolean matches() {
        return true;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof VehicleCondition && this.vehicle.equals(((VehicleCondition) other).vehicle);
    }
}
