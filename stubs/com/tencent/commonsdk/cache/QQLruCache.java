// Stands in for the QQ common SDK's tracked LRU cache (com.tencent.commonsdk.cache, the maker's SDK, served by no
// registry): an android.util.LruCache.
package com.tencent.commonsdk.cache;

import android.util.LruCache;

public class QQLruCache<K, V> extends LruCache<K, V> {
    public QQLruCache(int maxSize) {
        super(maxSize);
    }
}
