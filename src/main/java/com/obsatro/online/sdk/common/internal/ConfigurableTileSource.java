/*
 * Builds a TileSourceBase from the configuration that a given Bounds object returns.
 */
package com.obsatro.online.sdk.common.internal;

public class ConfigurableTileSource extends TileSourceBase {
    public ConfigurableTileSource(Bounds bounds) {
        super(bounds.getConfiguration());
    }
}
