/*
 * Null guards that throw NullPointerException naming the offending index, or return their input
 * unchanged.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class NullChecks {
   static Object checkNotNullAt(Object object, int index) {
    if (object == null) {
      throw new NullPointerException("at index " + index);
    } else {
      return object;
    }
  }

  /**
   * Only the first size slots are checked; a size above array.length throws
   * ArrayIndexOutOfBoundsException.
   */
  static Object[] checkNotNullElements(Object[] array, int size) {
    for(int i = 0; i < size; ++i) {
      checkNotNullAt(array[i], i);
    }

    return array;
  }

}
