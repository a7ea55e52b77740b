/*
 * Immutable list backed by an Object array, of which only the first elementCount slots count;
 * EMPTY wraps a zero-length array. get and copyIntoArray read only slots below elementCount.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Objects;

final class RegularImmutableList extends ImmutableList {

	final transient Object[] elements;
	private final transient int elementCount;
	static final ImmutableList EMPTY = new RegularImmutableList(new Object[0], 0);

	/**
	 * The array is stored as given, without copying.
	 */
	RegularImmutableList(Object elements[], int size) {
		this.elements = elements;
		elementCount = size;
	}

	@Override
	public final int size() {
		return elementCount;
	}

	@Override
	final Object[] getInternalArray() {
		return elements;
	}

	@Override
	final int getArrayOffset() {
		return 0;
	}

	@Override
	final int getArrayLength() {
		return elementCount;
	}

	@Override
	final boolean isPartialView() {
		return false;
	}

	@Override
	public final Object get(int index) {
		IndexChecks.checkElementIndex(index, elementCount, "index");
		Object object = elements[index];
		// A null slot inside the size makes get throw NullPointerException.
		Objects.requireNonNull(object);
		return object;
	}

	@Override
	final int copyIntoArray(Object[] elements, int offset) {
		System.arraycopy(this.elements, 0, elements, offset, elementCount);
		return offset + elementCount;
	}
}
