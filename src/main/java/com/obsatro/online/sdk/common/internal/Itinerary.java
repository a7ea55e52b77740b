/*
 * Stores named RoutePoints nodes in the itinerary table of a SqliteDatabase through UserDataStore,
 * which builds each node through createNode. Iterating yields the nodes sorted by getName4.
 * findMatching fills a temporary node named tmp from a name and a points string, and keeps it only
 * when setPointsFromString succeeds.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

public class Itinerary extends UserDataStore implements Iterable {

    public Itinerary(SqliteDatabase db) {
        super(db, "itinerary");
    }

    @Override
    public AttributeHolder createNode(UserDataStore root, String nameKey, Map myPrefs) {
        return new RoutePoints(root, nameKey, myPrefs);
    }

    @Override
    public void reload() {
    }

    public BaseList sortedChildren() {
        BaseList k = this.getAllNodes();
        // Sorts the list returned by getAllNodes in place, then returns that same list.
        k.sort(new Comparator<RoutePoints>() {
            public int compare(RoutePoints a, RoutePoints b) {
                return a.getName4().compareTo(b.getName4());
            }
        });
        return k;
    }

    public RoutePoints getChild(String comment) {
        return (RoutePoints) this.getNode(super.createName(comment));
    }

    public RoutePoints findMatching(String name, String pts) {
        RoutePoints route = this.getChild("tmp");
        if (route.setPointsFromString(name, pts)) {
            return route;
        }
        // A failed parse detaches the temporary node before returning null.
        route.detach();
        return null;
    }

    @Override
    public Iterator iterator() {
        return this.sortedChildren().iterator();
    }
}
