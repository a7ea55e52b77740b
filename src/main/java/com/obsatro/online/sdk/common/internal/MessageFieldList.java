/*
 * Backs a repeated message field with an ArrayList whose add, set and remove by index throw
 * UnsupportedOperationException once makeImmutable has run; mutableCopyWithCapacity gives a new,
 * mutable list with the same elements.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * The list behind a repeated message field; mutable until made immutable.
 */
final class MessageFieldList extends java.util.ArrayList implements MutableList {
    private boolean mutable = true;

    MessageFieldList() {
    }

    MessageFieldList(java.util.Collection values, int capacity) {
        // Sizes the array to the larger of capacity and the element count: capacity 2 with 5
        // values gives 5, so filling the copy does not grow it.
        super(Math.max(capacity, values.size()));
        addAll(values);
    }

    @Override
    public boolean isMutable() {
        return mutable;
    }

    @Override
    public void makeImmutable() {
        mutable = false;
    }

    @Override
    public MutableList mutableCopyWithCapacity(int capacity) {
        // A capacity below the current size could not hold the elements, so it is refused; equal
        // to the size is allowed.
        if (capacity < size()) {
            throw new IllegalArgumentException();
        }
        // The copy starts mutable whatever the state of this list, because the field initialiser
        // runs before the constructor's addAll.
        return new MessageFieldList(this, capacity);
    }

    private void ensureMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public boolean add(Object element) {
        ensureMutable();
        return super.add(element);
    }

    @Override
    public void add(int index, Object element) {
        ensureMutable();
        super.add(index, element);
    }

    @Override
    public Object set(int index, Object element) {
        ensureMutable();
        return super.set(index, element);
    }

    @Override
    public Object remove(int index) {
        ensureMutable();
        return super.remove(index);
    }
}
