package com.obsatro.online.sdk.common.internal;

import java.io.File;

import javax.swing.ImageIcon;

/**
 * An image for ImageCanvas, loaded through java.awt from a file or from encoded bytes (PNG, JPEG
 * or GIF). Index is the width and level the height, as for ImageResource; both are -1 when the
 * data could not be decoded.
 */
public class FileImage extends FileKey {
    public final ImageIcon icon;

    public FileImage(File file) {
        super(file, FileKey.getPathStem(file));
        this.icon = new ImageIcon(file.getAbsolutePath());
    }

    /**
     * An image without a file, such as a downloaded tile; format names its encoding ("png"), as
     * the file extension does for a file.
     */
    public FileImage(byte[] content, String format) {
        super(new File("noname." + format), format);
        this.icon = new ImageIcon(content, format);
    }

    @Override
    public int getIndex() {
        return this.icon.getIconWidth();
    }

    @Override
    public int getLevel() {
        return this.icon.getIconHeight();
    }
}
