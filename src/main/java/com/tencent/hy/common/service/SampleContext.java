/*
 * Process-wide key-value store: init creates the single instance and its synchronized map once,
 * and later calls return true without touching them.
 */
package com.tencent.hy.common.service;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 全局数据，组件获取的时候需要根据具体业务去判断是否可以获取到数据
 */
public class SampleContext {
    protected static SampleContext instance = null;
    protected Context context;

    protected Map<String, Object> cache;

    public static SampleContext getInstance() {
        return instance;
    }

    /**
     * Must run before getInstance, which returns null until then; initialize always returns true
     * here.
     */
    public static boolean init(Context context) {
        if (instance == null) {
            instance = new SampleContext(context);
            return instance.initialize();
        }

        return true;
    }

    private SampleContext(Context context) {
        this.context = context;
    }

    private boolean initialize() {
        cache = Collections.synchronizedMap(new HashMap<String, Object>());
        return true;
    }

    /**
     * Passing null removes the key instead of storing null, so get returns null in both cases.
     */
    public void set(String key, Object value) {
        if (value != null)
            cache.put(key, value);
        else
            cache.remove(key);
    }

    public Object get(String key) {
        return cache.get(key);
    }

}
