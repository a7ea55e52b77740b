/*
 * Exposes a snapshot of a list as a read-only List: only get and size are overridden, so
 * AbstractList rejects add, set and remove.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Read-only copy of a list of objects.
 */
public class ObjectList extends AbstractList {
    private final List items;

    public ObjectList(List items) {
        // Copied, so later changes to the passed list do not show here.
        this.items = new ArrayList(items);
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
