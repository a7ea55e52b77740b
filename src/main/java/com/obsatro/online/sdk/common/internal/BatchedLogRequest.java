/*
 * Wraps a non-null list of log requests, which c() returns. Equality, hashing and toString all
 * come from that list alone, and the constructor rejects null with NullPointerException.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.List;

final class BatchedLogRequest extends LogRequestBatch {
  private final List logRequests;

  BatchedLogRequest(List logRequests) {
    if (logRequests == null) {
      throw new NullPointerException("Null logRequests");
    }
    this.logRequests = logRequests;
  }

  @Override
  public List c() {
    return logRequests;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equal to any LogRequestBatch whose c() list is equal, not only to instances of this class.
    if (o instanceof LogRequestBatch) {
      LogRequestBatch that = (LogRequestBatch) o;
      return this.logRequests.equals(that.c());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, multiplies by 1000003 and XORs in the list hash: an empty list, whose hash is
    // 1, gives 1000002.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= logRequests.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "BatchedLogRequest{"
         + "logRequests=" + logRequests
        + "}";
  }

}
