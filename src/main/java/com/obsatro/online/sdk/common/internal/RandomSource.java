/*
 * Supplies the calling thread's ThreadLocalRandom as its Random.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class RandomSource extends com.obsatro.online.sdk.common.internal.RandomIntSource {

    @Override
    public Random getRandom() {
        // current() is bound to the calling thread, so the returned instance should stay on the
        // thread that fetched it.
        ThreadLocalRandom current = ThreadLocalRandom.current();
        Preconditions2.checkNotNullExpressionValue(current, "current()");
        return current;
    }
}
