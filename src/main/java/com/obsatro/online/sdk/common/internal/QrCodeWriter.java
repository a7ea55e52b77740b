package com.obsatro.online.sdk.common.internal;

import java.util.EnumMap;
import java.util.Map;

public class QrCodeWriter {

    private final ResourceFactory2 matrixProvider;

    public QrCodeWriter(ResourceFactory2 matrixProvider) {
        this.matrixProvider = matrixProvider;
    }

    /**
     * Any exception is logged and reported as false. True means the file has been written.
     */
    public boolean writeQrCode(String content, String fileName, int size) {
        try {
            FileUtils.prepareFile(fileName);

            Map<EncodeHint, Object> hints = new EnumMap<EncodeHint, Object>(EncodeHint.class);
            // Encodes as UTF-8 with a margin of 1 and error correction level L.
            hints.put(EncodeHint.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHint.MARGIN, 1);
            hints.put(EncodeHint.ERROR_CORRECTION, ErrorCorrection.L);

            QrCodeEncoder writer = new QrCodeEncoder();
            BitGrid matrix = writer.encode(content, CodeFormat.QR_CODE, size, size, hints);

            int width = matrix.getWidth();
            BaseCanvas canvas = matrixProvider.create(size, size, Resolution.HIRES);
            // The canvas is redrawn once with the first camera, then the second camera is set
            // before the cells are drawn.
            canvas.replaceCamera(new Camera(0xFFFFFF));
            canvas.redraw();
            canvas.replaceCamera(new Camera(0));

            // width is used as the bound for both axes, so the matrix is treated as square.
            for (int xLoc = 0; xLoc < width; xLoc++) {
                for (int yLoc = 0; yLoc < width; yLoc++) {
                    if (matrix.get(xLoc, yLoc)) {
                        canvas.setViewportSize(xLoc, yLoc);
                    }
                }
            }

            canvas.writeToFile(fileName);
        } catch (Exception e) {
            Log2.traceException(e);
            return false;
        }
        return true;

    }

}
