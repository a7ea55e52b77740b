package com.obsatro.online.sdk.common.internal;

/**
 * "recreation" restriction: adds half of the segment offset to the vertical offset unless flag 4 is set.
 *
 */
public class RecreationModifier extends RoadRestriction {

    //region constructor
    public RecreationModifier(MapDatabase database, double strength, RoutingContext context) {
        super(database, strength, context, "recreation");
    }
    //endregion

    //region evaluate

    @Override
    public Status2 evaluate(SegmentProfile profile, MutableOffset offset) {

        // vertical offset adjustment
        boolean isNarrow = (profile.mask & 4) != 0;
        // When mask bit 4 is set there is no adjustment. Otherwise half the offset is scaled by
        // strength; e.g. offset 10 with strength 0.8 adds 4.0.
        double adjustedOffset = isNarrow ? 0.0 : profile.offset * 0.5;
        offset.vertical += adjustedOffset * strength;
        // Always reports OK.
        return Status2.OK;
    }
    //endregion
}
