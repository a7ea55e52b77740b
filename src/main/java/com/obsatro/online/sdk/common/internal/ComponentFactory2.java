/*
 * Contract for building a NetworkInterceptor from a DataProvider passed as service configuration.
 */
package com.obsatro.online.sdk.common.internal;

public interface ComponentFactory2 {
    NetworkInterceptor create(DataProvider serviceConfiguration);
}
