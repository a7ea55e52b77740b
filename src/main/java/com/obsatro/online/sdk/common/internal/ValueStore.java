/*
 * Holds a SparseIntArray and a HashMap, both private and created empty, and declares no methods.
 */
package com.obsatro.online.sdk.common.internal;

import android.util.SparseIntArray;

import java.util.HashMap;

public class ValueStore {
    private SparseIntArray sparseCounts = new SparseIntArray();
    private HashMap cache = new HashMap();
}
