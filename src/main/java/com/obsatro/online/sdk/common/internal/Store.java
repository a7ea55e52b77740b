/*
 * Reads and writes a small int-to-int map packed into a ByteStore at this field's base offset: a
 * count byte, then that many 4-byte entries of a one-byte key and a 24-bit value. Every lookup
 * scans the entries in order. The count can be set only while it is zero, and put only overwrites
 * keys already present.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Store extends BufferField {
    public Store(Context2 context2) {
        super(context2, 0);
    }

    private Integer findIndex(ByteStore byteStore, int i) {
        for (int i2 = 0; i2 < size(byteStore); i2++) {
            if (getKeyAt(byteStore, i2) == i) {
                return Integer.valueOf(i2);
            }
        }
        return null;
    }

    // Entries follow a one-byte count; each entry is 4 bytes: a key byte and its value
    private int getKeyAt(ByteStore byteStore, int i) {
        return byteStore.getByte(getBase() + 1 + (i * 4));
    }

    private int getValueAt(ByteStore byteStore, int i) {
        return byteStore.getInt24(getBase() + 1 + (i * 4) + 1);
    }

    public Integer get(ByteStore byteStore, int i) {
        // An absent key yields 0.
        return getOrDefault(byteStore, i, 0);
    }

    public Integer getOrDefault(ByteStore byteStore, int i, Integer num) {
        for (int i2 = 0; i2 < size(byteStore); i2++) {
            if (getKeyAt(byteStore, i2) == i) {
                return Integer.valueOf(getValueAt(byteStore, i2));
            }
        }
        return num;
    }

    public boolean containsKey(ByteStore byteStore, int i) {
        for (int i2 = 0; i2 < size(byteStore); i2++) {
            if (getKeyAt(byteStore, i2) == i) {
                return true;
            }
        }
        return false;
    }

    public boolean isEmpty(ByteStore byteStore) {
        return size(byteStore) == 0;
    }

    public Map toMap(ByteStore byteStore) {
        HashMap hashMap = new HashMap();
        for (int i = 0; i < size(byteStore); i++) {
            hashMap.put(Integer.valueOf(getKeyAt(byteStore, i)), Integer.valueOf(getValueAt(byteStore, i)));
        }
        return hashMap;
    }

    /**
     * Entry i starts at base + 1 + 4i, so entry 2 has its key at base + 9 and its value at base +
     * 10 to 12.
     */
    public void setAt(ByteStore byteStore, int i, int i2, int i3) {
        int base = getBase() + 1 + (i * 4);
        byteStore.setByte(base, i2);
        byteStore.setInt24(base + 1, i3);
    }

    public void setValue(ByteStore byteStore, int i, int i2) {
        // Keys not yet present are ignored; nothing is appended.
        Integer findIndex = findIndex(byteStore, i);
        if (findIndex == null) {
            return;
        }
        setAt(byteStore, findIndex.intValue(), i, i2);
    }

    /**
     * Writes entries in the map's iteration order; an empty map writes nothing, and a store whose
     * count is already set makes setSize throw.
     */
    public void putAll(ByteStore byteStore, Map map) {
        if (!map.isEmpty()) {
            setSize(byteStore, map.size());
            int i = 0;
            for (Integer num : (Set<Integer>) map.keySet()) {
                setAt(byteStore, i, num.intValue(), ((Integer) map.get(num)).intValue());
                i++;
            }
        }
    }

    public void put(ByteStore byteStore, int i, int i2) {
        setValue(byteStore, i, i2);
    }

    public void setSize(ByteStore byteStore, int i) {
        if (isEmpty(byteStore)) {
            if (getBase() >= byteStore.size2()) {
                // Grows by the count byte plus four bytes per entry, 13 bytes for three entries,
                // only when the base lies beyond the store.
                byteStore.grow((i * 4) + 1);
            }
            byteStore.setByte(getBase(), i);
            return;
        }
        throw new IllegalStateException("size already set to " + size(byteStore));
    }

    public int size(ByteStore byteStore) {
        // A base beyond the store reads as zero entries, so an unwritten field counts as empty.
        if (getBase() >= byteStore.size2()) {
            return 0;
        }
        return byteStore.getByte(getBase());
    }
}
