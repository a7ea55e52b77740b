/*
 * Keeps the user's boats as Boat nodes in a UserDataStore built on the given SqliteDatabase with
 * the key "boat", and adds a boat from the base name "My Boat" whenever reload finds the store
 * empty or clear empties it. Iteration goes through getSortedBoats, which orders the nodes by
 * getName4. findBoat creates a temporary node, tries to load it, and returns it only if loading
 * succeeds.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

public class BoatList extends UserDataStore implements Iterable<Boat> {
    public BoatList(SqliteDatabase database) {
        super(database, "boat");
    }

    @Override
    public AttributeHolder createNode(UserDataStore listData, String id, Map<String, Object> attributes) {
        return new Boat(listData, id, attributes);
    }

    @Override
    public void reload() {
        // Reload consists of this one call: an empty store gets a new default boat, and otherwise
        // the returned first node is ignored.
        getOrCreateDefaultBoat();
    }

    /**
     * Gets boat list sorted by name.
     * @return boat list iterating sorted by name
     */
    public BaseList<Boat> getSortedBoats() {
        BaseList<Boat> boatList = getAllNodes();

        boatList.sort(new Comparator<Boat>() {
            public int compareByName(Boat boat1, Boat boat2) {
                return boat1.getName4().compareTo(boat2.getName4());
            }

            @Override
            public int compare(Boat boat1, Boat boat2) {
                return compareByName(boat1, boat2);
            }
        });
        return boatList;
    }

    /**
     * Creates a new boat in memory with the cruiser boat type.
     * @param basename base name for boat created on memory
     * @return boat object created on memory
     */
    public Boat addBoat(String basename) {
        String boatName = createName(basename);
        Boat boat = (Boat) getNode(boatName);
        // Every boat made through addBoat starts as CRUISER, including the temporary one in
        // findBoat and the defaults.
        boat.setBoatType(BoatType.CRUISER);
        return boat;
    }

    public Boat findBoat(String id) {
        Boat boat = addBoat("tmp");
        // The id is passed as the first argument with an empty second one; on failure detach() is
        // called on the temporary node before null is returned.
        if (boat.loadFromCsvLine(id, "")) {
            return boat;
        }

        boat.detach();
        return null;
    }

    public Boat getOrCreateDefaultBoat() {
        Boat boat;
        if (this.isEmpty()) {
            boat = addBoat("My Boat");
        } else {
            // This takes the first node in getAllNodes order, not the first by name, because no
            // sort is applied here.
            boat = (Boat) getAllNodes().get(0);
        }
        return boat;
    }

    @Override
    public void clear() {
        super.clear();

        // Adding the default back means getOrCreateDefaultBoat finds an existing boat after a
        // clear instead of creating one.
        addBoat("My Boat");
    }

    @Override
    public Iterator<Boat> iterator() {
        return getSortedBoats().iterator();
    }
}
