/*
 * Adapts SimpleArrayMap to java.util.Map by adding key, value and entry views that read and write
 * the backing arrays by index. Each view is built on first request, cached in a field and returned
 * again later, so a change made through a view, its iterator or the map shows in all of them.
 * Views allow removal but reject adds. Removal loops either walk indices backwards or step the
 * index back after each removeAt, because removeAt shifts later entries down by one.
 */
package com.obsatro.online.sdk.common.internal;

import androidx.collection.SimpleArrayMap;
import androidx.core.util.ObjectsCompat;
import java.lang.reflect.Array;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public class IndexedArrayMap extends SimpleArrayMap implements Map {

    EntrySet entrySetView;
    KeySet keySetView;
    ValuesCollection valuesView;

    public IndexedArrayMap() {
        super();
    }

    public IndexedArrayMap(int capacity) {
        super(capacity);
    }

    public IndexedArrayMap(SimpleArrayMap map) {
        super(map);
    }

    /**
     * Set equality by identity, then by equal size plus containsAll; a NullPointerException or
     * ClassCastException thrown while comparing counts as not equal instead of propagating.
     * Example: {a,b} against {b,a} is true, against {a} false on size.
     */
    static boolean setEquals(Set set, Object object) {
        boolean result = true;
        if (set == object) {
            return true;
        } else if (!(object instanceof Set)) {
            return false;
        } else {
            Set other = (Set) object;

            boolean equal;
            try {
                if (set.size() != other.size() || !set.containsAll(other)) {
                    result = false;
                }

                equal = result;
            } catch (NullPointerException | ClassCastException e) {
                equal = false;
            }

            return equal;
        }
    }

    /**
     * containsKey, get and remove are restated with Object parameters for the Map interface and
     * only delegate to SimpleArrayMap.
     */
    public boolean containsKey(Object key) {
        return super.containsKey(key);
    }

    public boolean containsValue(Object value) {
        return super.containsValue(value);
    }

    /**
     * Built once and cached, so every call returns the same live view.
     */
    public Set entrySet() {
        EntrySet entries = this.entrySetView;
        if (entries == null) {
            entries = new EntrySet();
            this.entrySetView = entries;
        }

        return entries;
    }

    public Object get(Object key) {
        return super.get(key);
    }

    /**
     * Index of the first entry holding the value (compared with equals), or -1.
     */
    int indexOfValue(Object value) {
        // Linear scan from index 0, so with repeated values the lowest index wins; a null value
        // matches a null argument.
        for (int index = 0; index < this.size(); index++) {
            if (ObjectsCompat.equals(value, this.valueAt(index))) {
                return index;
            }
        }
        return -1;
    }

    /**
     * True for an empty collection; stops at the first key not present.
     */
    public boolean containsAllKeys(Collection collection) {
        Iterator iterator = collection.iterator();

        while (iterator.hasNext()) {
            if (!this.containsKey(iterator.next())) {
                return false;
            }
        }

        return true;
    }

    public Set keySet() {
        KeySet keys = this.keySetView;
        if (keys == null) {
            keys = new KeySet();
            this.keySetView = keys;
        }

        return keys;
    }

    /**
     * remove() ignores absent keys and a change is judged only by comparing sizes, so repeated or
     * missing keys in the collection are harmless.
     */
    public boolean removeAllKeys(Collection collection) {
        int oldSize = this.size();
        Iterator iterator = collection.iterator();

        while (iterator.hasNext()) {
            this.remove(iterator.next());
        }

        return oldSize != this.size();
    }

    public boolean retainAllKeys(Collection collection) {
        boolean changed = false;
        int oldSize = this.size();
        // Walks from the last index down, so a removeAt never shifts an entry that is still
        // unchecked. Example: keys [a,b,c] retaining {a}: index 2 removes c, index 1 removes b,
        // index 0 keeps a, and size 1 differs from 3, so the result is true.
        int index = this.size();

        while (true) {
            --index;
            if (index < 0) {
                if (oldSize == this.size()) {
                    return changed;
                }
                changed = true;

                return changed;
            }

            if (!collection.contains(this.keyAt(index))) {
                this.removeAt(index);
            }
        }
    }

    public void putAll(Map map) {
        // Capacity grows once up front for the case where every key is new; each entry is then
        // put, so existing keys are overwritten.
        this.ensureCapacity(this.size() + map.size());
        Iterator iterator = map.entrySet().iterator();

        while (iterator.hasNext()) {
            Entry entry = (Entry) iterator.next();
            this.put(entry.getKey(), entry.getValue());
        }

    }

    public Object remove(Object key) {
        return super.remove(key);
    }

    public Collection values() {
        ValuesCollection valueCollection = this.valuesView;
        if (valueCollection == null) {
            valueCollection = new ValuesCollection();
            this.valuesView = valueCollection;
        }

        return valueCollection;
    }

    /**
     * Live key view: clear and removals change the map, while add and addAll throw
     * UnsupportedOperationException.
     */
    final class KeySet implements Set {
        public boolean add(Object object) {
            throw new UnsupportedOperationException();
        }

        public boolean addAll(Collection collection) {
            throw new UnsupportedOperationException();
        }

        public void clear() {
            IndexedArrayMap.this.clear();
        }

        public boolean contains(Object object) {
            return IndexedArrayMap.this.containsKey(object);
        }

        public boolean containsAll(Collection collection) {
            return IndexedArrayMap.this.containsAllKeys(collection);
        }

        public boolean equals(Object object) {
            return IndexedArrayMap.setEquals(this, object);
        }

        /**
         * Sum of key hashes with null as 0, the Set hashCode rule, so it agrees with any other set
         * holding the same keys.
         */
        public int hashCode() {
            int hash = 0;

            int index = IndexedArrayMap.this.size();

            while (true) {
                --index;
                if (index < 0) {
                    return hash;
                }

                Object key = IndexedArrayMap.this.keyAt(index);
                int keyHash;
                if (key == null) {
                    keyHash = 0;
                } else {
                    keyHash = key.hashCode();
                }

                hash += keyHash;
            }
        }

        public boolean isEmpty() {
            return IndexedArrayMap.this.isEmpty();
        }

        public Iterator iterator() {
            return new KeyIterator();
        }

        public boolean remove(Object object) {
            int index = IndexedArrayMap.this.indexOfKey(object);
            if (index >= 0) {
                IndexedArrayMap.this.removeAt(index);
                return true;
            } else {
                return false;
            }
        }

        public boolean removeAll(Collection collection) {
            return IndexedArrayMap.this.removeAllKeys(collection);
        }

        public boolean retainAll(Collection collection) {
            return IndexedArrayMap.this.retainAllKeys(collection);
        }

        public int size() {
            return IndexedArrayMap.this.size();
        }

        public Object[] toArray() {
            int size = IndexedArrayMap.this.size();
            Object[] result = new Object[size];

            for (int index = 0; index < size; ++index) {
                result[index] = IndexedArrayMap.this.keyAt(index);
            }

            return result;
        }

        /**
         * Fills the caller's array when it is big enough, otherwise a new array of the same
         * component type; a longer array gets null in the slot just after the last key. Example: 3
         * keys into length 5 sets result[3] to null and leaves result[4] untouched.
         */
        public Object[] toArray(Object[] array) {
            int size = this.size();
            Object[] result = array;
            if (array.length < size) {
                result = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
            }

            for (int index = 0; index < size; ++index) {
                result[index] = IndexedArrayMap.this.keyAt(index);
            }

            if (result.length > size) {
                result[size] = null;
            }

            return result;
        }
    }

    /**
     * Live value view: values may repeat, so lookup and single removal go through indexOfValue and
     * touch only the first match.
     */
    final class ValuesCollection implements Collection {
        public boolean add(Object object) {
            throw new UnsupportedOperationException();
        }

        public boolean addAll(Collection collection) {
            throw new UnsupportedOperationException();
        }

        public void clear() {
            IndexedArrayMap.this.clear();
        }

        public boolean contains(Object object) {
            return IndexedArrayMap.this.indexOfValue(object) >= 0;
        }

        /**
         * True once every element is found, an empty collection included, and false at the first
         * missing one.
         */
        public boolean containsAll(Collection collection) {
            Iterator iterator = collection.iterator();

            do {
                if (!iterator.hasNext()) {
                    return true;
                }
            } while (this.contains(iterator.next()));

            return false;
        }

        public boolean isEmpty() {
            return IndexedArrayMap.this.isEmpty();
        }

        public Iterator iterator() {
            return new ValueIterator();
        }

        public boolean remove(Object object) {
            int index = IndexedArrayMap.this.indexOfValue(object);
            if (index >= 0) {
                IndexedArrayMap.this.removeAt(index);
                return true;
            } else {
                return false;
            }
        }

        public boolean removeAll(Collection collection) {
            int size = IndexedArrayMap.this.size();
            boolean changed = false;
            int index = 0;

            // Forward walk that, after a removal, steps index back by one so the entry shifted
            // into that slot is checked next, with size lowered to match. Example: values [x,y,x]
            // removing {x}: index 0 removes x leaving [y,x], index 0 again keeps y, index 1
            // removes x, ending at size 1 and true.
            while (index < size) {
                boolean nextChanged;
                int current;
                if (collection.contains(IndexedArrayMap.this.valueAt(index))) {
                    IndexedArrayMap.this.removeAt(index);
                    current = index - 1;
                    --size;
                    nextChanged = true;
                } else {
                    current = index;
                    nextChanged = changed;
                }

                index = current + 1;
                changed = nextChanged;
            }

            return changed;
        }

        /**
         * Same walk as removeAll with the test inverted: entries whose value is not in the
         * collection are removed.
         */
        public boolean retainAll(Collection collection) {
            int size = IndexedArrayMap.this.size();
            boolean changed = false;
            int index = 0;

            while (index < size) {
                boolean nextChanged;
                int current;
                if (!collection.contains(IndexedArrayMap.this.valueAt(index))) {
                    IndexedArrayMap.this.removeAt(index);
                    current = index - 1;
                    --size;
                    nextChanged = true;
                } else {
                    current = index;
                    nextChanged = changed;
                }

                index = current + 1;
                changed = nextChanged;
            }

            return changed;
        }

        public int size() {
            return IndexedArrayMap.this.size();
        }

        public Object[] toArray() {
            int size = IndexedArrayMap.this.size();
            Object[] result = new Object[size];

            for (int index = 0; index < size; ++index) {
                result[index] = IndexedArrayMap.this.valueAt(index);
            }

            return result;
        }

        public Object[] toArray(Object[] array) {
            int size = this.size();
            Object[] result = array;
            if (array.length < size) {
                result = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
            }

            for (int index = 0; index < size; ++index) {
                result[index] = IndexedArrayMap.this.valueAt(index);
            }

            if (result.length > size) {
                result[size] = null;
            }

            return result;
        }
    }

    /**
     * Supplies only iterator and size; the other Set operations come from AbstractSet and
     * AbstractCollection and go through EntryIterator, including its remove.
     */
    final class EntrySet extends AbstractSet {
        public Iterator iterator() {
            return new EntryIterator();
        }

        public int size() {
            return IndexedArrayMap.this.size();
        }
    }

    /**
     * Gives the inherited iterator value reads and index removal, sized to the map when the
     * iterator is created.
     */
    final class ValueIterator extends ArrayIterator {
        ValueIterator() {
            super(IndexedArrayMap.this.size());
        }

        @Override
        protected Object elementAt(int index) {
            return IndexedArrayMap.this.valueAt(index);
        }

        @Override
        protected void removeAt(int index) {
            IndexedArrayMap.this.removeAt(index);
        }
    }

    /**
     * Same as ValueIterator but reads keys.
     */
    final class KeyIterator extends ArrayIterator {
        KeyIterator() {
            super(IndexedArrayMap.this.size());
        }

        @Override
        protected Object elementAt(int index) {
            return IndexedArrayMap.this.keyAt(index);
        }

        @Override
        protected void removeAt(int index) {
            IndexedArrayMap.this.removeAt(index);
        }
    }

    /**
     * Serves as its own Map.Entry: next() returns the iterator itself, so the entry tracks
     * whatever index the iterator is on and must not be kept past the next call to next() or
     * remove().
     */
    final class EntryIterator implements Iterator, Entry {
        /**
         * index is the current entry, starting before the first; lastIndex is the last valid
         * index, set at creation and lowered by each remove.
         */
        int index = -1;
        int lastIndex;
        boolean hasCurrent;

        EntryIterator() {
            // An empty map gives lastIndex -1, so hasNext is false at once.
            this.lastIndex = IndexedArrayMap.this.size() - 1;
        }

        public Entry next() {
            if (!this.hasNext()) {
                throw new NoSuchElementException();
            } else {
                ++this.index;
                this.hasCurrent = true;
                return this;
            }
        }

        public boolean equals(Object object) {
            // The entry methods throw IllegalStateException before the first next() and after
            // remove(), when there is no current entry.
            if (!this.hasCurrent) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            } else if (!(object instanceof Entry)) {
                return false;
            } else {
                Entry entry = (Entry) object;
                return ObjectsCompat.equals(entry.getKey(), IndexedArrayMap.this.keyAt(this.index)) && ObjectsCompat.equals(entry.getValue(), IndexedArrayMap.this.valueAt(this.index));
            }
        }

        public Object getKey() {
            if (!this.hasCurrent) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            } else {
                return IndexedArrayMap.this.keyAt(this.index);
            }
        }

        public Object getValue() {
            if (!this.hasCurrent) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            } else {
                return IndexedArrayMap.this.valueAt(this.index);
            }
        }

        public boolean hasNext() {
            return this.index < this.lastIndex;
        }

        public int hashCode() {
            if (!this.hasCurrent) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            } else {
                Object key = IndexedArrayMap.this.keyAt(this.index);
                Object value = IndexedArrayMap.this.valueAt(this.index);
                int valueHash = 0;
                int keyHash;
                if (key == null) {
                    keyHash = 0;
                } else {
                    keyHash = key.hashCode();
                }

                if (value != null) {
                    valueHash = value.hashCode();
                }

                // Key hash XOR value hash, nulls as 0, as Map.Entry defines it.
                return keyHash ^ valueHash;
            }
        }

        public void remove() {
            if (!this.hasCurrent) {
                throw new IllegalStateException();
            } else {
                // Stepping index back makes the next next() land on the entry that moved into this
                // slot; clearing hasCurrent blocks a second remove. Example: 3 entries, removing
                // at index 1 leaves index 0 and lastIndex 1, so one more entry is returned.
                IndexedArrayMap.this.removeAt(this.index);
                --this.index;
                --this.lastIndex;
                this.hasCurrent = false;
            }
        }

        public Object setValue(Object value) {
            if (!this.hasCurrent) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            } else {
                // Writes through to the backing arrays and returns the value it replaced.
                return IndexedArrayMap.this.setValueAt(this.index, value);
            }
        }

        /**
         * Through getKey, throws IllegalStateException when there is no current entry.
         */
        public String toString() {
            return this.getKey() + "=" + this.getValue();
        }
    }
}
