package com.obsatro.online.sdk.common.internal;

import java.util.List;
import java.util.Set;

/**
 * The detectors working on one view, and the groups of gesture types of which only one may run at
 * a time.
 */
public class GestureOptions {
    private final List<Set<Integer>> mutuallyExclusiveGestures;
    private final List<TouchHandler> detectors;

    public GestureOptions(List<Set<Integer>> mutuallyExclusiveGestures, List<TouchHandler> detectors) {
        this.mutuallyExclusiveGestures = mutuallyExclusiveGestures;
        this.detectors = detectors;
    }

    public List<Set<Integer>> getMutuallyExclusiveGestures() {
        return mutuallyExclusiveGestures;
    }

    public List<TouchHandler> getDetectors() {
        return detectors;
    }
}
