/*
 * Adds a key-to-node HashMap index to the linked SafeIterableMap so find does a hash lookup
 * instead of walking the list. putIfAbsent and remove update the index and the list together.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.HashMap;
import java.util.Map;

public class LinkedCache extends SafeIterableMap
{
  private final HashMap valueMap;
  
  public LinkedCache() {
    this.valueMap = new HashMap();
  }
  
  public boolean contains(final Object key) {
    return this.valueMap.containsKey(key);
  }
  
  @Override
  protected Node find(final Object key) {
    return (Node)this.valueMap.get(key);
  }
  
  @Override
  public Object putIfAbsent(final Object e, final Object o) {
    final Node find = this.find(e);
    if (find != null) {
      return find.value;
    }
    // The new node goes at the end of the list, and the index then points at it.
    this.valueMap.put(e, this.addLast(e, o));
    return null;
  }
  
  @Override
  public Object remove(final Object o) {
    final Object remove = super.remove(o);
    this.valueMap.remove(o);
    return remove;
  }
  
  public Map.Entry getEntry(final Object key) {
    if (this.contains(key)) {
      // Returns the node's previous link, which is the entry added just before this key, not the
      // key's own entry.
      return ((Node)this.valueMap.get(key)).previous;
    }
    return null;
  }
}
