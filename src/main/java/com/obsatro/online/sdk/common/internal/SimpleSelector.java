package com.obsatro.online.sdk.common.internal;

/**
 * A fixed-size pool used as a Selector: matches(value) puts a value back into the pool (false
 * when the pool is full), getSelection() takes one out (null when the pool is empty).
 */
public class SimpleSelector implements Selector {
    private final Object[] pool;
    private int poolSize;

    public SimpleSelector(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        pool = new Object[maxPoolSize];
    }

    @Override
    public boolean matches(Object value) {
        for (int i = 0; i < poolSize; i++) {
            if (pool[i] == value) {
                throw new IllegalStateException("Already in the pool!");
            }
        }
        if (poolSize < pool.length) {
            pool[poolSize] = value;
            poolSize++;
            return true;
        }
        return false;
    }

    @Override
    public Object getSelection() {
        if (poolSize > 0) {
            int lastPooledIndex = poolSize - 1;
            Object value = pool[lastPooledIndex];
            pool[lastPooledIndex] = null;
            poolSize--;
            return value;
        }
        return null;
    }
}
