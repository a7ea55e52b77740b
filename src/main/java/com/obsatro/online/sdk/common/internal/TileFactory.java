/*
 * Declares a factory that makes label renderers from two ints and a Resolution, makes file keys
 * from a File, and reports a name.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.File;

public abstract class TileFactory {
    public abstract AbstractLabelRenderer create(int i, int i2, Resolution resolution);

    public abstract FileKey createFromFile(File file);

    public abstract String getName();
}
