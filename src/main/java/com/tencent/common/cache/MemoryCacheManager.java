/*
 * Hands out one process-wide manager that builds the instrumented map wrappers and keeps a weak
 * reference to each map it creates, so the maps can be listed later without being kept alive. When
 * the manager is first built, it decides whether this start is in the sample. It makes that
 * decision once per 24-hour window and stores both the decision and the time in shared
 * preferences, so later starts in the window reuse it. Each creation method copies the static
 * get-time reporting flag into the new map when the map is built.
 */
package com.tencent.common.cache;

import android.content.SharedPreferences;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.commonsdk.cache.QQConcurrentHashMap;
import com.tencent.commonsdk.cache.QQHashMap;
import com.tencent.commonsdk.cache.QQLruCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MemoryCacheManager implements MemoryCacheConstants {

    private static volatile MemoryCacheManager instance = null;
    private float sampleRate = 0.05f;//默认命中概率
    /**
     * Stored sampling decision; it stays fixed for the current 24-hour window and is not re-rolled
     * on each start.
     */
    private boolean sampleHit = false;//是否命中采样

    public ArrayList<WeakReference<QQHashMap>> hashMapRefs = new ArrayList<WeakReference<QQHashMap>>();
    public ArrayList<WeakReference<QQConcurrentHashMap>> concurrentHashMapRefs = new ArrayList<WeakReference<QQConcurrentHashMap>>();
    public ArrayList<WeakReference<QQLruCache>> lruCacheRefs = new ArrayList<WeakReference<QQLruCache>>();

    /**
     * Read only when a map is created, so changing it affects maps built afterwards but not
     * existing ones.
     */
    public static boolean needReportGetTime=true;//控制是否report get耗时

    private MemoryCacheManager() {
        super();
        sampleRate = 0.5f;//控制采样
        SharedPreferences settings = BaseApplicationImpl.getApplication().getSharedPreferences("CommonMemoryCacheSP", 0);
        long lastShotTime = settings.getLong("lastShotTime", 0);
        //间隔24小时重置采样
        if (Math.abs(System.currentTimeMillis() - lastShotTime) >= 86400000L) {
            // With a rate of 0.5, Math.random() returning 0.5 or less puts this window in the
            // sample, which happens in about half of windows.
            sampleHit = sampleRate >= Math.random();
            settings.edit().putLong("lastShotTime", System.currentTimeMillis()).putBoolean("lastShotResult", sampleHit).commit();
        } else {
            sampleHit = settings.getBoolean("lastShotResult", false);
        }
    }

    public static MemoryCacheManager getInstance() {
        // Double-checked locking; the volatile field lets other threads see a fully constructed
        // instance without taking the lock.
        if (instance == null) {
            synchronized (MemoryCacheManager.class) {
                if (instance == null) {
                    instance = new MemoryCacheManager();
                }
            }
        }
        return instance;
    }

    public <K, V> QQHashMap<K, V> createHashMap(int initialCapacity, int loadFactor) {
        QQHashMap<K, V> qqHashMap = new QQHashMap<K, V>(initialCapacity, loadFactor);
        qqHashMap.setNeedReportGetTime(needReportGetTime);
        // The lists are plain ArrayLists, so every add is guarded by locking the list itself.
        synchronized (hashMapRefs) {
            hashMapRefs.add(new WeakReference<QQHashMap>(qqHashMap));
        }
        return qqHashMap;
    }

    public <K, V> QQConcurrentHashMap<K, V> createConcurrentHashMap(int initialCapacity, int loadFactor) {
        QQConcurrentHashMap<K, V> qqConcurrentHashMap = new QQConcurrentHashMap<K, V>(initialCapacity, loadFactor);
        qqConcurrentHashMap.setNeedReportGetTime(needReportGetTime);
        synchronized (concurrentHashMapRefs) {
            concurrentHashMapRefs.add(new WeakReference<QQConcurrentHashMap>(qqConcurrentHashMap));
        }
        return qqConcurrentHashMap;
    }
}
