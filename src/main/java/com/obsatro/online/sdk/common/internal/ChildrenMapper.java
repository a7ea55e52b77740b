/*
 * Singleton one-argument function that maps a View to an iterator over its direct children;
 * ViewGroups.descendants hands it to NestedIterator.
 */
package com.obsatro.online.sdk.common.internal;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;

final class ChildrenMapper extends kotlin.jvm.internal.Lambda implements Mapper {

    public static final ChildrenMapper INSTANCE = new ChildrenMapper();

    ChildrenMapper() {
        super(1);
    }

    /**
     * Returns null for a plain View that is not a ViewGroup.
     */
    public final Iterator childrenOf(final View view) {
        final ViewGroup viewGroup = view instanceof ViewGroup ? (ViewGroup) view : null;

        if (viewGroup != null) {
            final IterableSource children = ViewGroups.children(viewGroup);

            if (children != null) {
                return children.iterator();
            }
        }

        return null;
    }

    @Override
    public Object transform(Object p1) {
        return childrenOf((View) p1);
    }

}
