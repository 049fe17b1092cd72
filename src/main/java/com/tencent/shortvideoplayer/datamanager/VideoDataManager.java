/*
 * Caches fetched feed data per query string and merges concurrent requests for the same query into
 * one fetch. Both public getters go through requestData. It serves fresh cached bytes at once;
 * otherwise it queues the listener on the query's CacheEntry and starts a fetch only when none is
 * running. The fetch callback stores the reply in that entry and drains the queued listeners.
 */
package com.tencent.shortvideoplayer.datamanager;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.shortvideoplayer.datamanager.AbstractDataFetcher.OnDataComeListener;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class VideoDataManager implements RuntimeComponent {

    private AbstractDataFetcher dataFetcher = new VideoDataFetcher();
    /**
     * The key is qstring alone, so a default request and a direction request with the same query
     * share one entry and one cached result.
     */
    private volatile ConcurrentHashMap<String, CacheEntry> cacheMap = new ConcurrentHashMap<>();

    // 缓存数据的有效时长（毫秒）
    public static long CACHE_EXPIRE_MS = 1 * 1000;

    /**
     * Per-query state: loading is true while a fetch is outstanding, data and timestamp hold the
     * last successful reply, and listeners holds callers waiting on the current fetch.
     */
    class CacheEntry {
        public boolean loading;
        public long timestamp;
        public byte[] data;
        public ArrayList<OnGetDataListener> listeners = new ArrayList<>();
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    public void clearData() {
        this.cacheMap.clear();
    }

    public synchronized void setDataFetcher(AbstractDataFetcher fetcher) {
        this.dataFetcher = fetcher;
    }


    /**
     * 获取数据的主要方法，isDirect表示是否按方向获取数据，否为默认获取模式
     */
    private synchronized void requestData(final String qstring, final int param, final OnGetDataListener
        listener, boolean isDirect) {
        boolean loading = false;
        CacheEntry entry = cacheMap.get(qstring);
        if (entry != null) {
            if (entry.data != null) {
                long nowTime = System.currentTimeMillis();
                long dataTime = entry.timestamp;
                // Data counts as fresh only while younger than CACHE_EXPIRE_MS. With 1000 ms,
                // bytes stored at 5000 are served at 5800 (800 < 1000) but refetched at 6000.
                if (nowTime - dataTime < CACHE_EXPIRE_MS) {
                    if (listener != null) {
                        listener.onData(entry.data);
                    }
                    return;
                } else {
                    LogUtil.i("getData", "outOfDate! qstring=" + qstring + " nowTime=" + nowTime + "  dataTime=" +
                            dataTime + "  param = " + param + "  isDirect=" + isDirect);
                }
            }
            // With stale or missing data, the caller waits on the entry, even when another fetch
            // is already running.
            if (listener != null) {
                entry.listeners.add(listener);
            }
            // The outstanding fetch will notify this listener too, so no second request is sent.
            if (entry.loading) {
                loading = true;
            }
        } else {
            entry = new CacheEntry();
            if (listener != null) {
                entry.listeners.add(listener);
            }
            // The entry is stored before fetching, so a repeat call for the same qstring joins it
            // instead of starting another fetch.
            cacheMap.put(qstring, entry);
        }
        final CacheEntry requestEntry = entry;
        OnDataComeListener onDataComeListener = new OnDataComeListener() {
            @Override
            public void onData(final byte[] data) {
                // The entry of this request is used, so if clearData ran in the meantime, the result
                // is not cached but queued listeners are still called.
                CacheEntry entry = requestEntry;
                if (entry != null) {
                    entry.loading = false;
                    entry.data = data;
                    entry.timestamp = System.currentTimeMillis();
                    // Removing from the end drains the queue, so listeners are called in reverse
                    // order of registration and none is called twice.
                    for (int i = entry.listeners.size() - 1; i >= 0; --i) {
                        OnGetDataListener l = entry.listeners.remove(i);
                        l.onData(data);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                CacheEntry entry = requestEntry;
                if (entry != null) {
                    entry.loading = false;
                    // An error leaves data and timestamp untouched; since a fetch only starts on
                    // missing or stale data, the next request fetches again.
                    for (int i = entry.listeners.size() - 1; i >= 0; --i) {
                        OnGetDataListener l = entry.listeners.remove(i);
                        l.onError(errorCode, errorMsg);
                    }
                }
            }

            @Override
            public void onTimeout() {
                CacheEntry entry = requestEntry;
                if (entry != null) {
                    entry.loading = false;
                    for (int i = entry.listeners.size() - 1; i >= 0; --i) {
                        OnGetDataListener l = entry.listeners.remove(i);
                        l.onTimeout();
                    }
                }
            }
        };
        if (dataFetcher != null) {

            // The loading flag was read before this call queued its listener. param is the start
            // offset for default fetches and the direction type for direction fetches.
            if (!loading) {
                entry.loading = true;
                if (isDirect) {
                    dataFetcher.fetchDirectionData(qstring, param, onDataComeListener);
                } else {
                    dataFetcher.fetchData(qstring, param, onDataComeListener);
                }
            }
        }
    }


    /**
     * 按方向获取数据
     */
    public synchronized void getDirectionData(final String qstring, final int type, final OnGetDataListener listener) {
        // In direction mode, type is passed to fetchDirectionData unchanged.
        this.requestData(qstring, type, listener, true);
    }

    /**
     * 按默认模式获取数据
     */
    public synchronized void getDefaultData(final String qstring, final int pageSize, final OnGetDataListener
        listener) {
        this.requestData(qstring, pageSize, listener, false);
    }

    public interface OnGetDataListener {
        void onData(byte[] data);

        void onError(int errorCode, String errorMsg);

        void onTimeout();
    }
}
