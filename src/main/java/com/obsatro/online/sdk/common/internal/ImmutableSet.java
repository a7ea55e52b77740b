/*
 * Abstract base for immutable sets that builds hash-table-backed instances from an array, dropping
 * duplicates and rejecting nulls. construct sizes a power-of-two table with tableSizeFor, inserts
 * each element by linear probing and compacts the unique elements to the front of the input array.
 * It then returns an empty, single-element or RegularImmutableSet result, rebuilding with a
 * smaller table when many duplicates were removed. Equality follows the Set contract, comparing
 * size and then containsAll.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Arrays;
import java.util.Objects;
import java.util.Set;

public abstract class ImmutableSet extends AbstractImmutableCollection implements Set {

	private transient ImmutableList cachedView;

	// Hash table size for the given element count, kept at or below 70% load
	static int tableSizeFor(int n) {
		// Counts below 2 are treated as 2, which gives a 4-slot table.
		int max = Math.max(n, 2);
		// 751619276 is 0.7 times 2^30, rounded down, so below it the loop stops by k = 2^30. For
		// example, n = 5 starts at highestOneBit(4) = 4, fails because 2.8 < 5, and returns 8
		// because 5.6 >= 5.
		if (max < 751619276) {
			int k;
			for (k = Integer.highestOneBit(max - 1); true; k += k) {
				if (k * 0.7 >= (double) max) {
					return k;
				}
			}
		} else if (max < 1073741824) {
			// Larger counts get 2^30 slots, the largest power of two an int holds.
			return 1073741824;
		} else {
			throw new IllegalArgumentException("collection too large");
		}
	}


	@Override
	public boolean equals(Object obj) {
		// Two partial views with different hash codes are reported unequal without scanning their
		// elements.
		if (obj == this) {
			return true;
		} else if (obj instanceof ImmutableSet && isPartialView() && ((ImmutableSet) obj).isPartialView()
				&& hashCode() != obj.hashCode()) {
			return false;
		}
		if (obj == this) {
			return true;
		} else if (obj instanceof Set) {
			Set other = (Set) obj;
			try {
				// If checking the other set's elements throws NullPointerException or
				// ClassCastException, the sets are treated as unequal instead of the exception
				// propagating.
				return size() == other.size() && containsAll(other);
			} catch (NullPointerException
					| ClassCastException e) {

			}
		}

		return false;
	}


	@Override
	public ImmutableList asList() {
		ImmutableList c = cachedView;
		// The cache field is not volatile, so concurrent first calls may each build a view; later
		// calls return whichever view was stored.
		return c == null ? (cachedView = createAsList()) : c;
	}

	@Override
	public int hashCode() {
		return SetHashing.hashCodeImpl(this);
	}

	boolean isPartialView() {
		return false;
	}

	ImmutableSet() {
	}

	static ImmutableSet fromArray(int count, Object[] array) {
		return construct(count, array);
	}


	private static ImmutableSet construct(int count, Object... array) {
		switch (count) {
			case 0:
				return RegularImmutableSet.EMPTY;
			case 1:
				Object o = array[0];
				Objects.requireNonNull(o);
				return new SingletonImmutableList(o);
			default:
				int setSize = tableSizeFor(count);
				int mask = setSize - 1;
				Object[] hashTable = new Object[setSize];
				int hashCode = 0;
				int uniques = 0;
				for (int i = 0; i < count; i++) {
					Object nextElement = array[i];
					NullChecks.checkNotNullAt(nextElement, i);
					int nextHash = nextElement.hashCode();
					int j = Hashing.smear(nextHash);
					while (true) {
						int index = j & mask;
						Object storedElement = hashTable[index];
						if (storedElement == null) {
							// Unique elements are written over the front of the caller's array, so
							// the input array is modified.
							array[uniques++] =nextElement;
							hashTable[index] = nextElement;
							hashCode += nextHash;
							break;
						} else if (storedElement.equals(nextElement)) {
							break;
						}
						j++;
					}
				}
				Arrays.fill(array, uniques, count, null);
				switch (uniques) {
					case 1:
						Object element = array[0];
						Objects.requireNonNull(element);
						return new SingletonImmutableList(element);
					default: {
						// For example, 10 elements get a 16-slot table; if only 2 are unique,
						// tableSizeFor(2) = 4 < 8, so construct recurses to build a smaller table.
						int x = setSize / 2;
						if(tableSizeFor(uniques) < x)
							return construct(uniques, array);
						else {
							int bufferLength = array.length;
							// The element array is trimmed by copying only when uniques is below
							// 3/4 of its length; for example, a length of 8 gives a limit of 6.
							// Otherwise the array is kept with null tail slots.
							return new RegularImmutableSet(uniques < (bufferLength >> 1) + (bufferLength >> 2) ?Arrays.copyOf(array, uniques) : array, hashCode, hashTable, mask, uniques);
						}
					}
				}
		}
	}

	ImmutableList createAsList() {
		Object contents[] = toArray();
		return ImmutableList.asImmutableList(((Object []) (contents)), contents.length);
	}

}
