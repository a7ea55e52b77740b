package com.obsatro.online.sdk.common.internal;

/**
 * A reflection container backed by one Java class.
 */
public interface JClassContainer {
    Class getJClass();
}
