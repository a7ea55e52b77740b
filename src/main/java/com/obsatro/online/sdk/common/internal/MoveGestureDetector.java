package com.obsatro.online.sdk.common.internal;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * The move (pan) gesture of the map, gesture type 13, made with one finger. The map's move
 * listener (com.mapbox.mapboxsdk.maps.j.q) is told of it at begin, move and end; the listeners
 * read nothing from it.
 */
public class MoveGestureDetector extends FlingDetector {
    private static final Set<Integer> SUPPORTED_POINTERS = new HashSet<>();

    static {
        SUPPORTED_POINTERS.add(13);
    }

    public MoveGestureDetector(Context context, GestureOptions gestureOptions) {
        super(context, gestureOptions);
    }

    @Override
    protected Set<Integer> createPointerSet() {
        return SUPPORTED_POINTERS;
    }

    @Override
    protected int getRequiredPointersCount() {
        return 1;
    }
}
