/*
 * Stores up to ten int slots, each guarded by one bit of flags: setSlot sets the bit and the
 * value, hasSlot and the typed getters test it, and copyFrom overlays only the slots present in
 * another instance.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Arrays;

public final class BitmaskIntArray {

    private int flags;
    private final int[] values = new int[10];

    void reset() {
        this.flags = 0;
        Arrays.fill(this.values, 0);
    }

    int getValue(int index) {
        // Reads the raw value without checking its bit, so an unset slot reads as 0.
        return this.values[index];
    }

    int getSlot1() {
        return (this.flags & 2) != 0 ? this.values[1] : -1;
    }
    int getSlot7() {
        // When bit 7 is clear, the char literal widens to the int 65535.
        return (this.flags & 128) != 0 ? this.values[7] : '\uffff';
    }

    int getSlot4OrElse(int els) {
        return (this.flags & 16) != 0 ? this.values[4] : els;
    }

    int getSlot5OrElse(int els) {
        return (this.flags & 32) != 0 ? this.values[5] : els;
    }

    boolean hasSlot(int index) {
        return (1 << index & this.flags) != 0;
    }

    void copyFrom(BitmaskIntArray other) {

        for (int i = 0; i < 10; i++) {
            if (other.hasSlot(i)) {
                this.setSlot(i, other.getValue(i));
            }
        }
    }

    BitmaskIntArray setSlot(int index, int value) {
        // Indexes outside 0 to 9 are ignored without error, and the instance is still returned for
        // chaining.
        if (index >= 0 && index < this.values.length) {
            this.flags |= 1 << index;
            this.values[index] = value;
        }
        return this;
    }

    int size() {
        // Counts present slots; for example, after setSlot(1, x) and setSlot(4, y), flags is 18
        // and the size is 2.
        return Integer.bitCount(this.flags);
    }
}
