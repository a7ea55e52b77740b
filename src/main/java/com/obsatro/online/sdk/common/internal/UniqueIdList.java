/*
 * Keeps a HashSet of obstruction ids alongside the inherited items, so containsId is a hash
 * lookup. Both finders return null without scanning when the id is absent. Only the collection
 * constructor and mergeWith rebuild the set, each time from the full list.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * List of Obstruction objects with an index of their IDs.
 */
public class UniqueIdList extends ZoneList {

    private final Set idSet = new HashSet();

    public UniqueIdList() {
    }

    private void rebuildIndex() {
        idSet.clear();
        for (Obstruction obstruction : (List<Obstruction>) items) {
            idSet.add(obstruction.id);
        }
    }

    public UniqueIdList(final Collection obstructions) {
        addCollection(obstructions);
        rebuildIndex();
    }

    public UniqueIdList mergeWith(final UniqueIdList other) {
        if (other != null) {
            super.appendList(other);
        }
        // Runs even when other is null, recomputing the set from all items.
        rebuildIndex();
        return this;
    }

    @Override
    public UniqueIdList copy() {
        return new UniqueIdList(items);
    }

    @Override
    public Obstruction get(final int id) {
        if (containsId(id)) {
            // If ids repeat, the first match in list order is returned.
            for (Obstruction obstruction : (List<Obstruction>) items) {
                if (obstruction.id == id) {
                    return obstruction;
                }
            }
        }
        return null;
    }

    public Obstruction findByIdAndTag(final int id) {
        if (containsId(id)) {
            // The date tag is read once per call. If an id matches but no obstruction with it is
            // active today, the result is null.
            String todayTag = CalendarDate.currentIsoDate();
            for (Obstruction obstruction : (List<Obstruction>) items) {
                if (obstruction.id == id && obstruction.isActiveOn(todayTag)) {
                    return obstruction;
                }
            }
        }
        return null;
    }

    public boolean containsId(final int id) {
        return idSet.contains(id);
    }
}
