/*
 * Builds one SummaryData per search match, in the given order, pairing each Arc with its location
 * name, description text and an enabled flag.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ItemList
        extends ObjectSerializer {
    public final List entries = new ArrayList();

    public ItemList(MapDatabase mapDatabase, List<Arc> searchMatches, Set<Integer> disabledArcs, int unitSystem) {
        for (final Arc r : searchMatches) {
            final String name = mapDatabase == null ? null : mapDatabase.getLocationName(r.getPriority()).getTextForLanguage(unitSystem);
            String address = mapDatabase == null ? null : r.describe(mapDatabase, unitSystem);
            // An arc is enabled unless its id is in disabledArcs; without a mapDatabase, name and
            // address stay null.
            SummaryData entry = new SummaryData(r, name, address, !disabledArcs.contains(r.getId()));
            entries.add(entry);
        }
    }
}
