package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Named, synchronized list of elements with the filter, search and sort helpers the app uses.
 */
public class BaseList<T> implements Iterable<T> {
    protected final String name;
    protected final List<T> items = new ArrayList<>();

    public BaseList() {
        this("list");
    }

    public BaseList(String name) {
        this.name = name;
    }

    /**
     * An empty list; the size only hints how many items will follow.
     */
    public BaseList(int expectedSize) {
        this();
    }

    public BaseList(BaseList<? extends T> other) {
        this();
        addAll(other);
    }

    public BaseList(Object[] objects) {
        this();
        addObjects(objects);
    }

    public BaseList(Collection<? extends T> collection) {
        this();
        addCollection(collection);
    }

    public BaseList(String name, Collection<? extends T> collection) {
        this(name);
        addCollection(collection);
    }

    public synchronized boolean add(T item) {
        return items.add(item);
    }

    public synchronized void addFirst(T item) {
        items.add(0, item);
    }

    public synchronized BaseList<T> addCollection(Collection<? extends T> collection) {
        if (collection != null) {
            items.addAll(collection);
        }
        return this;
    }

    public synchronized BaseList<T> addAll(BaseList<? extends T> other) {
        if (other != null && other != this) {
            items.addAll(other.getItems());
        }
        return this;
    }

    public synchronized BaseList addObjects(Object[] objects) {
        for (Object object : objects) {
            items.add((T) object);
        }
        return this;
    }

    public synchronized T get(int index) {
        return items.get(index);
    }

    public synchronized T remove(int index) {
        return items.remove(index);
    }

    public synchronized boolean remove(Object item) {
        return items.remove(item);
    }

    public synchronized boolean contains(Object item) {
        return items.contains(item);
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }

    /**
     * The first element, or null when the list is empty.
     */
    public synchronized T first() {
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * The last element, or null when the list is empty.
     */
    public synchronized T last() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    /**
     * A copy of the elements, so callers can iterate while the list changes.
     */
    public synchronized List<T> getItems() {
        return new ArrayList<>(items);
    }

    public synchronized BaseList<T> copy() {
        return new BaseList<>(name, items);
    }

    /**
     * A copy with the elements in reverse order (the vias of a route planned the other way).
     */
    public synchronized BaseList<T> reversed() {
        BaseList<T> copy = copy();
        Collections.reverse(copy.items);
        return copy;
    }

    /**
     * Sorts the strings in place, in natural order.
     */
    public static void sortStrings(String[] strings) {
        java.util.Arrays.sort(strings);
    }

    /**
     * Walks a copy, so the list may change meanwhile; remove takes the element out of this list.
     */
    @Override
    public Iterator<T> iterator() {
        final Iterator<T> copy = getItems().iterator();
        return new Iterator<T>() {
            private T last;

            @Override
            public boolean hasNext() {
                return copy.hasNext();
            }

            @Override
            public T next() {
                last = copy.next();
                return last;
            }

            @Override
            public void remove() {
                copy.remove();
                BaseList.this.remove((Object) last);
            }
        };
    }

    public synchronized void clear() {
        items.clear();
    }

    public synchronized void sort(Comparator<? super T> comparator) {
        Collections.sort(items, comparator);
    }

    public synchronized boolean anyMatch(Matcher matcher) {
        for (T item : items) {
            if (matcher.matches(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every element the matcher accepts and tells whether any was removed.
     */
    public synchronized boolean removeIf(Matcher matcher) {
        boolean removed = false;
        Iterator<T> it = items.iterator();
        while (it.hasNext()) {
            if (matcher.matches(it.next())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    /**
     * A new list (same name) of the elements the matcher accepts, in order.
     */
    public synchronized BaseList<T> filter(Matcher matcher) {
        BaseList<T> result = new BaseList<>(name);
        for (T item : items) {
            if (matcher.matches(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * The element whose transformed value (a Comparable) is smallest, or null when empty.
     */
    public synchronized T minBy(Transformer2 key) {
        T best = null;
        Comparable bestValue = null;
        for (T item : items) {
            Comparable value = (Comparable) key.transform(item);
            if (best == null || value.compareTo(bestValue) < 0) {
                best = item;
                bestValue = value;
            }
        }
        return best;
    }

    /**
     * The elements' text joined by commas, e.g. "a,b,c"; "" for an empty list. The elements
     * themselves should hold no comma.
     */
    public synchronized String serialize() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                text.append(',');
            }
            text.append(items.get(i));
        }
        return text.toString();
    }

    @Override
    public String toString() {
        return name + getItems();
    }
}
