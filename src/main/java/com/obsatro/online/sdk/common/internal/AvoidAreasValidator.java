/*
 * Rejects a road segment whose straight edge between its start and end node positions crosses any
 * avoided bounding box. Node positions are looked up through category, and the first intersecting
 * area yields AVOIDED_AREA; otherwise the result is OK.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AvoidAreasValidator extends RoadRestriction {

    private final List avoidAreas = new ArrayList();

    public AvoidAreasValidator(MapDatabase aDatabase, RoutingContext aParams) {
        super(aDatabase, aParams, "avoid-areas");
        // Copying into a new list means later changes to the context's list do not reach this
        // validator.
        avoidAreas.addAll(aParams.conditions.avoidedAreas);
    }

    @Override
    public Status2 evaluate(SegmentProfile aSegment, MutableOffset aOffset) {
        for (Iterator iterator = avoidAreas.iterator(); iterator.hasNext();) {
            Bounds bbox = (Bounds) iterator.next();
            LineSegment edge = new LineSegment(
                    category.getRegionById(aSegment.startCurve.getNodeId()).getPoint(),
                    category.getRegionById(aSegment.endCurve.getNodeId()).getPoint());
            if (bbox.intersects(edge)) {
                return Status2.AVOIDED_AREA;
            }
        }

        return Status2.OK;
    }
}
