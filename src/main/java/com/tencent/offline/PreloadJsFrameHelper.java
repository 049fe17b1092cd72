/*
 * Caches the text of each package's now_config.json in memory by package id, behind one
 * process-wide instance. loadJs reads the file on first use or after invalidate marks the entry
 * stale. getCachedJs returns only fresh entries and never reads the disk. Every cache access
 * synchronizes on the map, so entries can be read and invalidated from different threads.
 */
package com.tencent.offline;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

public class PreloadJsFrameHelper {


    private static PreloadJsFrameHelper instance = new PreloadJsFrameHelper();


    public static PreloadJsFrameHelper getInstance() {
        return instance;
    }

    /**
     * Maps package id to its entry; only loadJs creates entries and only clearCache removes them.
     */
    private final HashMap<String, CacheEntry> cache = new HashMap<>();

    public interface ReadJsListener {

    }

    /**
     * Returns null for an empty id, an unknown id or a stale entry.
     */
    public String getCachedJs(String businessId) {
        String js = null;
        if (TextUtils.isEmpty(businessId)) {
            return null;
        }
        synchronized (cache) {
            CacheEntry entry = cache.get(businessId);
            //用来check前面可能会有刷新，所以这里获取没有超时的缓存
            if (entry != null && !entry.stale) {
                js = entry.content;
            }
        }
        return js;
    }

    /**
     * When the config file is missing, the entry is marked stale and null is returned. Otherwise a
     * stale or new entry is filled by reading the file while holding the lock, and a fresh entry
     * returns its stored text. A failed read stores null and clears stale, so later calls return
     * null until invalidate.
     */
    public String loadJs(String businessId) {
        String js = null;
        String configPath = getConfigPath(businessId);
        boolean isCacheAvail =
                configPath != null && new File(configPath).exists();
        synchronized (cache) {
        if (!isCacheAvail) {
            invalidate(businessId);
        } else if (cache.containsKey(businessId)) {
            CacheEntry entry = cache.get(businessId);
            if (entry.stale) {
                js = readFile(configPath);
                entry.stale = false;
                entry.content =  js;
            } else {
               js = entry.content;
            }
        } else {
            CacheEntry entry = new CacheEntry();
            cache.put(businessId, entry);
            js = readFile(configPath);
            entry.stale = false;
            entry.content = js;
        }
        }
        return js;
    }

    /**
     * Marks an existing entry stale but keeps its text; unknown or empty ids are ignored.
     */
    public void invalidate(String businessId) {
        if (TextUtils.isEmpty(businessId)) {
            return;
        }
        synchronized (cache) {
            if (cache.containsKey(businessId)) {
                CacheEntry entry = cache.get(businessId);
                entry.stale = true;
            }
        }
    }

    private static String getConfigPath(String packageName) {
        String configPath =
                FileUtils.getOfflineFilePath(packageName, "now_config.json");
        if (!new File(configPath).exists()) {
            return null;
        }
        return configPath;
    }

    /**
     * Reads the whole file in 1 KB chunks and decodes it with the platform default charset; any
     * exception returns null after both streams are closed.
     */
    private static String readFile(String filePath) {
        FileInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            in = new FileInputStream(filePath);
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int size = 0;
            while ((size = in.read(buffer)) != -1) {
                out.write(buffer, 0, size);
            }
            out.close();
            in.close();
            return out.toString();
        } catch (Exception e) {
            LogUtil.e("PreloadJsFrameHelper", "readString exception, e is " + e);
            closeQuietly(out);
            closeQuietly(in);
        }
        return null;
    }


    private static void closeQuietly(Closeable closeable) {
        if(null != closeable) {
            try {
                closeable.close();
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
    }

    static class CacheEntry {

        String content;
        /**
         * New entries start stale until loadJs fills them.
         */
        boolean stale = true;

    }

    public void clearCache() {
        synchronized (cache) {
            cache.clear();
        }
    }
}
