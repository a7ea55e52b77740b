package com.obsatro.online.sdk.common.internal;

import java.util.Random;

/**
 * Platform implementations; getDefault() gives the random source used by TimeSource.getDefault().
 * The base answer keeps one java.util.Random per thread.
 */
public class BaseFactory {
    public TimeSource getDefault() {
        return new RandomIntSource() {
            private final ThreadLocal<Random> perThread = new ThreadLocal<Random>() {
                @Override
                protected Random initialValue() {
                    return new Random();
                }
            };

            @Override
            public Random getRandom() {
                return perThread.get();
            }
        };
    }
}
