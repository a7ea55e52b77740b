/*
 * A list of zone entries, each an ObjectFactory whose getConfig supplies its geometry, with
 * location queries and bulk edits added. Nearest lookup and distance sorting rank zones by their
 * distanceSquaredTo value for a GeoPoint. Sorting can trim the list to a maximum count, where 0
 * means no limit. Items can also be GeoPoints, which toEncodedString turns into polyline text.
 * Bulk appends and trimming are synchronized on the instance.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

public class ZoneList extends BaseList {
    // Lazily computed bounds covering every zone in the list.
    private final LazyHolder summary = new LazyHolder(new ValueProvider2() {
        @Override
        public Bounds getValue() {
            return computeBounds();
        }
    });

    public ZoneList() {
    }

    @Override
    public BaseList addObjects(Object[] objArr) {
        // The array is cast to ObjectFactory[], so an array of any other runtime type throws
        // ClassCastException.
        return appendZones((ObjectFactory[]) objArr);
    }

    public synchronized ZoneList appendList(ZoneList zoneList) {
        // A null source leaves this list unchanged and still returns it, so chained calls keep
        // working.
        if (zoneList == null) {
            return this;
        }
        Iterator it = zoneList.iterator();
        while (it.hasNext()) {
            add((ObjectFactory) it.next());
        }
        return this;
    }

    public synchronized ZoneList appendZones(ObjectFactory[] objectFactoryArr) {
        if (objectFactoryArr == null) {
            return this;
        }
        for (ObjectFactory objectFactory : objectFactoryArr) {
            add(objectFactory);
        }
        return this;
    }

    public ZoneList copy() {
        // Builds a new ZoneList filled from this list's backing items through the Collection
        // constructor.
        return new ZoneList(this.items);
    }

    /**
     * Collects the zones that lie within distance d of the point into a new list, then sorts them
     * nearest first and keeps at most i of them; an i of 0 keeps all.
     */
    public ZoneList filterNear(final GeoPoint geoPoint, final double d, int i) {
        ZoneList zoneList = new ZoneList();
        Iterator it = filter(new Matcher() {
            @Override
            public boolean matches(Object obj) {
                return isWithinDistance(geoPoint, d, (ObjectFactory) obj);
            }
        }).iterator();
        while (it.hasNext()) {
            zoneList.add((ObjectFactory) it.next());
        }
        zoneList.sortByDistance(geoPoint, i);
        return zoneList;
    }

    public ObjectFactory findClosest(final GeoPoint geoPoint) {
        // Picks the zone whose distanceSquaredTo value for the point is smallest, as ranked by
        // minBy over the Double results.
        return (ObjectFactory) minBy(new Transformer2() {
            @Override
            public Object transform(Object obj) {
                return distanceOf(geoPoint, (ObjectFactory) obj);
            }
        });
    }

    public boolean removeOutside(GeoPoint geoPoint, double d) {
        ObjectFactory findClosest = findClosest(geoPoint);
        // Returns false with the list unchanged when no closest zone is found or it lies farther
        // than d; otherwise removes just that one zone and returns true.
        if (findClosest == null || findClosest.getConfig().isFartherThan(geoPoint, d)) {
            return false;
        }
        remove(findClosest);
        return true;
    }

    public void sortBy(GeoPoint geoPoint) {
        // A count of 0 sorts every zone by distance and trims none.
        sortByDistance(geoPoint, 0);
    }

    public void sortWith(int i, Comparator comparator) {
        // sortWith takes the count first, while sortNodes takes the comparator first.
        sortNodes(comparator, i);
    }

    /**
     * Sorts the list and keeps the first maxCount items; a maxCount of 0 keeps all.
     */
    private synchronized void sortNodes(Comparator comparator, int maxCount) {
        // Sorting and trimming run under one lock, so no synchronized append on this instance can
        // land between them.
        sort(comparator);
        while (maxCount > 0 && size() > maxCount) {
            remove(size() - 1);
        }
    }

    private Bounds computeBounds() {
        // Starts from an empty Bounds and replaces it with each extend result, so an empty list
        // yields that empty starting Bounds.
        Bounds bounds = new Bounds();
        Iterator it = iterator();
        while (it.hasNext()) {
            bounds = bounds.extend(((ObjectFactory) it.next()).getConfig());
        }
        return bounds;
    }

    private static boolean isWithinDistance(GeoPoint geoPoint, double d, ObjectFactory objectFactory) {
        return objectFactory.getConfig().isWithinDistance(geoPoint, d);
    }

    private static Double distanceOf(GeoPoint geoPoint, ObjectFactory objectFactory) {
        return objectFactory.getConfig().distanceSquaredTo(geoPoint);
    }

    public void sortByDistance(final GeoPoint geoPoint, int i) {
        sortNodes(new Comparator() {
            @Override
            public int compare(Object obj, Object obj2) {
                return compareByDistance(geoPoint, (ObjectFactory) obj, (ObjectFactory) obj2);
            }
        }, i);
    }

    private static int compareByDistance(GeoPoint geoPoint, ObjectFactory objectFactory, ObjectFactory objectFactory2) {
        // Double.compare sorts ascending, so nearer zones come first, and it gives NaN a fixed
        // place after every other value.
        return Double.compare(objectFactory.getConfig().distanceSquaredTo(geoPoint), objectFactory2.getConfig().distanceSquaredTo(geoPoint));
    }

    public ZoneList slice(int i, int i2) {
        // subList follows List rules: i is inclusive and i2 exclusive, and out-of-range values
        // throw IndexOutOfBoundsException.
        return new ZoneList(this.items.subList(i, i2));
    }

    public ZoneList(String str) {
        super(str);
    }

    public ZoneList(String str, Collection collection) {
        super(str, collection);
    }

    public ZoneList(BaseList baseList) {
        addAll(baseList);
    }

    public ZoneList(Collection collection) {
        addCollection(collection);
    }

    /**
     * Whether the list holds maxCount items or more; a maxCount of 0 means no limit.
     */
    public boolean reachedLimit(int maxCount) {
        // Example: with 3 items, a maxCount of 3 gives true and 4 gives false; 0 or a negative
        // count always gives false.
        return maxCount > 0 && size() >= maxCount;
    }

    /**
     * The points in the encoded-polyline text that PolylineDecoder reads: latitude and longitude
     * in units of 0.00001 degree, the first point absolute and each next one as the change from
     * the previous, each value in 5-bit chunks (low first, +63, 0x20 marking "more follows") with
     * the sign in the lowest bit.
     */
    public String toEncodedString() {
        StringBuilder out = new StringBuilder();
        // The previous values start at 0, so the first point is written as its absolute value.
        long lastLat = 0;
        long lastLon = 0;
        Iterator it = iterator();
        while (it.hasNext()) {
            GeoPoint point = (GeoPoint) it.next();
            // Example: a latitude of 38.5 becomes 3850000 units, and the next point is written as
            // its difference from that.
            long lat = Math.round(point.latitude * 100000.0);
            long lon = Math.round(point.longitude * 100000.0);
            appendEncoded(out, lat - lastLat);
            appendEncoded(out, lon - lastLon);
            lastLat = lat;
            lastLon = lon;
        }
        return out.toString();
    }

    private static void appendEncoded(StringBuilder out, long value) {
        // The left shift frees the low bit for the sign, and negatives are inverted so the result
        // is never negative; for example, -1 becomes ~(-2) = 1 and 1 becomes 2.
        long bits = value < 0 ? ~(value << 1) : value << 1;
        // Example: a value of 20 shifts to 40, which emits (0x20 | 8) + 63 = 'g', leaves 1 and
        // then emits 1 + 63 = '@', giving "g@".
        while (bits >= 0x20) {
            out.append((char) ((0x20 | (bits & 0x1f)) + 63));
            bits >>= 5;
        }
        out.append((char) (bits + 63));
    }

    public ZoneList addPoint(GeoPoint point) {
        add(point);
        return this;
    }

    public void addIfNotNull(Object item) {
        if (item != null) {
            add(item);
        }
    }

    /**
     * Keeps the first maxCount items; a maxCount of 0 keeps all.
     */
    public synchronized void limit(int maxCount) {
        // Removing from the end keeps the earliest items in their current order.
        while (maxCount > 0 && size() > maxCount) {
            remove(size() - 1);
        }
    }

    /**
     * Keeps in place only the zones the filter accepts.
     */
    public void filter(final ItemFilter filter) {
        // removeIf drops the items the matcher flags, so negating the filter keeps those it
        // accepts.
        removeIf(new Matcher() {
            @Override
            public boolean matches(Object item) {
                return !filter.accept(item);
            }
        });
    }

    public void sortAndLimit(int maxCount, Comparator comparator) {
        // Passes the count first, as sortWith expects, so the list ends sorted and trimmed, with 0
        // keeping every item.
        sortWith(maxCount, comparator);
    }
}
