package com.obsatro.online.sdk.common.internal;

import android.view.ViewGroup;

public abstract class ViewGroupTags {

    public static ViewGroupTags from(ViewGroup view) {
        return (ViewGroupTags) view.getTag(ResourceIds11.viewGroupTag);
    }

    /**
     * Stores the given instance as a tag on the view group.
     *
     * @param view ViewGroup to attach to.
     * @param insets instance to store on this view.
     */
    static void attachTo(ViewGroup view, ViewGroupTags insets) {
        // Replaces any tag already stored under this key on the view. Passing null stores null in
        // its place.
        view.setTag(ResourceIds11.viewGroupTag, insets);
    }
}
