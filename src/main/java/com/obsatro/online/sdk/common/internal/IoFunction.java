package com.obsatro.online.sdk.common.internal;

/**
 * A function from one value to another that may fail with IOException.
 */
public interface IoFunction {
    Object apply(Object input) throws java.io.IOException;
}
