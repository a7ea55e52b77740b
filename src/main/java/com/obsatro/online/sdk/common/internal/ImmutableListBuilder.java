/*
 * Collects elements through chained add calls and turns the collected array and count into an
 * ImmutableList.
 */
package com.obsatro.online.sdk.common.internal;

public final class ImmutableListBuilder extends ImmutableCollectionBuilder
{
    ImmutableListBuilder(int capacity) {
        super(capacity);
    }

    public final ImmutableListBuilder add(Object element) {
        super.append(element);
        return this;
    }

    public final ImmutableList build() {
        // Sets copyOnBuild before the list is made, because the list is built from the same
        // contents array and size.
        copyOnBuild = true;
        return ImmutableList.asImmutableList(contents, size);
    }
}
