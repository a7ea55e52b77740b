package com.obsatro.online.sdk.common.internal;

/**
 * Backing store of a hash-sorted array set: the hashes in ascending order, the keys at the same
 * indexes, and how many slots are in use.
 */
public class HashArray {
    private int[] hashes = new int[0];
    private Object[] keys = new Object[0];
    private int size;

    public int[] getHashes() {
        return hashes;
    }

    public void setHashes(int[] hashes) {
        this.hashes = hashes;
    }

    public Object[] getKeys() {
        return keys;
    }

    public void setKeys(Object[] keys) {
        this.keys = keys;
    }

    public int getSize() {
        return size;
    }
}
