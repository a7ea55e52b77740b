/*
 * Implements an immutable set that holds exactly one non-null value. Its size, membership, hash,
 * iteration and string form come straight from that value.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Iterator;

final class SingletonImmutableList extends ImmutableSet
{
    final transient Object value;

    SingletonImmutableList(Object object) {
        // getClass throws NullPointerException for null, which rejects a null element.
        object.getClass();
        this.value = object;
    }

    @Override
    final int copyIntoArray(Object[] dst, int offset) {
        // Writes the value at offset and returns the next free index; offset 3 returns 4.
        dst[offset] = this.value;
        return offset + 1;
    }

    @Override
    public final boolean contains(Object target) {
        return this.value.equals(target);
    }

    @Override
    public final ImmutableList asList() {
        return ImmutableList.of(this.value);
    }

    protected boolean isPartialView2() {
        throw new AbstractMethodError();
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final Iterator iterator() {
        return new SingletonIterator(this.value);
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final String toString() {
        return "[" + this.value.toString() + "]";
    }
}
