package com.obsatro.online.sdk.common.internal;

/**
 * An owner of an AndroidX lifecycle: KeyDispatchActivity hands itself to its LifecycleRegistry as
 * this owner, and Launcher creates a loader manager for one.
 */
public interface Identified extends androidx.lifecycle.LifecycleOwner {
}
