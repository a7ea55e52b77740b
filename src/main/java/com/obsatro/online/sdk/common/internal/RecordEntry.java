package com.obsatro.online.sdk.common.internal;

/**
 * An event as kept by a RecordStore.
 */
public abstract class RecordEntry {
}
