package com.obsatro.online.sdk.common.internal;

/**
 * The loader PlanCache gives each of its EntryCaches: it reads one map object from the map
 * database by its number.
 */
public interface EntryLoader extends CacheLoader {
}
