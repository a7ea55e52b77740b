package com.obsatro.online.sdk.common.internal;

import java.util.HashSet;
import java.util.Set;

/**
 * The overlay layers the map shows (such as "openseamap"), and whether its online layers are off
 * because the internet connection went away. Going offline also leaves a check pending: the
 * screens check the map subscription again on their next resume, since that check needs the
 * connection, and the online layers count as available again from then on.
 */
public class MapLayerState {

    private final Set<String> visibleLayers = new HashSet<>();
    private boolean offline;
    private boolean checkPending;

    public synchronized void setLayerVisible(String name, boolean visible) {
        if (visible) {
            visibleLayers.add(name);
        } else {
            visibleLayers.remove(name);
        }
    }

    /**
     * The connection went away: the online layers are off until the next check.
     */
    public synchronized void onOffline() {
        offline = true;
        checkPending = true;
    }

    public synchronized boolean isDisabled() {
        return offline;
    }

    /**
     * True once after going offline; asking takes the pending check, and the online layers are
     * available again.
     */
    public synchronized boolean needsCheck() {
        boolean pending = checkPending;
        checkPending = false;
        offline = false;
        return pending;
    }
}
