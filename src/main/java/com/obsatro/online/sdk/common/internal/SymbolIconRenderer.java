/*
 * Renders map tiles to byte arrays and files from a MapDatabase through TileFactory canvases. The
 * constructor loads PNG icons from three folders under the map version path into a name-keyed map,
 * and a listener on the database reloads them whenever it reports a new version id. render
 * collects the lists from getTrafficAround, getSignalsAround, getSymbolsAround and
 * getVisibleLabels, plus optional signals, and hands them with the icons to a MapRenderer. The
 * renderToFile methods fill in default options step by step down to renderToFileWithOptions, which
 * adds the renderer's extension and writes the bytes.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SymbolIconRenderer {

    public enum RenderStyle {
        REGULAR, DETAILS, TRANSPARENT
    }

    /**
     * Maps an icon name, the file name without .png, to the FileKey the renderer loaded; emptied
     * and refilled on every reload.
     */
    private final Map icons = new HashMap();
    public final MapDatabase map;
    public final TileFactory renderer;
    private final String mapVersion;
    /**
     * Supplies the 256x256 tile with the centered "outside map area" text for getEmptyTile;
     * blankTileSource supplies the plain filled tile for getBlankTile.
     */
    private final LazyHolder emptyTileSource;
    private final LazyHolder blankTileSource;

    public SymbolIconRenderer(MapDatabase mapDatabase, TileFactory create, String str) {
        // The providers reach renderer through the outer instance only inside getValue, so they
        // rely on that call coming after the assignment below.
        this.emptyTileSource = new LazyHolder(new ValueProvider2() {
            @Override
            public byte[] getValue() {
                byte[] captureImage;
                AbstractLabelRenderer create = SymbolIconRenderer.this.renderer.create(256, 256, Resolution.HIRES);
                create.setCameraAndRedraw(new LineStyle(-520093697));
                create.replaceCamera(new LineStyle(-536870912).withFontSize(20.0d));
                create.drawCenteredText(new Point2D(128.0d, 128.0d), "outside map area");
                captureImage = create.captureImage();
                create.flush();
                return captureImage;
            }
        });
        this.blankTileSource = new LazyHolder(new ValueProvider2() {
            @Override
            public byte[] getValue() {
                byte[] captureImage;
                AbstractLabelRenderer create = SymbolIconRenderer.this.renderer.create(256, 256, Resolution.HIRES);
                create.setCameraAndRedraw(new LineStyle(-1));
                captureImage = create.captureImage();
                create.flush();
                return captureImage;
            }
        });
        // map, renderer and mapVersion must be set before reloadIcons, which reads mapVersion and
        // calls renderer.createFromFile.
        this.map = mapDatabase;
        this.renderer = create;
        this.mapVersion = str;
        reloadIcons();
        // The listener casts the reported result to Integer and reloads every icon, clearing the
        // map before refilling it.
        this.map.addListener(new Callback() {
            @Override
            public void onResult(Object result) {
                onVersionChanged((Integer) result);
            }

            public void onVersionChanged(Integer id) {
                Log2.debugDump("using new map version: " + id);
                SymbolIconRenderer.this.reloadIcons();
            }
        });
    }

    private void putIcon(String str, FileKey rasterImage) {
        if (rasterImage != null) {
            this.icons.put(str, rasterImage);
        } else {
            Log2.error("Skipping null icon for " + str);
        }
    }

    /**
     * Returns an empty list outside the SIGNALS zoom range, otherwise map.getDepths over the view
     * bounds widened by scaleDistance(15.0).
     */
    private final List getSignalsAround(PixelProjection ortProjection) {
        if (ZoomRules.SIGNALS.isOutsideRange(ortProjection)) {
            return new ArrayList();
        }
        return this.map.getDepths(ortProjection.getGeoBounds().expand(ortProjection.scaleDistance(15.0d)));
    }

    /**
     * Each axis is widened by at least 300: with scaleDistance(20.0) = 100 the call is
     * expandAxes(400, 1200), with 50 it is expandAxes(300, 600). Arcs are also limited to symbols
     * enabled at this zoom and to the truncated scaleDistance(3.0).
     */
    private List getSymbolsAround(PixelProjection ortProjection) {
        double scaleDistance = ortProjection.scaleDistance(20.0d);
        double max = Math.max(300.0d, scaleDistance * 12.0d);
        double max2 = Math.max(300.0d, scaleDistance * 4.0d);
        return this.map.getArcsFiltered(ortProjection.getGeoBounds().expandAxes(max2, max), getEnabledSymbols(ortProjection.zoom), (int) ortProjection.scaleDistance(3.0d));
    }

    private List getVisibleLabels(PixelProjection ortProjection) {
        List<RenderArc> arcsAround = map.getRenderTriangles(ortProjection.getGeoBounds(), ortProjection.zoom);
        boolean isStandard = ZoomRules.LABELS.containsZoom(ortProjection);
        double radius = Math.max(300, 30);
        Bounds searchBounds = ortProjection.getGeoBounds().expand(radius);

        List<RenderArc> filtered = new ArrayList<>();
        // The radius is always 300. An arc stays if it has a style while the zoom is in the LABELS
        // range, or if its segment crosses the widened bounds; outside that range only crossing
        // arcs stay.
        for (RenderArc arc : arcsAround) {
            if ((isStandard && arc.hasStyle())
                    || (searchBounds.intersectsSegment(arc.getStartPoint(), arc.getEndPoint()))) {
                filtered.add(arc);
            }
        }

        return filtered;
    }

    /**
     * Triangles within 100 of the view bounds, queried one zoom level deeper than the projection.
     */
    private final List getTrafficAround(PixelProjection ortProjection) {
        return this.map.getTriangleList(ortProjection.getGeoBounds().expand(100.0d), ortProjection.zoom + 1);
    }

    /**
     * Folders load in the order symbols, icons, UserIcons, and a later file replaces an earlier
     * one of the same name, so UserIcons/a.png wins over symbols/a.png.
     */
    private void reloadIcons() {
        this.icons.clear();
        loadIconsFrom(StringUtils.joinPath(this.mapVersion, "symbols"));
        loadIconsFrom(StringUtils.joinPath(this.mapVersion, "icons"));
        loadIconsFrom(StringUtils.joinPath(this.mapVersion, "UserIcons"));
    }

    private void loadIconsFrom(String str) {
        if (Log2.isDebugEnabled()) {
            Log2.debugDump("Loading symbols from " + str);
        }
        // listFiles returns null when the path is not a readable directory, which ends on the
        // error log below.
        File[] listFiles = new File(str).listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                if (file.getName().endsWith(".png")) {
                    // replace strips every ".png" in the name, so "a.png" maps to "a" and
                    // "b.png.png" to "b".
                    String replace = file.getName().replace(".png", "");
                    FileKey createFromFile = this.renderer.createFromFile(file);
                    if (createFromFile == null) {
                        Log2.error("cannot load signal from " + file);
                    } else {
                        putIcon(replace, createFromFile);
                    }
                }
            }
            return;
        }
        Log2.error("Cannot load icons for signals from " + str);
    }

    /**
     * Builds a new set on each call, holding the ids from FeatureFinder.SYMBOL_IDS whose zoom rule
     * includes zoom i.
     */
    public static Set getEnabledSymbols(int i) {
        HashSet hashSet = new HashSet();
        for (int i2 : FeatureFinder.SYMBOL_IDS) {
            if (ZoomRules.forSymbol(i2).isInRange(i)) {
                hashSet.add(Integer.valueOf(i2));
            }
        }
        return hashSet;
    }

    /**
     * Logs and returns null for an unknown name, so callers must handle a missing icon.
     */
    public FileKey getIcon(String str) {
        FileKey icon = (FileKey) this.icons.get(str);
        if (icon == null) {
            Log2.error("can not load icon for symbol " + str);
        }
        return icon;
    }

    public byte[] getBlankTile() {
        return (byte[]) this.blankTileSource.getValue();
    }

    public byte[] getEmptyTile() {
        return (byte[]) this.emptyTileSource.getValue();
    }

    /**
     * Returns null when the map is closed or when any step throws, logging the projection in the
     * second case.
     */
    public byte[] render(PixelProjection ortProjection, MapStyle mapStyle, SearchRadius searchRadius, RenderStyle renderStyle, FeatureQuery featureQuery, TileKey tileKey) {
        byte[] renderOnBase;
        if (!this.map.isOpen()) {
            Log2.error("trying to render while map is not open");
            return null;
        }
        try {
            // Only the REGULAR style includes getTrafficAround results; DETAILS and TRANSPARENT
            // pass an empty list.
            List emptyList = renderStyle != RenderStyle.REGULAR ? new ArrayList() : getTrafficAround(ortProjection);
            List signalsAround = getSignalsAround(ortProjection);
            List symbolsAround = getSymbolsAround(ortProjection);
            List visibleLabels = getVisibleLabels(ortProjection);
            IconList signalLayer = new IconList();
            // The signal layer is filled only when the query asks for POIs and the zoom is in the
            // POIS range, over bounds widened by scaleDistance(60.0) and scaleDistance(300.0) on
            // the two axes.
            if (featureQuery.hasPois() && ZoomRules.POIS.containsZoom(ortProjection)) {
                Bounds searchBounds = ortProjection.getGeoBounds().expandAxes(ortProjection.scaleDistance(60.0d), ortProjection.scaleDistance(300.0d));
                signalLayer.addSignals(this.map.getSignals(searchBounds));
            }
            // REGULAR draws on a LORES canvas and the other styles on HIRES, sized to the
            // projection's width and height.
            MapRenderer mapRenderer = new MapRenderer(this.renderer.create(ortProjection.width, ortProjection.height, renderStyle == RenderStyle.REGULAR ? Resolution.LORES : Resolution.HIRES), ortProjection, mapStyle, this.renderer, this.icons, searchRadius, renderStyle, featureQuery);
            renderOnBase = mapRenderer.render(emptyList, signalsAround, symbolsAround, visibleLabels, signalLayer, this.map.getObstructionList(), tileKey);
        } catch (Exception e) {
            Log2.exception("something went wrong while rendering: " + ortProjection, e);
            return null;
        }
        return renderOnBase;
    }

    public String renderToFile(PixelProjection ortProjection, MapStyle mapStyle, String str, SearchRadius searchRadius) {
        return renderToFileDefault(ortProjection, mapStyle, str, searchRadius, null);
    }

    public String renderToFileStyled(PixelProjection ortProjection, MapStyle mapStyle, String str, SearchRadius searchRadius, RenderStyle renderStyle, FeatureQuery featureQuery) {
        return renderToFileWithOptions(ortProjection, mapStyle, str, searchRadius, renderStyle, featureQuery, null);
    }

    /**
     * Returns null if rendering fails or if the file write fails.
     */
    public String renderToFileWithOptions(PixelProjection ortProjection, MapStyle mapStyle, String str, SearchRadius searchRadius, RenderStyle renderStyle, FeatureQuery featureQuery, TileKey tileKey) {
        byte[] render = render(ortProjection, mapStyle, searchRadius, renderStyle, featureQuery, tileKey);
        if (render == null) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(".");
            String str2 = str;
            String name = this.renderer.getName();
            // With a renderer name of "png", "tile" becomes "tile.png" while "tile.png" stays as
            // it is; the caller gets the path that FileUtils.resolve returns.
            if (!str.endsWith(sb.append(name).toString())) {
                StringBuilder sb2 = new StringBuilder(str);
                sb2.append(".");
                sb2.append(name);
                str2 = sb2.toString();
            }
            str = FileUtils.resolve(str2, render);
        } catch (Exception e) {
            Log2.exception("cannot write to file " + str, e);
            return null;
        }
        return str;
    }

    public String renderToFileLabels(PixelProjection ortProjection, MapStyle mapStyle, String str, SearchRadius searchRadius, RenderStyle renderStyle, TileKey tileKey) {
        return renderToFileWithOptions(ortProjection, mapStyle, str, searchRadius, renderStyle, new FeatureQuery(MapLayer.LABELS, MapLayer.POIS), tileKey);
    }

    /**
     * renderToFile arrives here with a null tileKey, and this step fixes the style to REGULAR.
     */
    public String renderToFileDefault(PixelProjection ortProjection, MapStyle mapStyle, String str, SearchRadius searchRadius, TileKey tileKey) {
        return renderToFileLabels(ortProjection, mapStyle, str, searchRadius, RenderStyle.REGULAR, tileKey);
    }
}
