/*
 * Single-slot handoff: put stores a value and wakes one waiter, and take blocks until a value is
 * ready, then clears the slot.
 */
package com.obsatro.online.sdk.common.internal;

public class BlockingValueHolder<T> {

  private final Object lock = new Object();
  private volatile Object value;
  private volatile boolean ready = false;

  @SuppressWarnings("unchecked")
  public T take() {
    synchronized (lock) {
      while (true) {
        try {
          // An interruption is caught below, logged, and the wait resumes, so take returns only
          // once a value arrives.
          while (!ready) {
            lock.wait();
          }
          Object valueCopy = value;
          value = null;
          ready = false;
          return (T) valueCopy;
        } catch (Exception e) {
          Log2.warn("future interrupted, retrying: " + e);
        }
      }
    }
  }

  public void put(Object newValue) {
    synchronized (lock) {
      value = newValue;
      ready = true;
      lock.notify();
    }
  }
}
