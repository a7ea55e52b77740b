/*
 * Keeps ActionItem lists for a SessionTable: all and selected are public, while three private
 * lists are reached through listFor. listFor maps index 1 and 2 to their own lists and every other
 * index to a fallback list. iconFor picks an icon from the size of the list for that index.
 */
package com.dorlalor.navkid.ui;

import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.BaseList;
import com.obsatro.online.sdk.common.internal.SessionTable;

public class MarkerRegistry {
    public final BaseList all;
    public final BaseList selected;
    private final BaseList primary;
    private final BaseList secondary;
    private final BaseList fallback;
    private final SessionTable host;

    public MarkerRegistry(SessionTable owner) {
        host = owner;
        all = new BaseList();
        selected = new BaseList();
        primary = new BaseList();
        secondary = new BaseList();
        fallback = new BaseList();
    }

    public void select(ActionItem item) {
        // The contains check keeps the same item from entering selected twice.
        if (!selected.contains(item))
            selected.add(item);
    }

    public BaseList listFor(int index) {
        BaseList list;
        switch (index) {
            case 1:
                list = primary;
                break;
            case 2:
                list = secondary;
                break;
            // Any index other than 1 or 2, such as 0 or -1, shares this same list.
            default:
                list = fallback;
        }
        return list;
    }

    protected int iconFor(int index) {
        int icon;
        // An empty list gives the question icon and exactly one item gives that item's own
        // iconRes; two or more items, for example, give the finger icon.
        switch (listFor(index).size()) {
            case 0:
                icon = R.mipmap.question;
                break;
            case 1:
                icon = ((ActionItem) listFor(index).getItems().get(0)).iconRes;
                break;
            default:
                icon = R.mipmap.finger;
        }
        return icon;
    }
}
