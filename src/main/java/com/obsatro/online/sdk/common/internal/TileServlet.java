package com.obsatro.online.sdk.common.internal;

/**
 * Serves map tiles rendered from the map database:
 * GET /tiles/2/{language}/{units}/{style}/{day|night}/{z}/{x}/{y}.png, for example
 * /tiles/2/en/metric/basic/day/12/2103/1346.png. The language picks the names on the map, the
 * units the depth and height texts, style and time the MapStyle; "details" and "transparent" draw
 * only the overlay layers. Labels and points of interest are always drawn. Tiles outside the area
 * of the map show "outside map area".
 */
public class TileServlet extends ServerBackedComponent {
    private final SymbolIconRenderer renderer;

    public TileServlet(SymbolIconRenderer renderer) {
        super("tileservlet");
        this.renderer = renderer;
    }

    @ContentType("image/png")
    @Get("/tiles/2/$language/$units/$style/$time/$z/$x/$y.png")
    protected HttpResponse getTile(HttpRequest request) {
        HeaderMapAdapter input = new HeaderMapAdapter(request);
        int language = HeaderMapAdapter.checkLanguage((String) input.param("language").getValue());
        DistanceUnit units = (DistanceUnit) new UnitsSerializer(input).getValue();
        MapStyleType styleType = (MapStyleType) new StyleSource(input).getValue();
        DayNightMode time = (DayNightMode) new SerializerBase(DayNightMode.class, null, null,
                SettingDefinition.RangePolicy.REJECT, true, input, "time").getValue();
        int zoom = (Integer) input.intParam("z").withMinimum(0).withMaximum(21).getValue();
        int tiles = 1 << zoom;
        int x = (Integer) input.intParam("x").withMinimum(0).withMaximum(tiles - 1).getValue();
        int y = (Integer) input.intParam("y").withMinimum(0).withMaximum(tiles - 1).getValue();

        TileKey tile = new TileKey(x, y, zoom);
        // A tile wholly outside the area the map covers says so; a map without bounds is rendered
        // everywhere.
        Bounds area = renderer.map.getBounds();
        if (!area.isEmpty() && !area.overlaps(tile.getBounds())) {
            return HttpServer.binaryResponse(renderer.getEmptyTile(), "image/png", 0, "");
        }
        MapStyle style = MapStyle.createStyle(styleType, time);
        byte[] png = renderer.render(tile.projection, style, new SearchRadius(language, units), renderStyleOf(styleType),
                new FeatureQuery(MapLayer.LABELS, MapLayer.POIS), tile);
        if (png == null) {
            return new HttpResponse(500, "{\"error\":\"cannot render tile " + tile + "\"}");
        }
        return HttpServer.binaryResponse(png, "image/png", 0, "");
    }

    private static SymbolIconRenderer.RenderStyle renderStyleOf(MapStyleType styleType) {
        switch (styleType) {
            case DETAILS:
                return SymbolIconRenderer.RenderStyle.DETAILS;
            case TRANSPARENT:
                return SymbolIconRenderer.RenderStyle.TRANSPARENT;
            default:
                return SymbolIconRenderer.RenderStyle.REGULAR;
        }
    }
}
