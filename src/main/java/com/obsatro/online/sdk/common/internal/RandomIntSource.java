/*
 * Implements convert by drawing from the subclass's Random, giving a value from 0 inclusive to num
 * exclusive; num must be positive.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Random;

public abstract class RandomIntSource extends TimeSource {
    public abstract Random getRandom();

    @Override
    public int convert(int num) {
        return getRandom().nextInt(num);
    }
}
