/*
 * Caches the provider's value on the first getOrCreate, calling the provider under the holder's
 * lock. A null result is not cached, so the provider runs again next time, and clear forces the
 * value to be recreated.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class LazyValueHolder {
    private Object value;

    public LazyValueHolder() {
        super();
        this.value = null;
    }

    public void clear() {
        this.value = null;
    }

    public Object getOrCreate(ValueProvider2 valueProvider) {
        Object result;
        synchronized(this) {
            if(this.value == null) {
                this.value = valueProvider.getValue();
            }

            result = this.value;
        }

        return result;
    }
}
