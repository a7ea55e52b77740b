package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The signals (buoys, beacons, points of interest) a map tile shows as icons, each a LabeledPoint
 * whose type names its icon, in the order they were added.
 */
public class IconList implements Iterable<LabeledPoint> {
    private final List<LabeledPoint> signals = new ArrayList<LabeledPoint>();

    public IconList() {
    }

    public void addSignals(Collection<? extends LabeledPoint> signals) {
        this.signals.addAll(signals);
    }

    @Override
    public Iterator<LabeledPoint> iterator() {
        return this.signals.iterator();
    }
}
