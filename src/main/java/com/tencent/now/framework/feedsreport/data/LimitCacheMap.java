/*
 * Insertion-ordered map capped at maxSize entries.
 */
package com.tencent.now.framework.feedsreport.data;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 容量有限的Map，满了之后移除最早放入的Key
 *
 * @param <K> key
 * @param <V> value
 */

@SuppressWarnings("unused")
@Deprecated
public class LimitCacheMap<K, V> extends LinkedHashMap<K, V> {

  private int maxSize;

  public LimitCacheMap(int maxSize) {
    this.maxSize = maxSize;
  }

  @Override
  public V put(K key, V value) {
    // Removing the key first moves a re-put key to the newest position and keeps it out of the
    // size check. For example, with maxSize 3 and keys a, b and c, putting d evicts a.
    remove(key);

    if (this.size() >= maxSize) {
      Iterator<K> keys = this.keySet().iterator();
      K head = keys.next();
      this.remove(head);
    }
    return super.put(key, value);
  }
}
