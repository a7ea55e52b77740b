/*
 * Append helpers for arrays filled up to a separate size counter, growing the backing array when
 * it is full. Callers must keep the returned array, because it may be a new one.
 */
package com.obsatro.online.sdk.common.internal;

import java.lang.reflect.Array;

abstract class ArrayUtils2 {
    public static Object[] appendObject(Object[] objArr, int currentSize, Object obj) {
        int i;
        if (currentSize + 1 > objArr.length) {
            i = growSize(currentSize);
            // Array.newInstance keeps the runtime component type, so a String[] stays a String[].
            // For example, size 8 in a length-8 array becomes length 16.
            Object[] newInstance = (Object[]) Array.newInstance(objArr.getClass().getComponentType(), i);
            System.arraycopy(objArr, 0, newInstance, 0, currentSize);
            objArr = newInstance;
        }
        objArr[currentSize] = obj;
        return objArr;
    }

    public static int growSize(int i) {
        // Small sizes jump straight to 8 and larger ones double, so 3 gives 8 and 6 gives 12.
        return i <= 4 ? 8 : i * 2;
    }

    public static int[] appendInt(int[] iArr, int currentSize, int i) {
        int i2;
        if (currentSize + 1 > iArr.length) {
            i2 = growSize(currentSize);
            int[] newArray = new int[i2];
            System.arraycopy(iArr, 0, newArray, 0, currentSize);
            iArr = newArray;
        }
        iArr[currentSize] = i;
        return iArr;
    }
}
