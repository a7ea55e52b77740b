package com.dorlalor.navkid.ui;

import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Bt;
import com.obsatro.online.sdk.common.internal.q1;

public class MarkerRegistry {
    public final Bt all;
    public final Bt selected;
    private final Bt primary;
    private final Bt secondary;
    private final Bt fallback;
    private final q1 host;

    public MarkerRegistry(q1 owner) {
        host = owner;
        all = new Bt();
        selected = new Bt();
        primary = new Bt();
        secondary = new Bt();
        fallback = new Bt();
    }

    public void select(ActionItem item) {
        if (!selected.C0(item))
            selected.j0(item);
    }

    /**
     * 1 maps to primary, 2 to secondary; any other index, including 0 or negatives, to fallback.
     */
    public Bt listFor(int index) {
        Bt list;
        switch (index) {
            case 1:
                list = primary;
                break;
            case 2:
                list = secondary;
                break;
            default:
                list = fallback;
        }
        return list;
    }

    /**
     * Icon follows list size: question mark when empty, the single item's icon for one, a finger
     * for several.
     */
    protected int iconFor(int index) {
        int icon;
        switch (listFor(index).size()) {
            case 0:
                icon = R.mipmap.question;
                break;
            case 1:
                // Assumes the lists hold ActionItem entries; any other type fails this cast.
                icon = ((ActionItem) listFor(index).H0().get(0)).iconRes;
                break;
            default:
                icon = R.mipmap.finger;
        }
        return icon;
    }
}
