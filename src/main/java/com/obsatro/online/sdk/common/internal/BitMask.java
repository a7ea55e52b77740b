package com.obsatro.online.sdk.common.internal;

public abstract class BitMask {

    /**
     * Returns the lower 4 bits of the given {@code value}.
     *
     * @param value The value to get the lower 4 bits from.
     * @return The lower 4 bits of the given {@code value}.
     */
    public static int lowNibble(int value) {
        // 0xAB gives 0xB; any input, negative ones included, yields 0 to 15.
        return value & 0x0F;
    }

}
