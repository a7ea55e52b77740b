/*
 * Tile factory named "pbf" that makes PbfTileWriter renderers and cannot load tiles from files.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.File;

public class PbfTileFormat extends TileFactory {
    @Override
    public AbstractLabelRenderer create(int width, int height, Resolution resolution) {
        return new PbfTileWriter(width, height);
    }

    @Override
    public String getName() {
        return "pbf";
    }

    @Override
    public FileKey createFromFile(File file) {
        return null;
    }
}
