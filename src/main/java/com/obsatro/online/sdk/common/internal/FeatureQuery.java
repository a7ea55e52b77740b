/*
 * Holds a feature query made of an origin route, a cursor, a list of map layers, an optional
 * outline list and an ascending flag, and turns it into URL query parameters. Every constructor
 * ends in the five-argument List form. withOutline and withAscending return new queries, while
 * addFeatures, removeFeatures and setFeature change the layer list in place and return this for
 * chaining. equals and hashCode use only the cursor, the layers and the origin, so queries that
 * differ only in outline or ascending are equal.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Feature queries with equals() and hashCode().
 */
public class FeatureQuery extends ObjectSerializer {

    public final Cursor cursor;

    public final Route origin;

    /**
     * Never null: constructors add the given entries into this query's own list instead of keeping
     * the argument, and a null argument leaves the list empty.
     */
    private final BaseList options = new BaseList();

    /**
     * May be null; it holds a single polygon when built from a MapPolygon, but withOutline can
     * store any list.
     */
    public final List outline;

    public final boolean ascending;

    public FeatureQuery(final Cursor cursor) {
        this((Route) null, cursor, (BaseList) null, (MapPolygon) null, false);
    }

    public FeatureQuery(final Route origin) {
        this(origin, Cursor.NONE, (BaseList) null, (MapPolygon) null, false);
    }

    public FeatureQuery(MapLayer... initialOptions) {
        this((Route) null, Cursor.NONE, new BaseList(initialOptions), (MapPolygon) null, false);
    }

    public FeatureQuery() {
        this((Route) null, Cursor.NONE, (BaseList) null, (MapPolygon) null, false);
    }

    public FeatureQuery(final Route origin, final Cursor cursor, final BaseList entries,
                        final MapPolygon outline, final boolean ascending) {
        this(origin, cursor, entries, toOutlineList(outline), ascending);
    }

    public FeatureQuery(final Route origin, final Cursor cursor, final BaseList entries, final List outline,
                        final boolean ascending) {
        this.origin = origin;
        this.cursor = cursor;
        if (entries != null) {
            this.options.addAll(entries);
        }
        this.outline = outline;
        this.ascending = ascending;
    }

    /**
     * A null polygon gives a null outline rather than an empty list, so hasOutline checks for
     * both.
     */
    private static List toOutlineList(final MapPolygon outline) {
        if (outline == null) {
            return null;
        }
        final List list = new ArrayList();
        list.add(outline);
        return list;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof FeatureQuery == false) {
            return false;
        }
        final FeatureQuery that = (FeatureQuery) obj;
        // Cursors are compared by identity, not with equals().
        if (cursor != that.cursor) {
            return false;
        }
        if (!this.options.equals(that.options)) {
            return false;
        }
        if (this.origin == null) {
            if (that.origin != null) {
                return false;
            }
        } else if (!this.origin.equals(that.origin)) {
            return false;
        }
        return true;
    }

    /**
     * Reads only the first outline entry, cast to MapPolygon; returns null when the outline is
     * null or empty.
     */
    public GeoPoint getOutlineCenter() {
        if (!hasOutline()) {
            return null;
        }
        final MapPolygon polygon = (MapPolygon) this.outline.get(0);
        return polygon.getStoredCoordinate();
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals; for example, options hash 5, origin hash 2 and a
        // null cursor give 5 + 62 + 0 = 67.
        int hash = this.options.hashCode();
        hash += 31 * (this.origin == null ? 0 : this.origin.hashCode());
        hash += 31 * 31 * (this.cursor == null ? 0 : this.cursor.hashCode());
        return hash;
    }

    public FeatureQuery setFeature(final MapLayer entry,
                                   final boolean add) {
        if (add) {
            addFeatures(entry);
        } else {
            removeFeatures(entry);
        }
        return this;
    }

    /**
     * Changes this query in place, which also changes what equals and hashCode return for it.
     */
    public FeatureQuery addFeatures(final MapLayer... entryList) {
        for (final MapLayer entry : entryList) {
            this.options.add(entry);
        }
        return this;
    }

    public boolean hasOutline() {
        return ((this.outline != null) && (!this.outline.isEmpty()));
    }

    public boolean hasLabels() {
        return this.options.contains(MapLayer.LABELS);
    }

    public boolean hasPois() {
        return this.options.contains(MapLayer.POIS);
    }

    public FeatureQuery removeFeatures(final MapLayer... entryList) {
        for (final MapLayer entry : entryList) {
            this.options.remove(entry);
        }
        return this;
    }

    /**
     * Always starts with "&features=", even when neither layer is present, which leaves the value
     * empty; layers other than pois and labels, and the ascending flag, are never written.
     */
    public String toQueryString() {
        final StringBuilder builder = new StringBuilder();

        builder.append("&features=");
        // Remembers whether a name has been written, so a comma goes only between two names.
        final WrittenFlag flag = new WrittenFlag();
        if (hasPois()) {
            builder.append(MapLayer.POIS.toString().toLowerCase());
            flag.set();
        }

        if (hasLabels()) {
            if (flag.isSet()) {
                builder.append(",");
            }
            builder.append(MapLayer.LABELS.toString().toLowerCase());
        }

        // Append cursor if needed
        if (this.cursor != Cursor.NONE) {
            builder.append("&cursor=" + this.cursor.toString().toLowerCase());
        }

        // Append outline if present
        if ((this.outline != null) && (!this.outline.isEmpty())) {
            // For list types with a bracketed toString, such as ArrayList, stripping the brackets
            // leaves the elements joined by ", ".
            builder.append("&outline=" + this.outline.toString().replace("[", "").replace("]", ""));
        }

        return builder.toString();
    }

    /**
     * Returns a new query whose constructor adds the current layers into its own list, so later
     * layer changes on either query leave the other alone.
     */
    public FeatureQuery withOutline(final List outline) {
        return new FeatureQuery(this.origin, this.cursor, this.options, outline, this.ascending);
    }

    public FeatureQuery withAscending(final boolean value) {
        return new FeatureQuery(this.origin, this.cursor, this.options, this.outline, value);
    }

}
