/*
 * Extension helpers over a HashArray that keeps parallel hash and key arrays, whose first size
 * hashes must be sorted ascending. Lookup binary-searches the hashes, then scans the run of equal
 * hashes forward and backward for an equal key, returning its index or the bitwise complement of
 * an insertion point.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Arrays;
import java.util.ConcurrentModificationException;

public final class HashArrayKt {
   public static final void allocateArrays(HashArray $this$allocateArrays, int size) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter($this$allocateArrays, "<this>");
      // Both arrays get the same length so that an index refers to the same entry in each.
      $this$allocateArrays.setHashes(new int[size]);
      $this$allocateArrays.setKeys(new Object[size]);
   }

   public static final int binarySearchHash(HashArray $this$binarySearchHash, int hash) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter($this$binarySearchHash, "<this>");

      try {
         // An index error means size and array length disagree, which is reported as concurrent
         // modification.
         return Arrays.binarySearch($this$binarySearchHash.getHashes(), 0, $this$binarySearchHash.getSize(), hash);
      } catch (IndexOutOfBoundsException e) {
         throw new ConcurrentModificationException();
      }
   }

   public static final int indexOfKeyWithHash(HashArray $this$indexOfKeyWithHash, Object key, int hash) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter($this$indexOfKeyWithHash, "<this>");
      int size = $this$indexOfKeyWithHash.getSize();
      if (size == 0) {
         return -1;
      }

      int index = binarySearchHash($this$indexOfKeyWithHash, hash);
      // A negative value is already ~insertionPoint from Arrays.binarySearch and is returned
      // unchanged.
      if (index < 0) {
         return index;
      }

      if (kotlin.jvm.internal.Intrinsics.areEqual(key, $this$indexOfKeyWithHash.getKeys()[index])) {
         return index;
      }

      // end is left just past the forward run of equal hashes. Example: hashes [3, 5, 5, 7] with
      // size 4, hash 5 and a key not present: the forward scan stops at end = 3, the backward scan
      // finds nothing, and ~3 = -4 is returned.
      int end;
      for(end = index + 1; end < size && $this$indexOfKeyWithHash.getHashes()[end] == hash; ++end) {
         if (kotlin.jvm.internal.Intrinsics.areEqual(key, $this$indexOfKeyWithHash.getKeys()[end])) {
            return end;
         }
      }

      for(int i = index - 1; i >= 0 && $this$indexOfKeyWithHash.getHashes()[i] == hash; --i) {
         if (kotlin.jvm.internal.Intrinsics.areEqual(key, $this$indexOfKeyWithHash.getKeys()[i])) {
            return i;
         }
      }

      // Not found: encode the insertion point after the run of equal hashes
      return ~end;
   }

   public static final int indexOfNull(HashArray $this$indexOfNull) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter($this$indexOfNull, "<this>");
      // Null keys are looked up under hash 0.
      return indexOfKeyWithHash($this$indexOfNull, (Object)null, 0);
   }
}
