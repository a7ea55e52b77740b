/*
 * Wraps an image as a FileKey holding its text content and its decoded pixel size, reported
 * through getLevel as the height and getIndex as the width. Both sizes are 0 when ImageIO cannot
 * decode the data.
 */
package com.obsatro.online.sdk.common.internal;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

public class ImageResource extends FileKey {
    private final String content;
    private final int height;
    private final int width;

    @Override // com.obsatro.online.sdk.common.internal.FileKey
    public int getLevel() {
        return this.height;
    }

    @Override // com.obsatro.online.sdk.common.internal.FileKey
    public int getIndex() {
        return this.width;
    }

    public ImageResource(File file, boolean polygonContent) {
        super(file, FileKey.getPathStem(file));
        this.content = polygonContent ? FileUtils.readPolygonContent(file) : FileUtils.readContent(file);
        BufferedImage img = null;
        // Any read failure is swallowed, and a null result from ImageIO also leaves both
        // dimensions at 0.
        try {
            img = ImageIO.read(file);
        } catch (Exception e) {
        }
        this.width = img == null ? 0 : img.getWidth();
        this.height = img != null ? img.getHeight() : 0;
    }

    public ImageResource(byte[] imageFile) {
        // Byte-array images get a fixed file and the key "svg"; the content is the bytes decoded
        // with the platform default charset.
        super(new File("noname.svg"), "svg");
        this.content = new String(imageFile);
        BufferedImage img = null;
        try {
            img = ImageIO.read(new ByteArrayInputStream(imageFile));
        } catch (Exception e) {
        }
        this.width = img == null ? 0 : img.getWidth();
        this.height = img != null ? img.getHeight() : 0;
    }

    public String getContent() {
        return this.content;
    }
}
