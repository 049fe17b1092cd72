/*
 * A size-bounded, access-ordered map: every constructor builds the LinkedHashMap in access order,
 * so reads move entries to the tail, and the eviction hook drops the least recently used head
 * entry once the size exceeds the bound. Its lookup, insert, size, clear and snapshot methods all
 * take one reentrant lock.
 */
package com.tencent.now.app.medal.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LRULinkedHashMap<K, V> extends LinkedHashMap<K, V> {
    private static final long serialVersionUID = -7287011538577089043L;
    private static final float DEFAULT_LOAD_FACTOR = 0.75F;
    private static final int LRU_MAX_CAPACITY = 200;

    private final Lock mLock = new ReentrantLock();

    private int mCapacity;

    public LRULinkedHashMap() {
        this(16, DEFAULT_LOAD_FACTOR, true);
    }

    /**
     * The loadFactor and accessOrder arguments are not passed on; the map uses 0.75, access order
     * and a bound of 200.
     */
    public LRULinkedHashMap(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, DEFAULT_LOAD_FACTOR, true);
        this.mCapacity = LRU_MAX_CAPACITY;
    }

    public LRULinkedHashMap(int initialCapacity, float loadFactor, boolean accessOrder, int maxCapcity) {
        super(initialCapacity, loadFactor, true);
        this.mCapacity = maxCapcity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Runs after each insert, while put still holds the lock; the call to size() locks again,
        // which works because the lock is reentrant. With a bound of 200, the 201st distinct key
        // evicts the least recently accessed entry.
        return size() > mCapacity;
    }

    @Override
    public boolean containsKey(Object key) {
        try {
            mLock.lock();
            return super.containsKey(key);
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public V get(Object key) {
        try {
            // In access order a successful get relinks the found entry, so reads change the map
            // and need the lock as well.
            mLock.lock();
            return super.get(key);
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public V put(K key, V value) {
        try {
            mLock.lock();
            return super.put(key, value);
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public int size() {
        try {
            mLock.lock();
            return super.size();
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public void clear() {
        try {
            mLock.lock();
            super.clear();
        } finally {
            mLock.unlock();
        }
    }

    public Collection<Map.Entry<K, V>> getAll() {
        try {
            mLock.lock();
            // The copy is made under the lock, so the caller can iterate it while other threads
            // keep changing the map.
            return new ArrayList<Map.Entry<K, V>>(super.entrySet());
        } finally {
            mLock.unlock();
        }
    }
}
