package com.obsatro.online.sdk.common.internal;

/**
 * A stateful holder of a {@link RouteInstruction}.
 */
public class ItemHolder {

    private RouteInstruction selected;

    /**
     * True when exactly one argument is null, or both are non-null and not equal. Two nulls count
     * as the same.
     */
    private static boolean differs(RouteInstruction i, RouteInstruction j) {
        boolean nil1 = (i == null);
        boolean nil2 = (j == null);

        if (nil1 != nil2) {
            return true;
        } else {
            return (i != null && j != null && !i.equals(j));
        }
    }

    public RouteInstruction getSelected() {
        return selected;
    }

    /**
     * The text shown for the selected instruction, the place it is about, or "" when none is
     * selected.
     */
    public String getText() {
        return selected == null ? "" : selected.getFormattedDistance();
    }

    public boolean hasSelected() {
        return (selected != null);
    }

    /**
     * Always stores oItem, even when it is unchanged. The result reports whether the selection
     * changed.
     */
    public boolean setSelected(RouteInstruction oItem) {
        boolean reinstalled = differs(oItem, selected);

        selected = oItem;
        return reinstalled;
    }
}
