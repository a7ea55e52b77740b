package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The items of one spatial tree node, with the box that holds them all.
 */
public class SpatialItemList implements Iterable<SpatialItem> {
    private final List<SpatialItem> items = new ArrayList<>();

    public SpatialItemList() {
    }

    public SpatialItemList(List items) {
        for (Object item : items) {
            addItem((SpatialItem) item);
        }
    }

    public void addItem(SpatialItem item) {
        items.add(item);
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Union of the item boxes; the empty box for no items.
     */
    public Bounds getBounds() {
        Bounds bounds = new Bounds();
        for (SpatialItem item : items) {
            bounds = bounds.extend(item.getBounds());
        }
        return bounds;
    }

    @Override
    public Iterator<SpatialItem> iterator() {
        return items.iterator();
    }
}
