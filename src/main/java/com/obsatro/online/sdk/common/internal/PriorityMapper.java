/*
 * Maps three Priority constants to the ints 0, 1 and 2 and back again. A HashMap holds one
 * direction, and a SparseArray filled from that map in the static block holds the other.
 */
package com.obsatro.online.sdk.common.internal;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Set;

public abstract class PriorityMapper {

    private static SparseArray<Priority> priorityByValue = new SparseArray<Priority>();
    private static HashMap<Priority, Integer> valueByPriority = new HashMap<Priority, Integer>();
    static {
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);
        // The reverse table is built from the forward one, so the two stay inverse as long as
        // every value is unique; a repeated value would leave only one Priority for it.
        for (Priority p : valueByPriority.keySet()) {
            priorityByValue.append(valueByPriority.get(p), p);
        }
    }

    public static int toValue(Priority priority) {
        Integer value = valueByPriority.get(priority);
        // Any Priority outside the three mapped constants, including null, reaches this throw.
        if (value == null) {
            throw new IllegalStateException(
                "PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    public static Priority fromValue(int value) {
        Priority priority = priorityByValue.get(value);
        // Any value but 0, 1 or 2 throws; for example, fromValue(3) fails here.
        if (priority == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priority;
    }
}
