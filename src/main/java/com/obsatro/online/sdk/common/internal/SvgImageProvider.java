/*
 * TileFactory named "svg" whose renderers are SvgCanvas objects of the requested width and height.
 * The density argument is ignored, and files are opened through SvgCanvas.openFile.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.File;

public class SvgImageProvider extends TileFactory {

    @Override
    public AbstractLabelRenderer create(final int width, final int height, final Resolution density) {
        return new SvgCanvas(width, height);
    }

    @Override
    public String getName() {
        return "svg";
    }

    @Override
    public FileKey createFromFile(final File file) {
        return SvgCanvas.openFile(file);
    }
}
