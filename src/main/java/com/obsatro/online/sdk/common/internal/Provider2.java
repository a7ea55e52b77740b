package com.obsatro.online.sdk.common.internal;

/**
 * A ValueProvider made by a generated factory; get() builds or returns the provided object.
 */
public interface Provider2 extends ValueProvider {
}
