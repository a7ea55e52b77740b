package com.obsatro.online.sdk.common.internal;

public abstract class ArrayUtils {
    /**
     * Returns true if the given <em>value</em> is in the given <em>array</em> regardless where.
     *
     * @param array array of <em>int</em>s
     * @param value integer value to seek
     * @return true if found, false otherwise
     */
    public static boolean containsInt(int[] array, int value) {
        if (array != null) {
            for (int i = 0; i < array.length; ++i) {
                if (array[i] == value) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true if the given <em>value</em> is in the given <em>array</em> regardless where.
     *
     * @param array array of objects
     * @param value object to seek
     * @return true if found, false otherwise
     */
    public static boolean containsObject(Object[] array, Object value) {
        int length = array != null ? array.length : 0;
        for (int i = 0; i < length; ++i) {
            if (ObjectHelper2.equal(array[i], value)) {
                return i >= 0;
            }
        }
        return false;
    }

    /**
     * Removes from the collection, in place, every item the matcher does not accept.
     */
    public static void filter(java.util.Collection collection, Matcher matcher) {
        java.util.Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            if (!matcher.matches(iterator.next())) {
                iterator.remove();
            }
        }
    }

    /**
     * Adds the items of a collection that may be absent; null adds nothing.
     */
    public static void addOptional(java.util.List list, java.util.Collection items) {
        if (items != null) {
            list.addAll(items);
        }
    }
}
