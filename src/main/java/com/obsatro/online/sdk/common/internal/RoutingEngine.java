package com.obsatro.online.sdk.common.internal;

import android.content.res.AssetManager;

/**
 * The app's in-process map server: an HttpServer on the loopback address that renders the tiles
 * of the open map database for the map view (see TileServlet for the paths). NavigationSession
 * starts it with the arguments "-p port -r dataDir -t threads -l log"; the symbol icons are read
 * from the "icons" folder of the data directory and the fonts from the app's assets.
 */
public class RoutingEngine extends HttpServer {
    private final MapDatabase map;
    private final AssetManager assets;
    private volatile SymbolIconRenderer renderer;

    public RoutingEngine(ArgumentParser arguments, MapDatabase map, AssetManager assets) {
        super(new ServerConfig(arguments, null, ServerConfig.TRUSTING));
        this.map = map;
        this.assets = assets;
    }

    /**
     * Runs on every start: logs each request to the request log and registers the tile servlet.
     */
    @Override
    protected void initialize() {
        setCallback(new Callback<Object>() {
            @Override
            public void onResult(Object exchange) {
                apiManager.record((Pair3) exchange);
            }
        });
        renderer = new SymbolIconRenderer(map, new PngImageFactory(assets), StringUtils.joinPath(config.webRoot, "icons"));
        registerServlet(new TileServlet(renderer));
    }

    /**
     * The renderer behind the tile servlet; null until the server has started.
     */
    public SymbolIconRenderer getRenderer() {
        return renderer;
    }
}
