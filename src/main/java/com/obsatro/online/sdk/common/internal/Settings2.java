package com.obsatro.online.sdk.common.internal;

/**
 * Owner of a view model store: a scope (activity, fragment) that keeps its view models.
 */
public interface Settings2 {
    androidx.lifecycle.o getSettings();
}
