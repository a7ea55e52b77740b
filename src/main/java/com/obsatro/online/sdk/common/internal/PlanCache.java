/*
 * Groups six EntryCache instances, one for each kind of map data. Each cache is built with a
 * loader that fetches a missing entry from the shared MapDatabase by integer id: nodes through
 * getRegion, arcs through getArc, render arcs through getRenderNode, polygons through getPoi,
 * names through getNameTranslations and timetables through getTimetable. The getX methods call the
 * cache's getEntry and the loadX methods call removeEntry. setCapacity, clearAll and setCaching
 * apply one call to all six caches in the same order.
 */
package com.obsatro.online.sdk.common.internal;

public class PlanCache {

    /**
     * Every loader captures the constructor's store parameter, which is this same object.
     */
    public final MapDatabase store;

    /** Cached plan nodes. */
    public final EntryCache planNodes;

    /** Cached plan arcs (see {@link Arc}). */
    public final EntryCache planArcs;

    /**
     * Filled from store.getRenderNode; unlike planNodes and planArcs it is private, so outside
     * code reaches it only through getRenderArc, loadRenderArc and the bulk methods.
     */
    private final EntryCache renderArcs;

    /** Cached polygons (see {@link MapPolygon}). */
    private final EntryCache polygons;

    /** Cached name translations. */
    private final EntryCache names;

    /** Cached timetables. */
    private final EntryCache timetables;

    /**
     * Creates the caches, each loading its entries from the given store.
     */
    public PlanCache(final MapDatabase store, boolean doLogStats) {
        this.store = store;

        // Each loader's get(Object) casts the key to Integer and forwards to its typed load, so
        // any key that reaches a loader must be an Integer or the cast throws ClassCastException.
        this.planNodes = new EntryCache("plannodes",
                                        new EntryLoader() {

                                            public Node load(final Integer key) {
                                                return store.getRegion(key);
                                            }

                                            @Override
                                            public Object get(final Object key) {
                                                return load((Integer) key);
                                            }
                                        }, 130000, doLogStats);

        this.planArcs = new EntryCache("planarcs",
                                       new EntryLoader() {

                                           public Arc load(final Integer key) {
                                               return store.getArc(key);
                                           }

                                           @Override
                                           public Object get(final Object key) {
                                               return load((Integer) key);
                                           }
                                       }, 130000, doLogStats);
        this.renderArcs = new EntryCache("renderarcs",
                                         new EntryLoader() {

                                             public RenderArc load(final Integer key) {
                                                 return store.getRenderNode(key);
                                             }

                                             @Override
                                             public Object get(final Object key) {
                                                 return load((Integer) key);
                                             }
                                         }, 130000, doLogStats);
        this.polygons = new EntryCache("polygons",
                                       new EntryLoader() {

                                           public MapPolygon load(final Integer key) {
                                               return store.getPoi(key);
                                           }

                                           @Override
                                           public Object get(final Object key) {
                                               return load((Integer) key);
                                           }
                                       }, 500, doLogStats);

        this.names = new EntryCache("names",
                                    new EntryLoader() {

                                        public LocalizedNames load(final Integer key) {
                                            return store.getNameTranslations(key);
                                        }

                                        @Override
                                        public Object get(final Object key) {
                                            return load((Integer) key);
                                        }
                                    }, 250, doLogStats);
        this.timetables = new EntryCache("timetables",
                                         new EntryLoader() {

                                             public PeriodList load(final Integer key) {
                                                 return store.getTimetable(key);
                                             }

                                             @Override
                                             public Object get(final Object key) {
                                                 return load((Integer) key);
                                             }
                                         }, 250, doLogStats);
    }

    /**
     * Passes 86400 (24 * 60 * 60) as expirySecs and 2 as checkSecs, so every cache is purged with
     * those values; clearAll is the method that calls clear.
     */
    public void clearAndConfigure() {
        setCapacity(24 * 60 * 60, 2);
    }

    /**
     * Passes both values unchanged to purge on each cache.
     */
    public void setCapacity(final int expirySecs, final int checkSecs) {
            this.planNodes.purge(expirySecs, checkSecs);
            this.planArcs.purge(expirySecs, checkSecs);
            this.renderArcs.purge(expirySecs, checkSecs);
            this.polygons.purge(expirySecs, checkSecs);
            this.names.purge(expirySecs, checkSecs);
            this.timetables.purge(expirySecs, checkSecs);
    }

    public void clearAll() {
            this.planNodes.clear();
            this.planArcs.clear();
            this.renderArcs.clear();
            this.polygons.clear();
            this.names.clear();
            this.timetables.clear();
    }

    /**
     * Id 0 never reaches the cache and yields a new empty LocalizedNames on each call, so two
     * calls return distinct objects.
     */
    public LocalizedNames getName(final int no) {
        return (no == 0) ? new LocalizedNames() : (LocalizedNames) this.names.getEntry(Integer.valueOf(no));
    }

    /**
     * Same 0 rule as getName, but other ids go through removeEntry instead of getEntry.
     */
    public LocalizedNames loadName(final int no) {
        return (no == 0) ? new LocalizedNames() : (LocalizedNames) this.names.removeEntry(Integer.valueOf(no));
    }

    /**
     * This method has no 0 shortcut; id 0 is passed to the cache like any other id.
     */
    public Arc getPlanArc(final int no) {
        return (Arc) this.planArcs.getEntry(no);
    }

    public Arc loadPlanArc(final int no) {
        return (Arc) this.planArcs.removeEntry(no);
    }

    public Node getPlanNode(final int no) {
        return (Node) this.planNodes.getEntry(no);
    }

    public Node loadPlanNode(final int no) {
        return (Node) this.planNodes.removeEntry(no);
    }

    public MapPolygon getPolygon(final int no) {
        return (MapPolygon) this.polygons.getEntry(no);
    }

    public MapPolygon loadPolygon(final int no) {
        return (MapPolygon) this.polygons.removeEntry(no);
    }

    public RenderArc getRenderArc(final int no) {
        return (RenderArc) this.renderArcs.getEntry(no);
    }

    public RenderArc loadRenderArc(final int no) {
        return (RenderArc) this.renderArcs.removeEntry(no);
    }

    public PeriodList getTimetable(final int no) {
        return (PeriodList) this.timetables.getEntry(no);
    }

    public boolean hasPlanArc(int number) {
        return this.planArcs.hasEntry(number);
    }

    /**
     * Turns on or off, for all six caches after construction, the statistics logging chosen by
     * doLogStats.
     */
    public void setCaching(final boolean logStats) {
            this.planNodes.logStats(logStats);
            this.planArcs.logStats(logStats);
            this.renderArcs.logStats(logStats);
            this.polygons.logStats(logStats);
            this.names.logStats(logStats);
            this.timetables.logStats(logStats);
    }

}
