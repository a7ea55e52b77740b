package com.obsatro.online.sdk.common.internal;

/**
 * Opens a map of the session by its file name away from the calling thread, then tells the
 * callback: the open map database, or the error.
 */
public class MapLoader {

    private final NavigationSession session;

    public MapLoader(NavigationSession session) {
        this.session = session;
    }

    public void load(final String mapName, final Callback done) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    session.loadMap(mapName);
                    done.onResult(session.getMap());
                } catch (Exception e) {
                    done.onError(e);
                }
            }
        }, "maploader").start();
    }
}
