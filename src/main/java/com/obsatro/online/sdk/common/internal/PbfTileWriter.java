/*
 * Records drawn geometry as encoded vector layers and writes them to a .pbf file instead of
 * painting pixels. redraw and drawGeometry round envelope points to integer pairs, encode them
 * with GeometryEncoder and store the bytes as field 3 of a new Feature. redraw queues its own
 * "bkg" layer at once, while drawGeometry fills a current layer that is sealed and queued when the
 * inherited camera style changes. getCacheFile joins the queued layers into one file.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PbfTileWriter extends AbstractLabelRenderer {
    /**
     * Layers in output order; getCacheFile encodes them in this order, and nothing in this class
     * removes them, so layers accumulate across calls.
     */
    private final List pendingLayers = new ArrayList();
    private Layer currentLayer = null;
    private LineStyle currentStyle = camera;
    /**
     * Shared by redraw and drawGeometry: each new Feature takes the current value and bumps it, so
     * features get 1, 2, 3 in creation order.
     */
    private int layerCounter = 1;

    public PbfTileWriter(int width, int height) {
        super(width, height);
    }

    /**
     * Queues the current layer only once isFull reports true; a partly filled layer stays current
     * and is left out of pendingLayers.
     */
    private void flushCurrentLayer() {
        if (currentLayer != null && currentLayer.isFull()) {
            currentLayer.seal();
            addLayer(currentLayer);
            currentLayer = null;
        }
    }

    public void addLayer(Layer layer) {
        pendingLayers.add(layer);
    }

    @Override
    public void drawText(double x, double y, String text) {
    }

    @Override
    public void drawSizedTextAt(Point2D point, String text, double opacity, int flags) {
    }

    @Override
    public void redraw() {
        Layer layer = new Layer("bkg");
        Feature feature = new Feature(layerCounter++, 4);
        GeometryEncoder encoder = new GeometryEncoder();

        // The "bkg" layer holds one feature built from the envelope's points
        List<KeyValuePair> pathValues = new ArrayList<KeyValuePair>();
        Iterator<Point2D> iter = getGeometry().getEnvelope().getItems().iterator();
        while (iter.hasNext()) {
            Point2D pt = (Point2D) iter.next();
            // Math.round rounds half up, so a point (2.5, -1.4) becomes the pair (3, -1).
            pathValues.add(new KeyValuePair((int) Math.round(pt.xCoord), (int) Math.round(pt.yCoord)));
        }
        encoder.encode(pathValues);
        feature.addField(3, encoder.getBytes());
        layer.addFeature(feature);
        addLayer(layer);
    }

    @Override
    public void drawGeometry(PointList pointList) {

        // On a style change the filled layer is sealed and queued, and an empty one replaces it,
        // so a layer only holds features drawn while the style stayed equal. With no current
        // layer, only the style is recorded.
        if (!camera.equals(currentStyle)) {
            currentStyle = camera;
            Layer layer = currentLayer;
            if (layer != null) {
                currentLayer.seal();
                addLayer(currentLayer);
                currentLayer = new Layer("");
            }
        }
        Feature feature = new Feature(layerCounter++, 4);
        GeometryEncoder encoder = new GeometryEncoder();

        List<KeyValuePair> pathValues = new ArrayList<KeyValuePair>();
        Iterator<Point2D> iter = pointList.getEnvelope().getItems().iterator();
        while (iter.hasNext()) {
            Point2D pt = (Point2D) iter.next();
            pathValues.add(new KeyValuePair((int) Math.round(pt.xCoord), (int) Math.round(pt.yCoord)));
        }
        encoder.encode(pathValues);
        feature.addField(3, encoder.getBytes());
        // The first feature finds no layer yet and starts one.
        if (currentLayer == null) {
            currentLayer = new Layer("");
        }
        // This feature reaches pendingLayers only when a later style change, or a flush of a full
        // layer, queues this layer.
        currentLayer.addFeature(feature);
    }

    @Override
    public FileKey createBitmap(byte[] data, String name) {
        return null;
    }

    @Override
    public BoundingBox drawImage(Point2D point, FileKey fileId) {
        return null;
    }

    @Override
    public BoundingBox drawImageScaled(Point2D point, FileKey fileId, int scalePercent) {
        return null;
    }

    @Override
    public void clear() {
    }

    @Override
    public void setRotation(double degrees) {
    }

    @Override
    public byte[] captureImage() {
        flushCurrentLayer();
        return null;
    }

    @Override
    public void drawBitmap(FileKey fileId, int x1, int y1) {
    }

    @Override
    public int getPixel(int x, int y) {
        return 0;
    }

    @Override
    public BoundingBox measureTextSized(String text, double fontSize) {
        return null;
    }

    @Override
    public File getCacheFile(String fileName) {
        try {
            ByteAccumulator bytes = new ByteAccumulator();
            flushCurrentLayer();
            Iterator iter = pendingLayers.iterator();
            while (iter.hasNext()) {
                bytes.append(((Layer) iter.next()).getEncoded());
            }
            String target = fileName;
            // The check ignores case, so "tile.PBF" is kept as is while "tile" becomes "tile.pbf".
            if (!fileName.toLowerCase().endsWith(".pbf")) {
                target = new StringBuilder(fileName).append(".").append("pbf").toString();
            }
            return new File(FileUtils.resolve(target, bytes.toByteArray()));
        } catch (Exception e) {
            Log2.exception(new StringBuilder("cannot write file ").append(fileName).toString(), e);
            return null;
        }
    }

    @Override
    public void setPixel(int x, int y, int color) {
    }

    @Override
    public void setStrokeWidth(int width) {
        // The width goes through camera.withColor; if the new style no longer equals currentStyle,
        // the next drawGeometry starts a new layer.
        replaceCamera(camera.withColor(width));
    }

    @Override
    public void setFontSize(int size) {
    }

    @Override
    public void setColorWithOpacity(LineStyle.DashPattern color, double opacity) {
    }

    @Override
    public void flush() {
    }
}
