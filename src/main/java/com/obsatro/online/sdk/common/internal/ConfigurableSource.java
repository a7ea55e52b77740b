/*
 * Marker interface that adds nothing to Identified.
 */
package com.obsatro.online.sdk.common.internal;

public interface ConfigurableSource extends Identified {
}
