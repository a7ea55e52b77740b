package com.obsatro.online.sdk.common.internal;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Walks a view tree.
 */
public abstract class ViewTrees {
    /**
     * The view itself followed by all its descendants, depth first.
     */
    public static Iterable allViews(View view) {
        List views = new ArrayList();
        views.add(view);
        if (view instanceof ViewGroup) {
            Iterator children = ViewGroups.descendants((ViewGroup) view).iterator();
            while (children.hasNext()) {
                views.add(children.next());
            }
        }
        return views;
    }
}
