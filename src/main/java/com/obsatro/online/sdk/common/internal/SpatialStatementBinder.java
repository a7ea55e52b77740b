package com.obsatro.online.sdk.common.internal;

import com.almworks.sqlite4java.SqliteFailure;
import com.almworks.sqlite4java.f;

import java.util.Set;

/**
 * Base toolkit to manage common vars and functions used by spatial statements
 *
 */
public abstract class SpatialStatementBinder extends SqlClauses {

    //region bind

    protected static void bindCircleRadius(f st, GeoPoint center) throws SqliteFailure {
        // The bind order must match the statement's placeholders: latitude twice, longitude twice,
        // then the squared longitude scale.
        double adjust = center.getLonScale();
        int lat = center.latitudeAsInt();
        int lon = center.longitudeAsInt();
        bindInt(st, lat);
        bindInt(st, lat);
        bindInt(st, lon);
        bindInt(st, lon);
        // E.g. a scale of 0.5 binds 0.25.
        bindDouble(st, adjust * adjust); // squared scale
    }

    /**
     * Binds in the set's iteration order; the statement needs exactly one placeholder per label.
     */
    protected static void bindStrings(f select, Set<String> labels) {
        for (String label : labels) {
            bindString(select, label);
        }
    }

    // bind the envelope corners as integer sql values in the current statement.
    protected f bindEnvelope(f select, Bounds envelope) throws SqliteFailure {
        // The order is min lat, max lat, min lon, max lon, and must match the statement's
        // placeholders.
        bindInt(select, envelope.min.latitudeAsInt());
        bindInt(select, envelope.max.latitudeAsInt());
        bindInt(select, envelope.min.longitudeAsInt());
        bindInt(select, envelope.max.longitudeAsInt());
        return select;
    }
    //endregion
}
