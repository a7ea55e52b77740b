package com.obsatro.online.sdk.common.internal;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;

public abstract class ViewTreeUtilsKt {

    /**
     * Tag keys
     */
    private static final int disposeTagKey = ResourceIds8.secondViewId;
    private static final int flagTagKey = ResourceIds8.firstViewId;

    /**
     * Drains the pending callbacks of every view returned for the given root.
     *
     * @param view a non-null root view.
     */
    public static final void disposeTree(View view) {
        Preconditions2.checkNotNullParameter(view, "<this>");
        Iterator iterator = ViewTrees.allViews(view).iterator();

        while (iterator.hasNext()) {
            View currentView;
            currentView = (View) iterator.next();
            PendingCallbackList disposableTag;
            disposableTag = getDisposableTag(currentView);
            disposableTag.drainPending();
        }
    }

    /**
     * Drains the pending callbacks of the children of the given view group.
     *
     * @param group a non-null parent view whose children are to be drained.
     */
    public static final void disposeChildren(ViewGroup group) {
        Preconditions2.checkNotNullParameter(group, "<this>");

        for (Iterator it = ViewGroups.children(group).iterator(); it.hasNext(); ) {
            View child;
            child = (View) it.next();
            PendingCallbackList disposableTag;
            disposableTag = getDisposableTag(child);
            disposableTag.drainPending();
        }
    }

    /**
     * Get the disposable tag of the view, or a new one that is added as a tag to the view.
     *
     * @param view a non-null view.
     * @return a non-null {@link PendingCallbackList} inside the view tag.
     */
    private static PendingCallbackList getDisposableTag(View view) {
        PendingCallbackList tag = (PendingCallbackList) view.getTag(disposeTagKey);

        if (tag == null) {
            tag = new PendingCallbackList();
            view.setTag(disposeTagKey, tag);
        }

        return tag;
    }

    /**
     * Stores the flag as a tag on the given view.
     *
     * @param view               a non-null view.
     * @param shouldDidProcessed a flag state, {@code true} to set the flag, {@code false} otherwise.
     */
    public static final void setFlag(View view, boolean shouldDidProcessed) {
        Preconditions2.checkNotNullParameter(view, "<this>");
        view.setTag(flagTagKey, shouldDidProcessed);
    }
}
