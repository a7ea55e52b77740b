/*
 * Keeps favourite places in a UserDataStore under the name "favourite" and builds each stored
 * entry as a Favourite node. The home favourite is located by looking up the node whose "type"
 * attribute holds the HOME value. clearHome, getHomeLocation and setHome all go through that
 * lookup, and setHome clears the old home before it creates and marks the new one. Listing returns
 * all nodes, optionally ordered with home first and the rest by distance to a point. Iteration
 * uses the unordered list. Parsing a text line fills a scratch node fetched under the key "tmp";
 * the node is detached when parsing fails.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

public class FavouriteStore
extends UserDataStore
implements Iterable
{
    public FavouriteStore(SqliteDatabase sqliteDatabase) {
        super(sqliteDatabase, "favourite");
    }

    /**
     * Callers treat a null result as meaning no home favourite is stored.
     */
    private String favouriteType() {
        return this.findParentUuid("type", Favourite.FavouriteType.HOME.toString());
    }

    @Override
    public AttributeHolder createNode(UserDataStore userDataStore, String uuid, Map attributes) {
        return new Favourite(userDataStore, uuid, attributes);
    }

    @Override
    public void reload() {
    }

    public ZoneList getAll() {
        return this.getSortedBy(null);
    }

    // Home comes first, the rest is ordered by distance to the given point.
    public ZoneList getSortedBy(final GeoPoint geoPoint) {
        ZoneList zoneList = new ZoneList(this.getAllNodes());
        // With a null point the list keeps the store's own order, which is how getAll and iterator
        // get an unsorted list.
        if (geoPoint != null) {
            zoneList.sort(new Comparator(){

                public int compareFavourites(Favourite favourite, Favourite other) {
                    if (favourite.isHome()) {
                        return -1;
                    }
                    if (other.isHome()) {
                        return 1;
                    }
                    // Example: distances of 200 m and 50 m give a positive result, so the 50 m
                    // favourite sorts first.
                    return Double.compare(geoPoint.distanceTo(favourite.getPoint()), geoPoint.distanceTo(other.getPoint()));
                }

                @Override
                public int compare(Object object, Object other) {
                    return this.compareFavourites((Favourite)object, (Favourite)other);
                }
            });
        }
        return zoneList;
    }

    /**
     * A blank name falls back to fallbackName. Returns null when createName yields no uuid;
     * otherwise the node for that uuid is moved to the given point.
     */
    public Favourite getOrCreate(String name, String fallbackName, GeoPoint geoPoint) {
        if (StringUtils.isBlank(name)) {
            name = fallbackName;
        }
        String uuid = this.createName(name);
        if (uuid == null) {
            return null;
        }
        Favourite favourite = (Favourite)this.getNode(uuid);
        favourite.setPoint(geoPoint);
        return favourite;
    }

    public Favourite findMatching(String line) {
        // The scratch node is returned as the match only when the line parses; otherwise it is
        // detached and null is returned.
        Favourite favourite = (Favourite)this.getOrCreateNode("tmp");
        if (favourite.parseFavouriteLine(line)) {
            return favourite;
        }
        favourite.detach();
        return null;
    }

    public void clearHome() {
        String uuid = this.favouriteType();
        if (uuid == null) {
            return;
        }
        ((Favourite)this.getNode(uuid)).detach();
    }

    public GeoPoint getHomeLocation() {
        String uuid = this.favouriteType();
        if (uuid == null) {
            return null;
        }
        // The home node exists, but its point may still be null. hasHome treats that case as
        // having no home.
        return ((Favourite)this.getNode(uuid)).getPoint();
    }

    public boolean hasHome() {
        return this.getHomeLocation() != null;
    }

    public Favourite setHome(GeoPoint geoPoint, String name) {
        // Removing the previous home first means the type lookup can afterwards find the new one.
        this.clearHome();
        // The empty fallback passes a blank name on to createName unchanged.
        Favourite favourite = this.getOrCreate(name, "", geoPoint);
        favourite.setType(Favourite.FavouriteType.HOME);
        return favourite;
    }

    @Override
    public Iterator iterator() {
        return this.getAll().iterator();
    }

}
