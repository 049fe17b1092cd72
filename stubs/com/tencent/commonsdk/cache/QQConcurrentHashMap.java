// Stands in for the QQ common SDK's tracked concurrent map (com.tencent.commonsdk.cache, the maker's SDK, served by
// no registry): a ConcurrentHashMap that can time its get calls; the measured time of the last get is kept.
package com.tencent.commonsdk.cache;

import java.util.concurrent.ConcurrentHashMap;

public class QQConcurrentHashMap<K, V> extends ConcurrentHashMap<K, V> {
    private volatile boolean needReportGetTime;
    private volatile long lastGetNanos;

    public QQConcurrentHashMap(int initialCapacity, int loadFactor) {
        super(initialCapacity, loadFactor);
    }

    public void setNeedReportGetTime(boolean need) {
        needReportGetTime = need;
    }

    @Override
    public V get(Object key) {
        if (!needReportGetTime) {
            return super.get(key);
        }
        long start = System.nanoTime();
        V value = super.get(key);
        lastGetNanos = System.nanoTime() - start;
        return value;
    }
}
