/*
 * Caches a value pulled from a ValueProvider2 and fetches again only when nothing is cached or the
 * refresh interval has passed on its Stopwatch. When a fetched value differs from the cached one,
 * listeners inherited from ProgressReporter are told through fireChanged. A null fetch clears the
 * cache without notifying anyone.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class CachedValue extends ProgressReporter implements Supplier {
    private Object cachedValue;

    private final String name;

    private final ValueProvider2 source;

    private final int refreshInterval;

    private final Stopwatch refreshTimer = new Stopwatch();

    public CachedValue(String str, int i, ValueProvider2 supplier) {
        super(str, null);
        this.name = str;
        this.source = supplier;
        this.refreshInterval = i;
    }

    @Override
    public Object getValue() {
        // A null cache forces a fetch on every call, so after the source returns null the next
        // call asks again without waiting for the interval.
        if (this.cachedValue == null || this.refreshTimer.isElapsedAtLeast(this.refreshInterval)) {
            Log2.debugDump("getting new value for " + this.name);
            Object value = this.source.getValue();
            if (value == null) {
                Log2.debugDump(this.name + " is null");
                this.cachedValue = value;
            } else {
                Object obj = this.cachedValue;
                if (obj == null) {
                    this.cachedValue = value;
                    Log2.debugDump(this.name + " set to " + value);
                    this.fireChanged(this.cachedValue);
                } else if (!obj.equals(value)) {
                    Log2.debugDump(this.name + " changed from " + this.cachedValue + " to " + value);
                    this.cachedValue = value;
                    this.fireChanged(value);
                }
            }
            // The timer restarts after every fetch, whether or not the value changed, so the next
            // refresh comes one full interval later.
            this.refreshTimer.lap();
        }
        return this.cachedValue;
    }
}
