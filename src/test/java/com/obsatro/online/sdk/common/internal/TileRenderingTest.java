/*
 * Renders one zoom-14 tile to PNG and reads the pixels at a lake point and a land point, using the
 * tile's projection to find each pixel. The basic style must colour water and land differently and
 * change both colours between day and night. The transparent style must leave both fully
 * transparent.
 */
package com.obsatro.online.sdk.common.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.map.SampleMapWriter;

/**
 * Tiles of the sample map, rendered the way TileServlet has SymbolIconRenderer render them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TileRenderingTest {
    /** A tile that holds part of the Lindemeer and the land between the two canals north of it. */
    private final TileKey tile = TileKey.fromLatLng(new GeoPoint(51.972, 5.0), 14);
    /**
     * This is the same point the tile is taken from, so it lies inside the tile.
     */
    private final GeoPoint lake = new GeoPoint(51.972, 5.0);
    private final GeoPoint land = new GeoPoint(51.980, 5.0);
    private SymbolIconRenderer renderer;

    @Before
    public void openSampleMap() throws Exception {
        // Writes a fresh map file for each test.
        MapDatabase map = new MapDatabase(SampleMapWriter.writeTemporary().getPath());
        String root = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        renderer = new SymbolIconRenderer(map, new PngImageFactory(RuntimeEnvironment.getApplication().getAssets()), root);
    }

    private Bitmap render(MapStyleType style, DayNightMode time, SymbolIconRenderer.RenderStyle renderStyle) {
        // render returns PNG bytes, which are decoded here so that single pixels can be read.
        byte[] png = renderer.render(tile.projection, MapStyle.createStyle(style, time), new SearchRadius(0), renderStyle,
                new FeatureQuery(MapLayer.LABELS, MapLayer.POIS), tile);
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    private int pixel(Bitmap image, GeoPoint point) {
        Point2D at = tile.projection.toScreenPoint(point);
        // The casts truncate the screen coordinates to the pixel that contains the point.
        return image.getPixel((int) at.xCoord, (int) at.yCoord);
    }

    @Test
    public void waterAndLandDifferInTheDayAndTheNightStyle() {
        Bitmap day = render(MapStyleType.BASIC, DayNightMode.DAY, SymbolIconRenderer.RenderStyle.REGULAR);
        Bitmap night = render(MapStyleType.BASIC, DayNightMode.NIGHT, SymbolIconRenderer.RenderStyle.REGULAR);

        assertNotEquals(pixel(day, lake), pixel(day, land));
        assertNotEquals(pixel(night, lake), pixel(night, land));
        // The lake and the land must each change between day and night, not only one of them.
        assertNotEquals(pixel(day, lake), pixel(night, lake));
        assertNotEquals(pixel(day, land), pixel(night, land));
    }

    @Test
    public void theOverlayStyleLeavesWaterAndLandTransparent() {
        Bitmap overlay = render(MapStyleType.TRANSPARENT, DayNightMode.DAY, SymbolIconRenderer.RenderStyle.TRANSPARENT);

        // >>> 24 leaves just the alpha byte, without sign, and 0 means fully transparent.
        assertEquals(0, pixel(overlay, lake) >>> 24);
        assertEquals(0, pixel(overlay, land) >>> 24);
    }
}
