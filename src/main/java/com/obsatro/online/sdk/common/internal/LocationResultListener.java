package com.obsatro.online.sdk.common.internal;

import java.util.List;

/**
 * Receives the locations of one update, oldest first, or the reason none could be had.
 */
public interface LocationResultListener {

    void onLocation(List locations);

    void onError(Exception error);
}
