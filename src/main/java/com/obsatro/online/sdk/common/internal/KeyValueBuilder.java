/*
 * Collects key and value pairs into one array, storing pair i at indexes 2i and 2i+1, then hands
 * the array and pair count to ArrayKeyValueMap.create. put grows the array through
 * CapacityUtils.newCapacity once 2 * (size + 1) exceeds its length, so the fifth pair forces
 * growth past the initial 8 slots.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Arrays;

public final class KeyValueBuilder {
   Object[] entries = new Object[8];
   int size = 0;
   BuildFailure pendingError;

   public final KeyValueBuilder put(Object k, Object v) {
      int minSize = this.size + 1;
      int prevSize = this.entries.length;
      int nextSize = minSize + minSize;
      if (nextSize > prevSize) {
         int newSize = CapacityUtils.newCapacity(prevSize, nextSize);
         this.entries = Arrays.copyOf(this.entries, newSize);
      }
      EntryChecks.checkEntry(k, v);
      this.entries[this.size + this.size] = k;
      this.entries[this.size + this.size + 1] = v;
      ++this.size;
      return this;
   }

   public final ImmutableMap build() {
      if (this.pendingError != null) {
         throw this.pendingError.toException();
      } else {
         ImmutableMap result = ArrayKeyValueMap.create(this.size, this.entries, this);
         // pendingError is checked again after create, which receives this builder.
         if (this.pendingError != null) {
            throw this.pendingError.toException();
         } else {
            return result;
         }
      }
   }
}
