/*
 * Keeps a named data source fetching for a geographic area and publishing each non-null result.
 * Callers pass the visible area to setPendingArea, which widens it by a margin and marks the
 * source dirty only when the area leaves the last widened one. startRefresh launches one polling
 * thread. While the source is enabled and auto-refreshing, that thread calls the subclass's fetch
 * whenever the dirty flag has been set by setPendingArea, by trigger or by the stale timeout. The
 * stopped, enabled, autoRefresh and dirty flags are shared between caller threads and the polling
 * thread.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class AreaRefresher extends BaseServer {
    /**
     * Lapped just before each fetch, so the timeout counts from the start of the last fetch rather
     * than from its result.
     */
    protected final Stopwatch staleTimer = new Stopwatch();
    protected Bounds area = Bounds.EMPTY;
    /**
     * Area last requested by the caller, kept unwidened; area holds the widened area that fetches
     * actually use.
     */
    protected Bounds pendingArea = this.area;
    protected boolean dirty = false;
    protected boolean stopped;
    private boolean autoRefresh = true;
    private boolean enabled = true;
    /**
     * Rounded from the constructor's double, so 12.5 becomes 13.
     */
    private final int marginMeters;
    private Thread refreshThread;
    /**
     * Zero or less turns off the stale timeout, so only dirty marks from area changes or trigger
     * cause fetches.
     */
    private final int timeoutSeconds;

    public abstract void fetch(Bounds bounds, Callback callback);

    public AreaRefresher(String name, int timeoutSeconds, double marginMeters) {
        super(name);
        this.timeoutSeconds = timeoutSeconds;
        this.marginMeters = (int) Math.round(marginMeters);
    }

    /**
     * Checks the flags again because they may have changed after the poll decided to fetch; an
     * empty area never fetches.
     */
    private synchronized void fetchIfNeeded() {
        if (!this.stopped && this.autoRefresh && this.enabled && !this.area.isEmpty()) {
            Log2.debugDump(this.name + " is fetching");
            fetch(this.area, new Callback() {
                @Override
                public void onResult(Object data) {
                    if (data != null) {
                        Log2.debugDump(AreaRefresher.this.name + " has new data with hash " + data.hashCode());
                        AreaRefresher.this.publish(data);
                        return;
                    }
                    Log2.error(AreaRefresher.this.name + " has null data");
                }
            });
        }
    }

    public void disable() {
        if (this.enabled) {
            Log2.debugDump("disabled " + this.name);
            this.enabled = false;
        }
    }

    public void enable() {
        if (!this.enabled) {
            this.enabled = true;
            Log2.debugDump("enabled " + this.name);
        }
    }

    public void setEnabled(boolean enabled2) {
        if (enabled2) {
            enable();
        } else {
            disable();
        }
    }

    /**
     * Moves that stay inside the widened area only update pendingArea, so small pans cause no
     * refetch; the first call, with area still empty, always widens and marks dirty.
     */
    public synchronized void setPendingArea(Bounds pendingArea2) {
        if (!this.stopped) {
            this.pendingArea = pendingArea2;
            if (this.area.isEmpty() || !this.area.contains(pendingArea2)) {
                this.area = pendingArea2.expand(this.marginMeters);
                Log2.debugDump(this.name + " has new area " + this.area.describe());
                this.dirty = true;
            }
        }
    }

    public void setAutoRefresh(boolean autoRefresh2) {
        this.autoRefresh = autoRefresh2;
    }

    public void startRefresh() {
        // Only the first call creates and starts a thread; later calls do nothing.
        if (this.refreshThread == null) {
            this.refreshThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!AreaRefresher.this.stopped) {
                        StatisticsRecorder.sleep(500.0d);
                        if (AreaRefresher.this.autoRefresh && !AreaRefresher.this.stopped && AreaRefresher.this.enabled) {
                            if (AreaRefresher.this.timeoutSeconds > 0 && AreaRefresher.this.staleTimer.getElapsedSeconds() >= AreaRefresher.this.timeoutSeconds) {
                                Log2.debugDump("timeout on " + AreaRefresher.this.name);
                                AreaRefresher.this.dirty = true;
                            }
                            if (AreaRefresher.this.dirty) {
                                // Clearing the flag before the fetch keeps a trigger or area
                                // change that arrives during the fetch for the next poll.
                                AreaRefresher.this.dirty = false;
                                AreaRefresher.this.staleTimer.lap();
                                AreaRefresher.this.fetchIfNeeded();
                            }
                        }
                    }
                }
            });
            // Marked dirty so the first poll fetches at once instead of waiting for the timeout.
            this.dirty = true;
            this.refreshThread.start();
            Log2.debugDump(this.name + " started");
        }
    }

    public void trigger() {
        Log2.debugDump(this.name + " is triggered");
        this.dirty = true;
    }

    public Bounds getPendingArea() {
        return this.pendingArea;
    }

    /**
     * Stops the source for good: its listeners are dropped, it fetches no more, and its refresh
     * thread ends after its current poll.
     */
    @Override
    public void stop() {
        this.stopped = true;
        super.stop();
    }
}
