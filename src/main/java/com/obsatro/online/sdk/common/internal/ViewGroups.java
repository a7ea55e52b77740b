/*
 * Iteration helpers over an Android ViewGroup. children and descendants wrap a fresh iterator per
 * iterator() call, and childIterator walks child indices live against the group. descendants pairs
 * the direct-child iterator with ChildrenMapper inside a NestedIterator.
 */
package com.obsatro.online.sdk.common.internal;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;

/**
 * Utility functions for Views.
 */
public abstract class ViewGroups {

    public static final IterableSource children(final ViewGroup viewGroup) {
        return new IterableSource() {

            @Override public Iterator iterator() {
                return childIterator(viewGroup);
            }
        };
    }

    public static final IterableSource descendants(final ViewGroup viewGroup) {
        return new IterableSource() {

            @Override public Iterator iterator() {
                return new NestedIterator(children(viewGroup).iterator(), ChildrenMapper.INSTANCE);
            }
        };
    }

    public static final Iterator childIterator(final ViewGroup viewGroup) {
        return new Iterator() {

            private int index;

            @Override public void remove() {
                // Stepping index back first keeps the next call on the view that slides into the
                // removed slot.
                viewGroup.removeViewAt(--index);
            }

            @Override public boolean hasNext() {
                // The child count is read on every call, so views added or removed outside the
                // iterator change what remains.
                return index < viewGroup.getChildCount();
            }

            @Override
            public View next() {
                final View child = viewGroup.getChildAt(index++);
                if (child == null) {
                    throw new IndexOutOfBoundsException();
                } else {
                    return child;
                }
            }
        };
    }
}
