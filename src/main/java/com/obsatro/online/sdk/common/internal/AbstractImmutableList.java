/*
 * Appends every element of an iterable to a destination list and rejects nulls, removing any
 * partial append before it throws.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

public abstract class AbstractImmutableList implements MessageLite.Builder {

  // Removes the elements added since startIndex and reports the null element.
  private static void failNullElement(List<?> list, int startIndex) {
    // The index is the count already appended, which is the null's position in the source; e.g.
    // dst size 2 and source [a, null] give 3 - 2 = 1.
    String message = "Element at index " + (list.size() - startIndex) + " is null.";
    // Removing from the end back to startIndex returns dst to its size before the copy, so a
    // failed copy leaves no partial elements.
    for (int i = list.size() - 1; i >= startIndex; --i) {
      list.remove(i);
    }
    throw new NullPointerException(message);
  }

  protected static void copyInto(Iterable<?> src, List dst) {
    byte[] input = ProtoInternal.EMPTY_BYTES;
    // null check
    src.getClass();
    if (src instanceof ImmutableCollection) {
      dst.addAll((Collection) src);
    } else {
      Collection<?> collection;
      if (src instanceof Collection) {
        collection = (Collection) src;
      } else {
        collection = null;
      }
      if (collection != null) {
        int size = collection.size();
        // Capacity is grown once for all size elements instead of repeatedly during the adds.
        if (dst instanceof ArrayList) {
          ((ArrayList) dst).ensureCapacity(dst.size() + size);
        }

        if (dst instanceof GrowableList) {
          ((GrowableList) dst).ensureCapacity(dst.size() + size);
        }
      }

      int insertionIndex = dst.size();
      Iterable<?> iterable = src;
      // Random-access lists are read by index, with no iterator; other iterables use the for-each
      // path.
      if (src instanceof List && src instanceof RandomAccess) {
        List<?> list = (List) src;
        int i = 0;
        for (int size2 = list.size(); i < size2; ++i) {
          Object o = list.get(i);
          if (o == null) {
            failNullElement(dst, insertionIndex);
          }

          dst.add(o);
        }
      } else {
        for (Object o : iterable) {
          if (o == null) {
            failNullElement(dst, insertionIndex);
          }

          dst.add(o);
        }
      }
    }
  }
}
