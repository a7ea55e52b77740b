// Stand-in for the Mapbox Maps SDK's style.layers.PropertyFactory: builds the named line properties a Layer takes.
package com.mapbox.mapboxsdk.style.layers;

import java.util.Locale;

public class PropertyFactory {

    public static PropertyValue<String> lineCap(String value) {
        return new PropertyValue<>("line-cap", value);
    }

    /**
     * The colour is kept as the renderer's text form "rgba(r, g, b, a)", with alpha from 0 to 1.
     */
    public static PropertyValue<String> lineColor(int value) {
        return new PropertyValue<>("line-color", colorToRgbaString(value));
    }

    public static PropertyValue<Float[]> lineDasharray(Float[] value) {
        return new PropertyValue<>("line-dasharray", value);
    }

    public static PropertyValue<String> lineJoin(String value) {
        return new PropertyValue<>("line-join", value);
    }

    public static PropertyValue<Float> lineOpacity(Float value) {
        return new PropertyValue<>("line-opacity", value);
    }

    public static PropertyValue<Float> lineWidth(Float value) {
        return new PropertyValue<>("line-width", value);
    }

    private static String colorToRgbaString(int color) {
        float alpha = ((color >>> 24) & 0xff) / 255f;
        return String.format(Locale.US, "rgba(%d, %d, %d, %s)", (color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff, alpha);
    }
}
