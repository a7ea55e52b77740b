/*
 * Supplies a Logger to callers through a single accessor.
 */
package com.obsatro.online.sdk.common.internal;

public interface Provider {

    Logger getLogger();

}
