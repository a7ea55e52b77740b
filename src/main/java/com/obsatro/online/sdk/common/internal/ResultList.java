package com.obsatro.online.sdk.common.internal;

/**
 * The sections a place is made of (its canal, city, province, country ...), as search hits, with
 * the point they were gathered for.
 */
public class ResultList extends BaseList<RouteQuery> {
    private GeoPoint reference;

    public ResultList() {
    }

    public ResultList(BaseList<? extends RouteQuery> other) {
        super(other);
    }

    public void setReference(GeoPoint reference) {
        this.reference = reference;
    }

    /**
     * The first section of the type, or null.
     */
    public synchronized RouteQuery firstOfType(LocationType type) {
        for (RouteQuery section : this) {
            if (section.routeType == type) {
                return section;
            }
        }
        return null;
    }

    public synchronized int countOfType(LocationType type) {
        int count = 0;
        for (RouteQuery section : this) {
            if (section.routeType == type) {
                count++;
            }
        }
        return count;
    }

    /**
     * Adds the other list's sections of types this list does not hold yet.
     */
    public synchronized ResultList merge(ResultList other) {
        if (other != null) {
            for (RouteQuery section : other) {
                if (firstOfType(section.routeType) == null) {
                    add(section);
                }
            }
        }
        return this;
    }

    /**
     * Every section moved by the given meters north and east, and the reference with them.
     */
    public synchronized ResultList translate(double metersNorth, double metersEast) {
        ResultList moved = new ResultList();
        for (RouteQuery section : this) {
            moved.add(section.translateMeters(metersNorth, metersEast));
        }
        moved.reference = this.reference == null ? null : this.reference.translateMeters(metersNorth, metersEast);
        return moved;
    }

    @Override
    public synchronized ResultList copy() {
        ResultList copy = new ResultList(this);
        copy.reference = this.reference;
        return copy;
    }
}
