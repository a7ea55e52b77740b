/*
 * Insertion-ordered map built as a doubly linked list of immutable Node entries from head to tail;
 * lookups scan linearly with equals. Every iterator it hands out is registered as a weak key, and
 * remove notifies each live iterator before unlinking the node, so iteration continues across
 * removals. Ascending and descending iterators stop at the end node fixed at their creation, while
 * a support iterator follows next links. Values are never replaced: putIfAbsent keeps an existing
 * one and setValue throws.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class SafeIterableMap implements Iterable {
    /**
     * Used as a weak set of live iterators: only the keys are read, and an iterator that is no
     * longer referenced drops out without being unregistered.
     */
    private final WeakHashMap iterators = new WeakHashMap();
    Node head;
    private int size = 0;
    private Node tail;

    public abstract static class RemovalListener {
        abstract void onNodeRemoved(Node node);
    }

    /**
     * Has no fixed end node: it starts at the current head on the first next call and then follows
     * next links, so entries appended during iteration are also visited.
     */
    public class SupportIterator extends RemovalListener implements Iterator {
        private Node current;
        /**
         * True until the first next call, and set back to true when removing the current node
         * leaves nothing before it.
         */
        private boolean started = true;

        SupportIterator() {
        }

        @Override
        public Map.Entry next() {
            if (this.started) {
                this.started = false;
                this.current = SafeIterableMap.this.head;
            } else {
                Node node = this.current;
                this.current = node != null ? node.next : null;
            }
            return this.current;
        }

        @Override
        public boolean hasNext() {
            boolean z = false;
            if (!this.started) {
                Node node = this.current;
                if (!(node == null || node.next == null)) {
                    z = true;
                }
                return z;
            } else if (SafeIterableMap.this.head != null) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        void onNodeRemoved(Node entry) {
            Node node = this.current;
            if (entry == node) {
                Node previous = node.previous;
                this.current = previous;
                this.started = previous == null;
            }
        }
    }

    /**
     * Walks from head, calling each stored key's equals; returns null when no key matches.
     */
    protected Node find(Object k) {
        Node currentNode = this.head;
        while (currentNode != null && !currentNode.key.equals(k)) {
            currentNode = currentNode.next;
        }
        return currentNode;
    }

    /**
     * Returns the existing value unchanged when the key is present; otherwise it appends at the
     * tail and returns null, so null can also mean an existing null value.
     */
    public Object putIfAbsent(Object k, Object v) {
        Node current = find(k);
        if (current != null) {
            return current.value;
        }
        addLast(k, v);
        return null;
    }

    Node addLast(Object key, Object v) {
        Node newEntry = new Node(key, v);
        this.size++;
        Node node = this.tail;
        if (node == null) {
            this.head = newEntry;
            this.tail = newEntry;
            return newEntry;
        }
        node.next = newEntry;
        newEntry.previous = node;
        this.tail = newEntry;
        return newEntry;
    }

    public Object remove(Object key) {
        Node toRemove = find(key);
        if (toRemove == null) {
            return null;
        }
        this.size--;
        // Listeners run before any link changes because iterators read the removed node's next and
        // previous links to decide where to move.
        if (!this.iterators.isEmpty()) {
            for (RemovalListener iter : (Set<RemovalListener>) this.iterators.keySet()) {
                iter.onNodeRemoved(toRemove);
            }
        }
        Node node = toRemove.previous;
        if (node != null) {
            node.next = toRemove.next;
        } else {
            this.head = toRemove.next;
        }
        Node node2 = toRemove.next;
        if (node2 != null) {
            node2.previous = node;
        } else {
            this.tail = node;
        }
        toRemove.next = null;
        toRemove.previous = null;
        return toRemove.value;
    }

    @Override
    public Iterator iterator() {
        // The end node is the tail at this moment, so entries added later are not visited.
        AscendingIterator iterator = new AscendingIterator(this.head, this.tail);
        this.iterators.put(iterator, Boolean.valueOf(false));
        return iterator;
    }

    public Iterator descendingIterator() {
        DescendingIterator iterator = new DescendingIterator(this.tail, this.head);
        this.iterators.put(iterator, Boolean.valueOf(false));
        return iterator;
    }

    public SupportIterator newSupportIterator() {
        SupportIterator iterator = new SupportIterator();
        this.iterators.put(iterator, Boolean.valueOf(false));
        return iterator;
    }

    public Map.Entry newest() {
        return this.tail;
    }

    public Map.Entry eldest() {
        return this.head;
    }

    /**
     * Order-sensitive: after a size check, entries are compared pairwise in insertion order. Each
     * call registers two new iterators.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap other = (SafeIterableMap) o;
        if (size() != other.size()) {
            return false;
        }
        Iterator iterator1 = iterator();
        Iterator iterator2 = other.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry next1 = (Map.Entry) iterator1.next();
            Object next2 = iterator2.next();
            if ((next1 == null && next2 != null) || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }
        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    @Override
    public int hashCode() {
        int h = 0;
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            h += ((Map.Entry) iterator.next()).hashCode();
        }
        return h;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator<Map.Entry> it = iterator();
        while (it.hasNext()) {
            builder.append(((Map.Entry) it.next()).toString());
            if (it.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    public int size() {
        return this.size;
    }

    static class Node implements Map.Entry {
        final Object key;
        Node next;
        Node previous;
        final Object value;

        Node(Object key, Object value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            boolean z = true;
            if (o == this) {
                return true;
            }
            if (!(o instanceof Node)) {
                return false;
            }
            Node node = (Node) o;
            if (!this.key.equals(node.key) || !this.value.equals(node.value)) {
                z = false;
            }
            return z;
        }

        @Override
        public int hashCode() {
            return this.key.hashCode() ^ this.value.hashCode();
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(this.key);
            builder.append("=");
            builder.append(this.value);
            return builder.toString();
        }

        @Override
        public Object getKey() {
            return this.key;
        }

        @Override
        public Object getValue() {
            return this.value;
        }

        @Override
        public Object setValue(Object value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }
    }

    /**
     * Walks from head toward tail; nodeBefore supplies the neighbour used to pull end back when
     * the end node is removed.
     */
    static class AscendingIterator extends BaseIterator {
        AscendingIterator(Node start, Node expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Node nodeBefore(Node current) {
            return current.previous;
        }

        @Override
        Node nodeAfter(Node current) {
            return current.next;
        }
    }

    private static class DescendingIterator extends BaseIterator {
        DescendingIterator(Node start, Node expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Node nodeBefore(Node current) {
            return current.next;
        }

        @Override
        Node nodeAfter(Node current) {
            return current.previous;
        }
    }

    private static abstract class BaseIterator extends RemovalListener implements Iterator {
        /**
         * cursor is the node the next call returns and end is the last node to visit; both are
         * null once iteration is over.
         */
        Node cursor;
        Node end;

        abstract Node nodeAfter(Node node);

        abstract Node nodeBefore(Node node);

        BaseIterator(Node start, Node expectedEnd) {
            this.end = expectedEnd;
            this.cursor = start;
        }

        /**
         * Returns null once the cursor has reached end, or when the map was empty at creation (end
         * is null), which ends iteration.
         */
        private Node advance() {
            Node node = this.cursor;
            Node node2 = this.end;
            if (node == node2 || node2 == null) {
                return null;
            }
            return nodeAfter(node);
        }

        @Override
        public boolean hasNext() {
            return this.cursor != null;
        }

        /**
         * Returns null instead of throwing when called after hasNext is false.
         */
        @Override
        public Map.Entry next() {
            Node result = this.cursor;
            this.cursor = advance();
            return result;
        }

        @Override
        public void onNodeRemoved(Node node) {
            if (this.end == node && node == this.cursor) {
                this.cursor = null;
                this.end = null;
            }
            Node node2 = this.end;
            if (node2 == node) {
                this.end = nodeBefore(node2);
            }
            if (this.cursor == node) {
                this.cursor = advance();
            }
        }
    }
}
